/*
 * Shows a title's ticket list in a RecyclerView and turns taps on its rows into intents, dialogs
 * or the buy, refund and history screens. onCreate reads the content id from the arguments and
 * subscribes to the EventBus flows on the fragment's lifecycleScope. onViewCreated then sets up
 * the list and observes the view state. Every onViewStateRestored asks for a LoadData of that id.
 * render maps each UiState to one reaction: refreshing the list and the cached ticket count, a
 * login popup, starting an activity, a toast, the gift dialog or an error log. The count kept from
 * the last list is what a history tap sends with its login check.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RestoreControllLinearLayoutManager
import com.jalvania.kakaowebtoon.databinding.HomeTicketFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.home.HomeTicketClickHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketCancelActivity
import com.obnevik.kakaowebtoon.app.home.more.ticket.HomeTicketHistoryActivity
import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonViewControlListener
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.popup.MainGiftBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Ticket tab of a title's home: the reader's tickets for the title, a gift ticket to receive, the
 * latest purchases and uses, with the way to buy, refund or see the full history. Purchases,
 * cancels, gifts and logins elsewhere reload it.
 */
class HomeTicketFragment : BaseFlowViewItemFragment<HomeTicketViewModel, HomeTicketFragmentBinding>() {

    companion object {
        const val TAG = "HomeTicketFragment"

        /**
         * The id is stored under the same key that onCreate reads back. A fragment built without
         * this factory keeps the "invalid id" default.
         */
        fun newInstance(contentId: String): HomeTicketFragment {
            return HomeTicketFragment().apply {
                arguments = Bundle().apply { putString("key.webtoon.id", contentId) }
            }
        }
    }

    override val section: String = "content_home"
    override val page: String = "content_ticket"

    /**
     * onCreate replaces this with the argument, and it stays "invalid id" when the argument is
     * missing. The load, the gift fallback and the activity starts below all read it.
     */
    var contentId = "invalid id"
        private set
    /**
     * Created once in initRecyclerView and held by the fragment, not the view. A RecyclerView
     * rebuilt after a back-stack return therefore gets the same adapter and its list.
     */
    var ticketAdapter: HomeTicketAdapter? = null
        private set
    /**
     * Set from each UI_DATA_CHANGED state, or 0 when that state has no count. It is read only when
     * the history login check is sent.
     */
    private var ticketCount = 0

    /**
     * Null when the parent fragment does not implement the listener. The cancel and history starts
     * then pass an empty title.
     */
    val homeWebtoonViewControlListener: HomeWebtoonViewControlListener?
        get() = parentFragment as? HomeWebtoonViewControlListener

    /**
     * The adapter's rows report their taps here; the gidamoo callback has an empty body.
     */
    private val homeTicketClickHolder = object : HomeTicketClickHolder {
        override fun onGidamooButtonClick(data: HomeTicketViewData.HomeTicketMyInfoViewData) {
        }

        override fun onTicketHistoryClick(contentId: String?) {
            // The history screen is not opened here; render starts it when UI_GO_TICKET_HISTORY
            // comes back.
            vm.sendIntent(HomeTicketIntent.CheckLoginForTicketHistory(ticketCount))
        }

        override fun onTicketGiftClick(contentId: String?) {
            // A null id from the row falls back to this fragment's own contentId.
            vm.sendIntent(HomeTicketIntent.ReceiveTicket(contentId ?: this@HomeTicketFragment.contentId))
        }

        override fun onTicketCancelClick(purchaseId: Int) {
            // Opens the cancel screen for that one purchase id, with an empty title when no parent
            // listener gives one.
            HomeTicketCancelActivity.startActivity(activity, purchaseId, homeWebtoonViewControlListener?.contentTitle ?: "", contentId)
        }

        /**
         * The refund guide leads to the ticket history, where each purchase is refunded.
         */
        override fun onRefundButtonClick() {
            // The two detail strings are joined by a newline into one body. Cancel and refund fill
            // the two horizontal buttons in that order. RefundResultReceiver is built with this
            // fragment and a main-looper Handler.
            FragmentUtils.showDialogFragment(
                MainGiftBottomSheetDialogFragment.newInstance(
                    homeWebtoonViewControlListener?.contentTitle,
                    MainGiftBottomSheetDialogFragment.ButtonType.Horizontal,
                    getString(R.string.contenthome_tickethistory_refund_title),
                    getString(R.string.contenthome_tickethistory_popup_detail_2) + "\n" + getString(R.string.contenthome_tickethistory_popup_detail_3),
                    false,
                    getString(R.string.common_cancel),
                    getString(R.string.contenthome_tickethistory_refund_button),
                    RefundResultReceiver(this@HomeTicketFragment, Handler(Looper.getMainLooper()))
                ),
                this@HomeTicketFragment,
                MainGiftBottomSheetDialogFragment.TAG
            )
        }

        override fun onPurchaseButtonClick(selling: Boolean, totalTicketCount: Int) {
            // A title not on sale ignores the tap. When allowed, the purchase screen is started
            // from render on UI_GO_TICKET_PURCHASE.
            if (!selling) return
            vm.sendIntent(HomeTicketIntent.CheckLoginForTicketPurchase)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeTicketFragmentBinding =
        HomeTicketFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): HomeTicketViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString("key.webtoon.id") ?: contentId
        // Subscribing here ties the collectors to the fragment's lifecycleScope rather than the
        // view's. They are set up once per instance, keep running while the view is torn down and
        // rebuilt, and end when the fragment is destroyed.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observing, so a state rendered at once does not hit a
        // null ticketAdapter and skip submitList.
        initRecyclerView()
        vm.viewState.observe(viewLifecycleOwner, HomeTicketStateRenderer(this))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after every view creation, including returns from the back stack, so the list
        // is reloaded each time the view comes back.
        vm.sendIntent(HomeTicketIntent.LoadData(contentId))
    }

