/*
 * Shows a theme screen as a list fed by a view model in an MVI loop. The fragment pushes DataLoad
 * intents into loadDataSubject, the view model turns them into states, and render maps each
 * state's notification to the loading view, the header animations and list, an error popup or a
 * login popup. When the launch arguments carry a title or a non-black circle color, a 400 ms
 * header animation starts first. List data that arrives before that animation ends waits in
 * themePendingData until isPreDataLoaded is set. Reloads are requested again after a login success
 * event, from the login popup, and from the error popup's retry button.
 */
package net.daum.android.webtoon.ui.crm.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import net.daum.android.webtoon.R
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.widget.CircleScaleView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.crm.theme.CrmThemeViewData
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeIntent
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewModel
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_CRM_THEME_DATA_CHANGED
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_CRM_THEME_DATA_CHANGED_WITH_PRE_DATA
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_CRM_THEME_DATA_LOADING
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_CRM_THEME_DATA_LOAD_FAILURE
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_CRM_THEME_NEED_LOGIN
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.UI_INIT
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.ItemAnimatorHelper
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.crm.theme.adapter.CrmThemeAdapter
import net.daum.android.webtoon.ui.crm.theme.adapter.bindClickItemConsumer
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeTransitionManager

/**
 * Also acts as a back-press filter: it is registered in onActivityCreated and removed in
 * onDestroyView, so it only reacts while its view exists.
 */
