/*
 * Hosts the schedule screen's sub-tabs under a collapsible top banner, with pull-to-refresh,
 * impression and click logging, and animated transitions from a banner into the home or event
 * screen. onViewCreated wires the view-model observers, the app bar, banner and refresh listeners,
 * and then requests banner data. The view model's result comes back through render and
 * showContent, which set dataLoaded and fill the banner. When the banner is ready, the fragment
 * runs any show animation that playShowAnimation left pending and re-enables refresh, so the
 * animation plays whichever of the two happens first. A banner click goes either to the precheck
 * view model, which comes back through preCheckCallback.homeStart into goHome, or straight to
 * goEventPage when the banner carries a link.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentLongWideItemViewHolderBinding
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.event.EventActivity
import com.obnevik.kakaowebtoon.app.event.EventTransitionManager
import com.obnevik.kakaowebtoon.app.home.HomeActivity
import com.obnevik.kakaowebtoon.app.home.HomePrecheckRenderer
import com.obnevik.kakaowebtoon.app.home.HomeWebtoonTransitionManager
import com.obnevik.kakaowebtoon.app.home.observePrecheckViewState
import com.obnevik.kakaowebtoon.app.main.MainAppBarSubTabFragment
import com.obnevik.kakaowebtoon.app.main.getUserEventPage
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.ClipPathImageView
import com.obnevik.kakaowebtoon.customview.widget.GroupAnimation
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortingOptionTag
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckAction
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleTopIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleTopViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule.MainScheduleTopViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.AnimationUtils
import com.obnevik.kakaowebtoon.util.findFirstRecyclerViewOrNull
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sub-tab host whose sub-tab list, default position and refresh hooks are supplied to
 * MainAppBarSubTabFragment through the overrides below.
 */
class MainScheduleContentFragment : MainAppBarSubTabFragment() {
    companion object {
        const val DEBUG = false
        const val TAG = "MainScheduleContentFragment"

        /**
         * Only subTabInfos goes into the arguments bundle; the schedule index and position are
         * written to plain fields on the new instance.
         */
        fun newInstance(
            subTabInfos: List<ConfigViewData.MainContentViewData.MainContentSubTabInfo>?,
            webtoonScheduleIndex: Int,
            webtoonSchedulePosition: Int
        ): MainScheduleContentFragment {
            val fragment = MainScheduleContentFragment()

            fragment.arguments = fragment.createArgs(subTabInfos)

            fragment.currentIndex = webtoonScheduleIndex
            fragment.scrollPosition = webtoonSchedulePosition

            return fragment
        }
    }

    /**
     * Resolved through Koin on first access, which happens when onViewCreated starts observing its
     * view state.
     */
    private val vm: MainScheduleTopViewModel by lazy {
        getViewModel<MainScheduleTopViewModel>()
    }

    private val preCheckViewModel: HomePreCheckViewModel by viewModel()

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed; the same launcher starts both HomeActivity and EventActivity.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        FragmentUtils.registerActivityResultForHomeAndEvent(this)

    /**
     * Both stay -1 unless newInstance supplies values.
     */
    var scrollPosition: Int = -1
    var currentIndex: Int = -1

    /**
     * Set by the delayed runnables in visibleToUser so the sorting tooltip is shown at most once
     * per instance; internal so other classes in the module can also mark it.
     */
    internal var isInitialTooltipShown: Boolean = false
    /**
     * The previous collapse state from the app bar listener, used to detect the moment the banner
     * expands again.
     */
    private var isTopBannerCollapsed = false

    /**
     * Caller's callback from playShowAnimation; it is invoked once after the animation starts and
     * then cleared.
     */
    private var showAnimationCallback: (() -> Unit)? = null
    /**
     * The deferred show animation; it clears itself after running, so each playShowAnimation call
     * plays it at most once.
     */
    private var pendingShowAnimation: (() -> Unit)? = null
    /**
     * Set only on a fresh creation; hidePlaceHolder runs it and clears it.
     */
    private var oneShotPreLoad: (() -> Unit)? = null
    /**
     * The EventBus collector; it is cancelled before being relaunched so repeated visibility
     * changes do not stack collectors.
     */
    private var showMainPageJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding nothing is wired, not even the observers.
        val binding = getBinding() ?: return
        vm.viewState.observe(viewLifecycleOwner, this::render)
        preCheckViewModel.viewState.observePrecheckViewState(
            viewLifecycleOwner, this, preCheckCallback
        )