    private fun initRecyclerView() {
        val binding = binding ?: return
        binding.homeTicketRecyclerView.apply {
            if (ticketAdapter == null) {
                ticketAdapter = HomeTicketAdapter(homeTicketClickHolder, lifecycle).apply {
                    // PREVENT_WHEN_EMPTY holds back the RecyclerView's saved scroll position until
                    // the adapter has items. A restored position therefore lands on the loaded
                    // list, not on an empty one.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            // A new layout manager is set each time because the RecyclerView itself is new with
            // every view.
            layoutManager = RestoreControllLinearLayoutManager(context)
            // The count check keeps a second decoration off a RecyclerView that already has one.
            if (itemDecorationCount == 0) addItemDecoration(HomeTicketItemDecoration())
            adapter = ticketAdapter
        }
    }

    fun render(viewState: HomeTicketViewState?) {
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            HomeTicketViewState.UiState.UI_DATA_CHANGED -> {
                // The first gift row is stored, or null when there is none. For a list of [my
                // info, gift A, gift B], gift A is kept.
                ticketCount = viewState.ticketCount ?: 0
                vm.selectedTempGiftTicket = viewState.ticketInfo?.filterIsInstance<HomeTicketViewData.HomeTicketGiftViewData>()?.firstOrNull()
                ticketAdapter?.submitList(viewState.ticketInfo)
                // A page event is sent on every data change, reloads after events included.
                pageTrackEvent()
            }
            HomeTicketViewState.UiState.UI_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }
            HomeTicketViewState.UiState.UI_GO_TICKET_PURCHASE -> {
                TicketPurchaseActivity.startActivity(activity, contentId, enterType = EnterType.HOME)
            }
            HomeTicketViewState.UiState.UI_GO_TICKET_HISTORY -> {
                HomeTicketHistoryActivity.startActivity(activity, contentId, homeWebtoonViewControlListener?.contentTitle ?: "")
            }
            HomeTicketViewState.UiState.UI_TICKET_RECEIVED -> {
                showReceivedTicket(viewState.receiveTicketInfo)
                // The home refreshes its ticket bar and clears the gift dot of this tab.
                EventBus.post(KWEvent.GiftTicketReceiveEvent(contentId))
            }
            HomeTicketViewState.UiState.UI_TICKET_RECEIVE_FAILURE -> {
                // Falls back to the generic server-error string when the error carries no message.
                CustomToastView.showAtMiddle(context, viewState.errorInfo?.errorMessage ?: getString(R.string.error_server_popup_request))
            }
            HomeTicketViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                // Load failures are only logged, and the list keeps what it showed. A state
                // without errorInfo logs nothing.
                viewState.errorInfo?.let {
                    val msg = "UiDataLoadFailureException : HomeTicketFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Tells what was received: the rental tickets of the title and until when they can be used.
     */
    private fun showReceivedTicket(info: HomeTicketViewData.ReceiveTicketInfo?) {
        // Without info there is nothing to show, and no dialog opens.
        info ?: return
        // ticketCount both picks the plural form and fills the number in; 3 tickets give the
        // plural text with 3. The body is the duration, the left button has no label (null) and
        // only OK is set.
        FragmentUtils.showDialogFragment(
            MainGiftBottomSheetDialogFragment.newInstance(
                info.contentTitle,
                MainGiftBottomSheetDialogFragment.ButtonType.Horizontal,
                resources.getQuantityString(R.plurals.contenthome_gift_rental_popup, info.ticketCount, info.ticketCount),
                info.duration,
                false,
                null,
                getString(R.string.common_ok)
            ),
            this,
            MainGiftBottomSheetDialogFragment.TAG
        )
    }

    private fun bindEvent() {
        // Each flow below is collected on lifecycleScope for as long as the fragment lives.
        LoginResultEventFlow(EventBus.events)
            .onEach { receiveLoginResult(null, it) }
            .launchIn(lifecycleScope)

        // Every event from homeTicketPurchaseResult is cast to TicketPurchaseResultEvent before it
        // reaches receivePurchaseResult.
        EventBus.events.homeTicketPurchaseResult()
            .onEach { receivePurchaseResult(null, it as KWEvent.TicketPurchaseResultEvent) }
            .launchIn(lifecycleScope)

        // A refund done on the cancel screen reloads the list and, once back here, says so.
        val ticketCancelSuccessReceiver = TicketCancelSuccessReceiver(null, this)
        EventBus.events.homeTicketCancelSuccess()
            .onEach {
                // The reload receiver runs first for each event.
                ticketCancelSuccessReceiver(it)
                // A new RefundToastWithResumedCoroutine is made for each event with the fragment's
                // lifecycle and launched on lifecycleScope.
                RefundToastWithResumedCoroutine(lifecycle, this)(lifecycleScope)
            }
            .launchIn(lifecycleScope)

        // The receiver is built once and called for every count refresh event.
        val refreshTicketCountReceiver = RefreshTicketCountReceiver(null, this)
        RefreshTicketCountFlow(EventBus.events)
            .onEach { refreshTicketCountReceiver(it) }
            .launchIn(lifecycleScope)

        GiftTicketReceiveFlow(EventBus.events)
            .onEach { handleGiftTicketReceive(null, this, it) }
            .launchIn(lifecycleScope)

        // The ticket list takes part in the home's scroll-to-top request through
        // handleHomeContentScrollToTop.
        HomeScrollToTopFlow(EventBus.events)
            .onEach { handleHomeContentScrollToTop(null, this, it) }
            .launchIn(lifecycleScope)
    }
}
