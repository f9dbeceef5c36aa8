/*
 * Shows a contest episode as a vertically scrolling list that can be pinch-scaled, and connects it
 * to an MVI view model. Three subjects carry load, participation and position-save intents into
 * the view model. The resulting states come back through render, which switches on the one-shot UI
 * notification to fill the adapter, restore the reading position, or open dialogs and screens.
 * Gestures from the scalable RecyclerView toggle the parent's viewer menu and the custom scroll
 * bar, and a long press opens a three-speed auto-scroll menu. At either end of the list in run
 * mode, the fragment asks the parent for the neighbouring episode; showViewerData either creates
 * the fragment under TAG or reuses it to load another episode.
 */
package net.daum.android.webtoon.ui.contest.viewer.vertical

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
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewStub
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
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
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalIntent
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalViewModel
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalViewState
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalViewState.UiNotification.*
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.contest.viewer.manager.ContestViewerManagerListener
import net.daum.android.webtoon.ui.contest.viewer.vertical.adapter.ContestViewerVerticalAdapter
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerReviewDialogFragment
import net.daum.android.webtoon.ui.viewer.common.popup.ViewerScoreDialogFragment

/**
 * Acts as an MviView: intents() is the output stream of user and lifecycle actions, and render is
 * the single entry point for view-model states. The bind hooks it overrides connect the view
 * model, adapter clicks and RxBus events, and those subscriptions go into the base class's
 * mDisposable.
 */
