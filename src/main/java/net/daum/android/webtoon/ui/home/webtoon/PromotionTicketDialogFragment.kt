/*
 * Shows a promotion-ticket gift dialog for one content item and, when the user agrees, asks a view
 * model to grant the ticket, then reports the outcome to the caller. Callers build it through
 * newInstance, which packs the promotion data and a ResultReceiver into the arguments. onCreate
 * unpacks them into fields, and onViewCreated fills the views and binds to the view model. Agree
 * clicks pass through loadDataSubject into intents(), which the view model processes. Its states
 * return through render, which shows a toast, sends a result code to the receiver and closes the
 * dialog.
 */
package net.daum.android.webtoon.ui.home.webtoon

import android.os.Bundle
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.home.webtoon.HomeWebtoonViewData
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.PromotionTicketIntent
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.PromotionTicketViewModel
import net.daum.android.webtoon.framework.viewmodel.home.webtoon.PromotionTicketViewState
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView

class PromotionTicketDialogFragment : DialogFragment(), MviView<PromotionTicketIntent, PromotionTicketViewState> {

    /**
     * Holds the states() subscription from bindViewModel and is cleared in onDestroy.
     */
    private var mDisposable = CompositeDisposable()

    /**
     * Emits an intent only on agree clicks and is the sole source merged into intents().
     */
    private val loadDataSubject = PublishSubject.create<PromotionTicketIntent>()
    /**
     * Scoped to this fragment's own viewModelStore, so the ViewModel is kept for this dialog
     * instead of being shared with the host.
     */
    private val viewModelDelegate = createViewModelLazy(PromotionTicketViewModel::class, { viewModelStore }) { ViewModelFactory.getInstance() }

    /**
     * Stays -1 only if there are no arguments; when arguments exist, getLong returns 0 for a
     * missing key.
     */
    private var contentId: Long = -1
    private var promotionTitle: String? = null
    private var promotionImageUrl: String? = null
    private var promotionTicketCount: Int = 0
    private var promotionTicketAvailableDay: Int = 0
    /**
     * Public so the host can set it directly, but onCreate replaces it whenever the arguments
     * carry a non-null receiver.
     */
    var promotionResultReceiver: ResultReceiver? = null