        // On a restored instance the sorting options are not requested again. On a fresh one the
        // request waits until the placeholder is hidden.
        if (savedInstanceState == null) {
            oneShotPreLoad = {
                vm.sendIntent(
                    MainScheduleTopIntent.LoadScheduleSortingOptions(ScheduleSortingOptionTag.TIMETABLE_COMPLETE.getTag())
                )
                vm.sendIntent(
                    MainScheduleTopIntent.LoadScheduleSortingOptions(ScheduleSortingOptionTag.TIMETABLE_NEW.getTag())
                )
            }
        }

        // offset is how far the app bar still is from fully collapsed. With totalScrollRange 600,
        // verticalOffset -600 gives 0 (collapsed), -30 gives 570, which is above 540 and calls
        // onExpanded, and -300 gives 300, which calls neither method.
        binding.appbarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val topBannerLayout = binding.topBannerLayout
            val prevCollapsed = this.isTopBannerCollapsed
            val offset = appBarLayout.totalScrollRange + verticalOffset

            // 접혀 있던 배너가 다시 펼쳐질 때 현재 배너의 노출 로그를 보낸다.
            if (prevCollapsed && offset > 0) {
                topBannerLayout.sendCurrentItemViewImp()
            }

            val isCollapsed = offset == 0

            this.isTopBannerCollapsed = isCollapsed