class CrmThemeFragment : AbstractBaseFragment(), MviView<CrmThemeIntent, CrmThemeViewState>,
    BackPressedManager.OnBackPressedFilter {

    private lateinit var mThemeRecyclerView: RecyclerView
    var mBtnBack: ImageButton? = null
    var mLayoutHeader: HeaderRelativeLayout? = null
    var mViewLineBottom: View? = null
    var mViewHeaderCircle: CircleScaleView? = null
    private var mImageHeader: ImageView? = null
    private var loadingView: WebtoonLoadingView? = null
    lateinit var mCrmThemeAdapter: CrmThemeAdapter

    /**
     * Holds data from a pre-data state that arrived while the pre-load animation was still
     * running; the end of that animation shows it once.
     */
    var themePendingData: List<CrmThemeViewData>? = null
    /**
     * Set to true only when the animator in showPreLoadData ends; until then, pre-data states are
     * queued rather than shown.
     */
    var isPreDataLoaded = false

    /**
     * Derived once in onCreate and passed unchanged in every DataLoad intent this fragment sends.
     */
    private var isWithPreLoad = false
    var mThemeId: Long = 0L
    var mThemeTitle: String? = null
    private var mThemeImageUrl: String? = null
    /**
     * Color.BLACK doubles as the "no color given" value when isWithPreLoad is computed.
     */
    var mThemeCircleColor = Color.BLACK

    internal var webtoonTransitionListener: WebtoonHomeTransitionManager.WebtoonTransitionListener? = null

    private val viewModel: CrmThemeViewModel by webtoonVM()
    /**
     * Every DataLoad request goes through this subject and reaches the view model through
     * intents().
     */
    private val loadDataSubject: PublishSubject<CrmThemeIntent> = PublishSubject.create()

    @SuppressLint("ClickableViewAccessibility")
    override fun bindClick() {
        mBtnBack?.setOnClickListener { activity?.onBackPressed() }

        // Only the first click in each 400 ms window passes; taps at 0, 150 and 450 ms let through
        // the ones at 0 and 450. The subscription ends with mDisposable.
        mCrmThemeAdapter.itemClickObservable
            .throttleFirst(400, TimeUnit.MILLISECONDS)
            .subscribe(mCrmThemeAdapter.bindClickItemConsumer(this))
            .addTo(mDisposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments exist but lack the color key, Bundle.getInt returns 0. That is not
        // Color.BLACK, so such a launch still counts as a pre-load.
        arguments?.let {
            mThemeId = it.getLong(ARGS_CRM_THEME_ID)
            mThemeTitle = it.getString(ARGS_CRM_THEME_TITLE)
            mThemeCircleColor = it.getInt(ARGS_CRM_THEME_CIRCLE_COLOR)
            mThemeImageUrl = it.getString(ARGS_CRM_THEME_IMAGE_URL)
        }

        // Example: an empty title with a BLACK color gives false, and "Comics" with BLACK gives
        // true.
        isWithPreLoad = !mThemeTitle.isNullOrEmpty() || mThemeCircleColor != Color.BLACK

        (activity as? WebtoonHomeTransitionManager.WebtoonTransitionListener)?.let { webtoonTransitionListener = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.crm_theme_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the adapter only exist from here on. bindClick reads the lateinit
        // mCrmThemeAdapter, so it needs this method to have run first.
        mThemeRecyclerView = requireView().findViewById(R.id.id_list_theme)
        mBtnBack = requireView().findViewById(R.id.id_btn_back)

        mLayoutHeader = requireView().findViewById<HeaderRelativeLayout>(R.id.id_header_container)?.apply {
            loadThumbnailImage(mThemeImageUrl)
        }

        // The line starts hidden and is faded in by both header animators as value * 1.2. It
        // reaches 1.0 when the animated value is about 0.83.
        mViewLineBottom = requireView().findViewById<View>(R.id.id_line_bottom).apply {
            alpha = 0f
        }

        mImageHeader = requireView().findViewById(R.id.id_img)
        mViewHeaderCircle = requireView().findViewById(R.id.id_view_circle)
        loadingView = requireView().findViewById(R.id.id_loading_progress)

        mCrmThemeAdapter = CrmThemeAdapter()

        mThemeRecyclerView.layoutManager = LinearLayoutManager(mThemeRecyclerView.context)
        mThemeRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        // With change animations off, item updates are rebound in place instead of cross-fading.
        mThemeRecyclerView.itemAnimator = ItemAnimatorHelper.createItemAnimator().apply {
            supportsChangeAnimations = false
            setRecyclerView(mThemeRecyclerView)
        }
        mThemeRecyclerView.adapter = mCrmThemeAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The header animation starts before the first load request, so a pre-data result can be
        // queued while it runs.
        if (isWithPreLoad) {
            showPreLoadData()
        }

        loadDataSubject.onNext(CrmThemeIntent.DataLoad(mThemeId, isWithPreLoad, true))
        // Paired with the removal in onDestroyView.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leave the screen when the login screen was cancelled without logging in
        if (requestCode == WebtoonUserManager.LOGIN_RESULT && resultCode == Activity.RESULT_CANCELED && !WebtoonUserManager.instance.isLogin) {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    /**
     * Always returns false, so the back press is never consumed here; it only prepares the exit.
     * If the header reports isNotShowPreviewTarget, the exit animation is disabled for this theme
     * id first, which makes the next check skip the offset. Otherwise the home container moves up
     * by the header's preview translation; a translation of 120f gives offsetTopAndBottom(-120).
     * The header image is then hidden.
     */
    override fun onBackPressed(): Boolean {
        mLayoutHeader?.run {
            if (isNotShowPreviewTarget()) {
                CrmThemeTransitionManager.getInstance().setDisableExitAnimation(mThemeId)
            }
        }

        activity?.let {
            if (!CrmThemeTransitionManager.getInstance().isDisableExitAnimation(mThemeId)) {
                val mContainer = it.findViewById<View>(R.id.webtoon_home_container)
                val top = mLayoutHeader?.getPreviewImageTransY() ?: 0f
                mContainer.offsetTopAndBottom(-top.toInt())

                mImageHeader?.visibility = View.GONE
            }
        }

        return false
    }

    @SuppressLint("CheckResult")
    override fun bindViewModel() {
        // The state subscription is set up before the intents are handed to processIntents. Every
        // state goes to render, and the subscription ends with mDisposable.
        viewModel.run {
            with(mDisposable) {
                add(states().subscribe { render(it) })
            }
            processIntents(intents())
        }
    }

    override fun bindEvent() {
        // Only LoginSuccess triggers a reload; every other login result is ignored.
        RxBus.getInstance().receive(RxEvent.LoginEvent::class.java, { t ->
            when (t.loginResult) {
                LoginResult.LoginSuccess -> loadDataSubject.onNext(CrmThemeIntent.DataLoad(mThemeId, isWithPreLoad, true))
                else -> {
                }
            }
        }).addTo(mDisposable)
    }

    override fun intents(): Observable<CrmThemeIntent> {
        // Merges a single source for now; further intent streams would be added to this array.
        return Observable.mergeArray(
                loadDataSubject
        )
    }

    @SuppressLint("SwitchIntDef")
    override fun render(state: CrmThemeViewState) {
        when(state.uiNotification) {
            UI_INIT -> {
            }
            UI_CRM_THEME_DATA_LOADING -> {
                showLoadingDialog()
            }

            UI_CRM_THEME_DATA_CHANGED -> {
                dismissLoadingDialog()
                showThemeResult(state.data)
            }

            // If the pre-load animation is still running, the data is stored and shown when the
            // animation ends. Otherwise it is shown at once. Null data shows nothing but still
            // hides the loader.
            UI_CRM_THEME_DATA_CHANGED_WITH_PRE_DATA -> {
                dismissLoadingDialog()
                state.data?.run {
                    if (!isPreDataLoaded) {
                        themePendingData = this
                    } else {
                        showThemeResultWithPreData(state.data)
                    }
                }
            }

            UI_CRM_THEME_DATA_LOAD_FAILURE -> {
                dismissLoadingDialog()
                showErrorPopup(state.errorInfo?.errorMessage)
            }

            // This branch leaves the loading view as it is.
            UI_CRM_THEME_NEED_LOGIN -> {
                showLoginPopup()
            }

            else -> {
                // Any other notification only hides the loading view.
                dismissLoadingDialog()
            }
        }
    }

    private fun showLoginPopup() {
        // The positive action reloads only when isLoggedInOrShow returns true. If it returns
        // false, a reload depends on the LoginSuccess event handled in bindEvent. The negative
        // action leaves the screen.
        DialogUtils.showLoginPopup(fragmentManager, 0, {
            if (WebtoonUserManager.instance.isLoggedInOrShow(this)) {
                loadDataSubject.onNext(CrmThemeIntent.DataLoad(mThemeId, isWithPreLoad, true))
            }
        }, {
            activity?.onBackPressed()
        })
    }

    /**
     * Shows the header in non-special mode while the circle grows over 400 ms. The end of the
     * animation opens the gate and flushes any queued data.
     */
    private fun showPreLoadData() {
        mLayoutHeader?.setThemeMode(false)

        with(ValueAnimator.ofFloat(0f, 1f)) {
            addUpdateListener {
                val value = it.animatedValue as Float
                mViewHeaderCircle?.setAnimateOffset(value)
                mViewLineBottom?.alpha = value * 1.2f
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    isPreDataLoaded = true
                    themePendingData?.let { showThemeResultWithPreData(it) }
                }
            })
            duration = 400L
            start()
        }
    }

    /**
     * Reached from render once the pre-load animation is done, or from that animation's end
     * listener. Null or empty data returns early. The second item is read as the title data; if it
     * is another type, the header gets non-special mode and null fields. The list is submitted,
     * and the page view sent, only after the header's data animation ends.
     */
    fun showThemeResultWithPreData(data: List<CrmThemeViewData>?) {
        if (data.isNullOrEmpty()) {
            return
        }

        // The second item holds the theme title data
        val titleData = data[1] as? CrmThemeViewData.TitleViewData
        mLayoutHeader?.setThemeMode(titleData?.isSpecialType ?: false)
        mLayoutHeader?.setOtherDataAnimate(titleData?.leftTime, titleData?.copyWriter, titleData?.imageUrl, object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mCrmThemeAdapter.submitList(data)

                sendTiaraData()
            }
        })
    }

    /**
     * Path used without pre-load: it chains the circle animation, then the header data animation,
     * then submitList and the page view. It copies the title into mThemeTitle first so the page
     * view carries it. Null data does nothing.
     */
    private fun showThemeResult(data: List<CrmThemeViewData>?) {
        data?.get(1)?.let {
            val themeData = it as? CrmThemeViewData.TitleViewData
            mThemeTitle = themeData?.title
            mLayoutHeader?.setThemeMode(themeData?.isSpecialType ?: false)

            with(ValueAnimator.ofFloat(0f, 1f)) {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    mViewHeaderCircle?.setAnimateOffset(value)
                    mViewLineBottom?.alpha = value * 1.2f
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        mLayoutHeader?.setOtherDataAnimate(themeData?.leftTime, themeData?.copyWriter, themeData?.imageUrl, object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                mCrmThemeAdapter.submitList(data)

                                sendTiaraData()
                            }
                        })
                    }
                })
                duration = 400L
                start()
            }
        }
    }

    private fun showErrorPopup(errorMessage: String?) {
        // Shows at most one popup at a time, and only while the fragment is resumed; a failure
        // state arriving in other cases shows nothing.
        if (!mIsErrorPopupShow && isResumed) {
            if (activity == null) return
            mIsErrorPopupShow = true
            val fragment = FlexibleDialogFragment.newInstance(
                    if (errorMessage.isNullOrEmpty()) getString(R.string.cash_general_error_message) else errorMessage,
                    null,
                    null,
                    false,
                    false,
                    false, R.drawable.btn_common_dialog_refresh,
                    object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // The positive button retries the load; any other result code leaves
                            // the screen. Both paths clear the flag first, so a later failure can
                            // show the popup again.
                            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                                mIsErrorPopupShow = false
                                loadDataSubject.onNext(CrmThemeIntent.DataLoad(mThemeId, isWithPreLoad, true))
                            } else {
                                mIsErrorPopupShow = false
                                activity?.onBackPressed()
                            }
                        }
                    })
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            fragment.show(childFragmentManager, null)
        }
    }
    /**
     * Keeps repeated failure states from stacking popups; showErrorPopup sets it and only the
     * popup's result clears it.
     */
    private var mIsErrorPopupShow = false

    private fun showLoadingDialog() {
        // The "dialog" is only an in-layout view whose visibility is toggled.
        loadingView?.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        loadingView?.visibility = View.GONE
    }

    /**
     * Sends a page view with the theme id as a string and the current mThemeTitle. Both display
     * paths call it only after the list has been submitted.
     */
    fun sendTiaraData() {
        UserEventLog.sendPageView("CRM 테마페이지", PageMeta(mThemeId.toString(), "theme", mThemeTitle))
    }

    companion object {
        const val TAG = "CrmThemeFragment"

        const val ARGS_CRM_THEME_ID = "args.crm.theme.id"
        const val ARGS_CRM_THEME_TITLE = "args.crm.theme.title"
        const val ARGS_CRM_THEME_CIRCLE_COLOR = "args.crm.theme.circle.color"
        const val ARGS_CRM_THEME_IMAGE_URL = "args.crm.theme.image.url"

        /**
         * onCreate reads these keys back. Passing a null title and Color.BLACK produces a launch
         * without pre-load.
         */
        fun newInstance(themeId: Long, themeTitle: String?, themeCircleColor: Int, themeImageUrl: String?) = CrmThemeFragment().apply {
            arguments = Bundle().apply {
                putLong(ARGS_CRM_THEME_ID, themeId)
                putString(ARGS_CRM_THEME_TITLE, themeTitle)
                putInt(ARGS_CRM_THEME_CIRCLE_COLOR, themeCircleColor)
                putString(ARGS_CRM_THEME_IMAGE_URL, themeImageUrl)
            }
        }
    }
}