    companion object {
        const val TAG = "PromotionTicketDialogFragment"

        private const val KEY_PROMOTION_CONTENT_ID = "key.promotion.content.id"
        private const val KEY_PROMOTION_TITLE = "key.promotion.title"
        private const val KEY_PROMOTION_IMAGE_URL = "key.promotion.image.url"
        private const val KEY_PROMOTION_TICKETCOUNT = "key.promotion.ticket.count"
        private const val KEY_PROMOTION_TICKET_AVAILABLE_DAY = "key.promotion.ticket.day"
        private const val KEY_PROMOTION_RECEIVER = "key.promotion.receiver"

        /**
         * Everything goes into the arguments Bundle, so the values survive the fragment being
         * recreated and are read back in onCreate rather than kept as constructor state.
         */
        fun newInstance(ticketPromotionInfo: HomeWebtoonViewData.TicketPromotionInfo, promotionResultReceiver: ResultReceiver): PromotionTicketDialogFragment {

            val dialogFragment = PromotionTicketDialogFragment()

            val arguments = Bundle()
            arguments.putLong(KEY_PROMOTION_CONTENT_ID, ticketPromotionInfo.contentId)
            arguments.putString(KEY_PROMOTION_TITLE, ticketPromotionInfo.promotionTitle)
            arguments.putString(KEY_PROMOTION_IMAGE_URL, ticketPromotionInfo.promotionImageUrl)
            arguments.putInt(KEY_PROMOTION_TICKETCOUNT, ticketPromotionInfo.promotionTicketCount)
            arguments.putInt(KEY_PROMOTION_TICKET_AVAILABLE_DAY, ticketPromotionInfo.promotionTicketAvailableDay)
            arguments.putParcelable(KEY_PROMOTION_RECEIVER, promotionResultReceiver)

            dialogFragment.arguments = arguments

            return dialogFragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the no-title style and theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)

        arguments?.let { args ->
            contentId = args.getLong(KEY_PROMOTION_CONTENT_ID)
            promotionTitle = args.getString(KEY_PROMOTION_TITLE)
            promotionImageUrl = args.getString(KEY_PROMOTION_IMAGE_URL)
            promotionTicketCount = args.getInt(KEY_PROMOTION_TICKETCOUNT)
            promotionTicketAvailableDay = args.getInt(KEY_PROMOTION_TICKET_AVAILABLE_DAY)
            // Only a non-null receiver is stored, so one assigned directly on the property is kept
            // when the arguments have none.
            val receiver = args.getParcelable<ResultReceiver>(KEY_PROMOTION_RECEIVER)
            if (receiver != null) {
                promotionResultReceiver = receiver
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.promotion_ticket_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the fields that onCreate set, so it depends on onCreate having already run.
        GlideManager.getInstance().loadBitmapIntoImageView(promotionImageUrl, requireView().findViewById<ImageView>(R.id.id_img_promotion_thumbnail))

        requireView().findViewById<AppCompatTextView>(R.id.id_text_ticket_count).text = promotionTicketCount.toString()
        requireView().findViewById<AppCompatTextView>(R.id.id_text_title).text = promotionTitle
        // The day count from the arguments goes into the template, so a value of 7 shows as 7 in
        // the validity line.
        requireView().findViewById<AppCompatTextView>(R.id.id_text_available_date).text = "유효기간 : 지급일로부터 ${promotionTicketAvailableDay}일"

        requireView().findViewById<ImageButton>(R.id.id_cancel_button).setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<ImageButton>(R.id.id_agree_button).setOnClickListener {
            // The intent is skipped whenever UiUtils.checkDoubleClick() returns true, so rapid
            // repeated taps don't send several grant requests.
            if (!UiUtils.checkDoubleClick()) {
                // contentId tells the view model which content the ticket is for.
                loadDataSubject.onNext(PromotionTicketIntent.PromotionTicketDataLoad(contentId))
            }
        }

        // Called after the click listeners are set, so the state subscription and intent stream
        // are wired during view creation.
        bindViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Stretch the dialog to the full screen width
        val params = dialog?.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window!!.attributes = params
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the receiver stops any later render from sending results back to the host.
        promotionResultReceiver = null

        // Tells the view model this screen is gone, before the subscriptions are cleared.
        viewModel.onLifecycleOnDestroyed()
        mDisposable.clear()
    }

    private fun bindViewModel() {
        // Each state the view model emits goes to render, and the subscription is tracked so
        // onDestroy can dispose of it.
        viewModel.states().subscribe {
            render(it)
        }.addTo(mDisposable)

        // Hands the view model the intents() stream, so clicks pushed into loadDataSubject reach
        // it.
        viewModel.processIntents(intents())
    }

    /**
     * mergeArray with a single source simply forwards loadDataSubject.
     */
    override fun intents(): Observable<PromotionTicketIntent> = Observable.mergeArray(
            loadDataSubject)

    override fun render(state: PromotionTicketViewState) {
        // States without a notification are ignored entirely, so only the notification drives the
        // UI.
        val uiNotification = state.uiNotification ?: return

        when (uiNotification) {
            PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_DATA_LOADED -> {
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), "이용권 선물이 지급되었습니다.")
                // Code 200 tells the host the grant succeeded, with no extra data.
                promotionResultReceiver?.send(200, null)
                dismissAllowingStateLoss()
            }
            PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_DATA_LOAD_FAILURE -> {
                // Shows the error message carried in the state, which may be null.
                CustomToastView.showAtMiddle(AppContextHolder.getContext(), state.errorInfo?.errorMessage)
                // Code 500 reports failure to the host, and the dialog closes just as it does on
                // success.
                promotionResultReceiver?.send(500, null)
                dismissAllowingStateLoss()
            }
            PromotionTicketViewState.UiNotification.UI_PROMOTION_TICKET_NEED_LOGIN -> {
                // Starts login but sends no result and leaves the dialog open, so the user can
                // agree again afterwards.
                WebtoonUserManager.instance.startLoginActivity(activity)
            }
            else -> {
               // do nothing
            }
        }
    }

    /**
     * Resolves through viewModelDelegate, so the ViewModel is created on first access in
     * bindViewModel or onDestroy.
     */
    private val viewModel: PromotionTicketViewModel by viewModelDelegate
}