            if (isCollapsed) {
                topBannerLayout.onCollapsed()
            } else if (offset > appBarLayout.totalScrollRange * 0.9) {
                topBannerLayout.onExpanded()
            }
        }

        binding.topBannerLayout.let { layout ->
            layout.setMaxWidthPadding()
        }

        binding.topBannerLayout.eventHolder = object : MainScheduleTopBannerEventHolder {
                override fun onClick(data: MainScheduleTopViewData.BannerViewData, position: Int) {
                    // With no page info, logging is skipped but the click is still routed; cardRow
                    // is 1-based.
                    this@MainScheduleContentFragment.getUserEventPage()?.let { pageInfo ->
                        UserEventLog.event(
                            section = pageInfo.section,
                            page = pageInfo.page,
                            actionName = "card",
                            UserEventMeta(
                                cardGroupId = data.cardGroupId,
                                cardRow = (position + 1).toString(),
                                targetLayer1 = "section"
                            )
                        )
                    }

                    // A null or empty linkUrl goes through precheck, whose success returns via
                    // preCheckCallback.homeStart into goHome; any other link opens the event
                    // transition.
                    if (data.linkUrl.isNullOrEmpty()) {
                        preCheckCallback.tryPrecheck(data)
                    } else {
                        goEventPage(data)
                    }
                }

                // Same meta as the click log, with impMeta named "card" to mark a view impression.
                override fun onImpression(data: MainScheduleTopViewData.BannerViewData, position: Int) {
                    this@MainScheduleContentFragment.getUserEventPage()?.let { pageInfo ->
                        UserEventLog.viewImp(
                            section = pageInfo.section,
                            page = pageInfo.page,
                            meta = UserEventMeta(
                                cardGroupId = data.cardGroupId,
                                cardRow = (position + 1).toString(),
                                targetLayer1 = "section"
                            ),
                            impMeta = UserEventImpMeta(name = "card")
                        )
                    }
                }
            }

        val refreshLayout = binding.refreshLayout
        // Returning true blocks the pull. With banner data, a refresh can start only when
        // appBarVerticalOffset is 0. Without data, the first RecyclerView inside the child
        // decides; a null child or one with no RecyclerView gives false, which allows the pull.
        refreshLayout.setOnChildScrollUpCallback { parent, child ->
            if (binding.topBannerLayout.hasData) {
                appBarVerticalOffset != 0
            } else {
                child?.let { nonNullChild ->
                    nonNullChild.findFirstRecyclerViewOrNull()
                        ?.canScrollVertically(-1)
                } ?: false
            }
        }

        // Top padding keeps the refresh content below the status bar.
        refreshLayout.setPadding(
            0, StatusBarManager.statusBarHeight, 0, 0
        )

        refreshLayout.isRefreshing = false
        refreshLayout.isEnabled = true

        // The trigger distance is 98dp, and the spinner offset starts at the top content height
        // plus the status bar height.
        val offsetEnd = 98.dpToPx
        val triggerDistance = 35.0f.dpToPx

        refreshLayout.setDistanceToTriggerSync(offsetEnd)
        refreshLayout.setProgressViewOffset(
            true,
            refreshLayout.resources.getDimensionPixelSize(R.dimen.main_top_content_height) + StatusBarManager.statusBarHeight,
            0,
            offsetEnd,
            triggerDistance
        )

        // The spinner is stopped later by enableRefreshLayout, once the banner's initData
        // finishes. If there is no child for the current sub-tab, only the banner reloads.
        refreshLayout.setOnRefreshListener {
            refreshLayout.isRefreshing = true

            // 배너데이터 로딩
            loadBannerData()

            // 리프레시는 무조건현재 서브탭에서 로딩됨
            getSubTabMenuChild(
                getCurrentPosition()
            )?.loadDataFromRefreshLayout()
        }

        // Runs on every view creation, including restored ones.
        loadBannerData()

        // Big-grid mode forces 2 columns. The placeholder starts below the top content, the status
        // bar and 32dp more.
        val columnCount =
            if (CommonPref.get().isScheduleGridBigMode) 2 else resources.getInteger(R.integer.main_grid_list_column_count)
        binding.placeHolder.init(
            columnCount, resources.getDimension(R.dimen.main_top_content_height) + StatusBarManager.statusBarHeight + 32.0f.dpToPx
        )
    }

    /**
     * The field is cleared before the call, so if the call reaches hidePlaceHolder again it finds
     * nothing to run.
     */
    override fun hidePlaceHolder() {
        super.hidePlaceHolder()

        oneShotPreLoad?.let {
            oneShotPreLoad = null
            it()
        }
    }

    /**
     * Although it is declared after onViewCreated, this property is set at construction, so it
     * already exists when onViewCreated passes it to the observer.
     */
    private val preCheckCallback =
        object : HomePrecheckRenderer.HomePrecheckCallback {
            override fun dataChecking() {
                super.dataChecking()
            }

            override fun tryPrecheck(clickedData: Item) {
                preCheckViewModel.sendIntent(
                    HomePreCheckIntent.PreCheck(HomePreCheckAction.MainSchedule, clickedData)
                )
            }

            // Any Item that is not MainScheduleTopViewData becomes null here, and goHome then
            // returns without acting.
            override fun homeStart(clickData: Item) {
                this@MainScheduleContentFragment.goHome(clickData as? MainScheduleTopViewData)
            }
        }

    /**
     * False from loadBannerData until showContent; playShowAnimation checks it to decide whether
     * to animate now or wait.
     */
    private val dataLoaded = AtomicBoolean(false)

    /**
     * Setting subTabLayer alpha to 0 makes the next show animation's alpha check fade it back in.
     */
    private fun loadBannerData() {
        dataLoaded.set(false)

        getBinding()?.topBannerLayout?.onRefresh()
        getBinding()?.subTabLayer?.alpha = 0.0f

        vm.sendIntent(MainScheduleTopIntent.LoadBannerData)
    }

    /**
     * The tooltip has two triggers: a ShowMainPage event, and the splash already being gone. Both
     * post a 300ms runnable that rechecks the flag, resumed and visible, so only the first one to
     * fire shows it. The collector runs in the fragment's lifecycleScope, not the view's.
     */
    override fun visibleToUser(isVisibleToUser: Boolean) {
        super.visibleToUser(isVisibleToUser)

        if (isVisibleToUser && !isInitialTooltipShown) {
            // 첫화면이 메인으로 남아 있을때
            showMainPageJob?.cancel()
            showMainPageJob = EventBus.events
                .filter {
                    it is KWEvent.ShowMainPage
                }
                .onEach {
                    val event = it as KWEvent.ShowMainPage
                    view?.postDelayed({
                        if (!isInitialTooltipShown && isResumed && isVisible) {
                            showSortingButtonTooltip()
                            isInitialTooltipShown = true
                        }
                    }, 300)
                }
                .launchIn(lifecycleScope)

            // 첫화면이 splash가 제거 되었을때도 띄워 줘야 한다.
            if (isSplashRemoved()) {
                view?.postDelayed({
                    if (!isInitialTooltipShown && isResumed && isVisible) {
                        showSortingButtonTooltip()
                        isInitialTooltipShown = true
                    }
                }, 300)
            }
        }
    }

    /**
     * A missing activity, or a missing splash view (null is never equal to GONE), gives false.
     */
    private fun isSplashRemoved(): Boolean {
        val act = activity ?: return false
        val splashView = act.findViewById<View>(com.jalvania.kakaowebtoon.R.id.splashContainerLayout)
        return splashView?.visibility == View.GONE
    }

    /**
     * A null callback does not overwrite a stored one. The animation runs now only if data is
     * loaded; otherwise showContent's initData completion runs it.
     */
    override fun playShowAnimation(animationStartCallBack: (() -> Unit)?) {
        animationStartCallBack?.let {
            showAnimationCallback = it
        }

        pendingShowAnimation = {
            getBinding()?.let { binding ->

                val topBannerLayout = binding.topBannerLayout

                // The banner fades in only if it is still hidden (alpha 0). Unless the app bar is
                // collapsed, it starts an eighth of its height lower, for example 50px for a 400px
                // banner. A banner without data is hidden instead.
                if (topBannerLayout.hasData) {
                    if (topBannerLayout.alpha == 0.0f) {
                        if (!isAppBarLayoutCollapsed) {
                            val normalOffset = topBannerLayout.measuredHeight / 8.0f
                            topBannerLayout.translationY = normalOffset
                        }

                        topBannerLayout
                            .animate()
                            .alpha(1.0f)
                            .translationY(0.0f)
                            .setDuration(
                                150L
                            )
                            .setInterpolator(
                                AnimationUtils.DECELERATE_INTERPOLATOR
                            )
                            .start()
                    }
                } else {
                    topBannerLayout.isVisible = false
                }

                val subTabLayer = binding.subTabLayer
                // Same fade and slide for the sub-tab layer, 30ms behind the banner.
                if (subTabLayer.alpha == 0.0f) {
                    if (!isAppBarLayoutCollapsed) {
                        val normalOffset = subTabLayer.measuredHeight / 8.0f
                        subTabLayer.translationY = normalOffset
                    }

                    subTabLayer
                        .animate()
                        .alpha(1.0f)
                        .translationY(0.0f)
                        .setDuration(
                            150L
                        )
                        .setStartDelay(
                            30L
                        )
                        .setInterpolator(
                            AnimationUtils.DECELERATE_INTERPOLATOR
                        )
                        .start()
                }
            }

            showAnimationCallback?.let { callback ->
                callback()
            }
            showAnimationCallback = null

            pendingShowAnimation = null
        }

        if (dataLoaded.get()) pendingShowAnimation?.invoke()
    }

    /**
     * A load failure also reaches showContent, so the banner is initialised with the empty flag
     * and refresh is re-enabled; a null state and every other UI state are ignored.
     */
    internal fun render(viewState: MainScheduleTopViewState?) {
        viewState ?: return

        when (viewState.uiState) {
            MainScheduleTopViewState.UiState.UI_DATA_CHANGED,

            MainScheduleTopViewState.UiState.UI_DATA_LOAD_FAILURE,

                -> {
                showContent(viewState)
            }

            else -> {}
        }
    }

    /**
     * dataLoaded is set before initData, so a playShowAnimation call made while the banner
     * initialises runs at once. The second argument is true for null or empty data. The completion
     * block runs any pending animation and then re-enables refresh.
     */
    private fun showContent(viewState: MainScheduleTopViewState) {
        dataLoaded.set(true)

        getBinding()?.topBannerLayout?.let { ui ->
            ui.initData(
                viewState.data, viewState.data.isNullOrEmpty(),
            ) {
                pendingShowAnimation?.invoke()

                enableRefreshLayout()
            }
        }
    }

    /**
     * Stops the spinner and re-enables pulling if something had disabled it.
     */
    override fun enableRefreshLayout() {
        getBinding()?.refreshLayout?.let { refreshLayout ->
            refreshLayout.isRefreshing = false

            if (!refreshLayout.isEnabled) refreshLayout.isEnabled = true
        }
    }

    /**
     * With no binding this reports false.
     */
    override fun isRefreshing(): Boolean {
        getBinding()?.refreshLayout?.let { layout ->
            return layout.isRefreshing
        }

        return false
    }

    /**
     * 0 is the new tab and 8 is the completed tab, and 1 to 7 map to day index 0 to 6; for example
     * subPos 3 becomes MainScheduleFragment index 2.
     */
    override fun getSubTabFragment(subPos: Int): Fragment {
        return when (subPos) {
            0 -> MainScheduleNewFragment()
            8 -> MainScheduleCompleteFragment()
            else -> MainScheduleFragment.newInstance(subPos - 1)
        }
    }

    /**
     * Shifts today's 0..6 index into the 1..7 day tabs; for example Wednesday (2) selects sub-tab
     * 3.
     */
    override val defaultSubPosition: Int
        get() = getTodayWeekIndex() + 1

    /**
     * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Monday gives (2+5)%7 = 0 and Sunday
     * gives (1+5)%7 = 6. The calendar uses the Korea locale and the device's default time zone.
     */
    private fun getTodayWeekIndex(): Int {
        val sdf = GregorianCalendar.getInstance(Locale.KOREA)
        sdf.timeInMillis = System.currentTimeMillis()
        return (sdf[Calendar.DAY_OF_WEEK] + 5) % 7 // 월:0, 화:1, 수:2, 목:3 금:4, 토:5, 일:6
    }

    /** 홈으로 이동 */
    /** 네비게이터 이션 스타트 및 커스텀 카드뷰 트랜지션 */
    private fun goHome(data: MainScheduleTopViewData?) {
        // Every guard returns silently: non-banner data, no activity or binding, a banner item
        // with no view holder, or no previewContainer in the activity.
        if (data == null) return
        if (data !is MainScheduleTopViewData.BannerViewData) return

        val activity = activity ?: return
        val binding = getBinding() ?: return
        val viewHolder = binding.topBannerLayout.getViewHolder(data) ?: return
        val child = (viewHolder.binding as CommonContentLongWideItemViewHolderBinding).backgroundImageView

        val root = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        // The header may be null and is passed on as it is.
        val header = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        // When the preview animation ends, HomeActivity is started through the launcher. If the
        // fragment has lost its context by then, the transition is force-finished so the preview
        // does not stay on screen.
        HomeWebtoonTransitionManager.enterTransition(
            fragment = this,
            contentId = data.transitionInfoContentId,
            previewParent = root,
            previewImageUrl = data.transitionInfoBackgroundImageUrl,
            previewBgColor = data.transitionInfoBackgroundColor,
            targetView = child,
            mainHeaderGroup = header,

            enterTransitionListener = object :
                HomeWebtoonTransitionManager.SimpleTransitionListener() {
                override fun onEnterTransitionEnd(contentId: String, previewImageUrl: String?, previewBgColor: Int) {
                    this@MainScheduleContentFragment.context?.let {
                        HomeActivity.startActivity(activityResultLauncher, it, data)
                    } ?: run {
                        HomeWebtoonTransitionManager.enterTransitionForceFinish(data.transitionInfoContentId, root, header)
                    }
                }
            }
        )
    }

    /**
     * Needs a link with a decimal event_id query parameter, for example event_id=123 gives 123L. A
     * missing parameter returns silently, and a value like "abc" shows a toast.
     */
    private fun goEventPage(data: MainScheduleTopViewData?) {
        if (data == null) return
        if (data !is MainScheduleTopViewData.BannerViewData) return

        val activity = activity ?: return
        val binding = getBinding() ?: return
        val viewHolder = binding.topBannerLayout.getViewHolder(data) ?: return

        val child = (viewHolder.binding as CommonContentLongWideItemViewHolderBinding).backgroundImageView
        val root = activity.findViewById<ViewGroup>(com.jalvania.kakaowebtoon.R.id.previewContainer) ?: return
        val header = activity.findViewById<GroupAnimation>(com.jalvania.kakaowebtoon.R.id.mainHeaderGroup)

        val linkUrl = data.linkUrl ?: return
        val uri = linkUrl.toUri() ?: return
        // The return inside the try leaves the whole function, not just the expression.
        val eventId = try {
            val eventId = uri.getQueryParameter("event_id") ?: return
            eventId.toLong()
        } catch (e: NumberFormatException) {
            CustomToastView.showAtMiddle(activity, "Invalid event_id. event_id must be decimal")
            return
        }

        val bgColor = data.transitionInfoBackgroundColor

        EventTransitionManager.enterTransition(
            fragment = this,
            eventId = eventId,
            previewParent = root,
            previewImageUrl = data.transitionInfoBackgroundImageUrl ?: "",
            previewBgColor = bgColor,
            targetView = child,
            mainHeaderGroup = header,

            enterTransitionListener = object :
                EventTransitionManager.TransitionListener {
                // Held weakly; until applySpecificPath sets it, or after the preview is collected,
                // updateOnAnimation changes nothing.
                private var previewRef: WeakReference<ClipPathImageView>? = null

                // Passes four corners in order (left,top), (left,bottom), (right,bottom),
                // (right,top), where right is left plus the banner image's measured width; with
                // left 20 and width 300, right is 320.
                override fun applySpecificPath(preview: ClipPathImageView, viewLeft: Float, viewTop: Float, viewBottom: Float) {
                    val position = viewLeft
                    val positionTop = viewTop
                    val positionBottom = viewBottom
                    val positionEndRight = position + child.measuredWidth

                    preview.setImageShowNodes(
                        floatArrayOf(
                            position,
                            positionTop,
                            position,
                            positionBottom,
                            positionEndRight,
                            positionBottom,
                            positionEndRight,
                            positionTop
                        )
                    )

                    this.previewRef = WeakReference(preview)
                }

                // As in goHome, a lost context force-finishes the transition instead of starting
                // EventActivity.
                override fun onEnterTransitionEnd(eventId: Long, previewImageUrl: String?, previewBgColor: Int) {
                    this@MainScheduleContentFragment.context?.let {
                        EventActivity.startActivity(activityResultLauncher, it, eventId, previewBgColor)
                    } ?: run {
                        EventTransitionManager.enterTransitionForceFinish(eventId, root, header)
                    }
                }

                override fun onExitTransitionEnd() {
                }

                // Each channel is interpolated linearly by offset and truncated to Int, then
                // applied at full alpha to the preview if it is still referenced.
                override fun updateOnAnimation(offset: Float) {
                    val (sr, sg, sb) = bgColor.run {
                        Triple(Color.red(this), Color.green(this), Color.blue(this))
                    }
                    val (er, eg, eb) = bgColor.run {
                        Triple(Color.red(this), Color.green(this), Color.blue(this))
                    }

                    // 배경색을 offset에 따라 점진적으로 변하게 하여 에니메이션 시킨다.
                    // RGB로 나누어 보간한 값을 argb로 감싸서 적용시킨다.
                    val r = ((er - sr) * offset + sr).toInt()
                    val g = ((eg - sg) * offset + sg).toInt()
                    val b = ((eb - sb) * offset + sb).toInt()

                    previewRef?.get()?.setBackgroundColor(Color.argb(255, r, g, b))
                }

            }
        )
    }
}
