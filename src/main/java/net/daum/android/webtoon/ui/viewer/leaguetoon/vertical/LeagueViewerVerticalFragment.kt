/*
 * Shows one leaguetoon episode as a vertically scrolling list inside a parent fragment that
 * implements LeagueViewerManagerListener, and runs it as an MVI loop. User taps and RxBus events
 * become intents pushed into three PublishSubjects; intents() merges them for the view model,
 * whose states come back through render(). Each state's UiNotification picks one UI action, such
 * as submitting the list, scrolling to the top, showing an error toast or opening the score and
 * comment screens. Gestures on the scalable recycler view toggle the parent's menu and the side
 * scroll bar, and a long press can open a lazily inflated auto scroll menu with three speed
 * buttons. The episode and leaguetoon ids survive recreation through the saved state, and the
 * visible positions are sent to the view model on every stop and before switching to another
 * episode.
 */
package net.daum.android.webtoon.ui.viewer.leaguetoon.vertical

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.content.res.Configuration
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.AutoScrollLinearLayoutManager
import net.daum.android.webtoon.customview.layout.ScalableRecyclerView
import net.daum.android.webtoon.customview.widget.ViewerScrollBarView
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewState
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewState.UiNotification
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerReviewDialogFragment
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerScoreDialogFragment
import net.daum.android.webtoon.ui.viewer.leaguetoon.manager.LeagueViewerManagerListener
import net.daum.android.webtoon.ui.viewer.leaguetoon.vertical.adapter.LeagueViewerVerticalAdapter

/**
 * Requires the parent fragment to implement LeagueViewerManagerListener, because onCreate casts
 * parentFragment to it with a hard cast and fails otherwise.
 */
class LeagueViewerVerticalFragment : AbstractBaseFragment(), MviView<ViewerLeaguetoonVerticalIntent, ViewerLeaguetoonVerticalViewState> {

    // logic
    private val loadDataSubject = PublishSubject.create<ViewerLeaguetoonVerticalIntent>()
    /**
     * Carries the recommend, score and comment intents produced by item clicks in bindClick.
     */
    private val processParticipationSubject = PublishSubject.create<ViewerLeaguetoonVerticalIntent>()
    /**
     * Carries only PositionSave intents, emitted by saveViewerHistoryPosition.
     */
    private val savePositionSubject = PublishSubject.create<ViewerLeaguetoonVerticalIntent.PositionSave>()

    // view model scoped to this fragment's store
    private val viewModel: ViewerLeaguetoonVerticalViewModel by createViewModelLazy(
            ViewerLeaguetoonVerticalViewModel::class,
            { this.viewModelStore },
            factoryProducer = { ViewModelFactory.getInstance() })

    /**
     * Zero means no episode is known yet; loadEpisode only saves the previous position when this
     * is above zero.
     */
    private var episodeId: Long = 0L
    private var leaguetoonId: Long = 0L

    /**
     * Assigned in onViewCreated; any earlier read, for example from bindClick or getSyncPosition,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewerAdapter: LeagueViewerVerticalAdapter
    /**
     * Also assigned in onViewCreated, and shared by scrolling, position syncing and history
     * saving, which all read its visible item positions.
     */
    private lateinit var viewerLayoutManager: AutoScrollLinearLayoutManager

    /**
     * Assigned in onCreate from parentFragment, so it is available to every later lifecycle and
     * gesture callback.
     */
    private lateinit var leagueViewerManagerListener: LeagueViewerManagerListener

    // ui
    var viewerRecyclerView: ScalableRecyclerView? = null

    /**
     * Stays null until autoScrollMenuInit inflates the ViewStub for the first time.
     */
    var autoScrollDownMenu: View? = null

    /**
     * True from startAutoScroll until stopAutoScroll; onDown and the idle scroll state read it to
     * end a running auto scroll.
     */
    var isAutoScrolling = false
    /**
     * The state the auto scroll menu is animating toward; drawAutoScrollDownMenu compares against
     * it so a repeated show or hide request does nothing.
     */
    var isShowAutoScroll = false
    /**
     * Set when a long press opens the auto scroll menu, so that the next single tap only clears
     * this flag instead of showing the viewer controls.
     */
    var isShownAutoScrollMenu = false
    /**
     * Mirrors the auto scroll preference; it is set from PreferHelper at view creation, from
     * setting events and from the first-use dialog.
     */
    var usingAutoScroll = false

