/*
 * Shows an episode as a vertically scrolling, zoomable list and adds a custom scroll bar, a
 * long-press auto-scroll speed menu and run-mode paging between episodes. onViewCreated builds the
 * recycler view, layout manager and adapter, and onActivityCreated wires the scroll-bar listener
 * and requests the first load. Data comes back through updateEpisodeInfo, updateEpisodeData and
 * postUpdateEpisode; the last of these restores the saved position and resumes auto-scroll. Touch
 * gestures and scroll-bar moves show or hide the viewer menu through viewerManagerListener, while
 * adapter clicks and bus events become intents on the inherited subjects. The auto-scroll state
 * (isAutoScrolling, autoScrollSpeed) is shared by the gesture handlers, the speed buttons and
 * saved instance state.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.vertical

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.functions.Consumer

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.AutoScrollLinearLayoutManager
import net.daum.android.webtoon.customview.layout.ScalableRecyclerView
import net.daum.android.webtoon.customview.widget.ViewerScrollBarView
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonViewState
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.webtoon.vertical.adapter.ViewerVerticalAdapter

class ViewerVerticalFragment : ViewerBaseFragment() {

    /**
     * Speed last passed to startAutoScroll, or 0 when auto-scroll is stopped. It is saved with the
     * instance state so that isAutoScrolling can be rebuilt after recreation.
     */
    private var autoScrollSpeed = 0f
    /**
     * Taken from the episode info. In run mode, an idle list at either end loads the next or
     * previous episode instead of showing the controls.
     */
    internal var isRunMode = false
    /**
     * Whether the custom scroll bar should be visible. onSaveInstanceState refreshes it from the
     * bar view and stores null as false. postUpdateEpisode shows the bar only when this is exactly
     * true.
     */
    private var isShowScrollBar: Boolean? = true
    /**
     * Set when a long press opens the speed menu. While it is set, toggleControls clears it
     * instead of showing the viewer menu, so one tap is consumed without opening the menu.
     */
    internal var isShownAutoScrollMenu: Boolean = false
    /**
     * Built once by drawAutoScrollDownMenu and reused for both showing and hiding. Each frame
     * reads isShowAutoScroll to decide the direction.
     */
    private var autoScrollAnimator: ValueAnimator? = null
    /**
     * True between startAutoScroll and stopAutoScroll. It is also set on restore when the saved
     * speed is above zero, which makes postUpdateEpisode restart scrolling.
     */
    internal var isAutoScrolling: Boolean = false
    internal var viewerScalableRecyclerView: ScalableRecyclerView? = null
    internal var viewerScrollBarView: ViewerScrollBarView? = null
    internal var viewerAdapter: ViewerVerticalAdapter? = null
    internal var viewerLayoutManager: AutoScrollLinearLayoutManager? = null
    /**
     * Target state of the speed menu. drawAutoScrollDownMenu returns at once when asked for the
     * state it already holds, so repeated hide calls do nothing.
     */
    internal var isShowAutoScroll: Boolean = false
    /**
     * The inflated speed menu, cached by autoScrollMenuInit. It stays null until
     * drawAutoScrollDownMenu first gets past its early return.
     */
    internal var autoScrollDownMenu: View? = null

    /**
     * Reports false when no viewerManagerListener is attached.
     */
    val isMenuShown: Boolean
        get() = viewerManagerListener?.isViewerMenuVisible() ?: false

    /**
     * Position reported to the scroll bar: 0 when the first item is visible, the last index when
     * the last item is visible, otherwise the first visible position. For example, with 50 items
     * and items 47 to 49 on screen it gives 49, so the bar reaches the bottom. The first-item
     * check wins when both ends are visible. It is 0 when there is no adapter or layout manager.
     */
    private val syncPosition: Int
        get() {
            val adapter = viewerAdapter
            if (adapter != null) {
                viewerLayoutManager?.apply {
                    return if (findFirstVisibleItemPosition() == 0) 0 else {
                        if (findLastVisibleItemPosition() == adapter.itemCount - 1) {
                            return (adapter.itemCount - 1)
                        } else {
                            findFirstVisibleItemPosition()
                        }
                    }
                }
            }
            return 0
        }

    /**
     * Mirrors the auto-scroll setting. A long press opens the speed menu only when this is true;
     * otherwise it may offer the one-time opt-in popup.
     */
    internal var usingAutoScroll = false

    /**
     * Returns the first and last visible positions from the layout manager, or null before the
     * layout manager is created in onViewCreated.
     */
    override fun getViewerHistoryPosition(): ViewerBaseFragment.SavePositionInfo? {
            if (viewerLayoutManager != null) {
                val firstVisiblePosition = viewerLayoutManager!!.findFirstVisibleItemPosition()
                val lastVisiblePosition = viewerLayoutManager!!.findLastVisibleItemPosition()
                return ViewerBaseFragment.SavePositionInfo(firstVisiblePosition, lastVisiblePosition)
            }
            return null
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_vertical_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll bar's top margin is increased by the status bar's top inset, so the bar
        // starts below it.
        viewerScalableRecyclerView = requireView().findViewById(R.id.viewer_vertical_scalable_recycler_view) as ScalableRecyclerView?
        viewerScrollBarView = (requireView().findViewById(R.id.viewer_scroll_bar_view) as ViewerScrollBarView).apply {
            (this.layoutParams as ViewGroup.MarginLayoutParams).run {
                topMargin += StatusBarManager.getInstance().insetTop
            }
        }
        // The recycler view must already be found at this point, because usingScalable applies the
        // stored zoom setting through it.
        viewerSettingInit()

        viewerLayoutManager = AutoScrollLinearLayoutManager(view.context)
        viewerAdapter = ViewerVerticalAdapter(lifecycle)
        viewerScalableRecyclerView?.apply {
            // Limits spare view holders to one or two for each of these item types.
            recycledViewPool.run {
                setMaxRecycledViews(ViewerVerticalAdapter.TYPE_PARTICIPICATION, 1)
                setMaxRecycledViews(ViewerVerticalAdapter.TYPE_BEST_COMMENT, 2)
                setMaxRecycledViews(ViewerVerticalAdapter.TYPE_ADVERTISEMENT, 1)
                setMaxRecycledViews(ViewerVerticalAdapter.TYPE_GO_TO_TOP, 1)
                setMaxRecycledViews(ViewerVerticalAdapter.TYPE_EMPTY, 1)
            }
            // Tells RecyclerView that adapter changes do not change the list view's own size.
            setHasFixedSize(true)
            layoutManager = viewerLayoutManager
            adapter = viewerAdapter
        }
        setScalableRecyclerViewListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The scroll-bar listener is installed here, once the activity exists, rather than with
        // the gesture listener in onViewCreated.
        setViewerScrollBarViewListener()

        // A load is requested only on a fresh start; when the fragment is rebuilt from saved
        // state, no load is requested here.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, webtoonId)
        }

        // The platform scroll bar starts off. hideViewerControls turns it on when the custom bar
        // hides, and showViewerControls turns it off again.
        viewerScalableRecyclerView?.isVerticalScrollBarEnabled = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Auto-scroll stops before configuration changes and on pause. This also lets the screen
        // turn off again and hides the speed menu.
        stopAutoScroll()
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        stopAutoScroll()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Saves the current position through saveViewerHistoryPosition before pushing the run-mode
     * load intent.
     */
    private fun loadRunModeEpisode(episodeId: Long, webtoonId: Long) {
        saveViewerHistoryPosition()
        loadDataSubject.onNext(ViewerCommonIntent.DataLoadRunMode(episodeId, webtoonId))
    }

    /**
     * Each item-click stream except the advertisement one first checks whether a viewer sub menu
     * is open. If one is, the click only closes that menu and its normal action is skipped.
     */
    override fun bindClick() {

        viewerAdapter?.run {
            itemClickGoToTopObservable
                    .subscribe { integer ->
                        if (viewerManagerListener != null) {
                            if (viewerManagerListener!!.isViewerSubMenuVisible()) {
                                viewerManagerListener!!.hideViewerMenu(0)
                                return@subscribe
                            }
                        }

                        // Jumps to the top without animation, then syncs the scroll bar on the
                        // next frame.
                        viewerScalableRecyclerView?.scrollToPosition(0)
                        syncViewerScrollBarPosition()
                    }

            // Advertisement clicks only close the viewer menu.
            itemClickAdvertisementObservable
                    .subscribe { integer -> viewerManagerListener?.hideViewerMenu(0) }


            itemClickRecommendObservable
                    .subscribe labeled@{ aBoolean ->

                        if (viewerManagerListener != null) {
                            if (viewerManagerListener!!.isViewerSubMenuVisible()) {
                                viewerManagerListener!!.hideViewerMenu(0)
                                return@labeled
                            }
                        }

                        // Repeated taps that UiUtils.checkDoubleClick flags are dropped, so a
                        // recommendation is not sent twice.
                        if (UiUtils.checkDoubleClick()) {
                            return@labeled
                        }

                        processParticipationSubject.onNext(ViewerCommonIntent.RecommendSend(episodeId, aBoolean))
                    }

            itemClickScoreObservable
                    .subscribe {

                        if (viewerManagerListener != null) {
                            if (viewerManagerListener!!.isViewerSubMenuVisible()) {
                                viewerManagerListener!!.hideViewerMenu(0)
                                return@subscribe
                            }
                        }

                        processParticipationSubject.onNext(ViewerCommonIntent.ScoreShow(episodeId))
                    }

            itemClickCommentObservable
                    .subscribe { integer ->
                        if (viewerManagerListener != null) {
                            if (viewerManagerListener!!.isViewerSubMenuVisible()) {
                                viewerManagerListener!!.hideViewerMenu(0)
                                return@subscribe
                            }
                        }

                        processParticipationSubject.onNext(ViewerCommonIntent.CommentShow(episodeId))
                    }
        }


    }

    /**
     * Every bus subscription is added to mDisposable, so it ends with that container.
     */
    override fun bindEvent() {
        RxBus.getInstance()
                .receive(RxEvent.ViewerDataChanged::class.java, object : Consumer<RxEvent.ViewerDataChanged> {
                    @Throws(Exception::class)
                    override fun accept(viewerDataChanged: RxEvent.ViewerDataChanged) {
                        // Any data-changed event triggers a resync of the current episode and
                        // webtoon ids; the event's contents are not read.
                        loadDataSubject.onNext(ViewerCommonIntent.DataSync(episodeId, webtoonId))
                    }
                }).addTo(mDisposable)

        RxBus.getInstance()
                .receive(RxEvent.ViewerSettingEvent::class.java, object : Consumer<RxEvent.ViewerSettingEvent> {
                    @Throws(Exception::class)
                    override fun accept(viewerSettingEvent: RxEvent.ViewerSettingEvent) {
                        // The message chooses which setting to apply; messages that match neither
                        // setting are ignored.
                        if ("INTENT_ACTION_USING_VIEWER_SCALABLE" == viewerSettingEvent.message) {
                            usingScalable(viewerSettingEvent.isUsing)
                        } else if ("INTENT_ACTION_USING_VIEWER_AUTO_SCROLL" == viewerSettingEvent.message) {
                            usingAutoScroll(viewerSettingEvent.isUsing)
                        }
                    }
                }).addTo(mDisposable)

        RxBus.getInstance()
                .receive(RxEvent.ViewerScrapEvent::class.java, object : Consumer<RxEvent.ViewerScrapEvent> {
                    @Throws(Exception::class)
                    override fun accept(viewerScrapEvent: RxEvent.ViewerScrapEvent) {
                        // Before a scrap starts, auto-scroll stops and the controls hide.
                        if ("INTENT_ACTION_VIEWER_SCRAP_START" == viewerScrapEvent.message) {
                            scrapReady()
                        }
                    }
                }).addTo(mDisposable)
    }

    /**
     * The scroll-bar flag is read from the bar view at save time, not from the last value set on
     * the field.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(SAVED_STATE_AUTO_SCROLL_SPEED, autoScrollSpeed)
        isShowScrollBar = viewerScrollBarView?.isShownScrollBar() ?: null
        outState.putBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR, isShowScrollBar ?: false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            autoScrollSpeed = savedInstanceState.getFloat(SAVED_STATE_AUTO_SCROLL_SPEED)
            // Any positive saved speed marks auto-scroll as running, so postUpdateEpisode resumes
            // it at that speed.
            isAutoScrolling = autoScrollSpeed > 0.0f
            isShowScrollBar = savedInstanceState.getBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR)
        }
    }

    override fun updateEpisodeInfo(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?) {
        super.updateEpisodeInfo(episodeInfo)
        if (episodeInfo != null) {
            // Run mode and the adapter's ad data are refreshed for every non-null episode info; a
            // null info changes neither.
            isRunMode = episodeInfo.isRunMode()
            viewerAdapter?.initAdData()
        }
    }

    override fun updateEpisodeData(viewerDatas: List<ViewerWebtoonViewData>?) {
        super.updateEpisodeData(viewerDatas)
        // The list, even a null one, is passed straight to the adapter's submitList.
        viewerAdapter?.submitList(viewerDatas)
    }

    /**
     * Nothing runs for a null episode info. The position restore is posted after 100 ms and the
     * scroll-bar visibility after 300 ms, so the restore happens first.
     */
    override fun postUpdateEpisode(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, viewerDatas: List<ViewerWebtoonViewData>?) {
        if (episodeInfo != null) {
            Handler().postDelayed({
                viewerScrollBarView?.run {
                    if (isShowScrollBar == true) {
                        this.show()
                    } else {
                        this.hide()
                    }
                }
            }, 300)


            // A negative history position skips the restore. Because auto-scroll is resumed only
            // inside this block, it also skips resuming auto-scroll.
            if (episodeInfo.historyPosition >= 0) {
                Handler().postDelayed({
                    if (DEBUG) {
                        Log.e("test", "episodeInfo.historyPosition : ${episodeInfo.historyPosition}")
                    }
                    viewerLayoutManager?.run {
                        // An offset of 0 puts the saved item at the top edge of the list.
                        scrollToPositionWithOffset(episodeInfo.historyPosition, 0)
                    }

                    syncViewerScrollBarPosition()

                    if (isAutoScrolling) {
                        startAutoScroll(autoScrollSpeed)
                    }
                }, 100)
            }
        }

    }

    override fun showError(errorInfo: ViewerCommonViewState.ErrorInfo?) {
        val text = errorInfo?.errorMessage
        // Null or empty messages show no toast.
        if (text.isNullOrEmpty()) return
        CustomToastView.showAtMiddle(context, text)
    }

    private fun viewerSettingInit() {
        usingScalable(PreferHelper.getUsingViewerScalable())
        usingAutoScroll(PreferHelper.getUsingViewerAutoScroll())
    }

    private fun scrapReady() {
        stopAutoScroll()
        hideViewerControls()
    }

    private fun usingAutoScroll(usingAutoScroll: Boolean) {
        this.usingAutoScroll = usingAutoScroll
    }

    private fun usingScalable(usingScalable: Boolean) {
        viewerScalableRecyclerView?.setUsingViewerScalable(usingScalable)
    }

    private fun setScalableRecyclerViewListener() {
        viewerScalableRecyclerView?.setScalableRecyclerViewListener(object : ScalableRecyclerView.ScalableRecyclerViewListener {
            override fun onDown(event: MotionEvent?) {
                // Any touch on the list stops a running auto-scroll.
                if (isAutoScrolling) {
                    stopAutoScroll()
                }
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                hideViewerControls()
                // Scrolling by hand also closes the speed menu if it is on screen.
                if (autoScrollDownMenu?.isShown == true) {
                    drawAutoScrollDownMenu(false)
                }
            }

            override fun onDoubleTap(event: MotionEvent?) {
                hideViewerControls()
            }

            override fun onSingleTapConfirmed(event: MotionEvent?) {
                toggleControls()
                if (autoScrollDownMenu?.isShown == true) {
                    drawAutoScrollDownMenu(false)
                }
            }

            override fun onScale(detector: ScaleGestureDetector?) {
                hideViewerControls()
            }

            override fun onLongPress(event: MotionEvent?) {

                // A long press does nothing while the viewer menu or the scroll track is shown.
                // With auto-scroll off and the popup never shown, it asks once; with auto-scroll
                // on, it opens the speed menu. With auto-scroll off and the popup already shown,
                // it does nothing.
                if (!isMenuShown && viewerScrollBarView?.isShownScrollTrack() != true) {
                    if (!usingAutoScroll && !PreferHelper.isShownViewerAutoscrollUsePopup()) {
                        // Gives up when the fragment has no fragment manager.
                        val fragmentManager = fragmentManager ?: return

                        FlexibleDialogFragment.newInstance(
                                "자동 스크롤 기능을 사용하시겠습니까?",
                                "뷰어메뉴 > 설정에서 on/off 변경이 가능합니다.",
                                resultReceiver = object : ResultReceiver(Handler()) {
                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                // The popup is shown only once, whatever the answer
                                PreferHelper.setIsShownViewerAutoscrollUsePopup(true)

                                // Accepting saves the setting and opens the speed menu at once.
                                // Declining saves auto-scroll as off, so later long presses do
                                // nothing.
                                if (resultCode == Activity.RESULT_OK) {
                                    PreferHelper.setUsingViewerAutoScroll(true)
                                    usingAutoScroll = true
                                    drawAutoScrollDownMenu(true)
                                } else {
                                    PreferHelper.setUsingViewerAutoScroll(false)
                                    usingAutoScroll = false
                                }
                            }
                        }
                        )
                                .show(fragmentManager, null)
                    } else if (usingAutoScroll && !isMenuShown) {
                        // Lets toggleControls skip the next tap instead of opening the viewer
                        // menu.
                        isShownAutoScrollMenu = true
                        drawAutoScrollDownMenu(true)
                    }
                }
            }

            override fun onScrollStateChanged(scrollState: Int) {

                // Only the idle state is handled; drags and flings are ignored until the list
                // settles.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    syncViewerScrollBarPosition()
                    viewerScalableRecyclerView?.let { recyclerView ->
                        if (!recyclerView.canScrollVertically(-1) || !recyclerView.canScrollVertically(1)) {
                            if (isRunMode) {
                                val adapter = viewerAdapter ?: return
                                val layoutManager = viewerLayoutManager ?: return

                                // Drags that UiUtils.checkDoubleDrag flags as repeats are ignored,
                                // so one episode change is not requested twice.
                                if (UiUtils.checkDoubleDrag()) return

                                // The next episode wins when the last item is visible. For
                                // example, with 20 items and last visible position 19, it loads
                                // the next episode. Otherwise a visible first item loads the
                                // previous episode. An empty adapter loads neither.
                                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1 && adapter.itemCount > 0) {
                                    viewerManagerListener?.loadNextViewerData(episodeId)
                                } else if (layoutManager.findFirstVisibleItemPosition() < 1 && adapter.itemCount > 0) {
                                    viewerManagerListener?.loadPrevViewerData(episodeId)
                                }
                            } else {
                                // Outside run mode, reaching an end shows the controls unless the
                                // speed menu is open, and stops any running auto-scroll.
                                if (autoScrollDownMenu?.isShown != true) {
                                    showViewerControls()
                                }

                                if (isAutoScrolling) {
                                    stopAutoScroll()
                                }

                            }
                        }


                        // Reaching the bottom reports the episode end with false in both modes.
                        // The scroll-bar path reports it with true instead.
                        if (!recyclerView.canScrollVertically(1)) {
                            viewerManagerListener?.arriveEpisodeEnd(false)
                        }
                    }

                }
            }

        })

    }


    /**
     * Called on single tap. It hides the controls if the menu is shown; otherwise it either shows
     * them or consumes the flag left by a long press.
     */
    internal fun toggleControls() {
        if (isMenuShown) {
            hideViewerControls()
        } else {
            if (!isShownAutoScrollMenu) {
                showViewerControls()
            } else {
                isShownAutoScrollMenu = false
            }
        }
    }

    /**
     * The custom bar always hides and the flag is cleared. The method then returns if the listener
     * reports the menu as hidden. With no listener it goes on and only enables the platform scroll
     * bar.
     */
    internal fun hideViewerControls() {
        viewerScrollBarView?.hide()
        isShowScrollBar = false

        if (viewerManagerListener != null && !viewerManagerListener!!.isViewerMenuVisible()) {
            return
        }
        if (DEBUG) {
            Log.e(TAG, "hideViewerControls")
        }
        viewerScalableRecyclerView?.isVerticalScrollBarEnabled = true
        viewerManagerListener?.hideViewerMenu(0)
    }

    /**
     * Nothing is shown when the recycler view is missing. In run mode the title is updated with
     * the first visible position, or -1 when it is unknown, before the menu opens.
     */
    internal fun showViewerControls() {
        if (DEBUG) {
            Log.e(TAG, "showViewerControls")
        }
        viewerScalableRecyclerView?.run {
            isVerticalScrollBarEnabled = false
            viewerScrollBarView?.show()
            isShowScrollBar = true
            viewerManagerListener?.let {
                if (isRunMode) {
                    it.changeTitleForRunMode(getViewerHistoryPosition()?.firstVisiblePosition ?: -1)
                }
                it.showViewerMenu(0)
            }
        }
    }


    /**
     * Only the auto-scroll click type is logged; every other type, or a null argument, sends
     * nothing.
     */
    override fun sendClickEvent(episodeInfo: ViewerWebtoonViewData.EpisodeInfo?, type: ViewerClickEventType?) {
        if (episodeInfo == null || type == null) return

        when (type) {
            ViewerClickEventType.autoscroll -> {
                UserEventLog.sendEventClick(
                        "자동스크롤_클릭",
                        PageMeta(type = "episode", id = episodeId.toString(),
                                series = episodeInfo.webtoonTitle,
                                seriesId = episodeInfo.webtoonId.toString(),
                                name = episodeInfo.episodeTitle),
                        Click(layer1 = "viewer_menu", layer2 = type.name, layer3 = "자동스크롤")
                )
            }

            else -> {
            }

        }
    }

    /**
     * Shows or hides the three speed buttons with a shared animation. The custom scroll bar is
     * hidden in both directions.
     */
    internal fun drawAutoScrollDownMenu(draw:Boolean) {
        if (isShowAutoScroll == draw) {
            return
        }

        if (viewerScrollBarView?.isShownScrollBar() == true) {
            viewerScrollBarView?.hide()
        }
        isShowAutoScroll = draw
        // Inflates the menu on first use and returns the cached view afterwards.
        val view = autoScrollMenuInit()

        // If a button is missing, the method returns after isShowAutoScroll has already changed.
        val btn1 = view.findViewById<ImageButton>(R.id.action_down_1) ?: return
        val btn2 = view.findViewById<ImageButton>(R.id.action_down_2) ?: return
        val btn3 = view.findViewById<ImageButton>(R.id.action_down_3) ?: return

        // The update and end listeners capture the view and buttons from the first call. Later
        // calls reach the same cached view through autoScrollMenuInit.
        var animator = autoScrollAnimator

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f)

            val accelerateInterpolator = AnticipateInterpolator(0.85f)
            val decelerateInterpolator = DecelerateInterpolator()

            animator.addUpdateListener { valueAnimator ->
                val progress = valueAnimator.animatedValue as Float
                val inverse = 1f - progress

                // Gaps are measured on every frame, so layout changes between runs are picked up.
                val gap = btn3.top - btn1.top
                val gap2 = btn3.top - btn2.top

                val accelerate: Float
                // When showing, alpha rises from 0 and the anticipate curve runs on the inverse,
                // moving the buttons from btn3's level to their own. For example, with a 200 px
                // gap at progress 0.5 the curve gives 0.25×(1.85×0.5−0.85)=0.019, which is about
                // 3.75 px. Near the end the value dips below 0, so the buttons briefly pass their
                // resting spot.
                if (isShowAutoScroll) {
                    view.alpha = decelerateInterpolator.getInterpolation(progress)
                    accelerate = accelerateInterpolator.getInterpolation(inverse)
                } else {
                    view.alpha = decelerateInterpolator.getInterpolation(inverse)
                    accelerate = accelerateInterpolator.getInterpolation(progress)
                }

                btn1.translationY = gap * accelerate
                btn2.translationY = gap2 * accelerate
                // btn3 itself moves by only half its height.
                btn3.translationY = btn3.height / 2.0f * accelerate

            }

            animator.addListener(object : AnimatorListenerAdapter() {
                // Once the hide finishes, the menu becomes INVISIBLE, so it keeps its layout
                // space.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isShowAutoScroll) {
                        view.visibility = View.INVISIBLE
                    }
                }
            })

            animator.duration = 300
            animator.interpolator = LinearInterpolator()

            autoScrollAnimator = animator
        }

        // The starting alpha is reset before each run, because the shared animator begins again
        // from 0 on every start.
        if (draw) {
            view.alpha = 0.0f
            view.visibility = View.VISIBLE
        } else {
            view.alpha = 1.0f
        }

        animator.start()
    }

    /**
     * Clears the running flag and speed, halts list scrolling, closes the speed menu and lets the
     * screen turn off. Calling it when nothing is running is harmless, because the menu hide
     * returns early.
     */
    internal fun stopAutoScroll() {

        isAutoScrolling = false
        autoScrollSpeed = 0f

        viewerScalableRecyclerView?.run {
            stopScroll()
        }
        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)
        UiUtils.keepScreenOff(activity)
    }

    /**
     * Records the speed for state saving and hands the value to the layout manager's
     * millisecondsPerInch before starting doAutoScroll. It also closes the speed menu and keeps
     * the screen on.
     */
    private fun startAutoScroll(pixelPerMilliSeconds: Float) {
        isAutoScrolling = true
        autoScrollSpeed = pixelPerMilliSeconds
        viewerLayoutManager?.run {
            millisecondsPerInch = pixelPerMilliSeconds
        }
        viewerScalableRecyclerView?.run {
            doAutoScroll()
        }
        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)
        UiUtils.keepScreenOn(activity)
    }

    /**
     * The first call inflates the ViewStub, which replaces itself in the layout, so later calls
     * find no stub and look up the inflated id instead. The lookup still runs on every call before
     * the cached view is returned.
     */
    private fun autoScrollMenuInit(): View {
        val stub = requireView().findViewById<ViewStub>(R.id.id_stub_auto_scroll)
        val inflated: View = stub?.inflate() ?: requireView().findViewById(R.id.id_auto_scroll)

        autoScrollDownMenu?.let {
            return it
        }


        autoScrollDownMenu = inflated.apply {
            this.findViewById<ImageButton>(R.id.action_down_1)?.run {
                setOnClickListener {
                    // The three buttons start auto-scroll with 2400, 1600 and 600 in that order.
                    // Each one also pushes an auto-scroll click intent.
                    startAutoScroll(2400f)
                    loadDataSubject.onNext(ViewerCommonIntent.ClickEvent(ViewerClickEventType.autoscroll))
                }
            }
            this.findViewById<ImageButton>(R.id.action_down_2)?.run {
                setOnClickListener {
                    startAutoScroll(1600f)
                    loadDataSubject.onNext(ViewerCommonIntent.ClickEvent(ViewerClickEventType.autoscroll))
                }
            }
            this.findViewById<ImageButton>(R.id.action_down_3)?.run {
                setOnClickListener {
                    startAutoScroll(600f)
                    loadDataSubject.onNext(ViewerCommonIntent.ClickEvent(ViewerClickEventType.autoscroll))
                }
            }

        }

        return autoScrollDownMenu!!
    }

    private fun setViewerScrollBarViewListener() {

        viewerScrollBarView?.setViewerScrollBarViewListener(object : ViewerScrollBarView.ViewerScrollBarViewListener {

            override fun onScroll() {
                // Dragging the bar hides the menu with argument 1, while every other call in this
                // class passes 0.
                viewerManagerListener?.hideViewerMenu(1)
            }

            override fun onScrollStop(scrollPosition: Float) {

                val adapter = viewerAdapter

                adapter?.run {
                    // The position worked out here is only logged; it does not move the list.
                    val position = (scrollPosition * adapter.itemCount).toInt()
                    if (DEBUG) {
                        Log.e(TAG, "onScrollStop - position : " + position + ", count : " + adapter.itemCount + ", visible count : " + viewerScalableRecyclerView?.childCount)
                    }
                }
            }

            override fun onScrollTop() {
                if (!isRunMode) {
                    showViewerControls()
                }
            }

            // Outside run mode, reaching the bottom by the bar shows the controls and reports the
            // end with true.
            override fun onScrollBottom() {
                if (!isRunMode) {
                    showViewerControls()
                    viewerManagerListener?.arriveEpisodeEnd(true)
                }
            }

            override fun onScrollByScrollBar(relativeY: Float) {
                this@ViewerVerticalFragment.scrollByScrollBar(relativeY)
            }
        })

    }

    /**
     * The age grade is shown only while the list cannot scroll up, meaning it is at the top. It is
     * false when there is no recycler view.
     */
    override fun isShowAgeGrade(): Boolean = viewerScalableRecyclerView?.run {
            !canScrollVertically(-1)
        } ?: false

    /**
     * Turns a fraction of the bar's height into an item position, clamped to the range 0 to the
     * last index. For example, with 40 items, 0.5 gives position 20, and 1.0 gives 40, which is
     * capped to 39. The jump is posted, so it runs after pending layout.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        viewerScalableRecyclerView?.apply {
            post {
                viewerAdapter?.run {
                    var position = (this.itemCount * relativeY).toInt().coerceAtMost(this.itemCount - 1)
                    if (position <= 0) {
                        position = 0
                    }
                    this@apply.scrollToPosition(position)
                }
            }
        }
    }

    /**
     * Posted so the visible positions read by syncPosition reflect the finished layout. The last
     * index is passed as the bar's maximum.
     */
    internal fun syncViewerScrollBarPosition() {
        viewerAdapter?.let { adapter ->
            viewerScalableRecyclerView?.run {
                post {
                    viewerScrollBarView?.setScrollBarYWithPosition(syncPosition, adapter.itemCount - 1)
                }
            }

        }
    }

    companion object {
        const val TAG = "ViewerVerticalFragment"
        private const val SAVED_STATE_AUTO_SCROLL_SPEED = "saved.state.auto.scroll.speed"
        private const val SAVED_STATE_IS_SHOW_SCROLL_BAR = "saved.state.is.show.scroll.bar"

        /**
         * Stores both ids in the fragment arguments under these keys.
         */
        private fun newInstance(episodeId: Long, webtoonId: Long): ViewerVerticalFragment
        {
            return ViewerVerticalFragment().apply {
                arguments = Bundle().apply {
                    this.putLong("args.episode.id", episodeId)
                    this.putLong("args.webtoon.id", webtoonId)
                }
            }
        }

        /**
         * Reuses the fragment found by TAG, asking it for a normal or run-mode load. When none is
         * found, a new one is created and committed, and isRunMode is ignored; the new fragment
         * loads in onActivityCreated.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, webtoonId: Long, isRunMode: Boolean = false): ViewerVerticalFragment {
            var fragment =
                    fragmentManager.findFragmentByTag(ViewerVerticalFragment.TAG) as? ViewerVerticalFragment

            if (fragment == null) {
                fragment =
                        newInstance(episodeId, webtoonId)
                fragmentManager.apply {
                    beginTransaction()
                            .replace(R.id.container_main_viewer_fragment, fragment, ViewerVerticalFragment.TAG)
                            .commit()
                }
            } else {

                if (isRunMode) {
                    fragment.loadRunModeEpisode(episodeId, webtoonId)
                } else {
                    fragment.loadEpisode(episodeId, webtoonId)
                }
            }
            return fragment
        }
    }
}
