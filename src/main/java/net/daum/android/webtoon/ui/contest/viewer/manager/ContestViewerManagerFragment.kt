/*
 * Hosts the contest-episode viewer and manages the menu overlay around it: the top title bar, the
 * floating menu button, the previous/next and action buttons, the sub-menu, run mode, the scrap
 * view and the one-time guide. User actions and lifecycle events become intents pushed into two
 * PublishSubjects, which are merged and handed to the view model. The view model's states come
 * back through render, which shows the viewer, opens share or comment screens, or shows errors
 * based on each state's uiNotification. Menu animations are ValueAnimators whose 0..1 offset
 * drives shared helpers for the top bar, menu button, prev/next row and sub-menu, and a running
 * flag stops two of them from overlapping. Screen orientation follows the portrait-only
 * preference, the system auto-rotate setting and an orientation sensor listener.
 */
package net.daum.android.webtoon.ui.contest.viewer.manager

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.ContentObserver
import android.graphics.Outline
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.customview.layout.StatusBarConstraintLayout
import net.daum.android.webtoon.customview.widget.ViewerImageScrapView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.customview.widget.action.ActionMenuView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.EpisodeInfo
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.util.PermissionUtils
import net.daum.android.webtoon.framework.util.ShareUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.setElevationCompat
import net.daum.android.webtoon.framework.util.webtoonVM
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerIntent
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerViewState
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerViewState.UiNotification
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.contest.home.EntryHomeActivity
import net.daum.android.webtoon.ui.contest.viewer.vertical.ContestViewerVerticalFragment
import net.daum.android.webtoon.ui.viewer.common.scrap.ViewerScrapListener
import net.daum.android.webtoon.ui.viewer.common.setting.ViewerSettingDialogFragment

/**
 * Registers itself as a back-press filter so back can close the scrap view or the open sub-menu
 * before the activity handles it, and implements the listener interface the child viewer uses to
 * toggle the menu and page between episodes.
 */