    /**
     * Built once on the first drawAutoScrollDownMenu call that gets past its early returns, then
     * reused for every later show and hide.
     */
    private var autoScrollAnimator: ValueAnimator? = null
    /**
     * Records the last speed given to startAutoScroll; the three menu buttons pass 2400, 1600 and
     * 600.
     */
    private var currentAutoScrollMillisecondsPerInch = 2400f

    /**
     * Inflates the stub on first access and caches the result, because a ViewStub can be inflated
     * only once and its id no longer resolves after inflation. The click listeners are attached
     * only at that moment.
     */
    private val autoScrollMenuInit: View
        get() {
            if (autoScrollDownMenu == null) {
                autoScrollDownMenu = requireView().findViewById<ViewStub>(R.id.id_stub_auto_scroll).inflate().apply {
                    findViewById<ImageButton>(R.id.action_down_1)?.setOnClickListener { startAutoScroll(2400f) }
                    findViewById<ImageButton>(R.id.action_down_2)?.setOnClickListener { startAutoScroll(1600f) }
                    findViewById<ImageButton>(R.id.action_down_3)?.setOnClickListener { startAutoScroll(600f) }
                }

            }

            // Cannot be null here, since the branch above assigned it when it was missing.
            return autoScrollDownMenu as View
        }

