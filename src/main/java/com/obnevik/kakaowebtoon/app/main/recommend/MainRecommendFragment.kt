/*
 * Runs the main recommendation screen by turning each view-model state into cover animations, list
 * submissions, ticker updates or navigation. On view restore it picks a reload or load intent, and
 * preload data animates the cover images before animateRecommendView fades the list in, removes
 * the splash and calls showTickerAndPopup. Card clicks lead to an event page, a bridge page, a tab
 * event or a GoHome intent, whose approval state runs a shared-element transition into the next
 * activity. Flags such as isDataLoaded, pendingAnimation, tickerAnimationPending and
 * pendingShowPopup let each step wait for data or visibility that arrives later. hideTickerButton
 * records closed ticker ids in preferences, and the foreground and show-ticker handlers compare
 * against that record.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.core.animation.addListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainRecommendFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.event.EventActivity
import com.obnevik.kakaowebtoon.app.event.EventTransitionManager
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.login.VerificationDialogFragment
import com.obnevik.kakaowebtoon.app.main.MainKakaoWebtoonFragment
import com.obnevik.kakaowebtoon.app.main.spacial.bridge.MainSpecialBridgeActivity
import com.obnevik.kakaowebtoon.app.popup.TickerBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.scheme.ProcessUrlSchemeActivity
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.ToastHelper
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData.RecommendData
import com.obnevik.kakaowebtoon.framework.repository.splash.SplashViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent.GoHome
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent.LoadData
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent.ReloadData
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendIntent.TickerDataLoad
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend.MainRecommendViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import com.obnevik.kakaowebtoon.util.toUri
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainRecommendFragment :
    BaseFlowViewItemFragment<MainRecommendViewModel, MainRecommendFragmentBinding>() {

    companion object {
        const val TAG = "MainRecommendFragment"
        const val DEBUG = false

        /**
         * Stores position and forceLoad in the arguments bundle under the keys "position" and
         * "forceLoad". onCreate reads them back by the same literal keys, so both sides must
         * change together.
         */
        fun newInstance(position: Int, forceLoad: Boolean): MainRecommendFragment {
            val fragment = MainRecommendFragment()
            fragment.arguments = Bundle().apply {
                putInt("position", position)
                putBoolean("forceLoad", forceLoad)
            }
            return fragment
        }

        /**
         * Instance-state key for lastAppUserId. onViewStateRestored compares the saved id with the
         * current cs id, and a different id forces ReloadData.
         */
        const val SAVED_STATE_DID_LOGIN = "save.state.was.login"
    }

    /**
     * section, page and actionName are the tracking identifiers passed to every UserEventLog call
     * here, except onViewImp, which writes the same first two as string literals.
     */
    final override val section = "timetable"
    final override val page = "main_recommended"
    final override val actionName = "recommended"

    /**
     * Lazily resolved through KoinHelper. It supplies the ticker first-show flag, the show-today
     * flag, the seen-ticker id list and the pending deep-link url.
     */
    internal val pref: CommonPref by KoinHelper.inject(CommonPref::class.java)

    override fun initViewModel(): MainRecommendViewModel = getViewModel()
    /**
     * Set once the adapter has received the recommend list.
     */
    private var isDataLoaded = false
    /**
     * Kept across view recreation. onViewCreated builds it only when null, so a recreated
     * RecyclerView gets the same adapter back.
     */
    private var recommendAdapter: MainRecommendAdapter? = null
    private var mPosition: Int = 0
    /**
     * Comes from the arguments, or on restore becomes true when the saved user id differs from the
     * current one. The first branch of onViewStateRestored consumes it by resetting it to false.
     */
    private var forceLoad: Boolean = false

    /**
     * 첫 로딩 (스플래시 화면을 제거하고 보여주는 화면)
     */
    private var isFirstLoad = true

    /**
     * Set when the recommend animation was requested before the data arrived.
     */
    private var pendingAnimation = false
    /**
     * Set by showTickerAndPopup when it runs after the instance state was saved. visibleToUser
     * clears it and replays showTickerAndPopup once the page becomes visible.
     */
    private var pendingShowPopup = false

    //tracking
    private var itemCount = 0
    /**
     * experimentKey, variationKey and idType are copied from the latest data state before
     * pageTrackEvent, so the page-view event carries them.
     */
    private var experimentKey : String? = null
    private var variationKey : String? = null
    private var idType : String? = null

    //ticker
    private var tickerDataLoaded = false
    /**
     * Set when showTickerButton runs before any ticker data has loaded. The UI_TICKER_DATA_LOADED
     * branch then shows the button as soon as data arrives.
     */
    private var tickerAnimationPending = false
    private var tickerTitle: String? = null
    private var tickerDescription: String? = null
    private var tickerImageUrl: String? = null
    private var tickerLandingUrl: String? = null
    private var tickerLandingButtonText: String? = null
    /**
     * Copied from the parent fragment in onViewStateRestored. It gates the TickerDataLoad intents
     * sent from render, showTickerAndPopup and the foreground handler, but not those sent on
     * LoginEvent or TickerShowEvent.
     */
    private var shouldTickerShow = true
    /**
     * Id of the ticker last delivered with a non-null id. hideTickerButton appends it to the seen
     * list, and the foreground and show handlers compare it with the list's last entry.
     */
    private var recentTickerId = 0L
    /**
     * True only when onViewStateRestored took the ReloadData path. It lets a loaded ticker show
     * its button at once, even while isFirstLoad is still true.
     */
    private var isReload = false
    /**
     * Only ever set to true, so the ticker load and popup post in showTickerAndPopup happen at
     * most once per fragment instance. A deferred call leaves it false so the replay can still
     * run.
     */
    private var isShownTickerAndPopup = false

    /**
     * Starts as the cs id at construction. It is refreshed on every IntoForeground event,
     * overwritten from saved state on restore, and saved again in onSaveInstanceState.
     */
    internal var lastAppUserId = LoginManager.getCsId()

    /**
     * Single launcher used to start HomeActivity, EventActivity and MainSpecialBridgeActivity from
     * the transition callbacks below.
     */
    internal val activityResultLauncher: ActivityResultLauncher<Intent> = FragmentUtils.registerActivityResultForHomeAndEvent(this)

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): MainRecommendFragmentBinding {
        return MainRecommendFragmentBinding.inflate(inflater, parent, false)
    }

    /**
     * Besides the base handling, becoming visible replays a showTickerAndPopup that was deferred
     * because the state had already been saved.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)
        if (isVisibleToUser) {
            if (pendingShowPopup) {
                pendingShowPopup = false
                showTickerAndPopup()
            }
        }
    }

    /**
     * Missing arguments leave the defaults in place: Bundle.getInt gives 0 and getBoolean gives
     * false for absent keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mPosition = it.getInt("position")
            forceLoad = it.getBoolean("forceLoad")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding none of the list, layout listener, click or event wiring is set up.
        val binding = binding ?: return

        // recycler view
        with(binding.recommendRecyclerView) {
            layoutManager = LinearLayoutManager(this@MainRecommendFragment.context)
            if (recommendAdapter == null) {
                // Loop mode goes with the other looping pieces: render later scrolls to size *
                // 1000 / 2, and click tracking maps positions back through getOrgPosition.
                recommendAdapter = MainRecommendAdapter(this@with, lifecycle).apply {
                    setLoopType(true)
                    // PREVENT_WHEN_EMPTY makes the RecyclerView hold back any restored scroll
                    // position until the adapter has items, so an empty first pass does not
                    // consume it.
                    stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                }
            }
            adapter = recommendAdapter
            setExtraAnchor(StatusBarManager.statusBarHeight)
        }

        // wait until the center cover image has been measured
        val centerImageView: View = binding.centerImageView
        // Waits for the first layout pass that gives the center cover a non-zero size, then
        // removes itself and re-lays out the loading container. Removal keeps it from firing on
        // every later layout pass.
        centerImageView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (centerImageView.measuredWidth > 0 && centerImageView.measuredHeight > 0) {
                    centerImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.loadingContainer.requestLayout()
                }
            }
        })

        // Runs after the adapter exists, because bindClickEvent assigns its click holder through
        // recommendAdapter.
        bindClickEvent()

        // Observing with viewLifecycleOwner ties render to the view's lifetime, so states stop
        // arriving once the view is destroyed.
        vm.viewState.observe(viewLifecycleOwner) { viewState ->
            render(viewState)
        }
        bindEvent()
    }

    /**
     * Saves the loaded flag and the user id, so a restored fragment can skip the first-load path
     * and detect an account switch.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("save.state.data.loaded", isDataLoaded)
        outState.putString(SAVED_STATE_DID_LOGIN, lastAppUserId)
    }

    /**
     * Requires the parent fragment to be a MainKakaoWebtoonFragment, since the cast is unchecked.
     * Restored state always clears isFirstLoad.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        shouldTickerShow = (parentFragment as MainKakaoWebtoonFragment).shouldTickerShow

        savedInstanceState?.let {
            isDataLoaded = it.getBoolean("save.state.data.loaded")
            // When the key is absent, toString() on the null result yields the text "null". That
            // never equals a real cs id, so forceLoad becomes true.
            lastAppUserId = it.getString(SAVED_STATE_DID_LOGIN).toString()
            forceLoad = lastAppUserId != LoginManager.getCsId()
            isFirstLoad = false
        }

        when {
            // Example: a new fragment created with forceLoad true sends ReloadData; a new one with
            // forceLoad false sends LoadData(true); a restore with an unchanged user id sends
            // LoadData(false).
            forceLoad -> {
                forceLoad = false
                isReload = true
                vm.sendIntent(ReloadData)
            }
            savedInstanceState == null && !isDataLoaded -> {
                vm.sendIntent(LoadData(true))
                isReload = false
            }
            else -> {
                vm.sendIntent(LoadData(false))
                isReload = false
            }
        }
    }

    /**
     * Page-view timing is left to the base class through checkTrackEventReady, and it reaches
     * pageTrackEvent.
     */
    override fun pageViewEvent() {
        checkTrackEventReady()
    }

    /**
     * Logs the page view and item-count extra only while visible. Otherwise it marks the event
     * ready through setTrackEventReady(true) instead of logging.
     */
    override fun pageTrackEvent() {
        if (isVisibleToUser) {
            UserEventLog.pageView(section, page, actionName, UserEventMeta(
                themeInfo = UiUtils.getAppThemeString(context), experimentKey = experimentKey, variationKey = variationKey,
                idType = idType
            ))
            UserEventLog.trackExtra(section, page, actionName, UserEventMeta(
                themeInfo = UiUtils.getAppThemeString(context), totalMetaCnt = itemCount.toString()))
        } else {
            setTrackEventReady(true)
        }
    }

    /**
     * The _PRE_LOAD states drive the splash cover images, the _RE_LOAD states redo a full reload
     * with loading covers, and the plain states handle the normal list and navigation. A null
     * state or a missing binding ends the call before any branch runs.
     */
    private fun render(viewState: MainRecommendViewState?) {
        Logger.d("render : ${viewState?.uiState}, ${viewState?.data?.size}")
        val viewState = viewState ?: return
        val binding = this.binding ?: return

        when (viewState.uiState) {
            MainRecommendViewState.UiState.UI_DATA_LOADING_PRE_LOAD -> {
                // The loading container holds the cover images that animateLoadingView later
                // reveals.
                binding.loadingContainer.visibility = View.VISIBLE
            }

            MainRecommendViewState.UiState.UI_DATA_CHANGED_PRE_LOAD -> {
                // A preload failure reaches animateLoadingView with no images, so only the offset
                // animation and the follow-up run.
                animateLoadingView(viewState.preLoadData)
            }

            MainRecommendViewState.UiState.UI_DATA_LOAD_FAILURE_PRE_LOAD -> {
                animateLoadingView()
            }

            MainRecommendViewState.UiState.UI_DATA_LOADING_RE_LOAD -> {
                with(binding) {
                    // Puts every cover at its fully revealed offset without animating, then
                    // restarts the loading animations on center and bottom, staggered by 0 and 300
                    // ms.
                    topImageView.setAnimateOffset(1f)
                    centerImageView.setAnimateOffset(1f)
                    bottomImageView.setAnimateOffset(1f)
                    bottomForTabletImageView.setAnimateOffset(1f)
                    centerImageView.showLoadingAnimation(0L)
                    bottomImageView.showLoadingAnimation(300)
                    loadingContainer.visibility = View.VISIBLE
                }
            }

            MainRecommendViewState.UiState.UI_DATA_CHANGED_RE_LOAD -> {
                val list = viewState.data
                val size = list?.size ?: 0
                binding.recommendRecyclerView.let { recyclerView ->
                    recommendAdapter?.submitList(viewState.data) {
                        isDataLoaded = true
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(size * 1000 / 2, recyclerView.resources.getDimensionPixelSize(R.dimen.main_header_height) + StatusBarManager.statusBarHeight)
                        binding.loadingContainer.visibility = View.GONE
                    }
                }
                // Tracking fields are copied before pageTrackEvent so the event reports this
                // list's count and experiment keys.
                itemCount = size
                experimentKey = viewState.experimentKey
                variationKey = viewState.variationKey
                idType = viewState.idType
                // A reload also refreshes the ticker, passing the stored first-show flag.
                if(shouldTickerShow) vm.sendIntent(TickerDataLoad(pref.isTickerFirstShow))
                pageTrackEvent()
            }

            MainRecommendViewState.UiState.UI_DATA_LOADING -> {
                // The list stays invisible until animateRecommendView raises its alpha from 0 to
                // 1.
                binding.recommendRecyclerView.alpha = 0f
            }

            MainRecommendViewState.UiState.UI_DATA_CHANGED -> {
                val list = viewState.data
                val size = list?.size ?: 0
                binding.recommendRecyclerView.let { recyclerView ->
                    recommendAdapter?.submitList(viewState.data) {
                        // The first delivery scrolls to the middle start position, and runs the
                        // reveal only if one was already requested. Later deliveries skip the
                        // scroll and reveal at once.
                        if (!isDataLoaded) {
                            isDataLoaded = true
                            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(size * 1000 / 2, recyclerView.resources.getDimensionPixelSize(R.dimen.main_header_height) + StatusBarManager.statusBarHeight)
                            if (pendingAnimation) {
                                pendingAnimation = false
                                animateRecommendView()
                            }
                        } else {
                            animateRecommendView()
                        }
                    }
                }
                itemCount = size
                experimentKey = viewState.experimentKey
                variationKey = viewState.variationKey
                idType = viewState.idType
                pageTrackEvent()
            }

            MainRecommendViewState.UiState.UI_TICKER_DATA_LOADED -> {
                val data = viewState.ticker
                // These returns leave render entirely, so a ticker without data or id changes no
                // ticker field.
                if (data == null) return
                val tickerId = data.id
                if (tickerId == null) return
                recentTickerId = tickerId

                // A login ticker is hidden once the user is logged in.
                if(!data.landingUrl.isNullOrEmpty() && data.landingUrl == "/popup/login" && LoginManager.isLogin()){
                    hideTickerButton()
                } else {
                    // Decodes the ticker icon bitmap on each ticker delivery before the fields are
                    // stored.
                    val tickerIconBmp = BitmapFactory.decodeResource(resources, com.jalvania.kakaowebtoon.R.drawable.ico_ticker_title)
                    binding.recommendTickerButton.setButtonImage(tickerIconBmp)
                    tickerDataLoaded = true
                    tickerTitle = data.title
                    tickerDescription = data.body
                    tickerImageUrl = data.imageUrl
                    tickerLandingUrl = data.landingUrl
                    tickerLandingButtonText = data.buttonText

                    // Shows the button at once if showTickerButton already asked for it, if this
                    // is not the first load, or if this is a reload. Otherwise it stays hidden
                    // until showTickerButton is called.
                    if (tickerAnimationPending || !isFirstLoad || isReload) {
                        showTickerButton()
                    }
                }
            }

            MainRecommendViewState.UiState.UI_TICKER_DATA_FAILURE -> {
                hideTickerButton()
            }

            MainRecommendViewState.UiState.UI_DATA_LOAD_FAILURE -> {
                val errorInfo = viewState.errorInfo
                val msg = "UiDataLoadFailureException : MainRecommendFragment : errorCode=${errorInfo?.errorCode} / errorMessage=${errorInfo?.errorMessage}"
                // Only a failure that carries errorInfo is logged. The message embeds the error
                // code and message for the exception report.
                if (errorInfo != null) {
                    Logger.e(UiDataLoadFailureException(msg), msg)
                }
            }

            MainRecommendViewState.UiState.UI_DATA_HOME_START -> {
                // This state arrives after the view model approves a GoHome intent. goHome
                // performs the transition and starts the activity.
                goHome(viewState.clickPosition, viewState.clickData)
            }

            MainRecommendViewState.UiState.UI_DATA_HOME_START_NEED_LOGIN -> {
                LoginPopupDialogFragment.show(childFragmentManager)
            }

            MainRecommendViewState.UiState.UI_DATA_HOME_START_NEED_LOGIN_ADULT -> {
                LoginPopupDialogFragment.show(childFragmentManager, LoginAction.AdultEpisode)
            }

            MainRecommendViewState.UiState.UI_DATA_HOME_START_NO_ADULT -> {
                ToastHelper.adultOnly(context)
            }

            MainRecommendViewState.UiState.UI_DATA_HOME_START_NEED_VERIFY_ADULT -> {
                val original = viewState.clickData ?: return
                // On an ADULT verification result the same position and card are sent again as
                // GoHome so the view model re-checks them. Any other result shows the adult-only
                // toast.
                VerificationDialogFragment.showVerifyAdultContent(
                    childFragmentManager,
                    original.webtoonId.toLong(),
                    section,
                    page
                ) {
                    if (it == LoginManager.IdentityResultType.ADULT) {
                        vm.sendIntent(GoHome(viewState.clickPosition, original))
                    } else {
                        ToastHelper.adultOnly(context)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Navigation silently does nothing when the card data, host activity, preview container or
     * on-screen view holder at the position is missing. Conversion data is set only after all of
     * these checks pass.
     */
    private fun goHome(position: Int, data: RecommendData?) {
        if (data == null) return
        val hostActivity = this.activity ?: return
        val previewContainer =
            hostActivity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val webtoonIndicator =
            hostActivity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        val holder = (binding?.recommendRecyclerView)
            ?.findViewHolderForAdapterPosition(position) as? RecommendItemViewHolder
            ?: return

        UserEventLog.setConversionData("main_recommended_card")

        val radius = 16f.dpToPx
        val id = data.webtoonId
        val url = data.bgImageUrl
        val color = data.bgColor
        val bg = holder.binding.bgImageView
        val tickerLayout = binding?.recommendTickerLayout
        // When the enter transition ends, HomeActivity starts if the fragment still has a context.
        // Otherwise the ids and views go to enterTransitionForceFinish instead.
        HomeWebtoonTransitionManager.enterTransition(
            this, id, previewContainer, url, color, bg, webtoonIndicator,
            object : HomeWebtoonTransitionManager.TransitionListener {
                override fun onEnterTransitionEnd(
                    webtoonId: String,
                    previewImageUrl: String?,
                    previewBgColor: Int
                ) {
                    context?.run {
                        HomeActivity.startActivity(activityResultLauncher, this, data)
                    }?: run {
                        HomeWebtoonTransitionManager.enterTransitionForceFinish(
                            webtoonId,
                            previewContainer,
                            webtoonIndicator
                        )
                    }
                }

                // Resets the card frame to offset 0 once the reverse transition finishes.
                // updateOnAnimation drives the same frame with intermediate offsets.
                override fun onExitTransitionEnd() {
                    holder.openFrameForTransition(0f, radius)
                }

                // Unlike the event and bridge variants, this listener returns the diagonal path
                // nodes to the manager rather than setting them on the preview itself.
                override fun applySpecificPath(
                    preview: ClipPathImageView,
                    viewLeft: Float,
                    viewTop: Float,
                    viewBottom: Float
                ): FloatArray? {
                    preview.additionalTransY = holder.binding.bgImageView.finalTransY
                    // Aligns the preview with the card's background: it copies the background's
                    // final Y translation and moves the target top down by 1 dp.
                    preview.targetViewTop = preview.targetViewTop + 1f.dpToPx
                    return holder.getDiagonalPathNodes(viewLeft, viewTop, viewBottom, radius)
                }

                override fun updateOnAnimation(offset: Float) {
                    holder.openFrameForTransition(offset, radius)
                }

                override fun noTransitionStart() {
                }
            }
            , tickerLayout
        )
    }

    /**
     * Needs a numeric event_id query parameter in linkUrl. For example, "...?event_id=12" gives
     * 12, a missing parameter returns quietly, and a value like "abc" shows a toast and returns.
     */
    private fun goEventPage(position: Int, data: RecommendData?) {
        if (data == null) return
        val hostActivity = this.activity ?: return
        val previewContainer =
            hostActivity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val webtoonIndicator =
            hostActivity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        val holder = (binding?.recommendRecyclerView)
            ?.findViewHolderForAdapterPosition(position) as? RecommendItemViewHolder
            ?: return

        val url = data.linkUrl ?: return
        val parsedUri = url.toUri() ?: return
        val eventId: Long = try {
            parsedUri.getQueryParameter("event_id")?.toLong() ?: return
        } catch (e: NumberFormatException) {
            CustomToastView.showAtMiddle(hostActivity, "Invalid event_id. event_id must be decimal")
            return
        }

        val radius = 16f.dpToPx
        val thumbnail = data.bgImageUrl
        val color = data.bgColor
        val bg = holder.binding.bgImageView
        val tickerLayout = binding?.recommendTickerLayout
        EventTransitionManager.enterTransition(
            this, eventId, previewContainer, thumbnail, color, bg, webtoonIndicator,
            object: EventTransitionManager.TransitionListener {
                override fun onEnterTransitionEnd(
                    eventId: Long,
                    previewImageUrl: String?,
                    previewBgColor: Int
                ) {
                    // Starts EventActivity with the event id and the preview background color once
                    // the transition completes, or force-finishes the transition when the context
                    // is gone.
                    context?.run {
                        EventActivity.startActivity(activityResultLauncher, this, eventId, previewBgColor)
                    }?: run {
                        EventTransitionManager.enterTransitionForceFinish(
                            eventId,
                            previewContainer,
                            webtoonIndicator
                        )
                    }
                }

                override fun onExitTransitionEnd() {
                    holder.openFrameForTransition(0f, radius)
                }

                override fun applySpecificPath(
                    preview: ClipPathImageView,
                    viewLeft: Float,
                    viewTop: Float,
                    viewBottom: Float
                ) {
                    preview.additionalTransY = holder.binding.bgImageView.finalTransY
                    preview.targetViewTop = preview.targetViewTop + 1f.dpToPx
                    preview.setImageShowNodes(holder.getDiagonalPathNodes(viewLeft, viewTop, viewBottom, radius))
                }

                override fun updateOnAnimation(offset: Float) {
                    holder.openFrameForTransition(offset, radius)
                }
            }, tickerLayout
        )
    }

    /**
     * Takes the special id from the first path segment of linkUrl. For example, a path "/345/x"
     * gives 345. The numeric id drives the event transition, while the raw segment string and
     * cardGroupId go to MainSpecialBridgeActivity.
     */
    private fun goSpecialBridgePage(position: Int, data: RecommendData?) {
        if (data == null) return
        val hostActivity = this.activity ?: return
        val previewContainer =
            hostActivity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val webtoonIndicator =
            hostActivity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        val holder = (binding?.recommendRecyclerView)
            ?.findViewHolderForAdapterPosition(position) as? RecommendItemViewHolder
            ?: return

        val url = data.linkUrl ?: return
        val parsedUri = url.toUri() ?: return
        val specialIdSegment = parsedUri.pathSegments?.firstOrNull() ?: return
        val specialId: Long = try {
            specialIdSegment.toLong()
        } catch (e: NumberFormatException) {
            CustomToastView.showAtMiddle(hostActivity, "Invalid specialId. specialId must be decimal")
            return
        }

        val radius = 16f.dpToPx
        val thumbnail = data.bgImageUrl
        val color = data.bgColor
        val bg = holder.binding.bgImageView
        val tickerLayout = binding?.recommendTickerLayout
        EventTransitionManager.enterTransition(
            this, specialId, previewContainer, thumbnail, color, bg, webtoonIndicator,
            object: EventTransitionManager.TransitionListener {
                override fun onEnterTransitionEnd(
                    eventId: Long,
                    previewImageUrl: String?,
                    previewBgColor: Int
                ) {
                    context?.run {
                        // Inside hostActivity.run, this refers to the host activity, which is
                        // passed as the launch context.
                        hostActivity.run {
                            MainSpecialBridgeActivity.startActivity(
                                activityResultLauncher,
                                this,
                                specialIdSegment,
                                data.cardGroupId
                            )
                        }

                    }?: run {
                        EventTransitionManager.enterTransitionForceFinish(
                            eventId,
                            previewContainer,
                            webtoonIndicator
                        )
                    }
                }

                override fun onExitTransitionEnd() {
                    holder.openFrameForTransition(0f, radius)
                }

                override fun applySpecificPath(
                    preview: ClipPathImageView,
                    viewLeft: Float,
                    viewTop: Float,
                    viewBottom: Float
                ) {
                    preview.additionalTransY = holder.binding.bgImageView.finalTransY
                    preview.targetViewTop = preview.targetViewTop + 1f.dpToPx
                    preview.setImageShowNodes(holder.getDiagonalPathNodes(viewLeft, viewTop, viewBottom, radius))
                }

                override fun updateOnAnimation(offset: Float) {
                    holder.openFrameForTransition(offset, radius)
                }
            }, tickerLayout
        )
    }

    /**
     * This card type opens a tab through an EventBus post, with no transition and no view-model
     * check.
     */
    private fun goGidamooPlus(){
        EventBus.post(KWEvent.ShowGidamooPlusTab())
    }

    /**
     * event binding
     */
    private fun bindEvent() {
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        val showMainPageReceiver = ShowMainPageReceiver(null, this)
        EventBus.events.filterIsInstance<KWEvent.ShowMainPage>()
            .onEach { showMainPageReceiver(it) }
            .launchIn(lifecycleScope)
        val showMainRecommendNoAnimReceiver = ShowMainRecommendNoAnimReceiver(null, this)
        ShowMainRecommendNoAnimFlow(EventBus.events)
            .onEach { showMainRecommendNoAnimReceiver(it) }
            .launchIn(lifecycleScope)
        BindEventNetworkErrorPopupCloseFlow(EventBus.events)
            .onEach { bindEventNetworkErrorPopupCloseHandler(null, it) }
            .launchIn(lifecycleScope)
        BindEventServerErrorPopupCloseFlow(EventBus.events)
            .onEach { bindEventServerErrorPopupCloseHandler(null, it) }
            .launchIn(lifecycleScope)
        TickerCloseFlow(EventBus.events)
            .onEach { TickerCloseHandler(it, this)() }
            .launchIn(lifecycleScope)
        EventBus.events.filterIsInstance<KWEvent.ShowTicker>()
            .onEach { bindEventShowTickerHandler(null, it) }
            .launchIn(lifecycleScope)
        LoginResultEventFlow(EventBus.events.filterIsInstance<KWEvent>())
            .onEach { handleLoginResult(null, it) }
            .launchIn(lifecycleScope)

        // A ticker is reloaded on return to the foreground only if tickers are allowed, one was
        // loaded and it was not hidden for today. It is also skipped if its id is already the last
        // seen entry. For example, seen ["7","9"] with recent 9 skips the reload, while recent 10
        // sends one.
        EventBus.events.filterIsInstance<KWEvent.IntoForeground>()
            .onEach {
                lastAppUserId = LoginManager.getCsId()
                if(shouldTickerShow && tickerDataLoaded && !pref.isTickerShowToday){
                    val lastTickerInfo = pref.recentSeenTickerIds
                    if (lastTickerInfo == null || lastTickerInfo.size <= 0 || lastTickerInfo[lastTickerInfo.size - 1] != recentTickerId.toString()) {
                        vm.sendIntent(TickerDataLoad(true))
                    }
                }
            }
            .launchIn(lifecycleScope)

        // Compares the login state implied by the current cs id with the event's flag. The ticker
        // is reloaded only when both agree, either both logged in or both logged out.
        EventBus.events.filterIsInstance<KWEvent.LoginEvent>()
            .onEach {
                val prevLoggedIn = !LoginManager.getCsId().isNullOrEmpty()
                val currLoggedIn = it.isLoggedIn

                if(prevLoggedIn && currLoggedIn){
                    vm.sendIntent(TickerDataLoad(false))

                } else if(!prevLoggedIn && !currLoggedIn){
                    vm.sendIntent(TickerDataLoad(false))
                }
            }
            .launchIn(lifecycleScope)

        // Clears the hidden-today flag and requests the ticker. A second identical request follows
        // when the current ticker id is not the last seen entry.
        EventBus.events.filterIsInstance<KWEvent.TickerShowEvent>()
            .onEach {
                pref.isTickerShowToday = false
                vm.sendIntent(TickerDataLoad(true))

                val lastTickerInfo = pref.recentSeenTickerIds

                if (lastTickerInfo == null || lastTickerInfo.size <= 0 || lastTickerInfo.get(lastTickerInfo.size - 1) != recentTickerId.toString()) {
                    vm.sendIntent(TickerDataLoad(true))
                }
            }
            .launchIn(lifecycleScope)

        // A tutorial finished by any means other than closing starts a fresh load. Closing it
        // reveals the list now if data is loaded, or marks the reveal pending for render.
        EventBus.events.filterIsInstance<KWEvent.TutorialAllFinish>()
            .onEach { event ->
                if (!event.isClose) {
                    vm.sendIntent(LoadData(true))
                } else if (isDataLoaded) {
                    animateRecommendView()
                } else {
                    pendingAnimation = true
                }
            }
            .launchIn(lifecycleScope)

        EventBus.events.filterIsInstance<KWEvent.VerifyAdult>()
            .onEach {
                vm.sendIntent(ReloadData)
            }
            .launchIn(lifecycleScope)

        // Ties the ticker layout's alpha to the progress carried by the transition event.
        EventBus.events.filterIsInstance<KWEvent.OnTransitionAnimation>()
            .onEach { event ->
                this.setProgress(event.progress)
            }
            .launchIn(lifecycleScope)

        EventBus.events.filterIsInstance<KWEvent.ForceAppUpdate>()
            .onEach {
                // The stored deep link is followed only when the forced-update event says no
                // update is required.
                if(!it.isUpdate)
                    onAppStartMoveDeepLinkUrl()
            }
            .launchIn(lifecycleScope)

        EventBus.events.filterIsInstance<KWEvent.TransitionTutorialFinish>()
            .onEach {
                removeSplash()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Wires card clicks and impressions into tracking and navigation, and wires the ticker
     * button's close and tap actions.
     */
    private fun bindClickEvent() {
        recommendAdapter?.recommendClickHolder = object : RecommendClickHolder {
            override fun onClick(holder: RecommendItemViewHolder, data: RecommendData) {
                // ordNum is 1-based. The looped adapter position is mapped back through
                // getOrgPosition when the adapter exists, so original position 0 is reported as
                // "1". mediaType "clip" maps to "video", "loop" to "motion", and anything else,
                // including null, to "still".
                UserEventLog.event(
                    section,
                    page,
                    "card",
                    UserEventMeta(domainCode = data.cardGroupId, ordNum = ((recommendAdapter?.getOrgPosition(holder.bindingAdapterPosition) ?: holder.bindingAdapterPosition) + 1).toString(), channelCode = "main_featured", channelName = "", objectId = data.webtoonId, pageType = "section", objectType = when (data.mediaType) {
                        "clip" -> "video"
                        "loop" -> "motion"
                        else -> "still"
                    })
                    )
                // Checks run in order, so a card flagged as both event and bridge goes to the
                // event page. Only the fallback goes through the view model, whose reply states
                // may ask for login or adult verification.
                when {
                    data.isEventType -> goEventPage(holder.bindingAdapterPosition, data)
                    data.isBridgeType -> goSpecialBridgePage(holder.bindingAdapterPosition, data)
                    data.isGidamooPlus -> goGidamooPlus()
                    else -> vm.sendIntent(GoHome(holder.bindingAdapterPosition, data))
                }
            }

            // Logs an impression with the same card metadata as a click. A null card logs nothing.
            override fun onViewImp(holder: RecommendItemViewHolder, data: RecommendData?) {
                if (data == null) return
                UserEventLog.viewImp("timetable", "main_recommended", UserEventMeta(
                        domainCode = data.cardGroupId, ordNum = ((recommendAdapter?.getOrgPosition(holder.bindingAdapterPosition) ?: holder.bindingAdapterPosition) + 1).toString(), channelCode = "main_featured", channelName = "", objectId = data.webtoonId, pageType = "section", objectType = when (data.mediaType) {
                        "clip" -> "video"
                        "loop" -> "motion"
                        else -> "still"
                    }), UserEventImpMeta(name = "card")
                )
            }
        }

        //ticker
        binding?.recommendTickerButton?.setCloseEventListener(object : TickerButton.TickerCloseListener() {
            // Closing the ticker takes the same path as a confirmed dialog: the id is recorded as
            // seen and the layout is hidden.
            override fun onCloseClick() = hideTickerButton()
        })
        // Each tap opens the ticker with an animation and shows a bottom sheet. The ResultReceiver
        // is bound to a main-looper Handler, so its result callback runs on the main thread.
        binding?.recommendTickerButton?.setOnClickListener(View.OnClickListener { view: View? ->
            binding?.recommendTickerButton?.openAnimate(200)
            // The ticker texts are read into locals at tap time, so the dialog shows the values
            // current at that moment.
            val tickerTitle: String? = tickerTitle
            val tickerBody: String? = tickerDescription
            val tickerImageUrl: String? = tickerImageUrl
            val tickerButtonText: String? = tickerLandingButtonText
            val handler = Handler(Looper.getMainLooper())
            FragmentUtils.showDialogFragment(
                TickerBottomSheetDialogFragment.newInstance(
                    tickerTitle, tickerBody, tickerImageUrl, tickerButtonText,
                    object : ResultReceiver(handler) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            super.onReceiveResult(resultCode, resultData)
                            // A detached fragment or any result other than RESULT_OK leaves the
                            // ticker as it is.
                            val context = context ?: return
                            if(resultCode != Activity.RESULT_OK) return

                            // A confirmed dialog hides the ticker and records it as seen. A
                            // non-empty landing url is then logged and opened through
                            // ProcessUrlSchemeActivity.
                            hideTickerButton()
                            val linkUrl = tickerLandingUrl
                            if (!linkUrl.isNullOrEmpty()) {
                                UserEventLog.event(section, page, "ticker_click",  UserEventMeta(
                                    contentId = recentTickerId.toString(), renderingUrl = linkUrl, pageType = "ticker"))
                                ProcessUrlSchemeActivity.startActivityWithLink(context, linkUrl)
                            }
                        }
                    }
                ), this@MainRecommendFragment, "TickerBottomSheetDialogFragment"
            )

            // The expand event is logged on every tap, whatever the dialog's later result.
            UserEventLog.event(section, page, "ticker_expand", UserEventMeta(
                contentId = recentTickerId.toString(), pageType = "ticker"))
        })
    }

    /**
     * The stored deep link is cleared before the activity starts, so one stored link is followed
     * only once.
     */
    internal fun onAppStartMoveDeepLinkUrl() {
        if (context == null) return

        val deepLinkUrl = pref.deepLinkUrl
        if(deepLinkUrl.isNotEmpty()){
            pref.deepLinkUrl = ""
            ProcessUrlSchemeActivity.startActivityWithLink(context, deepLinkUrl)
        }
    }

    /**
     * With noAnim the cover animation is skipped and only the follow-up runs. Otherwise up to four
     * cover images are loaded and their offsets animate from 0 to 1 over 400 ms after a 100 ms
     * delay, with DecelerateInterpolator(4).
     */
    internal fun animateLoadingView(
        preLoadData: List<SplashViewData>? = null,
        noAnim: Boolean = false
    ) {
        val binding = binding ?: return

        // The list starts hidden in every path and is faded in by animateRecommendView.
        binding.recommendRecyclerView.alpha = 0f

        if (noAnim) {
            // With data in the adapter, the list is revealed. Without it, the reveal is marked
            // pending for render, the loading animations run on the center and bottom covers, and
            // the ticker and popup step proceeds anyway.
            if (isDataLoaded && recommendAdapter?.itemCount != 0) {
                animateRecommendView()
            } else {
                // 데이터가 안읽혀진 것은 pendingAnimation을 true해주고 loading변경
                pendingAnimation = true
                binding.centerImageView.showLoadingAnimation(0L)
                binding.bottomImageView.showLoadingAnimation(300)
                showTickerAndPopup()
            }
            return
        }

        // Entries map by index to the top, center, bottom and tablet-only covers. Any entries
        // after index 3 are ignored, and the tablet cover loads only on tablets.
        if (preLoadData != null) {
            preLoadData.forEachIndexed { index, splashViewData ->
                when (index) {
                    0 -> binding.topImageView.loadImageWebp(splashViewData.bgImageUrl)
                    1 -> binding.centerImageView.loadImageWebp(splashViewData.bgImageUrl)
                    2 -> binding.bottomImageView.loadImageWebp(splashViewData.bgImageUrl)
                    3 -> if (UiUtils.isTablet(context)) binding.bottomForTabletImageView.loadImageWebp(splashViewData.bgImageUrl)
                }
            }
        }
        val editAnim =
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    val v = it.animatedValue as Float
                    binding.topImageView.setAnimateOffset(v)
                    binding.centerImageView.setAnimateOffset(v)
                    binding.bottomImageView.setAnimateOffset(v)
                    binding.bottomForTabletImageView.setAnimateOffset(v)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // If the state was saved before the animation ended, nothing follows, and
                        // no pending flag is set.
                        if (!isStateSaved) {
                            if (isDataLoaded && recommendAdapter?.itemCount != 0) {
                                animateRecommendView()
                            } else {
                                pendingAnimation = true
                                binding.centerImageView.showLoadingAnimation(0L)
                                binding.bottomImageView.showLoadingAnimation(300)
                                showTickerAndPopup()
                            }
                        }
                    }

                    // The splash is only made transparent at this point. removeSplash later sets
                    // it to GONE and removes the splash fragment.
                    override fun onAnimationStart(animation: Animator) {
                        activity?.run {
                            val splashLayout = findViewById<View>(com.jalvania.kakaowebtoon.R.id.splashContainerLayout)
                            if (splashLayout != null)
                                splashLayout.alpha = 0f
                        }
                    }
                })

                duration = 400L
                interpolator = DecelerateInterpolator(4f)
                startDelay = 100L
                start()
            }
    }

    /**
     * Without loaded items it hides the splash by alpha, marks the reveal pending and returns. The
     * UI_DATA_CHANGED branch of render calls it again after the submit.
     */
    private fun animateRecommendView() {
        val binding = binding ?: return
        val recyclerView = binding.recommendRecyclerView
        if (!isDataLoaded || recommendAdapter?.itemCount == 0) {
            activity?.run {
                val splashLayout = findViewById<View>(com.jalvania.kakaowebtoon.R.id.splashContainerLayout)
                if (splashLayout != null) splashLayout.alpha = 0f
            }
            pendingAnimation = true
            return
        }

        // The covers jump to their final offset and their loading animations stop before the list
        // fades in. The tablet cover is touched only on tablets.
        binding.topImageView.setAnimateOffset(1f)
        binding.centerImageView.setAnimateOffset(1f)
        binding.bottomImageView.setAnimateOffset(1f)
        if (UiUtils.isTablet(context)) binding.bottomForTabletImageView.setAnimateOffset(
            1f
        )
        binding.centerImageView.stopLoadingAnimation()
        binding.bottomImageView.stopLoadingAnimation()

        val itemOffSet = 16f.dpToPx
        val itemAnimInterpolator = DecelerateInterpolator(2f)

        // Runs 350 ms, linear, after a 150 ms delay. The list alpha follows raw progress, and each
        // visible card's entry offset follows 1 - DecelerateInterpolator(2). Example: progress 0.5
        // gives 1 - (1 - 0.5)^4 = 0.9375, so cards receive 0.0625 of the 16 dp offset. Only
        // children on screen at each frame are animated.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val progress = it.animatedValue as Float
                val animI = itemAnimInterpolator.getInterpolation(progress)
                recyclerView.alpha = progress
                for (i in 0 until recyclerView.childCount) {
                    val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                    if (holder is RecommendItemViewHolder) {
                        holder.contentShowTransition(1 - animI, itemOffSet)
                    }
                }
            }
            // When the reveal ends, the loading container is hidden, the splash is removed and the
            // one-time ticker and popup step runs.
            addListener(onEnd = {
                binding.loadingContainer.visibility = View.GONE
                removeSplash()
                showTickerAndPopup()
            })
            duration = 350L
            interpolator = LinearInterpolator()
            startDelay = 150
            start()
        }
    }

    /**
     * Loads the ticker and posts the popup event once per screen.
     */
    private fun showTickerAndPopup(){
        // Runs only once per instance. After state is saved it defers to visibleToUser. Otherwise
        // it requests the ticker if allowed and posts ShowPopup only on a first load.
        if (isShownTickerAndPopup) return

        if (isStateSaved) {
            pendingShowPopup = true
        } else {
            if(shouldTickerShow) vm.sendIntent(TickerDataLoad(pref.isTickerFirstShow))
            if(isFirstLoad) EventBus.post(KWEvent.ShowPopup())
            isShownTickerAndPopup = true
        }
    }

    /**
     * Hides the splash layout and removes the fragment tagged "SplashFragment".
     * commitAllowingStateLoss lets this run even after the activity state was saved.
     */
    internal fun removeSplash() {
        activity?.run {
            val splashLayout = findViewById<View>(com.jalvania.kakaowebtoon.R.id.splashContainerLayout)
            if (splashLayout != null) splashLayout.visibility = View.GONE

            val splashFragmentTag = "SplashFragment"
            val fm = this.supportFragmentManager
            fm.findFragmentByTag(splashFragmentTag)?.let { splashFragment ->
                fm.beginTransaction().run {
                    remove(splashFragment)
                    commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Logs a ticker impression each time the button is shown. Called before ticker data exists, it
     * only sets the pending flag.
     */
    internal fun showTickerButton() {
        if (tickerDataLoaded) {
            UserEventLog.viewImp(section, page, UserEventMeta(contentId = recentTickerId.toString()), UserEventImpMeta(name = "ticker"))
            binding?.recommendTickerLayout?.visibility = View.VISIBLE
            binding?.recommendTickerButton?.showAnimate(200)
            tickerAnimationPending = false
        } else {
            // Show once the ticker data arrives.
            tickerAnimationPending = true
        }
    }

    fun setProgress(offset: Float) {
        binding?.recommendTickerLayout?.run {
            alpha = offset
        }
    }

    /**
     * Appends the current ticker id to the seen list, first dropping the oldest entry when the
     * list holds more than 20. For example, 21 entries drop to 20 and grow back to 21, so the list
     * never exceeds 21. A null or empty list is replaced by a new one holding just this id.
     */
    private fun hideTickerButton() {
        val lastTickerInfo = pref.recentSeenTickerIds
        if (lastTickerInfo != null && lastTickerInfo.size > 0) {
            if (lastTickerInfo.size > 20) lastTickerInfo.removeAt(0)
            lastTickerInfo.add(recentTickerId.toString())
            pref.recentSeenTickerIds = lastTickerInfo
        } else {
            val newTickerInfo = ArrayList<String>()
            newTickerInfo.add(recentTickerId.toString())
            pref.recentSeenTickerIds = newTickerInfo
        }
        // Posts TickerCloseEvent and then hides the ticker layout.
        EventBus.post(KWEvent.TickerCloseEvent())
        binding?.recommendTickerLayout?.run {
            visibility = View.GONE
        }
    }
}