class ContestViewerManagerFragment : AbstractBaseFragment(),
    MviView<ContestViewerManagerIntent, ContestViewerManagerViewState>,
    BackPressedManager.OnBackPressedFilter,
    ContestViewerManagerListener {

    private var mTopContainer: View? = null
    private var mTextTitle: TextView? = null
    private var mViewerFragment: ContestViewerVerticalFragment? = null
    private var mBtnPrev: View? = null
    private var mBtnMenu: ActionMenuView? = null
    private var mBtnNext: View? = null
    private var mBtnSetting: View? = null
    private var mBtnShareSub: View? = null
    private var mBtnComment: View? = null
    private var mBtnRun: View? = null
    private var mBtnScrap: View? = null
    private var mStatusBarContainer: StatusBarConstraintLayout? = null
    private var mViewMask: View? = null
    private var mBrightnessMask: View? = null
    private var mLoadingProgress: WebtoonLoadingView? = null
    private var mGuideView: View? = null
    /**
     * Most recent show/hide animator of the top menu; its isRunning state makes showViewerMenu,
     * hideViewerMenu and the prev/next clicks ignore input while it plays.
     */
    private var menuAnimator: ValueAnimator? = null
    private var viewerSubMenuContainer: View? = null

    /**
     * Whether the top menu is shown; set when the show/hide animation ends, or at once when that
     * animation has a start delay.
     */
    private var isViewerMenuVisible = false
    private var isViewerSubMenuVisible = false
    /**
     * Guard shared by the sub-menu and run-mode animations so only one of them runs at a time;
     * each sets it at start and clears it in its end listener.
     */
    internal var mMenuButtonsAnimationRunning = false
    private var contentResolver: ContentResolver? = null
    /**
     * True from the moment a scrap view is scheduled for adding until it is removed or a
     * save/close scrap event arrives; back presses and repeat show requests check it.
     */
    private var isScraping = false
    /**
     * Set when episode data arrives while the fragment is not resumed or its state is saved;
     * onResume then asks for the data again.
     */
    private var pendingViewData = false
    /**
     * Makes the delayed orientation update in showViewer happen only for the first episode shown.
     */
    private var isLoadedViewer = false
    /**
     * Current episode; starts from the arguments, is replaced by each loaded episode, and is saved
     * and restored across recreation.
     */
    private var episodeId = 0L
    private var webtoonId = 0L
    private var title: String? = null
    /**
     * Run-mode flag read back from saved state; it is passed to the restore-time load and cleared
     * once a viewer is shown.
     */
    private var isRestoreRunMode = false
    /**
     * Tension 0.85 makes the interpolated value dip slightly below 0 before rising, so buttons
     * move a little the other way before they slide.
     */
    private val anticipateInterpolator = AnticipateInterpolator(0.85f)
    private val accelerateInterpolator = AccelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()
    private var viewerImageScrapView: ViewerImageScrapView? = null
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Watches the system auto-rotate setting; registered in bindEvent and unregistered in
     * onDestroyView.
     */
    private val rotationObserver = RotationObserver()
    /**
     * Holds Configuration.ORIENTATION_* values; each sensor change replaces it with the screen
     * orientation from UiUtils, and the portrait-only setting forces portrait.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    private lateinit var scrapViewListener: ViewerImageScrapView.ScrapViewListener
    /**
     * Carries every user and lifecycle intent except click logs. PublishSubject does not replay,
     * so anything emitted before processIntents subscribes is lost.
     */
    private val loadDataSubject = PublishSubject.create<ContestViewerManagerIntent>()
    /**
     * Separate stream for click-log intents, merged with loadDataSubject in intents().
     */
    private val sendClickLogSubject = PublishSubject.create<ContestViewerManagerIntent.ClickLogSend>()
    private var mRunModeDrawable: AnimationDrawable? = null
    /**
     * View model resolved through the webtoonVM delegate; bindViewModel subscribes to its states
     * and feeds it intents().
     */
    private val viewModel by webtoonVM<ContestViewerManagerViewModel>()
    /**
     * Returns webtoonId, which is 0 until showViewer has applied a loaded episode.
     */
    val contentId
        get() = webtoonId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle leaves episodeId at 0; a missing key also reads as 0 through
        // Bundle.getLong.
        arguments?.let {
            episodeId = it.getLong(ARGS_ENTRY_WEBTOON_EPISODE_ID)
        }
        // Created here with the activity because showScrapView hands it to every new scrap view.
        scrapViewListener = ViewerScrapListener(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.contest_viewer_manager_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTopContainer = requireView().findViewById(R.id.id_top_container)
        mTextTitle = requireView().findViewById(R.id.id_text_title)
        mBtnPrev = requireView().findViewById(R.id.id_btn_prev)
        mBtnMenu = requireView().findViewById(R.id.id_btn_menu)
        mBtnNext = requireView().findViewById(R.id.id_btn_next)
        mBtnSetting = requireView().findViewById(R.id.id_btn_setting)
        mBtnShareSub = requireView().findViewById(R.id.id_btn_share_sub)
        mBtnComment = requireView().findViewById(R.id.id_btn_comment)
        mBtnRun = requireView().findViewById(R.id.id_btn_run)
        mBtnScrap = requireView().findViewById(R.id.id_btn_scrap)
        mStatusBarContainer = requireView().findViewById(R.id.id_status_bar_container)
        mViewMask = requireView().findViewById(R.id.id_view_mask)
        mBrightnessMask = requireView().findViewById(R.id.id_view_brightness)
        mLoadingProgress = requireView().findViewById(R.id.id_loading_progress)
        viewerSubMenuContainer = requireView().findViewById(R.id.id_viewer_sub_menu_container)

        // Hides the sub-menu container without animation so the screen starts with the sub-menu
        // collapsed.
        hideSubMenuButtons(false)

        // Starting mask alpha of 0.05 (INITIAL_MASK_ALPHA); the menu animations scale it from this
        // base.
        mViewMask?.alpha = INITIAL_MASK_ALPHA

        // Outline providers exist only from API 21; the oval outline lets elevation cast a round
        // shadow that matches the round prev/next buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnNext?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            mBtnPrev?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
        }
        // The buttons start flat; changeHeaderAndButtons raises them to 30 once an episode shows
        // there is a neighbour to go to.
        mBtnPrev?.let { setElevationCompat(it, 0f) }
        mBtnNext?.let { setElevationCompat(it, 0f) }

        // restore brightness
        setBrightness(PreferHelper.getViewerBrightness())

        // Removed again in onDestroyView, so back presses are only filtered while the view exists.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null bundle means a fresh start. A recreated fragment instead takes the episode and
        // run mode from the bundle, and onViewStateRestored rebuilds the overlay.
        if (savedInstanceState == null) {
            mTopContainer?.alpha = 0f
            mViewMask?.alpha = 0f
            // Offset 1 shrinks the menu button to scale 0 and alpha 0, so it starts hidden until
            // the menu is shown.
            animateMenuButton(1f)
            // Outside run mode, an X-shaped menu button means the sub-menu is open, so it is
            // placed in its collapsed position at offset 1; otherwise the prev/next row is hidden.
            if (mBtnMenu?.isShowProgress != true) {
                if (mBtnMenu?.isShapeX == true) {
                    animateSubMenuButtons(1f, (viewerSubMenuContainer?.height ?: 0).toFloat() - (mBtnMenu?.centerCirclePadding ?: 0f))
                } else {
                    hideNextPrevButtons()
                }
            }
            // First load of the episode from the arguments, followed by a click-log intent for the
            // same id.
            loadDataSubject.onNext(ContestViewerManagerIntent.DataLoad(episodeId, true))
            sendClickLog()
        } else {
            // Reads the same keys that onViewStateRestored reads, so the reload asks for the run
            // mode the fragment had when it was saved.
            isRestoreRunMode = savedInstanceState.getBoolean(SAVED_STATE_IS_RUN_MODE)
            episodeId = savedInstanceState.getLong(SAVED_STATE_EPISODE_ID)
            loadDataSubject.onNext(ContestViewerManagerIntent.DataLoad(episodeId, false, isRestoreRunMode))
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            val rotation = Settings.System.getInt(
                it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0
            )
            // The sensor listener is only needed when system auto-rotate is on and the user has
            // not limited the viewer to portrait; onPause always disables it.
            if (rotation != 0 && !PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
                registSensorListener()
            }
        }

        // Replays a load that showViewer deferred because the fragment was not resumed, using the
        // episode id held now.
        if (pendingViewData) {
            pendingViewData = false
            loadDataSubject.onNext(ContestViewerManagerIntent.DataLoad(episodeId, false))
        }
    }

    override fun onPause() {
        super.onPause()
        unregistSensorListener()
    }

    override fun onStop() {
        super.onStop()

        // Ids of 0 or below, meaning no episode was loaded, are never stored.
        if (episodeId > 0) {
            PreferHelper.setLastShowEpisodeId(episodeId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contentResolver?.unregisterContentObserver(rotationObserver)
        // -1 clears the stored last-shown episode once the view is gone.
        PreferHelper.setLastShowEpisodeId(-1L)
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    override fun onBackPressed(): Boolean {
        // Order matters: an open scrap view closes first, then an open sub-menu collapses, and
        // only otherwise does the back press reach the activity.
        if (isScraping) {
            removeScrapView()
            return true
        }
        val menuView = mBtnMenu
        // An X-shaped menu outside run mode means the sub-menu is open; the button goes back to
        // its menu shape and the sub-menu animates closed, and returning true consumes the press.
        if (menuView != null && menuView.isShapeX && !menuView.isShowProgress) {
            menuView.setMenuAction(true)
            hideSubMenuButtons(true)
            return true
        }
        // Hands the current episode id back to the caller under ViewerActivity.RESPONSE_CODE;
        // returning false lets the activity continue with the back press.
        activity?.let {
            val data = Intent()
            data.putExtra("response.data.content.id", episodeId)
            it.setResult(ViewerActivity.RESPONSE_CODE, data)
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(SAVED_STATE_EPISODE_ID, episodeId)
        // Run mode is read from the menu button's progress display rather than from
        // isRestoreRunMode, so it matches what is on screen.
        outState.putBoolean(SAVED_STATE_IS_RUN_MODE, mBtnMenu?.isShowProgress ?: false)
        outState.putBoolean(SAVED_STATE_IS_SHOW_MENU, isViewerMenuVisible)
        outState.putBoolean(SAVED_STATE_IS_SHOW_SUB_MENU, isViewerSubMenuVisible)
        outState.putBoolean(SAVED_STATE_IS_SCRAPING, isScraping)
        outState.putInt(SAVED_STATE_ORIENTATION, orientation)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            episodeId = it.getLong(SAVED_STATE_EPISODE_ID)
            // These keys are written only by onSaveInstanceState above; a key that is missing
            // reads as 0 or false.
            isRestoreRunMode = it.getBoolean(SAVED_STATE_IS_RUN_MODE)
            isViewerMenuVisible = it.getBoolean(SAVED_STATE_IS_SHOW_MENU)
            isViewerSubMenuVisible = it.getBoolean(SAVED_STATE_IS_SHOW_SUB_MENU)
            isScraping = it.getBoolean(SAVED_STATE_IS_SCRAPING)
            orientation = it.getInt(SAVED_STATE_ORIENTATION)

            // Any loading indicator left from before recreation is stopped, since the restore-time
            // load starts its own.
            mLoadingProgress?.apply {
                stopLoading()
                visibility = View.GONE
            }
            // Rebuilds the run-mode look directly: a fresh animation drawable on the menu button,
            // the progress ring and the prev/next row hidden, without showRunModeButton's slide.
            if (isRestoreRunMode) {
                mRunModeDrawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.viewer_run_animation, null) as AnimationDrawable?
                mBtnMenu?.apply {
                    setImageDrawable(mRunModeDrawable)
                    showProgress(DURATION_RUN_MODE_PROGRESS_SHOW)
                }
                mRunModeDrawable?.start()
                hideNextPrevButtons()
            }
            // Restores the sub-menu with its normal expand animation.
            if (isViewerSubMenuVisible) {
                showSubMenuButtons()
            }
            // With the menu visible only the guide is shown. Otherwise the state after
            // hideViewerMenu is rebuilt by hand: menu button scaled out and invisible, top bar and
            // mask transparent, full-screen mode on.
            if (isViewerMenuVisible) {
                showGuide()
            } else {
                animateMenuButton(1f)
                hideNextPrevButtons()
                mBtnMenu?.visibility = View.INVISIBLE
                mTopContainer?.alpha = 0f
                mViewMask?.alpha = 0f
                UiUtils.setFullScreenMode(activity, true)
            }
            // showScrapView returns early while isScraping is true, so the flag is cleared first
            // to let the restored scrap view be created again.
            if (isScraping) {
                isScraping = false
                showScrapView()
            }
        }
    }

    override fun bindEvent() {
        // Every sensor reading re-derives the screen orientation, and only a real change between
        // portrait and landscape triggers setOrientation, so small tilts do nothing.
        orientationEventListener = object : OrientationEventListener(AppContextHolder.getContext()) {
            override fun onOrientationChanged(deg: Int) {
                val newOrientation = UiUtils.getScreenOrientation(activity, orientation)

                if (newOrientation != orientation) {
                    orientation = newOrientation
                    setOrientation()
                }
            }
        }

        // Scrap view events from the bus: save and close both end scraping, and close also
        // re-applies the orientation rule.
        RxBus.getInstance()
            .receive(RxEvent.ViewerScrapEvent::class.java, Consumer { event ->

                if ("INTENT_ACTION_VIEWER_SCRAP_SAVE" == event.message) {
                    isScraping = false
                }
                if ("INTENT_ACTION_VIEWER_SCRAP_CLOSE" == event.message) {
                    isScraping = false
                    setOrientation()
                }
            })
            .apply {
                addTo(mDisposable)
            }

        // Settings dialog events: brightness changes are applied live, the mask is hidden while
        // the brightness slider is in use, and a change to the portrait-only setting updates both
        // the locked orientation and the sensor listener.
        RxBus.getInstance()
            .receive(RxEvent.ViewerSettingEvent::class.java, Consumer { event ->

                if ("INTENT_ACTION_VIEWER_BRIGHTNESS_CHANGE" == event.message) {
                    setBrightness(event.brightness)
                } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_START" == event.message) {
                    mViewMask?.visibility = View.GONE
                } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_STOP" == event.message) {
                    mViewMask?.visibility = View.VISIBLE
                } else if ("INTENT_ACTION_USING_VIEWER_ONLY_ORIENTATION_PORTRAIT" == event.message) {
                    setOrientation()
                    if (PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
                        unregistSensorListener()
                    } else {
                        registSensorListener()
                    }
                }
            })
            .apply {
                addTo(mDisposable)
            }

        // The resolver is kept so onDestroyView can unregister the same observer;
        // notifyForDescendants is true.
        contentResolver = activity?.contentResolver
        contentResolver?.registerContentObserver(
            Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
            true,
            rotationObserver
        )
    }

    override fun bindViewModel() {
        // States are subscribed before intents are wired up, so a state produced right after the
        // first intent is not missed.
        viewModel.states()
            .subscribe(::render)
            .apply {
                addTo(mDisposable)
            }

        // Once this subscribes to the merged subjects, intents sent from onActivityCreated and the
        // click handlers reach the view model.
        viewModel.processIntents(intents())
    }

    /**
     * Merges both subjects into the one intent stream the MVI view model expects.
     */
    override fun intents() = Observable.merge(loadDataSubject, sendClickLogSubject)

    override fun render(state: ContestViewerManagerViewState) {
        // Only the notification on each state is acted on; a state without one does nothing here.
        state.uiNotification?.let {
            when (it) {
                UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }
                UiNotification.UI_DATA_LOADING_END -> dismissLoadingDialog()
                UiNotification.UI_DATA_LOADED -> {
                    showViewer(state.episodeInfo)
                    sendTiaraData(state.episodeInfo)
                }
                // A data change also re-applies the orientation rule, while a run-mode change only
                // refreshes the viewer.
                UiNotification.UI_DATA_CHANGED -> {
                    showViewer(state.episodeInfo)
                    setOrientation()
                }
                UiNotification.UI_DATA_RUNMODE_CHANGED -> {
                    showViewer(state.episodeInfo)
                }
                UiNotification.UI_DATA_LOAD_FAILURE -> {
                    showError(state.errorInfo)
                }
                UiNotification.UI_DATA_LOAD_WARNING -> {
                    // A warning shows a popup whose refresh action reloads the current episode
                    // with the same arguments as the first load.
                    ErrorUtils.showErrorPopup(state.errorInfo?.throwable, object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                        override fun runListener() {
                            loadDataSubject.onNext(ContestViewerManagerIntent.DataLoad(episodeId, true))
                        }
                    })
                }
                UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT -> {
                    CustomToastView.showAtMiddle(activity, R.string.viewer_last_episode_message)
                }
                UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_PREV -> {
                    CustomToastView.showAtMiddle(activity, R.string.viewer_first_episode_message)
                }
                // Shares the text built by the episode info, counted against the fragment's
                // current episodeId.
                UiNotification.UI_SHARE_EPISODE -> {
                    state.episodeInfo?.let {
                        ShareUtils.sharePageAndWriteCount(
                            activity,
                            getString(R.string.common_share_header_text),
                            it.getShareString(),
                            episodeId
                        )
                    }
                }
                UiNotification.UI_COMMENT_SHOW -> {
                    state.episodeInfo?.let {
                        CommentActivity.startActivity(
                            activity,
                            it.episodeId,
                            it.episodeTitle,
                            ArticleType.entry_ep_final,
                            it.webtoonId,
                            it.webtoonTitle
                        )
                    }
                }
                UiNotification.UI_COMMENT_SHOW_FAILURE -> {
                    showError(state.errorInfo)
                }
                UiNotification.UI_SCRAP_VIEW_SHOW -> {
                    showScrapView()
                }
                UiNotification.UI_SCRAP_VIEW_SHOW_FAILURE -> {
                    CustomToastView.showAtMiddle(context, state.errorInfo?.errorMessage)
                }
                else -> {
                }
            }
        }
    }

    override fun bindClick() {
        // The home button first triggers the activity's back press, so the filter above runs, then
        // opens the contest home only if that activity has not already been created.
        requireView().findViewById<ImageButton>(R.id.id_btn_home)?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                activity?.apply {
                    onBackPressed()
                    if (!WebtoonApplication.isEntryWebtoonHomeActivityCreated()) {
                        EntryHomeActivity.startActivity(this, webtoonId)
                    }
                }
            }
        })

        mBtnMenu?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()

                val menuView = mBtnMenu
                // The menu button has three meanings: in run mode it leaves run mode, with an X
                // shape it opens the sub-menu, and otherwise it closes the sub-menu.
                when {
                    menuView != null && menuView.isShowProgress -> {
                        // Leaving run mode passes the first and last visible positions so the view
                        // model can keep the reading position; with no history position the click
                        // does nothing.
                        mViewerFragment?.getViewerHistoryPosition()?.let { position ->
                            loadDataSubject.onNext(
                                ContestViewerManagerIntent.RunModeChange(
                                    episodeId,
                                    webtoonId,
                                    false,
                                    position.firstVisiblePosition,
                                    position.lastVisiblePosition,
                                )
                            )
                            hideRunModeButton()
                        }
                    }
                    menuView != null && menuView.isShapeX -> showSubMenuButtons()
                    else -> hideSubMenuButtons(true)
                }
            }
        })

        mBtnNext?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()

                // Ignored while the top menu is animating or on a fast repeat tap. isSelected
                // mirrors hasNextEpisode from changeHeaderAndButtons, so an unselected button only
                // shows a toast.
                if (menuAnimator?.isRunning == true) {
                    return
                }
                if (UiUtils.checkDoubleClick()) {
                    return
                }
                if (mBtnNext != null && !mBtnNext!!.isSelected) {
                    CustomToastView.showAtMiddle(
                        context,
                        R.string.viewer_not_exist_next_episode_message
                    )
                    return
                }
                loadNextViewerData(episodeId)
                UserEventLog.sendContentView("공모전뷰어", "Next")
            }
        })

        mBtnPrev?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()

                if (menuAnimator?.isRunning == true) {
                    return
                }
                if (UiUtils.checkDoubleClick()) {
                    return
                }
                if (mBtnPrev != null && !mBtnPrev!!.isSelected) {
                    CustomToastView.showAtMiddle(
                        context,
                        R.string.viewer_not_exist_prev_episode_message
                    )
                    return
                }
                loadPrevViewerData(episodeId)
                UserEventLog.sendContentView("공모전뷰어", "Prev")
            }
        })

        mBtnSetting?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Opens the settings dialog for contest content in scroll mode and hides the top
                // menu straight away.
                if (!UiUtils.checkDoubleClick()) {
                    FragmentUtils.showDialogFragment(
                        ViewerSettingDialogFragment.newInstance(ContentType.Contest, ViewerType.scroll),
                        this@ContestViewerManagerFragment,
                        null
                    )

                    hideViewerMenu(0)
                    UserEventLog.sendContentView("공모전뷰어", "Settings")
                }
            }
        })

        mBtnShareSub?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()

                // Share, scrap and run mode need a viewer to have been shown, which is when
                // mViewerFragment is set. The comment button has no such check.
                if (mViewerFragment != null) {
                    loadDataSubject.onNext(ContestViewerManagerIntent.ShareEpisode(episodeId))
                    UserEventLog.sendContentView("공모전뷰어", "Share")
                }
            }
        })

        mBtnScrap?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (mViewerFragment != null) {
                    loadDataSubject.onNext(ContestViewerManagerIntent.ScrapViewShow(episodeId))
                    UserEventLog.sendContentView("공모전뷰어", "컷 공유")
                }
            }
        })

        mBtnComment?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()
                loadDataSubject.onNext(ContestViewerManagerIntent.CommentShow(episodeId))
                UserEventLog.sendContentView("공모전뷰어", "댓글")
            }
        })

        mBtnRun?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                hideGuide()

                if (mViewerFragment != null) {
                    loadDataSubject.onNext(ContestViewerManagerIntent.RunModeChange(episodeId, webtoonId, true))
                    UserEventLog.sendContentView("공모전뷰어", "정주행")
                }
            }
        })
    }

    private fun showScrapView() {
        // Re-entry guard. The flag is set before the delayed add runs, so a second call in those
        // 250 ms also returns here.
        if (isScraping) {
            return
        }

        // Both storage permissions must be granted; otherwise the missing ones are requested, and
        // onRequestPermissionsResult calls back into this method.
        activity?.let { activity ->
            if (PermissionUtils.hasPermissions(requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {

                // notify that scrapping starts
                RxBus.getInstance().post(RxEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_START"))

                // set up scrap view
                viewerImageScrapView = ViewerImageScrapView(activity).apply {
                    // Each scrap view gets the shared listener and the current orientation when it
                    // is created.
                    setScrapViewListener(scrapViewListener)
                    setOrientation(orientation)
                }

                // add the scrap view
                Handler().postDelayed({ viewerImageScrapView?.takeIf { it.parent == null }?.let { mStatusBarContainer?.addView(it) } }, 250)

                isScraping = true
            } else {

                // ask for the storage permissions not granted yet
                val remainedPermissions: MutableList<String> = ArrayList()
                val permissions = arrayOf<String?>(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                for (permission in permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission!!) != PackageManager.PERMISSION_GRANTED) {
                        remainedPermissions.add(permission)
                    }
                }
                requestPermissions(remainedPermissions.toTypedArray(), REQUEST_PERMISSION_BROADCAST)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // All permissions granted, as judged by PermissionUtils.verifyPermissions, retries
            // showScrapView; any denial shows a toast and ends there.
            REQUEST_PERMISSION_BROADCAST -> if (PermissionUtils.verifyPermissions(grantResults)) {
                showScrapView()
            } else {
                CustomToastView.showAtBottom(activity, "앱에 권한이 없어 스크랩 할 수 없습니다.")
            }
        }
    }

    private fun showLoadingDialog() {
        mLoadingProgress?.let {
            it.visibility = View.VISIBLE
            it.startLoading()
        }
        mViewMask?.let {
            // Darkens the mask to 0.5 while loading. The guard leaves a fully opaque, visible mask
            // unchanged.
            if (it.visibility != View.VISIBLE || it.alpha != 1.0f) {
                it.visibility = View.VISIBLE
                it.animate().alpha(0.5f).start()
            }
        }
    }

    private fun dismissLoadingDialog() {
        mLoadingProgress?.let {
            it.stopLoading()
            it.visibility = View.GONE
        }
        val menuView = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        // After loading the mask returns to 0.05, or to 0.5 while the sub-menu is open (X shape,
        // not run mode), the same rule hideViewerMenu uses.
        var maskAlpha = INITIAL_MASK_ALPHA
        if (menuView != null && menuView.isShapeX && !menuView.isShowProgress) {
            maskAlpha = 0.5f
        }
        mViewMask?.animate()?.alpha(maskAlpha)?.start()
    }

    private fun showViewer(episodeInfo: EpisodeInfo?) {
        if (episodeInfo != null) {
            // Fragment transactions are unsafe after state is saved, so the episode is deferred
            // through pendingViewData instead.
            if (isResumed && !isStateSaved) {
                isRestoreRunMode = false
                // Keeps the id held before this call; comparing it with the new id below tells a
                // reload of the same episode from a move to another one.
                val episodeId = episodeId
                this.episodeId = episodeInfo.episodeId
                webtoonId = episodeInfo.webtoonId
                // Only the first shown episode schedules this; 500 ms later setOrientation applies
                // the orientation rule.
                if (!isLoadedViewer) {
                    isLoadedViewer = true
                    Handler().postDelayed({ setOrientation() }, 500)
                }
                // In run mode only the title and the progress ring are updated; otherwise the
                // title and the enabled state of the prev/next buttons come from the episode.
                if (episodeInfo.isRunMode()) {
                    changeTitle(episodeInfo.episodeTitle)
                    refreshRunModeProgressOffset(episodeInfo)
                } else {
                    changeHeaderAndButtons(episodeInfo)
                }
                mViewerFragment = ContestViewerVerticalFragment.Companion.showViewerData(
                    childFragmentManager, episodeInfo.episodeId, episodeInfo.webtoonId, episodeInfo.isRunMode()
                )
                // Run-mode entry or the menu appears only when the episode id did not change.
                // After a next/prev move the menu is left as it was.
                if (episodeId == this.episodeId) {
                    if (episodeInfo.isRunMode()) {
                        showRunModeButton()
                    } else {
                        showViewerMenu(0)
                    }
                }
                // A menu that is already visible keeps the prev/next row visible for the new
                // episode.
                if (isViewerMenuVisible) {
                    showNextPrevButtons()
                }
            } else {
                // Replayed in onResume as DataLoad(episodeId, false). A null episodeInfo is
                // ignored and sets no flag.
                pendingViewData = true
            }
        }
    }

    private fun showError(errorInfo: ErrorInfo?) {
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    private fun sendClickLog() {
        sendClickLogSubject.onNext(ContestViewerManagerIntent.ClickLogSend(episodeId))
    }

    override fun toggleViewerMenu() {
        if (isViewerMenuVisible) {
            hideViewerMenu(0)
        } else {
            showViewerMenu(0)
        }
    }

    override fun showViewerMenu(startDelay: Int) {
        // ValueAnimator.isRunning is false during a start delay, so with a delay the visible flag
        // is set at once and blocks a second call during that wait.
        if (isViewerMenuVisible || menuAnimator != null && menuAnimator!!.isRunning) {
            return
        }
        if (startDelay > 0) {
            isViewerMenuVisible = true
        }
        UiUtils.setFullScreenMode(activity, false)
        mViewMask?.apply {
            visibility = View.VISIBLE
            alpha = 0f
        }
        // Animates from 1 (hidden) to 0 (shown); the helpers below read their positions from that
        // offset.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            animateTopContainer(offset, true)
            // The mask fades in from 0 to 0.05, e.g. offset 0.4 gives 0.6 × 0.05 = 0.03.
            mViewMask?.alpha = (1 - offset) * INITIAL_MASK_ALPHA
            // In run mode the prev/next row stays hidden and only the menu button grows back.
            if (mBtnMenu?.isShowProgress == true) {
                animateMenuButton(offset)
            } else {
                animateNextPrevButtons(offset)
                animateMenuButton(offset)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isViewerMenuVisible = true
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = DURATION_ANIMATION_MENU
        animator.startDelay = startDelay.toLong()
        // The guide is offered after each completed show; showGuide returns at once once the guide
        // has been dismissed.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showGuide()
            }
        })
        animator.start()
        menuAnimator = animator
    }

    /**
     * Offset 0 is the bar fully in place and 1 fully above the screen. When showing, the bar
     * slides in during the upper half of the offset and the title fades in during the lower half;
     * when hiding, it slides out during the lower half and stays off-screen after that.
     */
    private fun animateTopContainer(offset: Float, isShow: Boolean) {
        mTopContainer?.let {
            if (isShow) {
                it.alpha = 1f
                // Example: offset 0.75 maps to 0.5, AccelerateInterpolator squares it to 0.25, so
                // the bar sits a quarter of its height above its place.
                if (offset > 0.5f) {
                    val interpolation = accelerateInterpolator.getInterpolation((offset - 0.5f) * 2f)
                    mTopContainer?.translationY = -it.measuredHeight * interpolation
                    mTextTitle?.alpha = 0f
                } else {
                    mTopContainer?.translationY = 0f
                    val scaledOffset = offset * 2
                    mTextTitle?.alpha = accelerateInterpolator.getInterpolation(1f - scaledOffset)
                }
            } else {
                // Example: offset 0.25 maps to 0.5, DecelerateInterpolator gives 1 − 0.5² = 0.75,
                // so the bar moves up three quarters of its height.
                if (offset < 0.5f) {
                    val interpolation = decelerateInterpolator.getInterpolation(offset * 2f)
                    it.alpha = 1f
                    it.translationY = -it.measuredHeight * interpolation
                } else {
                    it.translationY = -it.measuredHeight.toFloat()
                }
            }
        }
    }

    override fun hideViewerMenu(startDelay: Int) {
        // Same start-delay guard as showViewerMenu. Hiding the menu always collapses the sub-menu
        // state and tells bus listeners about it.
        if (!isViewerMenuVisible || menuAnimator != null && menuAnimator!!.isRunning) {
            return
        }
        if (startDelay > 0) {
            isViewerMenuVisible = false
        }
        isViewerSubMenuVisible = false
        RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))
        UiUtils.setFullScreenMode(activity, true)
        // The point near the bottom of the sub-menu container where the collapsed sub-menu buttons
        // meet the menu button.
        val startButtonTop = (viewerSubMenuContainer?.height ?: 0).toFloat() - (mBtnMenu?.centerCirclePadding ?: 0f)
        // The mask fades out from 0.5 when the sub-menu is open outside run mode, and from 0.05
        // otherwise.
        val maxMaskAlpha =
            if ((mBtnMenu != null) && (mBtnMenu!!.isShapeX && !mBtnMenu!!.isShowProgress)) 0.5f else INITIAL_MASK_ALPHA
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (mTopContainer == null) {
                    return
                }
                val offset = animation.animatedValue as Float
                // With the sub-menu open the top bar is already off-screen from
                // showSubMenuButtons, so it is only animated when the menu button is not an X.
                if (mBtnMenu != null && !mBtnMenu!!.isShapeX) {
                    animateTopContainer(offset, false)
                }
                mViewMask?.alpha = (1 - offset) * maxMaskAlpha
                animateMenuButton(offset)
                if (mBtnMenu != null && mBtnMenu!!.isShowProgress) {
                    hideNextPrevButtons()
                } else if (mBtnMenu != null && mBtnMenu!!.isShapeX) {
                    animateSubMenuButtons(offset, startButtonTop)
                } else {
                    animateNextPrevButtons(offset)
                }
            }
        })
        // At the end the menu button is made invisible; outside run mode it is also turned back to
        // its menu shape.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isViewerMenuVisible = false
                mViewMask?.visibility = View.GONE
                mBtnMenu?.apply {
                    visibility = View.INVISIBLE
                    if (!isShowProgress) {
                        setMenuAction(false)
                    }
                }
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = DURATION_ANIMATION_MENU
        animator.startDelay = startDelay.toLong()
        animator.start()
        menuAnimator = animator
    }

    override fun isViewerMenuVisible(): Boolean {
        return isViewerMenuVisible
    }

    override fun isViewerSubMenuVisible(): Boolean {
        return isViewerSubMenuVisible
    }

    private fun refreshRunModeProgressOffset(episodeInfo: EpisodeInfo) {
        // Run-mode progress is the episode's place in the webtoon as a fraction, e.g. position 3
        // of 12 gives 0.25.
        val offset = episodeInfo.positionInWebtoon.toFloat() / episodeInfo.totalCountInWebtoon.toFloat()
        mBtnMenu?.setProgressOffset(offset)
    }

    override fun loadNextViewerData(episodeId: Long) {
        loadDataSubject.onNext(ContestViewerManagerIntent.DataLoadNextEpisode(episodeId, false))
        sendClickLog()
    }

    override fun loadPrevViewerData(episodeId: Long) {
        loadDataSubject.onNext(ContestViewerManagerIntent.DataLoadPrevEpisode(episodeId, false))
        sendClickLog()
    }

    private fun changeHeaderAndButtons(episodeInfo: EpisodeInfo?) {
        if (episodeInfo != null) {
            title = episodeInfo.episodeTitle
            mTextTitle?.text = title
            // Selection and elevation both track whether a neighbour exists. The click handlers
            // read isSelected to decide between loading and showing a toast.
            if (episodeInfo.hasNextEpisode()) {
                mBtnNext?.isSelected = true
                mBtnNext?.let { setElevationCompat(it, 30f) }
            } else {
                mBtnNext?.isSelected = false
                mBtnNext?.let { setElevationCompat(it, 0f) }
            }
            if (episodeInfo.hasPrevEpisode()) {
                mBtnPrev?.isSelected = true
                mBtnPrev?.let { setElevationCompat(it, 30f) }
            } else {
                mBtnPrev?.isSelected = false
                mBtnPrev?.let { setElevationCompat(it, 0f) }
            }
        }
    }

    private fun changeTitle(episodeTitle: String?) {
        // The text is only set when it differs, so repeated run-mode loads of the same title leave
        // the view alone.
        if (mTextTitle?.text != episodeTitle) {
            mTextTitle?.text = episodeTitle
        }
    }

    private fun showNextPrevButtons() {
        mBtnPrev?.visibility = View.VISIBLE
        mBtnNext?.visibility = View.VISIBLE
        mBtnComment?.visibility = View.VISIBLE
        mBtnShareSub?.visibility = View.VISIBLE
        mBtnRun?.visibility = View.VISIBLE
        mBtnScrap?.visibility = View.VISIBLE
    }

    /**
     * Hides the prev/next, comment and run buttons.
     */
    private fun hideNextPrevButtons() {
        mBtnPrev?.visibility = View.GONE
        mBtnNext?.visibility = View.GONE
        mBtnComment?.visibility = View.GONE
        mBtnRun?.visibility = View.GONE
    }

    private fun changeNextPrevButtonsTransX(view: View?, transOffset: Float) {
        // Horizontal distance that lines the view's right edge up with the menu button's right
        // edge minus its circle padding. transOffset 0 leaves the view in place and opaque, 1 puts
        // it over the menu button and transparent.
        val transX = (mBtnMenu?.right?.toFloat() ?: 0f) - (mBtnMenu?.centerCirclePadding ?: 0f) - (view?.right?.toFloat() ?: 0f)
        view?.translationX = transX * transOffset
        view?.alpha = (1f - transOffset)
    }

    internal fun animateNextPrevButtons(offset: Float) {
        // Offsets from 0 to 0.5 are stretched to 0..1 through the anticipate interpolator, so the
        // buttons collapse into the menu button by the halfway point and are hidden after it.
        if (offset <= 0.5f) {
            showNextPrevButtons()
            val interpolation = anticipateInterpolator.getInterpolation(offset * 2)
            changeNextPrevButtonsTransX(mBtnPrev, interpolation)
            changeNextPrevButtonsTransX(mBtnComment, interpolation)
            changeNextPrevButtonsTransX(mBtnRun, interpolation)
            changeNextPrevButtonsTransX(mBtnNext, interpolation)
        } else {
            hideNextPrevButtons()
        }
    }

    private fun animateMenuButton(offset: Float) {
        mBtnMenu?.let {
            it.visibility = View.VISIBLE
            // The button stays full size up to offset 0.5, then shrinks and fades, e.g. offset
            // 0.75 gives scale 0.5 and alpha 0.5, and offset 1 hides it completely.
            if (offset < 0.5f) {
                it.scaleX = 1f
                it.scaleY = 1f
                it.alpha = 1f
            } else {
                val value = (1f - offset) * 2
                it.scaleX = value
                it.scaleY = value
                it.alpha = 1f - (offset - 0.5f) * 2f
            }
        }
    }

    private fun showSubMenuButtons() {
        // Skipped while any sub-menu or run-mode animation runs. The menu button is not clickable
        // until this animation ends.
        if (mMenuButtonsAnimationRunning) {
            return
        }
        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = true
        RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(true))

        mBtnMenu?.isClickable = false

        // The sub-menu buttons expand from and collapse into this point, which sits at the menu
        // button's position near the container's bottom.
        val startButtonTop = (viewerSubMenuContainer?.height ?: 0).toFloat() - (mBtnMenu?.centerCirclePadding ?: 0f)

        // The buttons start stacked at the collapsed point so they do not flash at their layout
        // position before the first frame.
        changeSubMenuButtonTransY(mBtnScrap, startButtonTop, 1f)
        changeSubMenuButtonTransY(mBtnShareSub, startButtonTop, 1f)
        changeSubMenuButtonTransY(mBtnSetting, startButtonTop, 1f)

        // Runs from 1 to 0. The prev/next row collapses, the sub-menu expands, the top bar slides
        // away and the mask darkens from 0.05 to 0.5, e.g. offset 0.5 gives 0.05 + 0.45 × 0.5 =
        // 0.275.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            animateNextPrevButtons(1 - offset)
            animateSubMenuButtons(offset, startButtonTop)
            animateTopContainer(1 - offset, false)
            val maskAlpha = INITIAL_MASK_ALPHA + ((MAX_MASK_ALPHA - INITIAL_MASK_ALPHA) * (1 - offset))
            mViewMask?.alpha = maskAlpha
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
                mBtnMenu?.isClickable = true
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = DURATION_SHOW_SUB_MENU_ANIMATION
        animator.start()
        if (mViewerFragment != null) {
            UserEventLog.sendContentView("뷰어", "Sub Menu")
        }
    }

    private fun changeSubMenuButtonTransY(view: View?, startButtonTop: Float, transOffset: Float) {
        if (view != null && view.visibility == View.VISIBLE) {
            // Factor 1 moves the view so its bottom sits at startButtonTop and its centre lines up
            // with the container's centre, and factor 0 leaves it at its layout place. Views that
            // are not visible are skipped.
            view.translationY = (startButtonTop - view.bottom) * transOffset
            val centerXOfParent = (viewerSubMenuContainer?.width ?: 0) / 2
            val centerXOfView = view.left + view.width / 2
            view.translationX = (centerXOfParent - centerXOfView) * transOffset
        }
    }

    private fun animateSubMenuButtons(offset: Float, startButtonTop: Float) {
        // The container is hidden over the upper half of the offset. The lower half is stretched
        // to 0..1, so the buttons fan out as the offset falls toward 0.
        if (offset > 0.5f) {
            viewerSubMenuContainer?.visibility = View.INVISIBLE
        } else {
            viewerSubMenuContainer?.visibility = View.VISIBLE
            val interpolation = anticipateInterpolator.getInterpolation(offset * 2)
            changeSubMenuButtonTransY(mBtnShareSub, startButtonTop, interpolation)
            changeSubMenuButtonTransY(mBtnSetting, startButtonTop, interpolation)
            changeSubMenuButtonTransY(mBtnScrap, startButtonTop, interpolation)
        }
    }

    private fun hideSubMenuButtons(animate: Boolean) {
        if (animate) {
            if (mMenuButtonsAnimationRunning) {
                return
            }
            mMenuButtonsAnimationRunning = true
            isViewerSubMenuVisible = false
            RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))

            mBtnMenu?.isClickable = false

            // The reverse of showSubMenuButtons; it requires the menu button, since a missing one
            // throws here before any animation starts.
            val startButtonTop = (viewerSubMenuContainer?.height ?: 0).toFloat() - (mBtnMenu?.centerCirclePadding ?: throw NullPointerException())

            // Runs from 0 to 1: the sub-menu collapses, the prev/next row comes back, the top bar
            // slides in and the mask lightens from 0.5 back to 0.05.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val offset = animation.animatedValue as Float
                    animateNextPrevButtons(1 - offset)
                    animateSubMenuButtons(offset, startButtonTop)
                    animateTopContainer(1 - offset, true)
                    val maskAlpha = INITIAL_MASK_ALPHA + ((MAX_MASK_ALPHA - INITIAL_MASK_ALPHA) * (1 - offset))
                    mViewMask?.alpha = maskAlpha
                }
            })
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mMenuButtonsAnimationRunning = false
                    mBtnMenu?.isClickable = true
                }
            })
            animator.interpolator = LinearInterpolator()
            animator.duration = DURATION_SHOW_SUB_MENU_ANIMATION
            animator.start()
        } else {
            // The non-animated path only resets the flag, tells bus listeners and hides the
            // container; it does not touch the guard flag or the menu button.
            isViewerSubMenuVisible = false
            RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))
            viewerSubMenuContainer?.visibility = View.INVISIBLE
        }
    }

    private fun showRunModeButton() {
        if (mMenuButtonsAnimationRunning) {
            return
        }
        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = false
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animation ->
            val offset = animation.animatedValue as Float
            // Halving keeps the offset in 0..0.5, so the prev/next row slides fully into the menu
            // button but is never hidden mid-animation; the end listener hides it.
            animateNextPrevButtons(offset / 2)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
                hideNextPrevButtons()
                // Swaps the menu button into run mode: animated drawable, progress ring, then a
                // toast.
                mBtnMenu?.setImageDrawable(mRunModeDrawable)
                mBtnMenu?.showProgress(DURATION_RUN_MODE_PROGRESS_SHOW)
                mRunModeDrawable?.start()
                CustomToastView.showAtMiddle(context, R.string.viewer_run_mode_message)
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = DURATION_SHOW_RUN_MODE_ANIMATION
        animator.start()
        // Loaded after start() but before the 250 ms animation ends, so the end listener above
        // sees the new drawable.
        mRunModeDrawable = ResourcesCompat.getDrawable(resources, R.drawable.viewer_run_animation, null) as AnimationDrawable?
    }

    private fun hideRunModeButton() {
        if (mMenuButtonsAnimationRunning) {
            return
        }
        mMenuButtonsAnimationRunning = true
        // Stops the run-mode drawable and animates the progress ring away. HideRunModeListener
        // then clears the guard and hides the menu.
        mRunModeDrawable?.stop()
        mBtnMenu?.hideProgress(DURATION_RUN_MODE_PROGRESS_SHOW, HideRunModeListener(this))
    }

    /**
     * Runs when the run-mode progress has hidden: it clears the shared animation guard, resets the
     * menu button and starts hideViewerMenu, then scales the menu button out.
     */
    private class HideRunModeListener(private val fragment: ContestViewerManagerFragment) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            fragment.mMenuButtonsAnimationRunning = false
            fragment.mBtnMenu?.apply {
                visibility = View.INVISIBLE
                setMenuAction(false)
            }
            fragment.hideViewerMenu(0)
            fragment.animateMenuButton(1f)
        }
    }

    private fun sendTiaraData(episodeInfo: EpisodeInfo?) {
        episodeInfo?.let {
            // Page-view log built from the loaded episode, with the ids sent as strings.
            val pageMeta = PageMeta(
                id = it.episodeId.toString(),
                type = "entrywebtoon",
                name = it.episodeTitle,
                series = it.webtoonTitle,
                seriesId = it.webtoonId.toString()
            )

            UserEventLog.sendPageView("공모전뷰어", pageMeta)
        }
    }

    /**
     * Its Handler is created when the fragment is constructed, so onChange is delivered on that
     * thread's Looper.
     */
    private inner class RotationObserver : ContentObserver(Handler()) {

        override fun onChange(selfChange: Boolean) {

            activity?.let {
                val rotation = Settings.System.getInt(
                    it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0
                )

                // Turning system auto-rotate off stops the sensor listener and turning it on
                // starts it. The orientation is then read again and the lock rule re-applied.
                if (rotation == 0) {
                    unregistSensorListener()
                } else {
                    registSensorListener()
                }
                // get current orientation
                orientation = UiUtils.getScreenOrientation(it, orientation)
                setOrientation()
            }
        }
    }

    /**
     * Locks to the last known orientation before the scrap view goes away. Nothing else changes if
     * no scrap view exists.
     */
    private fun removeScrapView() {
        // lock to the current orientation
        lockOrientation(orientation)

        // remove scrap view
        viewerImageScrapView?.let {
            mStatusBarContainer?.removeView(it)
            viewerImageScrapView = null
            isScraping = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showGuide() {
        // The guide is shown until it has been dismissed once; the preference set in hideGuide
        // keeps it from showing again.
        if (PreferHelper.isShownViewerMenuGuide()) {
            return
        }
        view?.let { view ->
            val guideStub = view.findViewById<ViewStub>(R.id.id_stub_viewer_guide)
            // A ViewStub inflates only once and is then gone from the tree, so later calls fall
            // back to the inflated view's id.
            mGuideView = guideStub?.inflate()
            if (mGuideView == null) {
                mGuideView = view.findViewById(R.id.id_viewer_guide)
            }
            mGuideView?.let { guide ->
                guide.setOnTouchListener(object : OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        // The first touch dismisses the guide; returning false lets the touch
                        // continue to the views below.
                        if (event?.action == MotionEvent.ACTION_DOWN) {
                            hideGuide()
                        }
                        return false
                    }
                })

                val menuGuideText: TextView = guide.findViewById(R.id.id_text_menu_guide)
                val homeGuideText: TextView = guide.findViewById(R.id.id_text_home_button_guide)

                // Colours the highlighted part of each guide sentence red.
                TextViewUtils.setTextViewColorPartial(
                    homeGuideText,
                    "작품홈 화면으로 이동합니다.",
                    "작품홈 화면",
                    ResourcesCompat.getColor(guide.resources, R.color.red, null)
                )
                TextViewUtils.setTextViewColorPartial(
                    menuGuideText,
                    "컷공유, 자동 스크롤 등\n다양한 기능을 사용할 수 있어요.",
                    "컷공유, 자동 스크롤",
                    ResourcesCompat.getColor(guide.resources, R.color.red, null)
                )

                // Fades in after a 100 ms delay.
                guide.alpha = 0f
                guide.animate().alpha(1f).setStartDelay(100).start()
            }
        }
    }

    private fun hideGuide() {
        // Does nothing if there is no guide, it is already gone, or it was dismissed before.
        // Otherwise the shown flag is stored before the fade-out starts.
        mGuideView?.let { guide ->
            if (guide.visibility == View.GONE ||
                PreferHelper.isShownViewerMenuGuide()
            ) {
                return
            }

            PreferHelper.setIsShownViewerMenuGuide(true)

            mGuideView?.apply {
                animate().setListener(HideGuideListener(this)).alpha(0f).start()
            }
        }
    }

    /**
     * Sets the guide to GONE once it has faded out.
     */
    private class HideGuideListener(private val guide: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            guide.visibility = View.GONE
        }
    }

    private fun setBrightness(value: Int) {
        // Brightness 70 gives alpha 0, and lower values darken, e.g. 50 gives 0.2. The mask is
        // only made visible when the alpha is positive and is never hidden here.
        val maskAlpha = (70 - value) / 100f
        if (maskAlpha > 0) {
            mBrightnessMask?.visibility = View.VISIBLE
        }
        mBrightnessMask?.alpha = maskAlpha
    }

    private fun registSensorListener() {
        orientationEventListener?.let {
            // The listener is only enabled when the device can detect orientation.
            if (it.canDetectOrientation()) {
                it.enable()
            }
        }
    }

    private fun unregistSensorListener() {
        orientationEventListener?.disable()
    }

    private fun setOrientation() {
        // Not resumed means no change. Portrait-only wins; otherwise auto-rotate off locks the
        // last known orientation and auto-rotate on hands rotation back to the user setting.
        if (!isResumed) {
            return
        }
        activity?.let { activity ->

            when {
                PreferHelper.getUsingViewerOnlyOrientationPortrait() -> {
                    orientation = Configuration.ORIENTATION_PORTRAIT
                    lockOrientation(Configuration.ORIENTATION_PORTRAIT)
                }
                else -> {
                    if (Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                        lockOrientation(orientation)
                    } else {
                        unlockOrientation()
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun lockOrientation(orientation: Int) {
        try {
            // Any failure while setting the requested orientation is recorded to Crashlytics
            // instead of being thrown.
            activity?.requestedOrientation = orientation
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun unlockOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    companion object {
        const val TAG: String = "EntryViewerManager"

        private const val ARGS_ENTRY_WEBTOON_EPISODE_ID = "args.episode.id"

        private const val DURATION_ANIMATION_MENU: Long = 420
        private const val DURATION_SHOW_RUN_MODE_ANIMATION: Long = 250
        /**
         * The sub-menu animation runs 80 ms longer than the 420 ms top-menu animation, 500 ms in
         * all.
         */
        private const val DURATION_SHOW_SUB_MENU_ANIMATION: Long = DURATION_ANIMATION_MENU + 80
        private const val DURATION_RUN_MODE_PROGRESS_SHOW: Int = 300

        private const val REQUEST_PERMISSION_BROADCAST: Int = 1

        private const val SAVED_STATE_EPISODE_ID: String = "saved.state.episode.id"
        private const val SAVED_STATE_IS_SHOW_MENU: String = "saved.state.is.show.menu"
        private const val SAVED_STATE_IS_SHOW_SUB_MENU: String = "saved.state.is.show.sub.menu"
        private const val SAVED_STATE_IS_RUN_MODE: String = "saved.state.is.run.mode"
        private const val SAVED_STATE_IS_SCRAPING: String = "saved.state.is.scraping"
        private const val SAVED_STATE_ORIENTATION: String = "saved.state.orientation"
        /**
         * Base mask alpha for the menu, raised to MAX_MASK_ALPHA while the sub-menu is open or
         * loading runs.
         */
        private const val INITIAL_MASK_ALPHA: Float = 0.05f
        private const val MAX_MASK_ALPHA: Float = 0.5f
        private const val DEBUG: Boolean = false

        /**
         * The only way the episode id reaches onCreate; the id is stored as a fragment argument.
         */
        fun newInstance(entryWebtoonEpisodeId: Long): ContestViewerManagerFragment {
            return ContestViewerManagerFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGS_ENTRY_WEBTOON_EPISODE_ID, entryWebtoonEpisodeId)
                }
            }
        }
    }
}