    /**
     * Reads the parent's menu visibility on every access and keeps no local copy.
     */
    val isMenuShown: Boolean
        get() = leagueViewerManagerListener.isViewerMenuVisible()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read only on first creation. After a state restore the ids come from the
        // saved state until an EPISODE_INFO notification sets them in updateEpisodeInfo.
        if (savedInstanceState == null) {
            arguments?.let {
                episodeId = it.getLong(ARGS_EPISODE_ID)
                leaguetoonId = it.getLong(ARGS_LEAGUETOON_ID)
            }
        } else {
            episodeId = savedInstanceState.getLong(ARGS_EPISODE_ID)
            leaguetoonId = savedInstanceState.getLong(ARGS_LEAGUETOON_ID)
        }
        // Hard cast; a parent that does not implement the listener fails here before any view is
        // created.
        leagueViewerManagerListener =  parentFragment as LeagueViewerManagerListener
    }


    /**
     * Writes the same keys that the arguments use, so onCreate reads both paths the same way.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(ARGS_EPISODE_ID, episodeId)
        outState.putLong(ARGS_LEAGUETOON_ID, leaguetoonId)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_vertical_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view).layoutParams as ViewGroup.MarginLayoutParams).topMargin += StatusBarManager.getInstance().getStatusBarHeight()

        // recyclerview
        viewerLayoutManager = AutoScrollLinearLayoutManager(view.context)
        // The anonymous subclass only forwards onCreateViewHolder, so the list behaves like the
        // base adapter, which is tied to this fragment's lifecycle.
        viewerAdapter = object : LeagueViewerVerticalAdapter(lifecycle)
        {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return super.onCreateViewHolder(parent, viewType)
            }
        }

        // The safe call means a layout without this view leaves viewerRecyclerView null, and every
        // later list operation is skipped.
        requireView().findViewById<ScalableRecyclerView>(R.id.viewer_vertical_scalable_recycler_view)?.apply {
            setHasFixedSize(true)
            layoutManager = viewerLayoutManager
            adapter = viewerAdapter
            viewerRecyclerView = this
        }

        // Must run after viewerRecyclerView is assigned, because usingScalable applies the
        // preference to that view.
        viewerSettingInit()
        setScalableRecyclerViewListener()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Called from here rather than onViewCreated; it uses requireView() and a non-null find,
        // so the scroll bar view must exist in the layout.
        setViewerScrollBarViewListener()

        // A restored fragment sends no new DataLoad; only a fresh instance loads the ids that came
        // from its arguments.
        if (savedInstanceState == null) {
            loadEpisode(episodeId, leaguetoonId)
        }

        // The list's own scroll bar starts disabled while the custom side bar is shown, and
        // hideViewerControls and showViewerControls keep the two swapped.
        viewerRecyclerView?.setVerticalScrollBarEnabled(false)
        // Shows the side bar 300 ms later; the view?. guard covers a view that was destroyed
        // within that delay.
        Handler().postDelayed({
            view?.findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.show()
        }, 300)
    }


    /**
     * Stops auto scroll before the base handling, so a configuration change never leaves it
     * running.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        stopAutoScroll()

        super.onConfigurationChanged(newConfig)
    }


    /**
     * Stopping here also calls keepScreenOff, so the screen-on flag set by auto scroll does not
     * outlive the visible fragment.
     */
    override fun onPause() {
        stopAutoScroll()

        super.onPause()
    }


    override fun onStop() {
        super.onStop()

        // Saves the current position on every stop, not only when the episode changes.
        saveViewerHistoryPosition()
    }


    override fun onDestroy() {
        super.onDestroy()


    }


    /**
     * Subscribes to states before handing intents to the view model. The subjects are
     * PublishSubjects, so any intent pushed before processIntents subscribes is dropped.
     */
    override fun bindViewModel() {
        viewModel.states().subscribe { state -> render(state) }.addTo(mDisposable)
        viewModel.processIntents(intents())
    }


    override fun intents(): Observable<ViewerLeaguetoonVerticalIntent> {
        // Merges the three subjects into one stream; intents keep the order in which they are
        // emitted, whichever subject they come from.
        return Observable.merge(loadDataSubject, processParticipationSubject, savePositionSubject)
    }


    /**
     * Only uiNotification decides what happens. A state without one changes nothing on screen, and
     * the other fields are read only as arguments for the chosen action.
     */
    override fun render(state: ViewerLeaguetoonVerticalViewState) {
        state.uiNotification?.let {
            when (it) {
                UiNotification.UI_DATA_UPDATED_EPISODE_INFO -> updateEpisodeInfo(state.episodeInfo)
                UiNotification.UI_DATA_UPDATED_EPISODE_DATA -> updateEpisodeData(state.viewDatas)
                // A completed load resets the scroll position only; the list itself arrives
                // through the EPISODE_DATA notification.
                UiNotification.UI_DATA_UPDATED_BY_LOAD -> postUpdateEpisode(state.episodeInfo, state.viewDatas)
                UiNotification.UI_DATA_LOAD_FAILURE -> showError(state.errorInfo)
                // Best comment results are applied the same way as episode data, by submitting the
                // whole list again.
                UiNotification.UI_BEST_COMMENT_LOADED -> updateEpisodeData(state.viewDatas)
                UiNotification.UI_BEST_COMMENT_LOAD_FAILURE -> showError(state.errorInfo)
                UiNotification.UI_NEED_LOGIN -> WebtoonUserManager.instance.startLoginActivity(activity)
                // Opens the score dialog only when episode info is present; otherwise the
                // notification is ignored.
                UiNotification.UI_SCORE_POPUP_SHOW -> state.episodeInfo?.let {
                    FragmentUtils.showDialogFragment(
                            ViewerScoreDialogFragment.newInstance(it.episodeId, it.leaguetoonId, ContentType.LEAGUETOON),
                            this, "ViewerScoreDialogFragment")
                }
                UiNotification.UI_SCORE_POPUP_FAILURE -> showError(state.errorInfo)
                // Starts the comment screen with ids and titles taken from the state's episode
                // info, not from this fragment's fields.
                UiNotification.UI_COMMENT_SHOW -> state.episodeInfo?.let {
                    CommentActivity.startActivity(activity, it.episodeId, it.episodeTitle,
                            ArticleType.league_ep, it.leaguetoonId, it.leaguetoonTitle)
                }
                UiNotification.UI_COMMENT_SHOW_FAILURE -> showError(state.errorInfo)
                // Shown through parentFragmentManager, whereas the score dialog uses this fragment
                // as its host.
                UiNotification.UI_REVIEW_POPUP_SHOW -> ViewerReviewDialogFragment.show(parentFragmentManager)
                UiNotification.UI_RECOMMEND_MESSAGE -> CustomToastView.showAtMiddle(context, state.recommendMessage)
                else -> {
                }
            }
        }
    }


    /**
     * Every handler except the advertisement one first checks the sub menu. If it is open, the tap
     * only closes it and no intent is sent.
     */
    override fun bindClick() {
        viewerAdapter.run {
            itemClickGoToTopObservable.subscribe {
                if (leagueViewerManagerListener.isViewerSubMenuVisible()) {
                    leagueViewerManagerListener.hideViewerMenu(0)
                    return@subscribe
                }

                viewerRecyclerView?.scrollToPosition(0)
                syncViewerScrollBarPosition()

            }

            itemClickAdvertisementObservable.subscribe {
                // An advertisement tap always hides the menu and sends nothing.
                leagueViewerManagerListener.hideViewerMenu(0)

            }

            itemClickRecommendObservable.subscribe {
                if (leagueViewerManagerListener.isViewerSubMenuVisible()) {
                    leagueViewerManagerListener.hideViewerMenu(0)
                    return@subscribe
                }

                // The double-click guard applies only to recommend, so quick repeated taps cannot
                // send several RecommendSend intents.
                if (UiUtils.checkDoubleClick()) {
                    return@subscribe
                }

                // Forwards the value emitted by the adapter's recommend observable together with
                // the current episode id.
                processParticipationSubject.onNext(ViewerLeaguetoonVerticalIntent.RecommendSend(episodeId, it))

            }

            itemClickScoreObservable.subscribe {
                if (leagueViewerManagerListener.isViewerSubMenuVisible()) {
                    leagueViewerManagerListener.hideViewerMenu(0)
                    return@subscribe
                }

                processParticipationSubject.onNext(ViewerLeaguetoonVerticalIntent.ScoreShow(episodeId))

            }

            itemClickCommentObservable.subscribe {
                if (leagueViewerManagerListener.isViewerSubMenuVisible()) {
                    leagueViewerManagerListener.hideViewerMenu(0)
                    return@subscribe
                }

                processParticipationSubject.onNext(ViewerLeaguetoonVerticalIntent.CommentShow(episodeId))

            }
        }
    }


    override fun bindEvent() {
        // Any viewer data change reloads the current ids through a DataSync intent on the load
        // subject.
        RxBus.getInstance().receive(RxEvent.ViewerDataChanged::class.java) {
            loadDataSubject.onNext(ViewerLeaguetoonVerticalIntent.DataSync(episodeId, leaguetoonId))
        }.addTo(mDisposable)

        RxBus.getInstance().receive(RxEvent.ViewerSettingEvent::class.java) {
            // Setting events are matched on their message string; any other message is ignored.
            if ("INTENT_ACTION_USING_VIEWER_SCALABLE" == it.message) {
                usingScalable(it.isUsing)
            } else if ("INTENT_ACTION_USING_VIEWER_AUTO_SCROLL" == it.message) {
                usingAutoScroll(it.isUsing)
            }
        }.addTo(mDisposable)

        // Only the scrap start message is handled; it prepares the viewer through scrapReady.
        RxBus.getInstance().receive(RxEvent.ViewerScrapEvent::class.java) {
            if ("INTENT_ACTION_VIEWER_SCRAP_START" == it.message) {
                scrapReady()
            }
        }.addTo(mDisposable)
    }


    /**
     * Replaces the ids with the loaded episode's ids, so later intents and position saves refer to
     * the episode that is actually shown.
     */
    private fun updateEpisodeInfo(episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo?) {
        episodeInfo?.run {
            this@LeagueViewerVerticalFragment.episodeId = episodeInfo.episodeId
            this@LeagueViewerVerticalFragment.leaguetoonId = episodeInfo.leaguetoonId

            setLayerType(episodeInfo.isMobileImage)

            // Resets the adapter's ad data every time new episode info arrives.
            viewerAdapter.initAdData()
        }
    }


    /**
     * A null list is passed on to submitList as it is.
     */
    private fun updateEpisodeData(viewerDatas: List<ViewerLeaguetoonViewData>?) {
        viewerAdapter.submitList(viewerDatas)
    }


    /**
     * Does nothing without episode info. It scrolls to item 0 at once and again 100 ms later with
     * offset 0, so that item's top is aligned with the list top, and then moves the side bar to
     * its top.
     */
    private fun postUpdateEpisode(episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo?, viewerDatas: List<ViewerLeaguetoonViewData>?) {
        episodeInfo?.run {
            viewerLayoutManager.scrollToPosition(0)
            Handler().postDelayed({
                viewerLayoutManager.scrollToPositionWithOffset(0, 0)
                view?.findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.setScrollBarTop()
            }, 100)
        }
    }


    /**
     * Shows nothing when the error info is null or its message is null or empty; otherwise it
     * shows a toast in the middle of the screen.
     */
    private fun showError(errorInfo: ViewerLeaguetoonVerticalViewState.ErrorInfo?) {
        if (errorInfo?.errorMessage.isNullOrEmpty()) {
            return;
        }

        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }


    /**
     * Compares the requested id with the current one. For example, with episode 10 shown and
     * episode 11 requested, positions for 10 are saved before DataLoad(11). The fields stay
     * unchanged here until episode info arrives.
     */
    private fun loadEpisode(episodeId: Long, leaguetoonId: Long) {
        if (this.episodeId > 0 && this.episodeId != episodeId) {
            saveViewerHistoryPosition();
        }

        loadDataSubject.onNext(ViewerLeaguetoonVerticalIntent.DataLoad(episodeId, leaguetoonId))
    }


    /**
     * Applies the stored scalable and auto scroll preferences when the view is first set up; later
     * changes come from setting events.
     */
    private fun viewerSettingInit() {
        usingScalable(PreferHelper.getUsingViewerScalable())
        usingAutoScroll(PreferHelper.getUsingViewerAutoScroll())
    }


    /**
     * Prepares for scrapping by switching to a software layer, stopping auto scroll and hiding the
     * controls.
     */
    private fun scrapReady() {
        viewerRecyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        stopAutoScroll()
        hideViewerControls()
    }


    /**
     * Mobile images use a hardware layer. Other images get a software layer and a toast message
     * each time episode info arrives.
     */
    private fun setLayerType(isMobileImage: Boolean) {
        if (isMobileImage) {
            viewerRecyclerView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            viewerRecyclerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            CustomToastView.showAtMiddle(context, R.string.viewer_not_mobile_image_message)
        }
    }


    private fun usingAutoScroll(usingAutoScroll: Boolean) {
        this.usingAutoScroll = usingAutoScroll
    }


    private fun usingScalable(usingScalable: Boolean) {
        viewerRecyclerView?.setUsingViewerScalable(usingScalable)
    }
    
    
    /**
     * All gesture handling for the list is wired here. Scroll, double tap and scale hide the
     * controls, a single tap toggles them and a long press may open the auto scroll menu.
     */
    private fun setScalableRecyclerViewListener() {
        viewerRecyclerView?.setScalableRecyclerViewListener(object : ScalableRecyclerView.ScalableRecyclerViewListener {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                hideViewerControls()
                // Closes the auto scroll menu only when it is on screen, so scrolling never opens
                // it.
                if (autoScrollDownMenu?.isShown == true) {
                    drawAutoScrollDownMenu(false)
                }
            }


            override fun onSingleTapConfirmed(me: MotionEvent?) {
                toggleControlls()
                if (autoScrollDownMenu?.isShown == true) {
                    drawAutoScrollDownMenu(false)
                }
            }


            override fun onDoubleTap(me: MotionEvent?) {
                hideViewerControls()
            }


            override fun onScale(scaleGestureDetector: ScaleGestureDetector?) {
                hideViewerControls()
            }


            // Does nothing while the viewer menu or the scroll track is shown. With auto scroll
            // enabled it opens the speed menu. With it disabled, the dialog appears only if it has
            // not been shown before, and after either answer the shown flag is stored, so later
            // long presses with auto scroll off do nothing.
            override fun onLongPress(me: MotionEvent?) {
                if (!isMenuShown) {
                    val onScrollBar = requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.isShownScrollTrack() ?: false
                    if (!onScrollBar) {
                        if (usingAutoScroll || PreferHelper.isShownViewerAutoscrollUsePopup()) {
                            if (usingAutoScroll && !isMenuShown) {
                                isShownAutoScrollMenu = true
                                drawAutoScrollDownMenu(true)
                            }
                        } else {
                            // Returns silently when the fragment has no fragment manager, for
                            // example once it is detached.
                            val fragmentManager = fragmentManager ?: return
                            FlexibleDialogFragment.newInstance(
                                    "자동 스크롤 기능을 사용하시겠습니까?",
                                    "뷰어메뉴 > 설정에서 on/off 변경이 가능합니다.", null, false, false, false, 0,
                                    object : ResultReceiver(Handler()) {
                                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                            // Accepting enables auto scroll and opens the speed
                                            // menu at once; any other result code disables it.
                                            if (resultCode == Activity.RESULT_OK) {
                                                PreferHelper.setIsShownViewerAutoscrollUsePopup(true)
                                                PreferHelper.setUsingViewerAutoScroll(true)
                                                usingAutoScroll = true
                                                drawAutoScrollDownMenu(true)
                                            } else {
                                                PreferHelper.setIsShownViewerAutoscrollUsePopup(true)
                                                PreferHelper.setUsingViewerAutoScroll(false)
                                                usingAutoScroll = false
                                            }
                                        }
                                    }).show(fragmentManager, null)
                        }
                    }
                }
            }
            // Any touch down ends a running auto scroll, so the user can stop it by touching the
            // list.
            override fun onDown(e: MotionEvent?) {
                if (isAutoScrolling) {
                    stopAutoScroll()
                }
            }

            // Acts only when scrolling settles. It syncs the side bar, shows the controls when the
            // list can no longer scroll up or down, and ends auto scroll, which also covers auto
            // scroll reaching the end.
            override fun onScrollStateChanged(newState: Int) {
                viewerRecyclerView?.let {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        syncViewerScrollBarPosition()

                        if (!it.canScrollVertically(-1) || !it.canScrollVertically(1)) {
                            showViewerControls()
                        }
                        if (isAutoScrolling) {
                            stopAutoScroll()
                        }
                    }
                }
            }
        })
    }


    /**
     * Hides the controls when the menu is visible. Otherwise it shows them, unless a long press
     * just opened the auto scroll menu, in which case this tap only clears that flag.
     */
    fun toggleControlls() {
        when {
            isMenuShown -> hideViewerControls()
            !isShownAutoScrollMenu -> showViewerControls()
            else -> isShownAutoScrollMenu = false
        }
    }


    /**
     * The side bar is always hidden, but the list's own scroll bar is re-enabled only when the
     * parent menu was visible and is being hidden.
     */
    fun hideViewerControls() {
        requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.hide()

        if (leagueViewerManagerListener.isViewerMenuVisible()) {
            viewerRecyclerView?.setVerticalScrollBarEnabled(true)

            leagueViewerManagerListener.hideViewerMenu(0)
        }
    }


    /**
     * Reverses hideViewerControls by disabling the list's scroll bar and showing both the side bar
     * and the parent menu.
     */
    fun showViewerControls() {
        viewerRecyclerView?.setVerticalScrollBarEnabled(false)

        requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.show()

        leagueViewerManagerListener.showViewerMenu(0)
    }


    /**
     * Returns early when the requested state matches isShowAutoScroll. Because that flag starts
     * false, stopAutoScroll calls made before any long press never inflate the stub.
     */
    fun drawAutoScrollDownMenu(isShow: Boolean) {
        if (isShowAutoScroll == isShow) {
            return
        }

        // Hides the side scroll bar first if it is showing, so the two never overlap.
        if (requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.isShownScrollBar() ?: false) {
            requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.hide()
        }

        // The flag is set before the buttons are checked, so a missing button still records the
        // new state.
        isShowAutoScroll = isShow

        val autoScrollMenuLayout = autoScrollMenuInit
        val action_down_1 = autoScrollMenuLayout.findViewById<ImageButton>(R.id.action_down_1)
        val action_down_2 = autoScrollMenuLayout.findViewById<ImageButton>(R.id.action_down_2)
        val action_down_3 = autoScrollMenuLayout.findViewById<ImageButton>(R.id.action_down_3)


        if (action_down_1 == null || action_down_2 == null || action_down_3 == null) {
            return
        }

        // The listeners capture the layout and buttons from the first call. This works because
        // autoScrollMenuInit always returns the same cached view.
        if (autoScrollAnimator == null) {
            autoScrollAnimator = ValueAnimator.ofFloat(0f, 1f)
            val anticipateInterpolator = AnticipateInterpolator(0.85f)
            val decelerateInterpolator = DecelerateInterpolator()

            autoScrollAnimator?.let {
                it.addUpdateListener { animation ->
                    var anticipateFloat: Float
                    val animatedFloat = animation.animatedValue as Float
                    // Distances are read from the current layout on every frame, so buttons that
                    // moved since the first call are still handled.
                    val reverseFloat = 1 - animatedFloat
                    val distance = action_down_3.top - action_down_1.top
                    val distance2 = action_down_3.top - action_down_2.top

                    // When showing, alpha eases from 0 to 1 and the offset factor runs from 1 to
                    // 0. With button tops of 0 and 200, button 1 starts 200 px lower, at button
                    // 3's top, and settles at 0. The anticipate curve briefly dips below zero near
                    // the end, giving a small overshoot.
                    if (isShowAutoScroll) {
                        autoScrollMenuLayout.alpha = decelerateInterpolator.getInterpolation(animatedFloat)
                        anticipateFloat = anticipateInterpolator.getInterpolation(reverseFloat)
                    } else {
                        autoScrollMenuLayout.alpha = decelerateInterpolator.getInterpolation(reverseFloat)
                        anticipateFloat = anticipateInterpolator.getInterpolation(animatedFloat)
                    }

                    action_down_1.translationY = distance * anticipateFloat
                    action_down_2.translationY = distance2 * anticipateFloat
                    // Button 3 moves at most half its own height, unlike the other two buttons,
                    // which travel all the way to its top.
                    action_down_3.translationY = action_down_3.height / 2f * anticipateFloat
                }

                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Only a finished hide makes the menu invisible; a finished show leaves it
                        // visible.
                        if (!isShowAutoScroll) {
                            autoScrollMenuLayout.visibility = View.INVISIBLE
                        }
                    }
                })

                // Uses linear timing over 300 ms, because the easing is applied by the two
                // interpolators inside the update listener.
                it.duration = 300
                it.setInterpolator(LinearInterpolator())
            }
        }

        // Sets the starting alpha before the animation starts, so a show begins fully transparent
        // and a hide begins fully opaque.
        if (isShow) {
            autoScrollMenuLayout.alpha = 0f
            autoScrollMenuLayout.visibility = View.VISIBLE
        } else {
            autoScrollMenuLayout.alpha = 1f
        }

        // start() on a running animator restarts it from the beginning, and the update listener
        // reads isShowAutoScroll to pick the direction.
        autoScrollAnimator?.start()
    }


    /**
     * Sets the speed on the layout manager before doAutoScroll begins scrolling, then closes the
     * menu and keeps the screen on while scrolling.
     */
    private fun startAutoScroll(millisecondsPerInch: Float) {
        isAutoScrolling = true
        currentAutoScrollMillisecondsPerInch = millisecondsPerInch
        viewerLayoutManager.millisecondsPerInch = millisecondsPerInch
        viewerRecyclerView?.doAutoScroll()
        // Cleared so that the next single tap shows the viewer controls instead of only resetting
        // this flag.
        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)

        UiUtils.keepScreenOn(activity)
    }


    /**
     * Called from several places, such as pause, configuration change, touch down and idle state.
     * The menu part returns early when the menu is already hidden, but keepScreenOff runs on every
     * call.
     */
    fun stopAutoScroll() {
        isAutoScrolling = false
        viewerRecyclerView?.stopScroll()
        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)

        UiUtils.keepScreenOff(activity)
    }


    private fun setViewerScrollBarViewListener() {
        requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view).setViewerScrollBarViewListener(object : ViewerScrollBarView.ViewerScrollBarViewListener {

            // The bar reports a fraction of its track, which scrollByScrollBar turns into an item
            // position.
            override fun onScrollByScrollBar(relativeY: Float) {
                scrollByScrollBar(relativeY)
            }


            override fun onScrollStop(scrollY: Float) {
            }


            // Any drag on the side bar hides the parent menu; the argument value comes from the
            // listener's API.
            override fun onScroll() {
                leagueViewerManagerListener.hideViewerMenu(1)

            }


            // Reaching either end of the bar shows the controls, in the same way as reaching an
            // end of the list.
            override fun onScrollTop() {
                showViewerControls()
            }


            override fun onScrollBottom() {
                showViewerControls()
            }
        })
    }


    /**
     * Maps the fraction to an item index and clamps it. With 50 items, 0.5 gives 25, 1.0 gives 50
     * and is clamped to 49, and any value at or below zero gives 0. It is posted, so it runs after
     * any pending layout.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        viewerRecyclerView?.post {
            viewerRecyclerView?.stopScroll()

            val touchedY = (viewerAdapter.itemCount * relativeY).toInt()

            viewerRecyclerView?.scrollToPosition(if (touchedY <= 0) 0 else minOf(touchedY, viewerAdapter.itemCount - 1))
        }
    }


    /**
     * Pins the bar to the ends. If the first item is visible the result is 0, if the last item is
     * visible it is the last index, and otherwise it is the first visible position.
     */
    private fun getSyncPosition(): Int {
        return when {
            viewerLayoutManager.findFirstVisibleItemPosition() == 0 -> 0
            viewerLayoutManager.findLastVisibleItemPosition() == viewerAdapter.itemCount - 1 -> viewerAdapter.itemCount - 1
            else -> viewerLayoutManager.findFirstVisibleItemPosition()
        }
    }


    /**
     * Posted so the visible positions are read after the current layout pass; the last index is
     * passed as the bar's maximum.
     */
    fun syncViewerScrollBarPosition() {
        viewerRecyclerView?.post {
            requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view)?.setScrollBarYWithPosition(getSyncPosition(), viewerAdapter.itemCount - 1)
        }
    }


    /**
     * Saves nothing when no item is laid out, where the first visible position is negative.
     * Otherwise it sends the first and last visible positions with the current ids.
     */
    private fun saveViewerHistoryPosition() {
        val firstVisibleItem = viewerLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = viewerLayoutManager.findLastVisibleItemPosition()

        when {
            firstVisibleItem < 0 -> return
            else -> savePositionSubject.onNext(
                    ViewerLeaguetoonVerticalIntent.PositionSave(
                            episodeId, leaguetoonId, firstVisibleItem, lastVisibleItem))
        }
    }

    companion object {

        const val TAG = "LeagueViewerVerticalFragment"
        const val DEBUG = false

        /**
         * Both keys serve the arguments and the saved state alike.
         */
        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_LEAGUETOON_ID = "args.webtoon.id"

        private fun newInstance(episodeId: Long, leaguetoonId: Long): LeagueViewerVerticalFragment {
            return LeagueViewerVerticalFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGS_EPISODE_ID, episodeId)
                    putLong(ARGS_LEAGUETOON_ID, leaguetoonId)
                }
            }
        }


        /**
         * Reuses a fragment already registered under TAG by calling loadEpisode on it. Otherwise
         * it creates one whose ids load in onActivityCreated. commit() is asynchronous, so a newly
         * created fragment may not have its view yet when it is returned.
         */
        fun showViewerData(fragmentManager: FragmentManager, episodeId: Long, leaguetoonId: Long): LeagueViewerVerticalFragment {

            var verticalFragment: LeagueViewerVerticalFragment? = fragmentManager.findFragmentByTag(TAG) as? LeagueViewerVerticalFragment
            if (verticalFragment == null) {
                verticalFragment = newInstance(episodeId, leaguetoonId)

                fragmentManager.beginTransaction()
                        .replace(R.id.viewer_content_layout, verticalFragment, TAG)
                        .commit()
            } else {
                verticalFragment.loadEpisode(episodeId, leaguetoonId)
            }

            return verticalFragment
        }
    }
}