class ContestViewerVerticalFragment : AbstractBaseFragment(),
    MviView<ContestViewerVerticalIntent, ContestViewerVerticalViewState> {

    /**
     * Holds the first and last visible adapter positions at the moment of capture. Both can be -1,
     * which is RecyclerView.NO_POSITION, when nothing is laid out; saveViewerHistoryPosition drops
     * that case.
     */
    data class SavePositionInfo(
        val firstVisiblePosition: Int,
        val lastVisiblePosition: Int
    )

    /**
     * Cast from the parent fragment in onCreate. It is null when there is no parent; a parent that
     * does not implement the interface makes the cast throw.
     */
    var contestViewerManagerListener: ContestViewerManagerListener? = null
    /**
     * The next four fields stay null until onViewCreated, so every use goes through a safe call.
     */
    var viewerScalableRecyclerView: ScalableRecyclerView? = null
    var viewerScrollBarView: ViewerScrollBarView? = null
    var viewerLayoutManager: AutoScrollLinearLayoutManager? = null
    var viewerAdapter: ContestViewerVerticalAdapter? = null
    /**
     * Filled lazily by autoScrollMenuInit the first time the speed menu is drawn; until then it is
     * null and the checks on isShown are skipped.
     */
    var autoScrollDownMenu: View? = null
    /**
     * Set when a long press opens the speed menu, so the next single tap in toggleControlls only
     * clears this flag instead of showing the controls.
     */
    var isShownAutoScrollMenu = false
    /**
     * Mirrors the auto-scroll preference. It is set at view creation, by RxBus setting events and
     * by the first-use popup's answer.
     */
    var usingAutoScroll = false
    var episodeId = 0L
    private var webtoonId = 0L
    /**
     * Together with autoScrollSpeed, this records a running auto-scroll. A speed of 0 means
     * stopped, and postUpdateEpisode restarts scrolling when the flag is still set.
     */
    private var isAutoScrolling = false
    private var autoScrollSpeed = 0F
    /**
     * Built once in drawAutoScrollDownMenu and reused for both showing and hiding, because its
     * update listener reads isShowAutoScroll on every frame.
     */
    private var autoScrollAnimator: ValueAnimator? = null
    /**
     * The target state of the last drawAutoScrollDownMenu call; repeated requests for the same
     * state return early.
     */
    var isShowAutoScroll = false
    /**
     * Copied from the episode info. It changes what happens at the list ends and whether reaching
     * the top or bottom shows the controls.
     */
    var isRunMode = false

    /**
     * Keys for the instance-state bundle written in onSaveInstanceState and read in onCreate and
     * onViewStateRestored.
     */
    private val SAVED_STATE_AUTO_SCROLL_SPEED = "saved.state.auto.scroll.speed"
    private val SAVED_STATE_IS_SHOW_SCROLL_BAR = "saved.state.is.show.scroll.bar"
    private val SAVED_STATE_EPISODE_ID = "saved.state.episode.id"
    private val SAVED_STATE_WEBTOON_ID = "saved.state.webtoon.id"
    /**
     * Nullable because it is assigned from a nullable view call. Readers compare it with true, so
     * null behaves as hidden.
     */
    private var isShowScrollBar: Boolean? = true

    /**
     * PublishSubjects only deliver to subscribers present at emission time, so anything pushed
     * before processIntents subscribes through intents() is not delivered.
     */
    private val loadDataSubject = PublishSubject.create<ContestViewerVerticalIntent>()
    private val processParticipationSubject = PublishSubject.create<ContestViewerVerticalIntent>()
    private val savePositionSubject = PublishSubject.create<ContestViewerVerticalIntent.PositionSave>()
    /**
     * Scoped to this fragment's own viewModelStore, so each viewer fragment instance has its own
     * view model, built by the shared factory.
     */
    private val viewModelLazy = createViewModelLazy(
        ContestViewerVerticalViewModel::class,
        { this.viewModelStore },
        factoryProducer = { ViewModelFactory.getInstance() }
    )

    /**
     * On a fresh start the ids come from the arguments. After recreation they come from saved
     * state, because a reused fragment may have switched episodes since its arguments were set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contestViewerManagerListener =
            parentFragment as ContestViewerManagerListener?

        if (savedInstanceState == null) {
            arguments?.let {
                // With no arguments both ids stay 0.
                episodeId = it.getLong(ARGS_EPISODE_ID)
                webtoonId = it.getLong(ARGS_WEBTOON_ID)
            }
        } else {
            // getLong returns 0 for a missing key, so a bundle without these keys leaves both ids
            // at 0.
            episodeId = savedInstanceState.getLong(SAVED_STATE_EPISODE_ID)
            webtoonId = savedInstanceState.getLong(SAVED_STATE_WEBTOON_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.contest_viewer_vertical_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before viewerSettingInit, which applies the scalable preference to this
        // view.
        viewerScalableRecyclerView =
            requireView().findViewById(R.id.viewer_vertical_scalable_recycler_view)

        // The scroll bar's top margin is pushed down by the status bar height. The params belong
        // to the freshly inflated layout, so the addition happens once per created view.
        requireView().findViewById<ViewerScrollBarView>(R.id.viewer_scroll_bar_view).apply {
            val params = this.layoutParams as MarginLayoutParams
            params.topMargin += StatusBarManager.getInstance().getStatusBarHeight()
            viewerScrollBarView = this
        }

        viewerSettingInit()

        // A new layout manager and adapter are made for each view; onDestroy detaches the adapter
        // again.
        viewerLayoutManager = AutoScrollLinearLayoutManager(view.context)
        viewerAdapter = ContestViewerVerticalAdapter()

        viewerScalableRecyclerView?.apply {
            this.setHasFixedSize(true)
            this.layoutManager = viewerLayoutManager
            this.adapter = viewerAdapter
        }

        // Gesture handling is wired only after the layout manager and adapter exist, because the
        // callbacks read both.
        setScalableRecyclerViewListener()
    }

    /**
     * The scroll bar listener is attached here. The first episode load is sent only when there is
     * no saved state; on recreation no DataLoad is sent from this method.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setViewerScrollBarViewListener()

        if (savedInstanceState == null) {
            loadEpisode(episodeId, webtoonId)
        }

        // The platform scroll bar starts disabled. showViewerControls and hideViewerControls
        // switch it so that it appears only while the custom scroll bar is hidden.
        viewerScalableRecyclerView?.let {
            it.isVerticalScrollBarEnabled = false
        }
    }

    /**
     * Auto-scroll is stopped before a configuration change and on pause. This also resets the
     * speed to 0 and releases keep-screen-on.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        stopAutoScroll()
        super.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        stopAutoScroll()
        super.onPause()
    }

    /**
     * The reading position is pushed to the view model every time the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        saveViewerHistoryPosition()
    }

    /**
     * Detaching the adapter lets the RecyclerView drop its adapter observer before the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        viewerScalableRecyclerView?.adapter = null
        super.onDestroy()
    }

    /**
     * The scroll bar state is read fresh from the view. When the view is gone the result is null
     * and false is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putFloat(SAVED_STATE_AUTO_SCROLL_SPEED, autoScrollSpeed)
        outState.putLong(SAVED_STATE_EPISODE_ID, episodeId)
        outState.putLong(SAVED_STATE_WEBTOON_ID, webtoonId)
        isShowScrollBar = viewerScrollBarView?.isShownScrollBar()
        outState.putBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR, isShowScrollBar ?: false)
    }

    /**
     * Any positive saved speed counts as an interrupted auto-scroll, and postUpdateEpisode uses
     * that to restart it after the next load.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            autoScrollSpeed = savedInstanceState.getFloat(SAVED_STATE_AUTO_SCROLL_SPEED)
            isAutoScrolling = autoScrollSpeed > 0
            isShowScrollBar = savedInstanceState.getBoolean(SAVED_STATE_IS_SHOW_SCROLL_BAR)
        }
    }

    /**
     * States are rendered for as long as mDisposable holds the subscription, and the merged intent
     * stream is then handed to the view model.
     */
    override fun bindViewModel() {
        getViewModel().apply {
            states()
                .subscribe {
                    render(it)
                }
                .addTo(mDisposable)

            processIntents(intents())
        }
    }

    /**
     * The current episode's position is saved first only when a real, different episode was
     * showing. For example, if episode 12 is showing and 15 is requested, 12 is saved and
     * DataLoad(15) follows; asking for 12 again only reloads. The save has to happen before the
     * ids change, because updateEpisodeInfo overwrites them when the new state renders.
     */
    private fun loadEpisode(episodeId: Long, webtoonId: Long) {
        if (this.episodeId > 0 && this.episodeId != episodeId) {
            saveViewerHistoryPosition()
        }
        loadDataSubject.onNext(ContestViewerVerticalIntent.DataLoad(episodeId, webtoonId))
    }

    /**
     * Run-mode loads always save the current position, with no check of the id, before asking for
     * DataLoadRunMode.
     */
    private fun loadRunModeEpisode(episodeId: Long, webtoonId: Long) {
        saveViewerHistoryPosition()
        loadDataSubject.onNext(ContestViewerVerticalIntent.DataLoadRunMode(episodeId, webtoonId))
    }

    private fun getViewModel() = viewModelLazy.value

    /**
     * All three intent sources share one stream, so the view model sees loads, participation
     * actions and position saves in the order they are emitted.
     */
    override fun intents(): Observable<ContestViewerVerticalIntent> {
        return Observable.merge(
            loadDataSubject,
            processParticipationSubject,
            savePositionSubject
        )
    }

    /**
     * Only states carrying a notification do anything. Cases that need episode info leave the
     * whole run block through return@run when it is null.
     */
    override fun render(state: ContestViewerVerticalViewState) {
        state.uiNotification?.run {
            when (this) {
                UI_DATA_UPDATED_EPISODE_INFO -> updateEpisodeInfo(state.episodeInfo)
                UI_DATA_UPDATED_EPISODE_DATA -> updateEpisodeData(state.viewDatas)
                // A finished load does not submit the list here; it restores scroll bar
                // visibility, history position and auto-scroll.
                UI_DATA_UPDATED_BY_LOAD -> postUpdateEpisode(state.episodeInfo, state.viewDatas)
                UI_DATA_LOAD_FAILURE -> showError(state.errorInfo)
                // Best comments arrive as a fresh list of view data, which replaces the adapter
                // contents like an episode data update.
                UI_BEST_COMMENT_LOADED -> {
                    updateEpisodeData(state.viewDatas)
                }
                UI_BEST_COMMENT_LOAD_FAILURE -> showError(state.errorInfo)
                // Participation that needs a signed-in user opens the login screen from the
                // hosting activity.
                UI_NEED_LOGIN -> WebtoonUserManager.instance.startLoginActivity(activity)
                UI_SCORE_POPUP_SHOW -> {
                    this@ContestViewerVerticalFragment.apply {
                        val episodeInfo = state.episodeInfo ?: return@run
                        // The score dialog is shown with this fragment as its host, for the
                        // current episode and webtoon, as contest content.
                        FragmentUtils.showDialogFragment(
                            ViewerScoreDialogFragment.newInstance(
                                episodeInfo.episodeId,
                                episodeInfo.webtoonId,
                                ContentType.Contest
                            ),
                            this,
                            "ViewerScoreDialogFragment"
                        )
                    }
                }
                UI_SCORE_POPUP_FAILURE -> {
                    showError(state.errorInfo)
                }
                UI_COMMENT_SHOW -> {
                    val episodeInfo = state.episodeInfo ?: return@run
                    // The comment screen opens for the episode in the current state, not for the
                    // episodeId field.
                    CommentActivity.startActivity(
                        activity,
                        episodeInfo.episodeId,
                        episodeInfo.episodeTitle,
                        ArticleType.entry_ep_final,
                        episodeInfo.webtoonId,
                        episodeInfo.webtoonTitle
                    )
                }
                UI_COMMENT_SHOW_FAILURE -> showError(state.errorInfo)
                // The review popup uses the parent fragment manager, unlike the score dialog.
                UI_REVIEW_POPUP_SHOW -> ViewerReviewDialogFragment.show(parentFragmentManager)
                UI_RECOMMEND_MESSAGE -> {
                    CustomToastView.showAtMiddle(context, state.recommendMessage)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each adapter click first closes an open viewer sub menu and only performs its action when no
     * sub menu is visible.
     */
    override fun bindClick() {
        viewerAdapter?.run {
            itemClickGoToTopObservable.subscribe {
                if (contestViewerManagerListener?.isViewerSubMenuVisible() == true) {
                    contestViewerManagerListener?.hideViewerMenu(0)
                } else {
                    // After the jump to the top, the custom scroll bar is moved to match the new
                    // position.
                    viewerScalableRecyclerView?.scrollToPosition(0)
                    syncViewerScrollBarPosition()
                }
            }
            // Advertisement clicks only hide the viewer menu here.
            itemClickAdvertisementObservable.subscribe {
                contestViewerManagerListener?.hideViewerMenu(0)
            }
            itemClickRecommendObservable.subscribe { isRecommend ->
                if (contestViewerManagerListener?.isViewerSubMenuVisible() == true) {
                    contestViewerManagerListener?.hideViewerMenu(0)
                } else if (UiUtils.checkDoubleClick()) {
                    // 더블 클릭 방지
                } else {
                    // The recommend flag comes from the adapter's click event; checkDoubleClick
                    // returning true swallows rapid repeats.
                    processParticipationSubject.onNext(ContestViewerVerticalIntent.RecommendSend(episodeId, isRecommend))
                }
            }
            itemClickScoreObservable.subscribe {
                if (contestViewerManagerListener?.isViewerSubMenuVisible() == true) {
                    contestViewerManagerListener?.hideViewerMenu(0)
                } else {
                    // Score and comment clicks send an intent; the view model's answer comes back
                    // as a popup, comment or failure notification.
                    processParticipationSubject.onNext(ContestViewerVerticalIntent.ScoreShow(episodeId))
                }
            }
            itemClickCommentObservable.subscribe {
                if (contestViewerManagerListener?.isViewerSubMenuVisible() == true) {
                    contestViewerManagerListener?.hideViewerMenu(0)
                } else {
                    processParticipationSubject.onNext(ContestViewerVerticalIntent.CommentShow(episodeId))
                }
            }
        }
    }

    /**
     * A ViewerDataChanged event resyncs the current ids. Setting events switch scaling or
     * auto-scroll by message text, and a scrap start stops auto-scroll and hides the controls.
     */
    override fun bindEvent() {
        RxBus.getInstance()
            .receive(RxEvent.ViewerDataChanged::class.java) {
                loadDataSubject.onNext(ContestViewerVerticalIntent.DataSync(episodeId, webtoonId))
            }.addTo(mDisposable)
        RxBus.getInstance().receive(RxEvent.ViewerSettingEvent::class.java) {
            when (it.message) {
                "INTENT_ACTION_USING_VIEWER_SCALABLE" -> {
                    usingScalable(it.isUsing)
                }
                "INTENT_ACTION_USING_VIEWER_AUTO_SCROLL" -> {
                    usingAutoScroll(it.isUsing)
                }
            }
        }.addTo(mDisposable)
        RxBus.getInstance().receive(RxEvent.ViewerScrapEvent::class.java) {
            when (it.message) {
                "INTENT_ACTION_VIEWER_SCRAP_START" -> {
                    scrapReady()
                }
            }
        }.addTo(mDisposable)
    }

    /**
     * Adopts the ids and run mode from the loaded state. Later intents, position saves and
     * end-of-list loads use these fields.
     */
    private fun updateEpisodeInfo(episodeInfo: ContestViewerViewData.EpisodeInfo?) {
        episodeInfo?.let {
            episodeId = it.episodeId
            webtoonId = it.webtoonId
            isRunMode = it.isRunMode()
        }
    }

    private fun updateEpisodeData(viewerDatas: List<ContestViewerViewData>?) {
        viewerAdapter?.submitList(viewerDatas)
    }

    /**
     * Both steps are delayed and run only when episode info is present. The scroll bar visibility
     * is applied after 300 ms. The position restore after 100 ms runs only for a historyPosition
     * of 0 or more; for example, 7 puts item 7 at the top with no offset, then the bar is synced
     * and auto-scroll resumes if it was flagged.
     */
    private fun postUpdateEpisode(
        episodeInfo: ContestViewerViewData.EpisodeInfo?,
        viewerDatas: List<ContestViewerViewData>?
    ) {
        episodeInfo?.let {
            // Handler() binds to the Looper of the thread that calls render.
            Handler().postDelayed({
                viewerScrollBarView?.run {
                    if (isShowScrollBar == true) {
                        show()
                    } else {
                        hide()
                    }
                }
            }, 300)

            if (it.historyPosition >= 0) {
                Handler().postDelayed({
                    Log.e("test", "episodeInfo.historyPosition : ${it.historyPosition}")
                    viewerLayoutManager?.scrollToPositionWithOffset(it.historyPosition, 0)

                    syncViewerScrollBarPosition()

                    if (isAutoScrolling) {
                        startAutoScroll(autoScrollSpeed)
                    }
                }, 100)
            }
        }
    }

    /**
     * Nothing is shown when the error info or its message is null or empty.
     */
    private fun showError(errorInfo: ContestViewerVerticalViewState.ErrorInfo?) {
        if (errorInfo?.errorMessage.isNullOrEmpty()) return
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    /**
     * Applies the stored scaling and auto-scroll preferences to the freshly created view.
     */
    private fun viewerSettingInit() {
        usingScalable(PreferHelper.getUsingViewerScalable())
        usingAutoScroll(PreferHelper.getUsingViewerAutoScroll())
    }

    /**
     * Used before a scrap capture: auto-scroll stops and the scroll bar and viewer menu are
     * hidden.
     */
    private fun scrapReady() {
        stopAutoScroll()
        hideViewerControls()
    }

    private fun usingAutoScroll(isUsing: Boolean) {
        usingAutoScroll = isUsing
    }

    private fun usingScalable(isUsing: Boolean) {
        viewerScalableRecyclerView?.setUsingViewerScalable(isUsing)
    }

    /**
     * All touch feedback for the viewer list goes through this listener on the scalable
     * RecyclerView.
     */
    private fun setScalableRecyclerViewListener() {
        viewerScalableRecyclerView?.setScalableRecyclerViewListener(object :
            ScalableRecyclerView.ScalableRecyclerViewListener {
            // Any touch-down ends a running auto-scroll.
            override fun onDown(e: MotionEvent?) {
                if (isAutoScrolling) {
                    stopAutoScroll()
                }
            }

            // Dragging hides the controls and collapses the speed menu if it is showing.
            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ) {
                hideViewerControls()
                autoScrollDownMenu?.apply {
                    if (isShown) drawAutoScrollDownMenu(false)
                }
            }

            override fun onDoubleTap(me: MotionEvent?) {
                hideViewerControls()
            }

            // A confirmed single tap toggles the controls and collapses the speed menu.
            override fun onSingleTapConfirmed(me: MotionEvent?) {
                toggleControlls()
                autoScrollDownMenu?.apply {
                    if (isShown) drawAutoScrollDownMenu(false)
                }
            }

            override fun onScale(detector: ScaleGestureDetector?) {
                hideViewerControls()
            }

            // When auto-scroll is off and the first-use popup has never been shown, the popup asks
            // once; either answer records it as shown, and OK also turns auto-scroll on and opens
            // the speed menu. When auto-scroll is already on and the menu is hidden, the speed
            // menu opens. Otherwise a long press does nothing.
            override fun onLongPress(me: MotionEvent?) {
                // 뷰어 메뉴, Scroll Bar 가 없을 경우에만 동작
                if (isMenuShown() || viewerScrollBarView?.isShownScrollTrack() == true) return
                if (!usingAutoScroll && !PreferHelper.isShownViewerAutoscrollUsePopup()) {
                    // AutoScroll on/off 를 아직 한번도 하지 않았을 경우 팝업을 띄워줌.
                    fragmentManager?.let {
                        FlexibleDialogFragment.newInstance(
                            "\uc790\ub3d9 \uc2a4\ud06c\ub864 \uae30\ub2a5\uc744 \uc0ac\uc6a9\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                            "\ubdf0\uc5b4\uba54\ub274 > \uc124\uc815\uc5d0\uc11c on/off \ubcc0\uacbd\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4.",
                            resultReceiver = object : ResultReceiver(Handler()) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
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
                            }
                        ).show(it, null)
                    }
                } else if (usingAutoScroll && !isMenuShown()) {
                    isShownAutoScrollMenu = true
                    drawAutoScrollDownMenu(true)
                }
            }

            // Runs only when scrolling settles, and only at an end of the list. In run mode, once
            // the double-drag guard passes, a last visible item equal to the last index loads the
            // next episode, and otherwise a first visible index of 0 loads the previous one. With
            // 30 items and item 29 visible, next wins even if item 0 is also visible. Run mode
            // always returns before the controls or auto-scroll are touched.
            override fun onScrollStateChanged(state: Int) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    syncViewerScrollBarPosition()

                    viewerScalableRecyclerView?.run {
                        if (!canScrollVertically(-1) || !canScrollVertically(1)) {
                            // 첫페이지, 끝페이지만 진입
                            if (isRunMode) {
                                if (UiUtils.checkDoubleDrag()) {
                                    return
                                }

                                viewerAdapter?.let { adapter ->
                                    viewerLayoutManager?.apply {
                                        if (findLastVisibleItemPosition() >= adapter.itemCount - 1
                                            && adapter.itemCount > 0
                                        ) {
                                            contestViewerManagerListener?.loadNextViewerData(episodeId)

                                            return
                                        }
                                        if (findFirstVisibleItemPosition() < 1 && adapter.itemCount > 0) {
                                            contestViewerManagerListener?.loadPrevViewerData(episodeId)

                                            return
                                        }
                                    }
                                }
                                return
                            } else if (autoScrollDownMenu?.isShown != true) {
                                showViewerControls()
                            }

                            // Auto-scroll stops once either end of the list is reached.
                            if (isAutoScrolling) {
                                stopAutoScroll()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Without a listener the menu is treated as hidden.
     */
    fun isMenuShown() = contestViewerManagerListener?.isViewerMenuVisible() ?: false

    /**
     * The three cases are: an open menu is hidden; a closed menu opens unless a long press just
     * opened the speed menu; in that case only the flag is cleared.
     */
    fun toggleControlls() {
        if (isMenuShown())
            hideViewerControls()
        else if (isShownAutoScrollMenu.not()) {
            showViewerControls()
        } else {
            isShownAutoScrollMenu = false
        }
    }

    /**
     * The custom scroll bar is always hidden. The rest runs unless the listener reports the menu
     * as hidden, and it re-enables the platform scroll bar.
     */
    fun hideViewerControls() {
        viewerScrollBarView?.hide()
        isShowScrollBar = false

        if (contestViewerManagerListener?.isViewerMenuVisible() == false) return

        Log.e(TAG, "hideViewerControls")
        viewerScalableRecyclerView?.isVerticalScrollBarEnabled = true
        contestViewerManagerListener?.hideViewerMenu(0)
    }

    /**
     * The reverse of hideViewerControls, applied without checking the current menu state.
     */
    fun showViewerControls() {
        Log.e(TAG, "showViewerControls")
        viewerScalableRecyclerView?.isVerticalScrollBarEnabled = false
        viewerScrollBarView?.show()
        isShowScrollBar = true
        contestViewerManagerListener?.showViewerMenu(0)
    }

    /**
     * Cross-fades the three speed buttons in or out. The scroll bar is hidden first because the
     * two overlap. Asking for the current state does nothing.
     */
    fun drawAutoScrollDownMenu(isShow: Boolean) {
        if (isShowAutoScroll == isShow) {
            return
        }
        if (viewerScrollBarView?.isShownScrollBar() == true) {
            // 스크롤과 겹침
            viewerScrollBarView?.hide()
        }
        isShowAutoScroll = isShow

        val autoScrollDownMenu = autoScrollMenuInit()

        val down1: ImageButton = autoScrollDownMenu.findViewById(R.id.action_down_1) ?: return
        val down2: ImageButton = autoScrollDownMenu.findViewById(R.id.action_down_2) ?: return
        val down3: ImageButton = autoScrollDownMenu.findViewById(R.id.action_down_3) ?: return

        // The animator and its closures keep the menu and button views from the first call; later
        // calls reuse it and only set the starting alpha before restarting.
        var autoScrollAnimator = this.autoScrollAnimator
        if (autoScrollAnimator == null) {
            autoScrollAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
                val anticipateInterpolator = AnticipateInterpolator(0.85F)
                val decelerateInterpolator = DecelerateInterpolator()
                addUpdateListener {
                    val update = it.animatedValue as Float
                    // Each offset is the distance from a button down to the third button. A
                    // progress of 1 stacks all three at the third button's place, with that button
                    // moved by half its height; a progress of 0 leaves them at their layout
                    // positions.
                    val offset1 = down3.top - down1.top
                    val offset2 = down3.top - down2.top

                    val showAnimationProgress: Float
                    if (isShowAutoScroll) {
                        autoScrollDownMenu.alpha = decelerateInterpolator.getInterpolation(update)
                        // AnticipateInterpolator with tension 0.85 computes t*t*(1.85t-0.85). That
                        // is 0 at 0 and 1 at 1, and dips below zero near the start: t = 0.25 gives
                        // about -0.024. Showing feeds it 1-update, so the buttons spread out and
                        // overshoot slightly near the end. Hiding feeds it update, so they first
                        // back off before collapsing.
                        showAnimationProgress = anticipateInterpolator.getInterpolation(1F - update)
                    } else {
                        autoScrollDownMenu.alpha = decelerateInterpolator.getInterpolation(1F - update)
                        showAnimationProgress = anticipateInterpolator.getInterpolation(update)
                    }
                    down1.translationY = offset1 * showAnimationProgress
                    down2.translationY = offset2 * showAnimationProgress
                    down3.translationY = down3.height / 2F * showAnimationProgress
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Only the hide direction makes the menu INVISIBLE, which keeps its layout
                        // space.
                        if (!isShowAutoScroll) {
                            autoScrollDownMenu.visibility = View.INVISIBLE
                        }
                    }
                })
                // The animator itself is linear over 300 ms; easing comes from the per-property
                // interpolators in the update listener.
                duration = 300
                interpolator = LinearInterpolator()
            }

            this.autoScrollAnimator = autoScrollAnimator
        }

        autoScrollAnimator?.run {
            // Showing starts from alpha 0 and makes the menu visible before the first frame;
            // hiding starts from full alpha.
            if (isShow) {
                autoScrollDownMenu.alpha = 0F
                autoScrollDownMenu.visibility = View.VISIBLE
            } else {
                autoScrollDownMenu.alpha = 1F
            }

            start()
        }
    }

    /**
     * The first call inflates the ViewStub. After that the stub is gone from the hierarchy and the
     * inflated view is found by its own id. Click listeners are attached only while the field is
     * still null, and the view is then stored.
     */
    private fun autoScrollMenuInit(): View =
        (view?.findViewById<ViewStub>(R.id.id_stub_auto_scroll)?.inflate()
            ?: requireView().findViewById<View>(R.id.id_auto_scroll)).let { menuView ->
            this.autoScrollDownMenu ?: menuView.apply {
                findViewById<ImageButton>(R.id.action_down_1)?.setOnClickListener {
                    // The three buttons start auto-scroll with millisecondsPerInch values of 2400,
                    // 1600 and 600.
                    startAutoScroll(2400F)
                }

                findViewById<ImageButton>(R.id.action_down_2)?.setOnClickListener {
                    startAutoScroll(1600F)
                }
                findViewById<ImageButton>(R.id.action_down_3)?.setOnClickListener {
                    startAutoScroll(600F)
                }
                this@ContestViewerVerticalFragment.autoScrollDownMenu = menuView
            }
        }

    /**
     * Records the speed so it survives a reload, hands it to the layout manager and starts the
     * RecyclerView's auto-scroll. It then collapses the speed menu and keeps the screen on.
     */
    private fun startAutoScroll(millisecondsPerInch: Float) {
        isAutoScrolling = true
        autoScrollSpeed = millisecondsPerInch
        viewerLayoutManager?.millisecondsPerInch = millisecondsPerInch
        viewerScalableRecyclerView?.apply {
            doAutoScroll()
        }

        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)

        UiUtils.keepScreenOn(activity)
    }

    /**
     * Resetting the speed to 0 means a later restore or load does not restart scrolling; the
     * screen is also allowed to turn off again.
     */
    fun stopAutoScroll() {
        isAutoScrolling = false
        autoScrollSpeed = 0F
        viewerScalableRecyclerView?.stopScroll()

        isShownAutoScrollMenu = false
        drawAutoScrollDownMenu(false)

        UiUtils.keepScreenOff(activity)
    }

    /**
     * Dragging the custom bar hides the viewer menu. Reaching its top or bottom shows the controls
     * outside run mode, and drags are forwarded to scrollByScrollBar.
     */
    private fun setViewerScrollBarViewListener() {
        viewerScrollBarView?.run {
            setViewerScrollBarViewListener(object : ViewerScrollBarView.ViewerScrollBarViewListener {
                override fun onScroll() {
                    contestViewerManagerListener?.run {
                        hideViewerMenu(1)
                    }
                }

                override fun onScrollTop() {
                    if (!isRunMode) {
                        showViewerControls()
                    }
                }

                override fun onScrollBottom() {
                    if (!isRunMode) {
                        showViewerControls()
                    }
                }

                override fun onScrollByScrollBar(relativeY: Float) {
                    scrollByScrollBar(relativeY)
                }

                override fun onScrollStop(scrollPosition: Float) {
                    viewerAdapter?.apply {
                        // The stop position is the fraction times the item count, truncated, and
                        // is only logged.
                        val position = (scrollPosition * itemCount).toInt()
                        Log.e(TAG, "onScrollStop - position : $position, count : $itemCount, visible count : ${viewerScalableRecyclerView?.childCount}")
                    }
                }
            })
        }
    }

    /**
     * Posted so it runs after pending layout, and any ongoing scroll is stopped first. With
     * relativeY 1.0 and 40 items, the raw 40 is clamped to 39. For an empty list the position <= 0
     * check yields 0 before minOf could produce -1.
     */
    private fun scrollByScrollBar(relativeY: Float) {
        viewerScalableRecyclerView?.run {
            post {
                stopScroll()
                viewerAdapter?.apply {
                    // For example, relativeY 0.25 with 40 items gives position 10. Results are
                    // clamped to 0 and the last index.
                    val position = (itemCount * relativeY).toInt()

                    scrollToPosition(if (position <= 0) 0 else minOf(position, itemCount - 1))
                }
            }
        }
    }

    /**
     * Snaps to 0 whenever the first item is visible, and to the last index when the last item is
     * visible, so the bar can reach both ends. With 40 items and items 37 to 39 on screen it
     * returns 39. For an empty list, -1 equals itemCount - 1 and -1 comes back; without an adapter
     * or layout manager it is 0.
     */
    private fun getSyncPosition(): Int {
        var position: Int = 0

        viewerAdapter?.let { adapter ->
            viewerLayoutManager?.apply {
                if (findFirstVisibleItemPosition() == 0) {
                    position = 0
                } else if (findLastVisibleItemPosition() == adapter.itemCount - 1) {
                    position = adapter.itemCount - 1
                } else {
                    position = findFirstVisibleItemPosition()
                }
            }
        }

        return position
    }

    /**
     * Posted so the positions are read after layout; the bar gets the snapped position and the
     * largest index.
     */
    fun syncViewerScrollBarPosition() {
        viewerAdapter?.apply {
            viewerScalableRecyclerView?.run {
                post {
                    viewerScrollBarView?.run {
                        setScrollBarYWithPosition(getSyncPosition(), itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * Returns null only when there is no layout manager; the positions may be -1 when no item is
     * visible.
     */
    fun getViewerHistoryPosition(): SavePositionInfo? {
        viewerLayoutManager?.apply {
            val firstVisibleItemPosition = findFirstVisibleItemPosition()
            val lastVisibleItemPosition = findLastVisibleItemPosition()
            return SavePositionInfo(firstVisibleItemPosition, lastVisibleItemPosition)
        }

        return null
    }

    /**
     * Sends the positions under the current id fields, so it must run before those fields switch
     * to another episode.
     */
    private fun saveViewerHistoryPosition() {
        getViewerHistoryPosition()?.apply {
            if (firstVisiblePosition < 0) return
            savePositionSubject.onNext(
                ContestViewerVerticalIntent.PositionSave(
                    episodeId, webtoonId, firstVisiblePosition, lastVisiblePosition
                )
            )
        }
    }

    companion object {
        /**
         * TAG is also the fragment transaction tag that showViewerData searches for.
         */
        const val TAG = "EViewerVerticalFragment"
        const val ARGS_EPISODE_ID = "args.episode.id"
        const val ARGS_WEBTOON_ID = "args.webtoon.id"
        const val DEBUG = true

        /**
         *
         * Function
         * 다른 에피소드의 내용을 보여주기 위해 에피소드 id 로 새로 생성
         * @param episodeId 에피소드 id
         * @param webtoonId 웹툰 id
         * @return ContestViewerVerticalFragment
         */
        private fun newInstance(episodeId: Long, webtoonId: Long): ContestViewerVerticalFragment =
            ContestViewerVerticalFragment().apply {
                // These arguments are read in onCreate only when there is no saved state.
                Bundle().apply {
                    putLong(ARGS_EPISODE_ID, episodeId)
                    putLong(ARGS_WEBTOON_ID, webtoonId)
                }.also {
                    arguments = it
                }
            }

        /**
         *
         * Function
         * 컨텐츠 뷰어를 보여주는 fragment 가 생성되었는지 확인해서
         * 없으면 생성 있으면 에피소드를 새로 로드하도록 세팅한다.
         * @param fragmentManager fragmentManager
         * @param episodeId 에피소드 id
         * @param webtoonId 웹툰 id
         * @param isRunMode 이어보기 모드 여부
         * @return ContestViewerVerticalFragment
         */
        fun showViewerData(
            fragmentManager: FragmentManager,
            episodeId: Long,
            webtoonId: Long,
            isRunMode: Boolean = false
        ): ContestViewerVerticalFragment {
            // A fragment of another type under TAG is treated as missing and replaced. A new
            // fragment ignores isRunMode, because onActivityCreated always sends a plain DataLoad.
            // commit() is asynchronous, so the returned new fragment is not attached yet. A reused
            // fragment loads in place: run mode always saves the current position first, and a
            // normal load saves it only when switching ids.
            var fragment = fragmentManager.findFragmentByTag(TAG) as? ContestViewerVerticalFragment
            if (fragment == null) {
                fragment = newInstance(episodeId, webtoonId)
                fragmentManager.beginTransaction().replace(
                    R.id.viewer_vertical_fragment_container,
                    fragment,
                    TAG
                ).commit()
            } else run {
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
