/*
 * Hosts one webtoon episode viewer screen: it loads episode data through an MVI view model, places
 * a child viewer fragment that matches the episode's viewer type, and runs the overlay menu,
 * sub-menu, run mode button, scrap overlay, guide, background music and screen orientation around
 * that child. Clicks, lifecycle callbacks and bus events become ViewerManagerIntent values pushed
 * into three PublishSubjects, which intents() merges for the view model; render() then acts on the
 * uiNotification of each new state. Menu transitions are ValueAnimators whose progress between 0
 * and 1 is passed to shared helpers that move the top bar, the next/prev row, the menu button and
 * the sub-menu buttons. Flags such as isViewerMenuVisible, mMenuButtonsAnimationRunning,
 * isScraping and autoPassDataLoading keep these animations and clicks from overlapping. View
 * fields stay null until onViewCreated, and every use goes through a safe call, so earlier calls
 * do nothing.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.manager

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Outline
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.Locale

import kotlin.math.max

import net.daum.android.webtoon.R
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.common.module.DeferredHandler
import net.daum.android.webtoon.common.util.DialogUtils
import net.daum.android.webtoon.customview.layout.StatusBarConstraintLayout
import net.daum.android.webtoon.customview.widget.AutoPassView
import net.daum.android.webtoon.customview.widget.TextSeekBar
import net.daum.android.webtoon.customview.widget.ViewerImageScrapView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.customview.widget.action.ActionMenuView
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.ViewerFragmentType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent.AutoPassEnd
import net.daum.android.webtoon.framework.event.RxEvent.AutoPassStart
import net.daum.android.webtoon.framework.event.RxEvent.CashCampaignComplete
import net.daum.android.webtoon.framework.event.RxEvent.EpisodePurchaseEvent
import net.daum.android.webtoon.framework.event.RxEvent.ErrorPopupEvent
import net.daum.android.webtoon.framework.event.RxEvent.LoginEvent
import net.daum.android.webtoon.framework.event.RxEvent.ViewerScrapEvent
import net.daum.android.webtoon.framework.event.RxEvent.ViewerSettingEvent
import net.daum.android.webtoon.framework.event.RxEvent.ViewerSubMenuEvent
import net.daum.android.webtoon.framework.login.LoginResult
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData.RewardApplyData
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.payment.PaymentExtra
import net.daum.android.webtoon.framework.repository.payment.ReferencePage
import net.daum.android.webtoon.framework.repository.viewer.webtoon.SettlementType
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.AliveInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.AutoPassInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.util.FragmentUtils
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.util.PermissionUtils
import net.daum.android.webtoon.framework.util.ShareUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.setElevationCompat
import net.daum.android.webtoon.framework.viewmodel.ViewModelFactory
import net.daum.android.webtoon.framework.viewmodel.viewer.ViewerClickEventType
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ClickEvent
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ClickLogSend
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.CommentShow
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataLoad
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataLoadAlive
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataLoadNextEpisode
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataLoadPrevEpisode
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataSyncForRunMode
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.DataSyncForRunModeExit
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.RunModeChange
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ScrapViewShow
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ShareAlive
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ShareEpisode
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerIntent.ViewerTypeChange
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerManagerViewState.UiNotification
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.Ecommerce
import net.daum.android.webtoon.log.EcommerceContent
import net.daum.android.webtoon.log.EcommerceContents
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.StatusBarManager
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.WebtoonMediaPlayer
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.home.webtoon.WebtoonHomeActivity
import net.daum.android.webtoon.ui.payment.AutoPassKeepDialogFragment
import net.daum.android.webtoon.ui.payment.PaymentDialogFragment
import net.daum.android.webtoon.ui.viewer.ViewerBaseFragment
import net.daum.android.webtoon.ui.viewer.common.scrap.ViewerScrapListener
import net.daum.android.webtoon.ui.viewer.common.setting.ViewerSettingDialogFragment
import net.daum.android.webtoon.ui.viewer.webtoon.alive.ViewerAliveFragment
import net.daum.android.webtoon.ui.viewer.webtoon.chatting.ViewerChattingFragment
import net.daum.android.webtoon.ui.viewer.webtoon.multi.ViewerMultiFragment
import net.daum.android.webtoon.ui.viewer.webtoon.page.ViewerPageFragment
import net.daum.android.webtoon.ui.viewer.webtoon.vertical.ViewerVerticalFragment

class ViewerManagerFragment : AbstractBaseFragment(), MviView<ViewerManagerIntent, ViewerManagerViewState>,
    BackPressedManager.OnBackPressedFilter, ViewerManagerListener {
    /**
     * A tension of 0.85 makes a moved button first pull back slightly, then fly to its target; it
     * is used for the next/prev row and for the sub-menu buttons.
     */
    private val anticipateInterpolator = AnticipateInterpolator(0.85f)
    private val accelerateInterpolator = AccelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()
    /**
     * Registered in bindEvent on the system auto-rotate setting and unregistered in onDestroyView;
     * it turns the sensor listener on or off as the setting changes.
     */
    private val rotationObserver = RotationObserver()
    /**
     * Last orientation this screen applied or detected. The sensor listener and RotationObserver
     * update it, it is saved and restored with the instance state, and lockOrientation reapplies
     * it when system auto-rotate is off or the scrap overlay closes.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Comes from the arguments first; after that, each episode shown by showViewer replaces it,
     * and it survives recreation through the saved state. onStop stores it as the last shown
     * episode only when it is positive.
     */
    private var episodeId: Long = 0
    /**
     * Header title for the episode on screen; setSeek appends the page counter to it, and the run
     * mode log events reuse it.
     */
    private var title: String? = null
    /**
     * Set only in showViewer from the loaded episode; it stays 0 until the first episode appears,
     * which is the value the home button and getContentId see before then.
     */
    private var webtoonId: Long = 0

    /**
     * Null until the first episode or alive data arrives; showViewer treats null as the first
     * display and schedules the first orientation pass. settingViewType maps it to a child
     * fragment kind, and showNextPrevButtons picks the visible buttons from it.
     */
    private var viewerType: ViewerType? = null
    /**
     * Child viewer now on screen. Several cancel callbacks finish the activity only while this is
     * still null, so a refused first load leaves the screen, while a refusal after an episode is
     * shown keeps it.
     */
    private var mViewerFragment: ViewerBaseFragment? = null
    private var isLoadedViewer = false
    /**
     * True when a non-run-mode episode has an age grade from 1 to 18; showAgeGradeView returns at
     * once while it is false.
     */
    private var showAgeGradeAtTop = false
    /**
     * Set when the age grade swap animation ends; initTopContainer only resets the title and grade
     * views while it is true, and then clears it.
     */
    private var isShowAgeGradeView = false
    /**
     * Read from the saved state in onActivityCreated, used by onViewStateRestored to rebuild the
     * run mode button, and cleared at the end of the next showViewer so that only the first
     * display after restore skips the next/prev row.
     */
    private var isRestoreRunMode = false
    /**
     * True from the moment the scrap overlay is requested until it is saved, closed or removed;
     * while true, showViewerMenu does nothing and the back key only removes the overlay.
     */
    private var isScraping = false
    /**
     * Built in onCreate from the host activity and given to each new scrap overlay.
     */
    private lateinit var scrapViewListener: ViewerImageScrapView.ScrapViewListener
    private var viewerImageScrapView: ViewerImageScrapView? = null
    private var viewerSettingDialogFragment: ViewerSettingDialogFragment? = null
    private var mBrightnessMask: View? = null
    private var mStatusBarContainer: StatusBarConstraintLayout? = null
    private var mTopContainer: View? = null
    private var mTextTitle: TextView? = null
    private var mTextAgeGrade: TextView? = null
    private var mBtnPrev: View? = null
    private var mBtnMenu: ActionMenuView? = null
    private var mBtnNext: View? = null
    private var mBtnSetting: ImageView? = null
    private var mBtnShare: View? = null
    private var mBtnComment: View? = null
    private var mBtnViewerType: ImageView? = null
    private var mPageSeekBar: TextSeekBar? = null
    private var mBtnShareSub: ImageView? = null
    private var mBtnRun: View? = null
    private var mBtnScrap: ImageView? = null
    private var mBtnAutoPass: AutoPassView? = null
    private var mBtnSound: ImageView? = null
    private var mBtnAutoScroll: View? = null
    /**
     * Run mode animation shown on the menu button; showRunModeButton loads it right after starting
     * its 250 ms animator, so the end callback uses the freshly loaded drawable.
     */
    private var mRunModeDrawable: AnimationDrawable? = null
    /**
     * Age grade swap animator; it is cancelled when the user changes episode or viewer type and
     * when the menu hides, so a stale swap does not play on the next episode.
     */
    private var ageGradeAnimator: ValueAnimator? = null
    /**
     * Most recent menu show or hide animator; while it is running, new show/hide calls and
     * next/prev clicks are ignored.
     */
    private var menuAnimator: ValueAnimator? = null
    /**
     * Lock shared by the sub-menu and run mode button animations; each sets it on start and clears
     * it in its end callback, so only one of them runs at a time.
     */
    private var mMenuButtonsAnimationRunning = false
    /**
     * Set to true when the show animation ends and to false when the hide animation ends; with a
     * start delay it changes at once instead, because ValueAnimator.isRunning stays false during
     * the delay and could not block a second call.
     */
    private var isViewerMenuVisible = false
    private var isViewerSubMenuVisible = false
    /**
     * Cleared each time an episode is shown and set whenever bgmStart starts a player.
     */
    internal var isMediaPlayerToasted = false
    private var viewerSubMenuContainer: View? = null
    private var mViewMask: View? = null
    /**
     * Set when episode data arrives while the fragment is not resumed or has saved its state;
     * onResume clears it and loads the same episode again.
     */
    private var pendingViewData = false
    /**
     * From the arguments; it chooses between alive loading (DataLoadAlive) and episode loading
     * (DataLoad) everywhere a reload happens, and hides the auto pass guide and dialog.
     */
    internal var isAliveType = false
    /**
     * Campaign data from the arguments; arriveEpisodeEnd completes the campaign only when its
     * mission episode is the one on screen.
     */
    private var mRewardApplyData: RewardApplyData? = null
    /**
     * Kept so that onDestroyView can unregister rotationObserver from the same resolver it was
     * registered with.
     */
    private var contentResolver: ContentResolver? = null
    /**
     * Current background music player; bgmPlay moves the old one into prevPlayer until the new one
     * has faded in.
     */
    internal var webtoonMediaPlayer: WebtoonMediaPlayer? = null
    private var prevPlayer: WebtoonMediaPlayer? = null
    private var webtoonMediaPlayerListener: WebtoonMediaPlayer.WebtoonMediaPlayerListener? = null
    /**
     * The view model is kept in this fragment's own viewModelStore, so it is scoped to this
     * fragment rather than to the activity.
     */
    private val viewModel: ViewerManagerViewModel by createViewModelLazy(
        ViewerManagerViewModel::class,
        { viewModelStore },
        factoryProducer = { ViewModelFactory.getInstance() })

    /**
     * Every click first closes the first-run guide where it calls hideGuide; most handlers then
     * push an intent into loadDataSubject and let render() do the visible work once the view model
     * answers.
     */
    override fun bindClick() {
        // Leaves through the activity's back handling, then opens the home screen only if none was
        // created yet, so the user does not end up outside the app.
        requireView().findViewById<AppCompatImageButton>(R.id.id_btn_home)?.setOnClickListener {
            activity?.let {
                activityFinish()
                if (!WebtoonApplication.isWebtoonHomeActivityCreated()) {
                    WebtoonHomeActivity.startActivity(it, webtoonId)
                }
            }
        }
        // The menu button has three states: showing run mode progress leaves run mode at the
        // child's current visible range, the X shape opens the sub-menu, and any other shape
        // closes it.
        mBtnMenu?.setOnClickListener {
            hideGuide()
            if (mBtnMenu?.isShowProgress() == true) {
                // If the child viewer or its history position is null, no intent is sent and the
                // run mode button stays as it is.
                mViewerFragment?.getViewerHistoryPosition()?.let { position ->
                    loadDataSubject.onNext(
                        RunModeChange(
                            episodeId,
                            webtoonId,
                            false,
                            position.firstVisiblePosition,
                            position.lastVisiblePosition
                        )
                    )
                    hideRunModeButton()
                }
            } else if (mBtnMenu?.isShapeX() == true) {
                showSubMenuButtons()
            } else {
                hideSubMenuButtons(true)
            }
        }
        mBtnNext?.setOnClickListener {
            hideGuide()
            // Ignored while the menu is animating, on a double tap, or between the AutoPassStart
            // and AutoPassEnd bus events, so a second episode load cannot start on top of the
            // first.
            if (menuAnimator?.isRunning == true || UiUtils.checkDoubleClick() || autoPassDataLoading) {
                return@setOnClickListener
            }
            mBtnNext?.let {
                // changeHeaderAndButtons marks the button selected only when the episode has a
                // next episode; an unselected button only shows a toast. The cast requires this
                // view to be an ImageButton.
                if (!(it as ImageButton).isSelected) {
                    CustomToastView.showAtMiddle(context, R.string.viewer_not_exist_next_episode_message)
                    return@setOnClickListener
                }
            }
            // Stops the age grade swap so it does not keep playing over the incoming episode.
            ageGradeAnimator?.cancel()
            loadNextViewerData(episodeId)
            UserEventLog.sendContentView("뷰어", "Next")
        }
        mBtnPrev?.setOnClickListener {
            hideGuide()
            if (menuAnimator?.isRunning == true || UiUtils.checkDoubleClick() || autoPassDataLoading) {
                return@setOnClickListener
            }
            mBtnPrev?.let {
                if (!(it as ImageButton).isSelected) {
                    CustomToastView.showAtMiddle(context, R.string.viewer_not_exist_prev_episode_message)
                    return@setOnClickListener
                }
            }
            ageGradeAnimator?.cancel()
            loadPrevViewerData(episodeId)
            UserEventLog.sendContentView("뷰어", "Prev")
        }
        mBtnSetting?.setOnClickListener {
            if (!UiUtils.checkDoubleClick()) {
                // Nothing happens until a viewer type is known; the dialog is kept in a field and
                // the menu starts hiding with no delay.
                viewerType?.let { type ->
                    viewerSettingDialogFragment = ViewerSettingDialogFragment.newInstance(ContentType.WEBTOON, type)
                    FragmentUtils.showDialogFragment(viewerSettingDialogFragment, this, "ViewerSettingDialogFragment")
                    hideViewerMenu(0)
                    UserEventLog.sendContentView("뷰어", "Settings")
                }
            }
        }
        mBtnShare?.setOnClickListener {
            hideGuide()
            // Alive content shares through its own intent and also logs the alive share click;
            // regular episodes share with ShareEpisode.
            if (isAliveType) {
                loadDataSubject.onNext(ShareAlive(episodeId))
                loadDataSubject.onNext(ClickEvent(ViewerClickEventType.alive_share))
            } else {
                loadDataSubject.onNext(ShareEpisode(episodeId))
            }
            UserEventLog.sendContentView("뷰어", "Share")
        }
        mBtnShareSub?.setOnClickListener {
            hideGuide()
            loadDataSubject.onNext(ShareEpisode(episodeId))
            UserEventLog.sendContentView("뷰어", "Share")
        }
        mBtnScrap?.setOnClickListener {
            loadDataSubject.onNext(ScrapViewShow(episodeId))
            UserEventLog.sendContentView("뷰어", "컷 공유")
        }
        mBtnComment?.setOnClickListener {
            hideGuide()
            loadDataSubject.onNext(CommentShow(episodeId, isAliveType))
            UserEventLog.sendContentView("뷰어", "댓글")
        }
        mBtnRun?.setOnClickListener {
            hideGuide()
            loadDataSubject.onNext(RunModeChange(episodeId, webtoonId, true))
            UserEventLog.sendContentView("뷰어", "정주행")
        }
        // Only acts once a child viewer exists. From scrollChanged it sends ViewerTypeChange with
        // false and shows the page mode toast; from any other type it sends true and shows the
        // scroll mode toast.
        mBtnViewerType?.setOnClickListener {
            hideGuide()
            if (mViewerFragment != null) {
                ageGradeAnimator?.cancel()
                if (viewerType == ViewerType.scrollChanged) {
                    loadDataSubject.onNext(ViewerTypeChange(episodeId, false))
                    CustomToastView.showAtMiddle(context, R.string.viewer_page_mode_message)
                } else {
                    loadDataSubject.onNext(ViewerTypeChange(episodeId, true))
                    CustomToastView.showAtMiddle(context, R.string.viewer_scroll_mode_message)
                }
                UserEventLog.sendContentView("뷰어", "타입전환")
            }
        }
        // Only drags by the user turn pages; setSeek updates the bar with fromUser false, so page
        // changes reported by the child do not loop back into changePage.
        mPageSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mViewerFragment?.changePage(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Flips the stored sound preference, starts or pauses the current player to match, then
        // redraws the icon from the new preference.
        mBtnSound?.setOnClickListener {
            if (!PreferHelper.getUsingViewerSoundEffect()) {
                PreferHelper.setUsingViewerSoundEffect(true)
                bgmStart()
            } else {
                PreferHelper.setUsingViewerSoundEffect(false)
                bgmPause()
            }
            changeSoundBtnState()
        }
        // Does nothing unless the child viewer is a ViewerAliveFragment.
        mBtnAutoScroll?.setOnClickListener {
            (mViewerFragment as? ViewerAliveFragment)?.let {
                it.startAutoScroll()
                loadDataSubject.onNext(ClickEvent(ViewerClickEventType.alive_autoscroll))
            }
        }
        // The tap is only logged here; the auto pass view keeps its own state.
        mBtnAutoPass?.setOnClickListener {
            loadDataSubject.onNext(ClickEvent(ViewerClickEventType.autopass_click))
        }
    }

    /**
     * Reads the arguments before any view exists; bgmInit must run before the first bgmPlay,
     * because bgmPlay does nothing while the player listener is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            episodeId = it.getLong(ARGS_WEBTOON_EPISODE_ID)
            mRewardApplyData = it.getParcelable(ARGS_REWARD_APPLY_DATA)
            isAliveType = it.getBoolean(ARGS_TYPE_ALIVE)
        }
        scrapViewListener = ViewerScrapListener(requireActivity())
        bgmInit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewer_manager_fragment, container, false)
    }

    /**
     * Looks up every view once and stores it in a field; later code reaches views through these
     * fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTopContainer = requireView().findViewById(R.id.id_top_container)
        mTextTitle = requireView().findViewById(R.id.id_text_title)
        mTextAgeGrade = requireView().findViewById(R.id.id_text_age_grade)
        mBtnPrev = requireView().findViewById(R.id.id_btn_prev)
        mBtnMenu = requireView().findViewById(R.id.id_btn_menu)
        mBtnNext = requireView().findViewById(R.id.id_btn_next)
        mBtnSetting = requireView().findViewById(R.id.id_btn_setting)
        mBtnShare = requireView().findViewById(R.id.id_btn_share)
        mBtnShareSub = requireView().findViewById(R.id.id_btn_share_sub)
        mBtnComment = requireView().findViewById(R.id.id_btn_comment)
        mBtnRun = requireView().findViewById(R.id.id_btn_run)
        mBtnScrap = requireView().findViewById(R.id.id_btn_scrap)
        mBtnViewerType = requireView().findViewById(R.id.id_btn_viewer_type)
        mStatusBarContainer = requireView().findViewById(R.id.id_status_bar_container)
        mBtnAutoPass = requireView().findViewById<AutoPassView>(R.id.id_btn_auto_pass)?.apply {
            // With auto pass on for a regular episode, the icon spins, and on a fresh start (not a
            // recreation) the keep dialog appears; its RESULT_OK and other result codes become the
            // keep and keep cancel click events.
            if (PreferHelper.useAutoPass() && !isAliveType) {
                startRotateAnimation()
                if (savedInstanceState == null) {
                    val dialog = AutoPassKeepDialogFragment.newInstance(object : ResultReceiver(Handler()) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            if (resultCode == Activity.RESULT_OK) {
                                loadDataSubject.onNext(ClickEvent(ViewerClickEventType.autopass_keep))
                            } else {
                                loadDataSubject.onNext(ClickEvent(ViewerClickEventType.autopass_keep_cancel))
                            }
                        }
                    })
                    dialog.show(parentFragmentManager, null)
                }
            }
        }
        mBtnSound = requireView().findViewById<AppCompatImageButton>(R.id.id_btn_mute).apply {
            // The icon update waits for the idle handler rather than running in the middle of view
            // setup.
            DeferredHandler().postIdle { changeSoundBtnState() }
        }
        mBtnAutoScroll = requireView().findViewById<AppCompatImageButton>(R.id.id_btn_auto_scroll).apply {
            // Starts hidden for alive content; showNextPrevButtons sets its visibility again
            // whenever the menu row is shown.
            if (isAliveType) this.visibility = View.GONE
        }
        mPageSeekBar = requireView().findViewById(R.id.id_page_seek_bar)
        mViewMask = requireView().findViewById(R.id.id_view_mask)
        mBrightnessMask = requireView().findViewById(R.id.id_view_brightness)
        mLoadingProgress = requireView().findViewById(R.id.id_loading_progress)
        viewerSubMenuContainer = requireView().findViewById(R.id.id_viewer_sub_menu_container)
        // The sub-menu starts hidden without animation, which also posts ViewerSubMenuEvent(false)
        // for other listeners.
        hideSubMenuButtons(false)
        // 0.05 is the resting mask alpha; the show and hide animations and dismissLoadingDialog
        // return to the same value.
        mViewMask?.setAlpha(0.05f)
        // An oval outline makes the elevation shadow of the round next/prev buttons round as well;
        // outline providers only exist from Lollipop on.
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
        // Both buttons start flat; changeHeaderAndButtons raises a button to 30 only when a
        // neighbouring episode exists.
        mBtnPrev?.let { setElevationCompat(it, 0f) }
        mBtnNext?.let { setElevationCompat(it, 0f) }
        // Applies the saved brightness at once so the first frame is already dimmed.
        setBrightness(PreferHelper.getViewerBrightness())
        // Lets this fragment take the back key first; onDestroyView removes the filter again.
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    /**
     * On a fresh start the overlay begins hidden and the first load runs; on recreation the saved
     * episode id and run mode flag drive the reload instead, and onViewStateRestored, which runs
     * after this, relies on isRestoreRunMode having been read here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null) {
            mTopContainer?.setAlpha(0f)
            mViewMask?.setAlpha(0f)
            if (mPageSeekBar != null && mPageSeekBar?.visibility == View.VISIBLE) {
                mPageSeekBar?.setAlpha(0f)
            }
            // An offset of 1 gives the menu button scale 0 and alpha 0, so it is visible to layout
            // but not seen until the menu shows.
            animateMenuButton(1f)
            if (mBtnMenu?.isShowProgress() != true) {
                if (mBtnMenu?.isShapeX() == true) {
                    // Puts the sub-menu in its opened layout, measured from the container height
                    // minus the menu button's circle padding.
                    animateSubMenuButtons(1f, (viewerSubMenuContainer?.height?.toFloat() ?: 0f) - (mBtnMenu?.centerCirclePadding ?: 0.0f))
                } else {
                    hideNextPrevButtons()
                }
            }
            if (isAliveType) {
                loadDataSubject.onNext(DataLoadAlive(episodeId))
            } else {
                loadDataSubject.onNext(DataLoad(episodeId, true))
            }
            // The click log is sent only for the first load, not for restores.
            sendClickLog()
        } else {
            isRestoreRunMode = savedInstanceState.getBoolean(SAVED_STATE_IS_RUN_MODE)
            episodeId = savedInstanceState.getLong(SAVED_STATE_EPISODE_ID)
            if (isAliveType) {
                loadDataSubject.onNext(DataLoadAlive(episodeId))
            } else {
                loadDataSubject.onNext(DataLoad(episodeId, false, isRestoreRunMode))
            }
        }
    }

    /**
     * If login is cancelled while the user is still logged out and no episode has been shown yet,
     * nothing is left to display, so the screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == WebtoonUserManager.LOGIN_RESULT && resultCode == Activity.RESULT_CANCELED) {
            if (!WebtoonUserManager.instance.isLogin
                && mViewerFragment == null
            ) {
                activityFinish()
            }
        }
    }

    /**
     * The sensor listener is turned on only when system auto-rotate is on and the portrait-only
     * viewer preference is off; a load deferred by showViewer is replayed here, and the music
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            val settingStatus = Settings.System.getInt(it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
            if (settingStatus != 0 && !PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
                registSensorListener()
            }
        }
        if (pendingViewData) {
            pendingViewData = false
            if (isAliveType) {
                loadDataSubject.onNext(DataLoadAlive(episodeId))
            } else {
                loadDataSubject.onNext(DataLoad(episodeId, false))
            }
        }
        bgmStart()
    }

    /**
     * Sensor and music stop whenever the screen is not in front; onResume turns them back on.
     */
    override fun onPause() {
        super.onPause()
        unregistSensorListener()
        bgmPause()
    }

    /**
     * Stores the episode as the last shown one; ids of 0 or less are skipped.
     */
    override fun onStop() {
        super.onStop()
        if (episodeId > 0) {
            PreferHelper.setLastShowEpisodeId(episodeId)
        }
    }

    /**
     * Releases both players without fading and sets the last shown episode to -1, so after this
     * view is gone no episode is recorded as open.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentResolver?.unregisterContentObserver(rotationObserver)
        bgmCancel()
        PreferHelper.setLastShowEpisodeId(-1)
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    /**
     * Returning true consumes the back key. The order matters: an open scrap overlay closes first,
     * then an open sub-menu outside run mode; only after that is the key passed on, with the
     * episode id set as the activity result.
     */
    override fun onBackPressed(): Boolean {
        if (isScraping) {
            removeScrapView()
            return true
        }
        if (mBtnMenu?.isShapeX() == true) {
            if (mBtnMenu?.isShowProgress() != true) {
                mBtnMenu?.setMenuAction(true)
                hideSubMenuButtons(true)
                return true
            }
        }
        // A positive count means run mode pages were viewed since the last run mode log, so the
        // view model is told to sync the run mode exit.
        if (runModeViewCount > 0) {
            loadDataSubject.onNext(DataSyncForRunModeExit)
        }
        activity?.let {
            val intent = Intent()
            intent.putExtra("response.data.content.id", episodeId)
            it.setResult(ViewerActivity.RESPONSE_CODE, intent)
        }
        return false
    }

    /**
     * Saves the flags that onActivityCreated and onViewStateRestored read back; the run mode flag
     * comes from the menu button's progress state, not from a field.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(SAVED_STATE_EPISODE_ID, episodeId)
        outState.putBoolean(SAVED_STATE_IS_RUN_MODE, mBtnMenu?.isShowProgress() ?: false)
        outState.putBoolean(SAVED_STATE_IS_SHOW_MENU, isViewerMenuVisible)
        outState.putBoolean(SAVED_STATE_IS_SHOW_SUB_MENU, isViewerSubMenuVisible)
        outState.putBoolean(SAVED_STATE_IS_SCRAPING, isScraping)
        outState.putInt(SAVED_STATE_ORIENTATION, orientation)
        outState.putSerializable(SAVED_STATE_VIEWER_TYPE, viewerType)
    }

    /**
     * Rebuilds the overlay from the saved flags without animation; isRestoreRunMode was already
     * read in onActivityCreated, which runs before this callback.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            isViewerMenuVisible = it.getBoolean(SAVED_STATE_IS_SHOW_MENU)
            isViewerSubMenuVisible = it.getBoolean(SAVED_STATE_IS_SHOW_SUB_MENU)
            isScraping = it.getBoolean(SAVED_STATE_IS_SCRAPING)
            orientation = it.getInt(SAVED_STATE_ORIENTATION)
            val viewerTypeState = it.getSerializable(SAVED_STATE_VIEWER_TYPE)
            if (viewerTypeState != null) {
                viewerType = viewerTypeState as ViewerType
            }
            if (isRestoreRunMode) {
                // Puts the run mode animation on the menu button, shows progress over 300 ms and
                // starts the frames, the same end state showRunModeButton reaches.
                mRunModeDrawable = ResourcesCompat.getDrawable(resources, R.drawable.viewer_run_animation, null) as AnimationDrawable?
                mBtnMenu?.let {
                    it.setImageDrawable(mRunModeDrawable)
                    it.showProgress(300)
                }
                mRunModeDrawable?.start()
                hideNextPrevButtons()
            }
            // A loading spinner left from before recreation is cleared, because the new load will
            // show its own.
            mLoadingProgress?.let {
                it.stopLoading()
                it.visibility = View.GONE
            }
            if (isViewerSubMenuVisible) {
                showSubMenuButtons()
            }
            // With the menu open the guide may show; otherwise the menu button is parked at scale
            // 0 and hidden, the bars are transparent, and the screen goes full screen.
            if (isViewerMenuVisible) {
                showGuide()
            } else {
                animateMenuButton(1f)
                hideNextPrevButtons()
                mBtnMenu?.visibility = View.INVISIBLE
                mTopContainer?.setAlpha(0f)
                mViewMask?.setAlpha(0f)
                UiUtils.setFullScreenMode(activity, true)
            }
            // showScrapView returns early while isScraping is true, so the flag is cleared first
            // to let it rebuild the overlay.
            if (isScraping) {
                isScraping = false
                showScrapView()
            }
        }
    }

    /**
     * Each new state goes to render(); the subscription is added to mDisposable so it is disposed
     * with the fragment's other subscriptions.
     */
    override fun bindViewModel() {
        viewModel.states().subscribe { viewerManagerViewState -> render(viewerManagerViewState) }.addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    /**
     * loadDataSubject is internal, so other code in the module can push intents into the same
     * stream.
     */
    override fun intents(): Observable<ViewerManagerIntent> =
        Observable.merge(loadDataSubject, ticketUseSubject, sendClickLogSubject)

    /**
     * Only the uiNotification of each state picks the action; the other state fields are read as
     * that case needs, and unknown notifications are ignored.
     */
    override fun render(state: ViewerManagerViewState) {
        when (state.uiNotification) {
            UiNotification.UI_DATA_LOADING -> showLoadingDialog()
            UiNotification.UI_DATA_LOADING_END -> dismissLoadingDialog()
            // Shows the episode and sends the page view log; showViewer may defer the display, but
            // the log is sent immediately.
            UiNotification.UI_DATA_LOADED -> {
                showViewer(state.episodeInfo)
                sendTiaraData(state.episodeInfo)
            }
            UiNotification.UI_DATA_LOADED_ALIVE_DATA -> {
                showAliveViewer(state.aliveInfo)
                sendTiaraData(state.aliveInfo)
            }
            UiNotification.UI_DATA_LOADED_AUTO_PASS_INFO -> showAutoPassMessage(state.episodeInfo, state.autoPassInfo)
            // The viewer type may have changed, and non-scroll types lock the screen to portrait,
            // so orientation is applied again.
            UiNotification.UI_DATA_CHANGED -> {
                showViewer(state.episodeInfo)
                setOrientation()
            }
            // The run mode log direction follows the loaded episode: entering when it is in run
            // mode, leaving otherwise.
            UiNotification.UI_DATA_RUNMODE_CHANGED -> {
                showViewer(state.episodeInfo)
                sendTiaraRunModeData(state.episodeInfo, state.episodeInfo?.isRunMode() == true)
            }
            UiNotification.UI_DATA_SYNC_FOR_RUNMODE -> {
                state.episodeInfo?.let { changeTitle(it.episodeTitle) }
            }
            UiNotification.UI_DATA_SYNC_FOR_RUNMODE_EXIT -> sendTiaraRunModeData(state.episodeInfo, false)
            UiNotification.UI_DATA_LOAD_FAILURE -> showError(state.errorInfo)
            // A warning pops up an error dialog whose refresh button reloads the current episode
            // as a fresh load.
            UiNotification.UI_DATA_LOAD_WARNING -> ErrorUtils.showErrorPopup(
                state.errorInfo?.throwable,
                object : ErrorPopupEvent.OnRefreshListener {
                    override fun runListener() {
                        loadDataSubject.onNext(DataLoad(episodeId, true))
                    }
                })
            UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT -> CustomToastView.showAtMiddle(
                activity,
                R.string.viewer_last_episode_message
            )
            UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_PREV -> CustomToastView.showAtMiddle(
                activity,
                R.string.viewer_first_episode_message
            )
            // Confirming reloads only if the user is already logged in; otherwise isLoggedInOrShow
            // opens login and a later LoginEvent reloads. Cancelling closes the screen only when
            // no episode has been shown yet.
            UiNotification.UI_ADULT_CONTENT_NEED_LOGIN -> {
                DialogUtils.showLoginPopupForAdultContent(
                    fragmentManager,
                    {
                        if (WebtoonUserManager.instance.isLoggedInOrShow(this@ViewerManagerFragment)) {
                            loadDataSubject.onNext(DataLoad(episodeId, true))
                        }
                    },
                    {
                        if (mViewerFragment == null) {
                            activityFinish()
                        }
                    }
                )
            }
            UiNotification.UI_ADULT_CONTENT_NEED_REAL_NAME -> DialogUtils.showRealNamePopupForAdult(
                context,
                fragmentManager
            )
            UiNotification.UI_ADULT_CONTENT_NOT_ADULT -> DialogUtils.showNoAdultPopup(
                fragmentManager,
                {
                    activityFinish()
                }
            )
            UiNotification.UI_NO_LICENSE_NOT_SELLING -> CustomToastView.showAtMiddle(
                context,
                R.string.common_is_not_selling_message
            )
            UiNotification.UI_NO_LICENSE_NEED_LOGIN -> {
                DialogUtils.showLoginPopupForPurchase(
                    fragmentManager,
                    {
                        if (WebtoonUserManager.instance.isLoggedInOrShow(this@ViewerManagerFragment)) {
                            loadDataSubject.onNext(DataLoad(episodeId, true))
                        }
                    },
                    {
                        if (mViewerFragment == null) {
                            activityFinish()
                        }
                    }
                )
            }
            UiNotification.UI_NO_LICENSE_NEED_REAL_NAME -> DialogUtils.showRealNamePopupForTicketUse(context, fragmentManager)
            // After the user agrees, the same episode is loaded again with the default DataLoad
            // arguments.
            UiNotification.UI_NO_LICENSE_NEED_PAY_AGREEMENT -> {
                DialogUtils.showPayAgreementPopup(fragmentManager, {
                    loadDataSubject.onNext(DataLoad(episodeId))
                })
            }
            // Confirming sends TicketUse on its own subject; the answer returns as
            // UI_TICKET_USE_SUCCESS or UI_TICKET_USE_FAILURE.
            UiNotification.UI_NO_LICENSE_NEED_TICKET_USE -> state.ticketUseInfo?.let {
                DialogUtils.showTicketUsePopup(context, fragmentManager,
                    it.isViewedEpisode, {
                        ticketUseSubject.onNext(ViewerManagerIntent.TicketUse(it.episodeId, it.webtoonId))
                    }, {
                        if (mViewerFragment == null) {
                            activityFinish()
                        }
                    }
                )
            }
            // Uses the application context for the toast, then loads the episode the ticket was
            // used for.
            UiNotification.UI_TICKET_USE_SUCCESS -> {
                CustomToastView.showAtMiddle(
                    AppContextHolder.getContext(),
                    R.string.common_gidamoo_use_complete_message
                )
                state.ticketUseInfo?.let {
                    loadDataSubject.onNext(DataLoad(it.episodeId))
                }
            }
            UiNotification.UI_TICKET_USE_FAILURE -> {
                CustomToastView.showAtMiddle(
                    AppContextHolder.getContext(),
                    R.string.common_gidamoo_use_fail_message
                )
            }
            // For an episode already viewed before, a repayment dialog asks first;
            // paymentResultReceiver handles the payment dialog's result and reloads on success.
            UiNotification.UI_PURCHASE_CONTENT -> {
                state.purchaseInfo?.let {
                    val extra = PaymentExtra.createPaymentExtra(ReferencePage.REFER_VIEWER, it)
                    if (it.isViewedEpisode) {
                        DialogUtils.showRepaymentPopup(
                            context,
                            fragmentManager,
                            {
                                FragmentUtils.showDialogFragment(
                                    PaymentDialogFragment.newInstance(extra, paymentResultReceiver),
                                    this@ViewerManagerFragment,
                                    "PaymentDialogFragment"
                                )
                            },
                            {
                                if (mViewerFragment == null) {
                                    activityFinish()
                                }
                            }
                        )
                    } else {
                        FragmentUtils.showDialogFragment(
                            PaymentDialogFragment.newInstance(extra, paymentResultReceiver),
                            this@ViewerManagerFragment,
                            "PaymentDialogFragment"
                        )
                    }
                }
            }
            UiNotification.UI_SHARE_EPISODE -> {
                state.episodeInfo?.let {
                    ShareUtils.sharePageAndWriteCount(
                        activity,
                        getString(R.string.common_share_header_text), it.getShareString(), episodeId)
                }
            }
            UiNotification.UI_SHARE_ALIVE -> {
                state.aliveInfo?.let {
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
                        ArticleType.webtoon_ep,
                        it.webtoonId,
                        it.webtoonTitle
                    )
                }
            }
            UiNotification.UI_COMMENT_ALIVE_SHOW -> {
                state.aliveInfo?.let {
                    CommentActivity.startActivity(
                        activity,
                        it.aliveId,
                        it.aliveEpisodeTitle,
                        ArticleType.webtoon_alive,
                        it.webtoonId,
                        it.webtoonTitle
                    )
                }
            }
            UiNotification.UI_COMMENT_SHOW_FAILURE -> showError(state.errorInfo)
            UiNotification.UI_SCRAP_VIEW_SHOW -> showScrapView()
            UiNotification.UI_SCRAP_VIEW_SHOW_FAILURE -> {
                CustomToastView.showAtMiddle(context, state.errorInfo?.errorMessage)
            }
            // Click events are only logged; the type carried in the state picks the log entry.
            UiNotification.UI_CLICK_EVENT -> sendClickEvent(state.episodeInfo, state.aliveInfo, state.clickEventType)
            else -> {
            }
        }
    }

    /**
     * Sends one analytics click for each logged type; alive types need aliveInfo and auto pass
     * types need episodeInfo, and a null info, a null type or any other type sends nothing.
     * PageMeta always uses the current episodeId field, not the id inside the info.
     */
    private fun sendClickEvent(
            episodeInfo: EpisodeInfo?,
            aliveInfo: AliveInfo?,
            clickEventType: ViewerClickEventType?,
    ) {
        if (clickEventType == null) {
            return;
        }
        when (clickEventType) {
            ViewerClickEventType.alive_autoscroll -> aliveInfo?.let {
                UserEventLog.sendEventClick(
                        "얼라이브_자동스크롤_클릭",
                        PageMeta(
                                episodeId.toString(),
                                "episode", it.aliveEpisodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_menu",
                                clickEventType.name,
                                copy = "얼라이브 자동스크롤"
                        )
                )
            }
            ViewerClickEventType.alive_share -> aliveInfo?.let {
                UserEventLog.sendEventClick(
                        "얼라이브_공유_클릭",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.aliveEpisodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_menu",
                                clickEventType.name,
                                copy = "얼라이브 공유"
                        )
                )
            }

            ViewerClickEventType.autopass_click ->
                episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_클릭",
                        PageMeta(episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스 클릭"
                        )
                )
            }
            ViewerClickEventType.autopass_off -> episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_해제",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스 해제"
                        )
                )
            }
            ViewerClickEventType.autopass_apply -> episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_적용팝업_적용_클릭",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스_적용팝업_적용_클릭"
                        )
                )
            }
            ViewerClickEventType.autopass_apply_cancel -> episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_적용팝업_닫기",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스_적용팝업_닫기"
                        )
                )
            }
            ViewerClickEventType.autopass_keep -> episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_유지팝업_예_클릭",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스_유지팝업_예_클릭"
                        )
                )
            }
            ViewerClickEventType.autopass_keep_cancel -> episodeInfo?.let {
                UserEventLog.sendEventClick(
                        "오토패스_유지팝업_닫기",
                        PageMeta(
                                episodeId.toString(),
                                "episode",
                                it.episodeTitle,
                                series = it.webtoonTitle,
                                seriesId = it.webtoonId.toString()
                        ),
                        Click(
                                "viewer_auto_pass",
                                clickEventType.name,
                                copy = "오토패스_유지팝업_닫기"
                        )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Sets up the orientation sensor listener, the auto-rotate setting observer and the bus
     * subscriptions; every subscription is added to mDisposable. The sensor listener is created
     * disabled and is only turned on by registSensorListener.
     */
    override fun bindEvent() {
        orientationEventListener = object : OrientationEventListener(AppContextHolder.getContext()) {
            override fun onOrientationChanged(ori: Int) {
                // UiUtils.getScreenOrientation receives the stored orientation as well;
                // setOrientation runs only when the result differs, so small sensor changes do not
                // reapply orientation on every reading.
                val currentOrientation = UiUtils.getScreenOrientation(activity, orientation)
                if (currentOrientation != orientation) {
                    orientation = currentOrientation
                    setOrientation()
                }
            }
        }
        // Watches the system auto-rotate setting so that switching it while the viewer is open
        // takes effect at once.
        contentResolver = activity?.contentResolver?.apply {
            registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver)
        }
        // Saving or closing the scrap overlay clears isScraping; closing also reapplies
        // orientation, because the overlay left it locked.
        RxBus.getInstance().receive(ViewerScrapEvent::class.java) { event: ViewerScrapEvent ->
                val message = event.message
                if ("INTENT_ACTION_VIEWER_SCRAP_SAVE" == message) {
                    isScraping = false
                }
                if ("INTENT_ACTION_VIEWER_SCRAP_CLOSE" == message) {
                    isScraping = false
                    setOrientation()
                }
            }.addTo(mDisposable)
        // The mask disappears while a brightness change is in progress and comes back when it
        // stops; turning the portrait-only preference on or off also turns the sensor listener on
        // or off.
        RxBus.getInstance().receive(ViewerSettingEvent::class.java) { event: ViewerSettingEvent ->
                val message = event.message
                if ("INTENT_ACTION_VIEWER_BRIGHTNESS_CHANGE" == message) {
                    setBrightness(event.brightness)
                } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_START" == message) {
                    mViewMask?.visibility = View.GONE
                } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_STOP" == message) {
                    mViewMask?.visibility = View.VISIBLE
                } else if ("INTENT_ACTION_USING_VIEWER_ONLY_ORIENTATION_PORTRAIT" == message) {
                    setOrientation()
                    if (PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
                        unregistSensorListener()
                    } else {
                        registSensorListener()
                    }
                }
            }.addTo(mDisposable)
        // After any successful login the current content is loaded again, whether alive or regular
        // episode.
        RxBus.getInstance().receive(LoginEvent::class.java) { event: LoginEvent ->
                if (event.loginResult == LoginResult.LoginSuccess) {
                    if (isAliveType) {
                        loadDataSubject.onNext(DataLoadAlive(episodeId))
                    } else {
                        loadDataSubject.onNext(
                            DataLoad(
                                episodeId,
                                true
                            )
                        )
                    }
                }
            }.addTo(mDisposable)
        // A second subscription to the same event type, handling only the sound preference; music
        // restarts only while resumed, since onResume restarts it otherwise.
        RxBus.getInstance().receive(ViewerSettingEvent::class.java) { event: ViewerSettingEvent ->
                if ("INTENT_ACTION_USING_VIEWER_SOUND_EFFECT" == event.message) {
                    if (event.isUsing) {
                        if (isResumed) {
                            bgmStart()
                        }
                    } else {
                        bgmPause()
                    }
                    changeSoundBtnState()
                }
            }.addTo(mDisposable)
        // Between these two events next/prev clicks are ignored; dismissLoadingDialog also clears
        // the flag, so a missing end event does not block the buttons for good.
        RxBus.getInstance().receive(AutoPassStart::class.java) {
                autoPassDataLoading = true
            }.addTo(mDisposable)
        RxBus.getInstance().receive(AutoPassEnd::class.java) {
                autoPassDataLoading = false
            }.addTo(mDisposable)
    }

    private var autoPassDataLoading = false

    private fun changeSoundBtnState() {
        mBtnSound?.let {
            if (PreferHelper.getUsingViewerSoundEffect()) {
                it.setImageResource(R.drawable.ico_sound_vector)
            } else {
                it.setImageResource(R.drawable.ico_sound_off_vector)
            }
        }
    }

    /**
     * Maps the viewer type to a child fragment kind; null, unknown, scroll and scrollChanged give
     * scroll, and any type not listed (for example left or right) gives page.
     */
    private fun settingViewType(): ViewerFragmentType {
        if (viewerType == null) {
            return ViewerFragmentType.scroll
        }
        return when (viewerType) {
            ViewerType.scrollChanged -> ViewerFragmentType.scroll
            ViewerType.scroll -> ViewerFragmentType.scroll
            ViewerType.chat -> ViewerFragmentType.chatting
            ViewerType.multi -> ViewerFragmentType.multi
            ViewerType.alive -> ViewerFragmentType.alive
            ViewerType.unknown -> ViewerFragmentType.scroll
            else -> ViewerFragmentType.page
        }
    }

    /**
     * Runs only when both infos are present and the auto pass info has a message; it then posts a
     * purchase event, shows the message with colorMessage in gold, and sends the ecommerce log.
     * For message "AB12CD" with colorMessage "12", the span runs from 2 to 4, so only "12" is
     * gold.
     */
    private fun showAutoPassMessage(episodeInfo: EpisodeInfo?, autoPassInfo: AutoPassInfo?) {
        if (episodeInfo == null || autoPassInfo == null) {
            return
        }
        autoPassInfo.message?.let { message ->
            RxBus.getInstance().post(EpisodePurchaseEvent(episodeInfo.episodeId))
            val colorMessage = autoPassInfo.colorMessage
            if (!colorMessage.isNullOrEmpty()) {
                val startIndex = message.indexOf(colorMessage)
                val endIndex = startIndex + colorMessage.length
                val messageToastText = SpannableString(message)
                val goldColor = resources.getColorFromId(R.color.gold)
                messageToastText.setSpan(ForegroundColorSpan(goldColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                CustomToastView.showAtMiddle(context, messageToastText)
            } else {
                CustomToastView.showAtMiddle(context, message)
            }
            trackEcommerceEvent(episodeInfo, autoPassInfo)
        }
    }

    /**
     * The mask fades to 0.5 unless it is already visible at full alpha.
     */
    private fun showLoadingDialog() {
        mLoadingProgress?.let {
            it.visibility = View.VISIBLE
            it.startLoading()
        }
        if (mViewMask != null && (mViewMask?.visibility != View.VISIBLE || mViewMask?.alpha != 1f)) {
            mViewMask?.visibility = View.VISIBLE
            mViewMask?.animate()?.alpha(0.5f)?.start()
        }
    }

    /**
     * The mask returns to 0.5 while the sub-menu is open outside run mode and to 0.05 otherwise,
     * the same rest values hideViewerMenu starts from.
     */
    private fun dismissLoadingDialog() {
        mLoadingProgress?.let {
            it.stopLoading()
            it.visibility = View.GONE
        }
        val alpha = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)?.run {
            if (this.isShapeX() && !this.isShowProgress()) 0.5f else 0.05f
        } ?: 0.05f
        mViewMask?.let {
            it.animate()?.alpha(alpha)?.start()
        }
        autoPassDataLoading = false
    }

    /**
     * Displays a loaded episode, but only when the fragment is resumed and has not saved its
     * state, because a child fragment transaction is not allowed after state saving; otherwise it
     * marks the load as pending for onResume.
     */
    private fun showViewer(episodeInfo: EpisodeInfo?) {
        if (episodeInfo == null) {
            return
        }
        if (!isResumed || isStateSaved) {
            pendingViewData = true
            return
        }
        isMediaPlayerToasted = false
        isLoadedViewer = true
        val prevEpisodeId = episodeId
        episodeId = episodeInfo.episodeId
        webtoonId = episodeInfo.webtoonId
        // Only the first display schedules the orientation pass, 500 ms later; setOrientation
        // itself does nothing unless the fragment is resumed.
        if (viewerType == null) {
            Handler().postDelayed({
                setOrientation()
            }, 500)
        }
        viewerType = episodeInfo.viewerType
        mBtnAutoPass?.visibility = View.VISIBLE
        // Run mode keeps the header simple: it only changes the title, stops the music and moves
        // the progress ring. Normal mode rebuilds the header and the next/prev state, plays the
        // episode's music and decides whether the age grade appears.
        if (episodeInfo.isRunMode()) {
            changeTitle(episodeInfo.episodeTitle)
            bgmStop()
            refreshRunModeProgressOffset(episodeInfo)
        } else {
            changeHeaderAndButtons(episodeInfo)
            bgmPlay(episodeInfo.bgmUrl)
            showAgeGradeAtTop = (episodeInfo.ageGrade in 1..18)
        }
        val childFragmentManager = childFragmentManager
        mViewerFragment = when (settingViewType()) {
            ViewerFragmentType.scroll -> {
                ViewerVerticalFragment.showViewerData(
                    childFragmentManager,
                    episodeInfo.episodeId, episodeInfo.webtoonId, episodeInfo.isRunMode()
                )
            }
            ViewerFragmentType.multi -> {
                ViewerMultiFragment.showViewerData(
                    childFragmentManager,
                    episodeInfo.episodeId, episodeInfo.webtoonId
                )
            }
            ViewerFragmentType.page -> {
                ViewerPageFragment.showViewerData(
                    childFragmentManager,
                    episodeInfo.episodeId, episodeInfo.webtoonId
                )
            }
            ViewerFragmentType.chatting -> {
                ViewerChattingFragment.showViewerData(
                    childFragmentManager,
                    episodeInfo.episodeId, episodeInfo.webtoonId
                )
            }
            // Alive data never takes this path, because showAliveViewer shows it; this case throws
            // WebtoonException.
            ViewerFragmentType.alive -> {
                throw WebtoonException("Not support Alive")
            }
        }
        // When the same episode is shown again (a reload, a type change or a run mode switch), the
        // run mode button or the menu appears; moving to another episode keeps the menu as it was.
        if (prevEpisodeId == episodeId) {
            if (episodeInfo.isRunMode()) {
                showRunModeButton()
            } else {
                showViewerMenu(0)
            }
        }
        // While the menu is open, the button row shows unless a restored run mode is still being
        // rebuilt, and an episode opened at history position 0 resets the header and replays the
        // age grade swap.
        if (isViewerMenuVisible) {
            if (!isRestoreRunMode) {
                showNextPrevButtons()
            }
            if (episodeInfo.historyPosition == 0) {
                initTopContainer()
                showAgeGradeView()
            }
        }
        isRestoreRunMode = false
    }

    /**
     * Alive content always uses ViewerAliveFragment, passes 0 as the second value, hides auto pass
     * and opens the menu at once.
     */
    private fun showAliveViewer(aliveInfo: AliveInfo?) {
        aliveInfo ?: return
        viewerType = ViewerType.alive
        mBtnAutoPass?.visibility = View.GONE
        title = aliveInfo.aliveEpisodeTitle
        mTextTitle?.text = title
        val childFragmentManager = childFragmentManager
        mViewerFragment = ViewerAliveFragment.showViewerData(
            childFragmentManager,
            aliveInfo.aliveId,
            0
        )
        showViewerMenu(0)
        if (isViewerMenuVisible) {
            showNextPrevButtons()
        }
    }

    private fun showError(errorInfo: ErrorInfo?) {
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    private fun sendClickLog() {
        sendClickLogSubject.onNext(ClickLogSend(episodeId))
    }

    /**
     * Called by child viewers through ViewerManagerListener to switch the menu on a tap.
     */
    override fun toggleViewerMenu() {
        if (isViewerMenuVisible) {
            hideViewerMenu(0)
        } else {
            showViewerMenu(0)
        }
    }

    /**
     * Runs the block only for left, right and multi, the types whose menu has the page seek bar.
     */
    private inline fun isPageViewerType(type: ViewerType, function: (ViewerType) -> Unit) {
        when (type) {
            ViewerType.left, ViewerType.right, ViewerType.multi -> {
                function(type)
            }
            else -> {
            }
        }
    }

    /**
     * Closes the overlay over 420 ms as progress goes from 0 to 1; it returns early while hidden
     * or while another menu animation runs. At the end the mask is gone, the menu button is
     * invisible and reset unless in run mode, the seek bar is GONE with alpha 1 again, and the
     * screen is full screen.
     */
    override fun hideViewerMenu(startDelay: Int) {
        if (!isViewerMenuVisible) {
            return
        }
        if (menuAnimator?.isRunning == true) {
            return
        }
        if (ageGradeAnimator?.isStarted == true) {
            ageGradeAnimator?.cancel()
        }
        // With a delay the flag changes at once, because isRunning is false during the delay and
        // cannot block a second call; with no delay it changes only when the animation ends.
        if (startDelay > 0) {
            isViewerMenuVisible = false
        }
        isViewerSubMenuVisible = false
        RxBus.getInstance().post(ViewerSubMenuEvent(false))
        val startSubMenuTopPos = (viewerSubMenuContainer?.height?.toFloat() ?: 0f) - (mBtnMenu?.centerCirclePadding ?: 0.0f)
        // The mask fades from the value it rests at: 0.5 while the sub-menu is open outside run
        // mode, 0.05 otherwise.
        val startBottom = if (mBtnMenu?.isShapeX() == true && mBtnMenu?.isShowProgress() == false) {
            0.5f
        } else {
            0.05f
        }
        viewerType?.let {
            isPageViewerType(it) {
                mPageSeekBar?.isEnabled = false
            }
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            // With the sub-menu open (X shape) the top bar is already hidden, so only the
            // closed-menu case slides it away.
            when {
                mBtnMenu?.isShapeX() == false -> animateTopContainer(value, false)
            }
            mViewMask?.alpha = startBottom * (1 - value)
            viewerType?.let {
                isPageViewerType(it) {
                    mPageSeekBar?.let { seekBar ->
                        when {
                            mBtnMenu?.isShapeX() == true -> {}
                            // In the first half the seek bar fades and drops by up to half its
                            // height; at value 0.25, decelerate(0.5) = 0.75, so alpha is 0.25 and
                            // a bar 80 px tall moves 30 px.
                            value < 0.5f -> {
                                val interpolationTime = decelerateInterpolator.getInterpolation(2f * value)
                                if (seekBar.visibility == View.VISIBLE) {
                                    seekBar.alpha = 1 - interpolationTime
                                    seekBar.translationY = (mPageSeekBar?.measuredHeight ?: 0) / 2 * interpolationTime
                                }
                            }
                            else -> {
                                seekBar.alpha = 0.0f
                            }
                        }
                    }
                }
            }
            animateMenuButton(value)
            // Run mode hides the button row at once, an open sub-menu folds its buttons back to
            // the menu button, and otherwise the next/prev row slides into the menu button.
            when {
                mBtnMenu?.isShowProgress() == true -> hideNextPrevButtons()
                mBtnMenu?.isShapeX() == true -> animateSubMenuButtons(value, startSubMenuTopPos)
                else -> animateNextPrevButtons(value)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isViewerMenuVisible = false
                mViewMask?.visibility = View.GONE
                mBtnMenu?.let {
                    it.visibility = View.INVISIBLE
                    if (!it.isShowProgress()) {
                        it.setMenuAction(false)
                    }
                }
                viewerType?.let {
                    isPageViewerType(it) {
                        mPageSeekBar?.let { seekBar ->
                            seekBar.alpha = 1f
                            seekBar.visibility = View.GONE
                        }
                    }
                }
                UiUtils.setFullScreenMode(activity, true)
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 420L
        animator.startDelay = startDelay.toLong()
        animator.start()
        menuAnimator = animator
    }

    /**
     * Opens the overlay over 420 ms as progress goes from 1 down to 0; it does nothing while the
     * menu is visible, another menu animation runs, or the scrap overlay is up. It leaves full
     * screen first, so the bars appear together with the menu.
     */
    override fun showViewerMenu(startDelay: Int) {
        if (isViewerMenuVisible) {

            return
        }
        if (menuAnimator?.isRunning == true) {
            return
        }
        if (isScraping) {

            return
        }
        // Same reason as in hideViewerMenu: with a delay the flag is set at once, because
        // isRunning cannot block calls during the delay.
        if (startDelay > 0) {
            isViewerMenuVisible = true
        }
        UiUtils.setFullScreenMode(activity, false)
        mViewMask?.let {
            it.visibility = View.VISIBLE
            it.alpha = 0f
        }
        viewerType?.let {
            isPageViewerType(it) {
                mPageSeekBar?.isEnabled = true
            }
        }
        initTopContainer()
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            animateTopContainer(value, true)
            mViewMask?.alpha = 0.05f * (1 - value)
            viewerType?.let {
                isPageViewerType(it) {
                    mPageSeekBar?.let { seekBar ->
                        seekBar.alpha = when {
                            value > 0.5f -> 0f
                            else -> 1 - 2f * value
                        }
                        seekBar.translationY = seekBar.measuredHeight * accelerateInterpolator.getInterpolation(value)
                    }
                }
            }
            // In run mode only the menu button animates; the next/prev row stays hidden.
            if (mBtnMenu?.isShowProgress() == true) {
                animateMenuButton(value)
            } else {
                animateNextPrevButtons(value)
                animateMenuButton(value)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isViewerMenuVisible = true
                mViewerFragment?.let {
                    if (it.isShowAgeGrade()) {
                        showAgeGradeView()
                    }
                }
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 420L
        animator.startDelay = startDelay.toLong()
        // A second end listener; both run when the animation ends, so the guide shows after the
        // age grade check.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                showGuide()
            }
        })
        animator.start()
        menuAnimator = animator
    }

    /**
     * Resets the title and age grade views only after a finished age grade swap: the title is
     * visible again, the grade is parked one height above, and the cleared flag lets
     * showAgeGradeView play again.
     */
    private fun initTopContainer() {
        if (!isShowAgeGradeView) {
            return
        }
        val ageTextGrade = requireView().findViewById<AppCompatTextView>(R.id.id_text_age_grade)
        if (ageTextGrade != null) {

        } else {
            return
        }
        val topTitle = requireView().findViewById<AppCompatTextView>(R.id.id_text_title) ?: return
        topTitle.alpha = 1f
        topTitle.translationY = 0f
        ageTextGrade.alpha = 1f
        ageTextGrade.translationY = -ageTextGrade.measuredHeight.toFloat()
        isShowAgeGradeView = false
    }

    /**
     * Moves the top bar for a show or hide progress value. On show (offset 1 to 0), above 0.5 the
     * bar slides down with the title hidden, and below 0.5 the title fades in; offset 0.75 gives
     * accelerate(0.5) = 0.25, so the bar is at -0.25 of its height. On hide, the bar moves up over
     * the first half and stays fully up after that.
     */
    private fun animateTopContainer(offset: Float, isShow: Boolean) {
        if (mTopContainer == null) {
            return
        }
        if (isShow) {
            mTopContainer?.alpha = 1f
            if (offset > 0.5f) {
                mTopContainer?.let {
                    it.translationY = -it.measuredHeight * accelerateInterpolator.getInterpolation((offset - 0.5f) * 2)
                }
                mTextTitle?.alpha = 0f
            } else {
                mTopContainer?.translationY = 0f
                mTextTitle?.alpha = accelerateInterpolator.getInterpolation(1f - offset * 2)
            }
        } else {
            if (offset < 0.5f) {
                mTopContainer?.let {
                    val ratio = decelerateInterpolator.getInterpolation(offset * 2)
                    it.alpha = 1f
                    it.translationY = -it.measuredHeight * ratio
                }
            } else {
                mTopContainer?.translationY = -(mTopContainer?.measuredHeight?.toFloat() ?: 0f)
            }
        }
    }

    override fun isViewerMenuVisible(): Boolean {
        return isViewerMenuVisible
    }

    override fun isViewerSubMenuVisible(): Boolean {
        return isViewerSubMenuVisible
    }

    /**
     * Pages are 1-based while the bar is 0-based: page 3 of 10 gives max 9 and progress 2, and the
     * title becomes title + " (3/10)" with the counter in gray. It does nothing once the fragment
     * is detached.
     */
    override fun setSeek(page: Int, totalPage: Int) {
        if (!isAdded) {
            return
        }
        initTopContainer()
        mPageSeekBar?.let {
            it.max = totalPage - 1
            it.progress = page - 1
            it.setText(page, totalPage)
        }
        val pageStr = String.format(Locale.KOREA, " (%d/%d)", page, totalPage)
        TextViewUtils.setTextViewColorPartial(
            mTextTitle,
            title + pageStr,
            pageStr,
            ResourcesCompat.getColor(resources, R.color.gray_86, null)
        )
    }

    /**
     * The campaign completes only for the mission episode, and only when the end was reached by
     * reading; reaching it by dragging the scroll bar only shows a toast. The callback shows the
     * returned message and posts CashCampaignComplete.
     */
    override fun arriveEpisodeEnd(fromScrollBar: Boolean) {
        mRewardApplyData?.let { receivedData: RewardApplyData ->
            if (receivedData.missionEpisodeId != episodeId) return

            if (fromScrollBar) {
                CustomToastView.showAtMiddle(context, "정상적으로 작품 감상에 참여해주세요.")
                return
            }

            AdManagerHelper.applyCampaignComplete(
                receivedData,
                { result, message ->
                    CustomToastView.showAtMiddle(
                        context,
                        message
                    )
                    RxBus.getInstance().post(CashCampaignComplete())
                }
            )
        }
    }

    /**
     * The run mode ring shows how far the episode sits in the series: position 5 of 20 gives 0.25.
     */
    private fun refreshRunModeProgressOffset(episodeInfo: EpisodeInfo) {
        val progressOffset = episodeInfo.positionInWebtoon.toFloat() / episodeInfo.totalCountInWebtoon.toFloat()
        mBtnMenu?.setProgressOffset(progressOffset)
    }

    /**
     * Passes the current id; the view model finds the neighbouring episode and answers with a load
     * or a no-more-next notification.
     */
    override fun loadNextViewerData(episodeId: Long) {
        loadDataSubject.onNext(DataLoadNextEpisode(episodeId, false))
        sendClickLog()
    }

    override fun loadPrevViewerData(episodeId: Long) {
        loadDataSubject.onNext(DataLoadPrevEpisode(episodeId, false))
        sendClickLog()
    }

    /**
     * Fills the header for a normal episode: the title, and the age grade line with the age number
     * and its suffix colored by grade (its own color for 12 and for 15, a shared color for other
     * values). Next and prev become selected and raised to elevation 30 only when that neighbour
     * exists; bindClick reads the selection.
     */
    private fun changeHeaderAndButtons(episodeInfo: EpisodeInfo?) {
        if (episodeInfo == null) {
            return
        }
        title = episodeInfo.episodeTitle
        mTextTitle?.text = title
        val ageGradeStr = episodeInfo.ageGrade.toString() + "세 "
        val ageGradeInfo = String.format(resources.getString(R.string.viewer_age_grade_info_text), episodeInfo.ageGrade)
        val ageGradeTextColor: Int
        ageGradeTextColor = when (episodeInfo.ageGrade) {
            12 -> resources.getColorFromId(R.color.viewer_top_menu_12_age_text_color)
            15 -> resources.getColorFromId(R.color.viewer_top_menu_15_age_text_color)
            else -> resources.getColorFromId(R.color.viewer_top_menu_others_age_text_color)
        }
        TextViewUtils.setTextViewColorPartial(mTextAgeGrade, ageGradeInfo, ageGradeStr, ageGradeTextColor)
        initTopContainer()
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

    /**
     * Swaps the title out and the age grade in over 300 ms, after a 400 ms delay, and only while
     * the menu is open and no swap has started. With a 40 px grade line and value 0.5, accelerate
     * gives 0.25, so the title is 10 px down and the grade 30 px above its place.
     */
    private fun showAgeGradeView() {
        if (!showAgeGradeAtTop) {
            return
        }
        if (!isViewerMenuVisible) {
            return
        }
        if (ageGradeAnimator?.isStarted == true) {

            return
        }
        val ageTextGrade = requireView().findViewById<AppCompatTextView>(R.id.id_text_age_grade) ?: return
        val topTitle = requireView().findViewById<AppCompatTextView>(R.id.id_text_title) ?: return
        val height = ageTextGrade.measuredHeight
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            topTitle.translationY = height * accelerateInterpolator.getInterpolation(value)
            topTitle.alpha = accelerateInterpolator.getInterpolation(1 - value)
            ageTextGrade.translationY = height * accelerateInterpolator.getInterpolation(value) - height
            ageTextGrade.alpha = accelerateInterpolator.getInterpolation(value)
            accelerateInterpolator.getInterpolation(value)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isShowAgeGradeView = true
            }
        })
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.duration = 300
        animator.startDelay = 400
        animator.start()
        ageGradeAnimator = animator
    }

    /**
     * A negative position is ignored; otherwise the view model resolves the episode at that
     * position and answers with UI_DATA_SYNC_FOR_RUNMODE, which updates the title.
     */
    override fun changeTitleForRunMode(firstVisiblePosition: Int) {
        if (firstVisiblePosition < 0) {
            return
        }
        loadDataSubject.onNext(DataSyncForRunMode(episodeId, webtoonId, firstVisiblePosition))
    }

    /**
     * Setting the text only when it differs avoids relaying out the header on every run mode sync.
     */
    private fun changeTitle(episodeTitle: String?) {
        if (mTextTitle?.text != episodeTitle) {
            mTextTitle?.text = episodeTitle
        }
    }

    /**
     * First resets every menu control to its base state, then turns on the set for the viewer
     * type: scroll adds sub share, run mode and scrap; scrollChanged adds sub share and the page
     * type switch; chat adds share; alive swaps next/prev for sound, auto scroll and share; multi
     * adds the seek bar and share; any other type adds the seek bar, sub share and the scroll type
     * switch.
     */
    private fun showNextPrevButtons() {
        mBtnPrev?.visibility = View.VISIBLE
        mBtnNext?.visibility = View.VISIBLE
        mBtnComment?.visibility = View.VISIBLE
        mBtnSound?.visibility = View.GONE
        mBtnAutoScroll?.visibility = View.GONE
        mPageSeekBar?.visibility = View.GONE
        mBtnRun?.visibility = View.GONE
        mBtnScrap?.visibility = View.GONE
        mBtnShare?.visibility = View.GONE
        mBtnShareSub?.visibility = View.GONE
        mBtnViewerType?.visibility = View.GONE
        when (viewerType) {
            ViewerType.scroll -> {
                mBtnShareSub?.visibility = View.VISIBLE
                mBtnRun?.visibility = View.VISIBLE
                mBtnScrap?.visibility = View.VISIBLE
            }
            ViewerType.scrollChanged -> {
                mBtnShareSub?.visibility = View.VISIBLE
                mBtnViewerType?.setImageResource(R.drawable.btn_viewer_page_type)
                mBtnViewerType?.visibility = View.VISIBLE
            }
            ViewerType.chat -> mBtnShare?.visibility = View.VISIBLE
            ViewerType.alive -> {
                mBtnPrev?.visibility = View.GONE
                mBtnNext?.visibility = View.GONE
                mBtnSound?.visibility = View.VISIBLE
                mBtnAutoScroll?.visibility = View.VISIBLE
                mBtnShare?.visibility = View.VISIBLE
            }
            ViewerType.multi -> {
                mPageSeekBar?.visibility = View.VISIBLE
                mBtnShare?.visibility = View.VISIBLE
            }
            else -> {
                mPageSeekBar?.visibility = View.VISIBLE
                mBtnShareSub?.visibility = View.VISIBLE
                mBtnViewerType?.setImageResource(R.drawable.btn_viewer_scroll_type)
                mBtnViewerType?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * INVISIBLE keeps the buttons in the layout, so changeNextPrevButtonsTransX can still measure
     * them for the next slide; only the seek bar is taken out with GONE.
     */
    private fun hideNextPrevButtons() {
        mBtnPrev?.visibility = View.INVISIBLE
        mBtnNext?.visibility = View.INVISIBLE
        mBtnComment?.visibility = View.INVISIBLE
        mBtnRun?.visibility = View.INVISIBLE
        mBtnViewerType?.visibility = View.INVISIBLE
        mBtnShare?.visibility = View.INVISIBLE
        mPageSeekBar?.visibility = View.GONE
        mBtnSound?.visibility = View.INVISIBLE
        mBtnAutoScroll?.visibility = View.INVISIBLE
    }

    /**
     * Slides a visible button toward the menu button's circle and fades it: offset 0 leaves it in
     * place, and offset 1 puts it at the circle with alpha 0. With menu right 1000, padding 60 and
     * button right 400, offset 0.5 moves it 270 px.
     */
    private fun changeNextPrevButtonsTransX(targetView: View?, transOffset: Float) {
        if (targetView == null) {
            return
        }
        if (targetView.visibility != View.VISIBLE) {
            return
        }
        mBtnMenu?.let {
            val dist = (it.right - it.centerCirclePadding - targetView.right) * transOffset
            targetView.translationX = dist
            targetView.alpha = 1f - transOffset
        }
    }

    /**
     * The row moves only over the first half of the progress: offset × 2 goes through the
     * anticipate curve, and past 0.5 the row is hidden. Each frame calls showNextPrevButtons
     * again, so the visible set follows the current viewer type.
     */
    private fun animateNextPrevButtons(offset: Float) {
        if (offset <= 0.5f) {
            showNextPrevButtons()
            val interpolation = anticipateInterpolator.getInterpolation(offset * 2f)
            changeNextPrevButtonsTransX(mBtnPrev, interpolation)
            changeNextPrevButtonsTransX(mBtnComment, interpolation)
            changeNextPrevButtonsTransX(mBtnRun, interpolation)
            changeNextPrevButtonsTransX(mBtnViewerType, interpolation)
            changeNextPrevButtonsTransX(mBtnShare, interpolation)
            changeNextPrevButtonsTransX(mBtnNext, interpolation)
            changeNextPrevButtonsTransX(mBtnSound, interpolation)
            changeNextPrevButtonsTransX(mBtnAutoScroll, interpolation)
        } else {
            hideNextPrevButtons()
        }
    }

    /**
     * Below 0.5 the menu button is at full size; above, scale and alpha shrink linearly to 0 at 1,
     * so 0.75 gives scale 0.5 and alpha 0.5.
     */
    private fun animateMenuButton(offset: Float) {
        mBtnMenu?.let {
            it.visibility = View.VISIBLE
            if (offset < 0.5f) {
                it.scaleX = 1.0f
                it.scaleY = 1.0f
                it.alpha = 1.0f
            } else {
                val pivotOffset = 1 - offset
                it.scaleX = pivotOffset * 2
                it.scaleY = pivotOffset * 2
                it.alpha = 1f - (offset - 0.5f) * 2
            }
        }
    }

    /**
     * Opens the sub-menu over 500 ms while the menu button is disabled: the next/prev row folds
     * away, the sub buttons fan out from the menu button, the top bar rises, and the mask darkens
     * from 0.05 to 0.5.
     */
    private fun showSubMenuButtons() {
        if (mMenuButtonsAnimationRunning) return
        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = true
        RxBus.getInstance().post(ViewerSubMenuEvent(true))
        mBtnMenu?.isEnabled = false
        val startSubMenuTopPos = (viewerSubMenuContainer?.height?.toFloat() ?: 0f) - (mBtnMenu?.centerCirclePadding ?: 0.0f)
        // The sub buttons first jump to the collapsed position at offset 1, so the first frame
        // does not show them at their layout spots.
        changeSubMenuButtonTransY(mBtnScrap, startSubMenuTopPos, 1f)
        changeSubMenuButtonTransY(mBtnShareSub, startSubMenuTopPos, 1f)
        changeSubMenuButtonTransY(mBtnSetting, startSubMenuTopPos, 1f)
        mPageSeekBar?.isEnabled = false
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            animateNextPrevButtons(1 - value)
            animateSubMenuButtons(value, startSubMenuTopPos)
            animateTopContainer(1 - value, false)
            mViewMask?.alpha = 0.05f + (0.5f - 0.05f) * (1 - value)
            mPageSeekBar?.let { seekBar ->
                if (seekBar.visibility == View.VISIBLE) {
                    // The seek bar fades out over the first half: value 0.75 gives alpha 0.5, and
                    // from 0.5 down it stays at 0.
                    seekBar.alpha = max((value - 0.5f) * 2, 0f)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
                mBtnMenu?.isEnabled = true
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 500L
        animator.start()
        if (mViewerFragment != null) {
            UserEventLog.sendContentView("뷰어", "Sub Menu")
        }
    }

    /**
     * Offset 1 puts the view at the collapsed point, startTop from above horizontally and the
     * container's horizontal centre; offset 0 leaves it at its layout place. With a 600 px
     * container, left 100 and width 80, full collapse moves it 160 px right.
     */
    private fun changeSubMenuButtonTransY(view: View?, startTop: Float, offset: Float) {
        if (view == null) {
            return
        }
        if (view.visibility != View.VISIBLE) {
            return
        }
        view.translationY = (startTop - view.bottom) * offset

        val dietance = (viewerSubMenuContainer?.width ?: 0) / 2 - (view.left + view.width / 2)
        view.translationX = dietance * offset
    }

    /**
     * Over the first half the container is visible and the buttons follow the anticipate curve;
     * past 0.5 the container is hidden.
     */
    private fun animateSubMenuButtons(offset: Float, startTop: Float) {
        if (offset > 0.5f) {
            viewerSubMenuContainer?.visibility = View.INVISIBLE
        } else {
            viewerSubMenuContainer?.visibility = View.VISIBLE
            val interpolation = anticipateInterpolator.getInterpolation(offset * 2)
            changeSubMenuButtonTransY(mBtnShareSub, startTop, interpolation)
            changeSubMenuButtonTransY(mBtnSetting, startTop, interpolation)
            changeSubMenuButtonTransY(mBtnScrap, startTop, interpolation)
        }
    }

    /**
     * Without animation it only hides the container and posts the event; with animation it runs
     * the reverse of showSubMenuButtons over 500 ms, bringing back the top bar and the next/prev
     * row and enabling the seek bar again.
     */
    private fun hideSubMenuButtons(animate: Boolean) {
        if (!animate) {
            isViewerSubMenuVisible = false
            RxBus.getInstance().post(ViewerSubMenuEvent(false))
            viewerSubMenuContainer?.visibility = View.INVISIBLE
            return
        }
        if (mMenuButtonsAnimationRunning) return
        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = false
        RxBus.getInstance().post(ViewerSubMenuEvent(false))
        mBtnMenu?.isEnabled = false
        mPageSeekBar?.isEnabled = true
        val startSubMenuTopPos = (viewerSubMenuContainer?.height?.toFloat()
            ?: 0f) - (mBtnMenu?.centerCirclePadding as Float)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            animateNextPrevButtons(1 - value)
            animateSubMenuButtons(value, startSubMenuTopPos)
            animateTopContainer(1 - value, true)
            mViewMask?.alpha = 0.05f + (0.5f - 0.05f) * (1 - value)
            mPageSeekBar?.let { seekBar ->
                if (seekBar.visibility == View.VISIBLE) {
                    seekBar.alpha = max((value - 0.5f) * 2, 0f)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
                mBtnMenu?.isEnabled = true
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 500L
        animator.start()
    }

    /**
     * Enters the run mode look: the button row slides halfway into the menu button over 250 ms
     * (value / 2 reaches 0.5, the last frame where the row is still drawn), then the row is hidden
     * and the menu button shows the run mode animation with progress.
     */
    private fun showRunModeButton() {
        if (mMenuButtonsAnimationRunning) return
        if (mBtnMenu?.isShowProgress() == true) return
        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = false
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            when (val value = valueAnimator.animatedValue as Float) {
                else -> {
                    animateNextPrevButtons(value / 2)
                }
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
                hideNextPrevButtons()
                mBtnMenu?.setImageDrawable(mRunModeDrawable)
                mBtnMenu?.showProgress(300)
                if (mRunModeDrawable != null) {
                    mRunModeDrawable?.start()
                }
                CustomToastView.showAtMiddle(context, R.string.viewer_run_mode_message)
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 250
        animator.start()
        // Loaded after start() but before the 250 ms end callback, which then puts this drawable
        // on the button.
        mRunModeDrawable = ResourcesCompat.getDrawable(
            resources, R.drawable.viewer_run_animation, null
        ) as AnimationDrawable?
    }

    /**
     * Stops the run mode animation and lets the menu button hide its progress over 300 ms; the
     * shared animation lock is cleared only when that ends.
     */
    private fun hideRunModeButton() {
        if (mMenuButtonsAnimationRunning) return
        mMenuButtonsAnimationRunning = true
        mRunModeDrawable?.stop()
        mBtnMenu?.hideProgress(300, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mMenuButtonsAnimationRunning = false
            }
        })
    }

    /**
     * Sends the page view log; each run mode page also counts toward runModeViewCount, which
     * onBackPressed checks before sending the run mode exit sync.
     */
    private fun sendTiaraData(episodeInfo: EpisodeInfo?) {
        episodeInfo ?: return
        val pageMeta = PageMeta(episodeInfo.episodeId.toString(), "webtoon", episodeInfo.episodeTitle,
                series = episodeInfo.webtoonTitle,
                seriesId = episodeInfo.webtoonId.toString()
        )
        UserEventLog.sendPageView("웹툰뷰어", pageMeta)

        if (episodeInfo.isRunMode()) runModeViewCount++
    }

    /**
     * Entering run mode resets the page counter; both directions log the current episodeId field
     * and the header title field.
     */
    private fun sendTiaraRunModeData(episodeInfo: EpisodeInfo?, isRunMode: Boolean) {
        episodeInfo ?: return
        if (isRunMode) {
            runModeViewCount = 0
            UserEventLog.sendEventClick(
                    "정주행_클릭",
                    PageMeta(
                            episodeId.toString(),
                            "episode", title,
                            series = episodeInfo.webtoonTitle,
                            seriesId = episodeInfo.webtoonId.toString()
                    ),
                    Click(
                            "viewer_menu",
                            "runmode",
                            copy = "정주행"
                    )
            )
        } else {
            UserEventLog.sendEventClick(
                    "정주행_해제",
                    PageMeta(
                            episodeId.toString(),
                            "episode", title,
                            series = episodeInfo.webtoonTitle,
                            seriesId = episodeInfo.webtoonId.toString()
                    ),
                    Click(
                            "viewer_menu", "runmode_off",
                            copy = "정주행 해제"
                    )
            )
        }
    }

    private fun sendTiaraData(aliveInfo: AliveInfo?) {
        aliveInfo ?: return
        val pageMeta = PageMeta(aliveInfo.aliveId.toString(), "webtoon", aliveInfo.aliveEpisodeTitle,
                series = aliveInfo.webtoonTitle,
                seriesId = aliveInfo.webtoonId.toString()
        )
        UserEventLog.sendPageView("웹툰뷰어", pageMeta)
    }

    /**
     * Logs an auto pass payment only for cash payments: gift cash maps to its own currency code,
     * charge and mix cash share another, and ticket or unknown settlement sends nothing. The
     * logged content is always one unit of the episode's product at the episode price, with the
     * settlement price as the total.
     */
    private fun trackEcommerceEvent(episodeInfo: EpisodeInfo?, purchaseInfo: AutoPassInfo?) {
        if (episodeInfo == null || purchaseInfo == null) {
            return;
        }
        val currencyCode = when (purchaseInfo.settlementType) {
            SettlementType.giftCash -> "webtoon_cash"
            SettlementType.chargeCash, SettlementType.mixCash -> "daum_cash"
            SettlementType.ticket -> return
            SettlementType.unknown -> return
        }

        val contents = ArrayList<EcommerceContent>()
        contents.add(
                EcommerceContent(
                        episodeInfo.productId.toString(),
                        episodeInfo.episodeId.toString(),
                        episodeInfo.productName,
                        price = episodeInfo.price.toString(),
                        quantity = "1"
                )
        )

        UserEventLog.sendEcommerce(
                "오토패스 결제완료",
                PageMeta(
                        episodeInfo.episodeId.toString(),
                        "episode",
                        episodeInfo.episodeTitle,
                        series = episodeInfo.webtoonTitle,
                        seriesId = episodeInfo.webtoonId.toString(),
                ),
                Ecommerce(
                        episodeInfo.productId.toString(),
                        currencyCode,
                        purchaseInfo.settlementPrice.toString(),
                        totalAmt = purchaseInfo.settlementPrice.toString(),
                        currency = "KRW"
                ),
                EcommerceContents(
                        contents
                )
        )
    }

    /**
     * Restores the stored orientation and removes the overlay; isScraping is cleared only when an
     * overlay existed.
     */
    private fun removeScrapView() {
        lockOrientation(orientation)
        if (viewerImageScrapView != null) {
            mStatusBarContainer?.removeView(viewerImageScrapView)
            viewerImageScrapView = null
            isScraping = false
        }
    }

    /**
     * Asks only for the storage permissions still denied and stops; onRequestPermissionsResult
     * calls this again once they are granted. isScraping is set before the overlay is added 250 ms
     * later, so repeated calls during that gap return early.
     */
    private fun showScrapView() {
        if (isScraping) {
            return
        }
        val context = activity ?: return
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!PermissionUtils.hasPermissions(context, permissions)) {
            val deniedPermissions: MutableList<String> = ArrayList()
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission)
                }
            }
            requestPermissions(deniedPermissions.toTypedArray(), REQUEST_PERMISSION_BROADCAST)
            return
        }
        RxBus.getInstance()
            .post(ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_START"))
        viewerImageScrapView = ViewerImageScrapView(context)
        viewerImageScrapView?.let {
            it.setScrapViewListener(scrapViewListener)
            it.setOrientation(orientation)
        }
        isScraping = true
        Handler().postDelayed({ mStatusBarContainer?.addView(viewerImageScrapView) }, 250)
    }

    /**
     * True for every viewer type except scroll and scrollChanged, null included; setOrientation
     * locks those types to portrait.
     */
    private val isOnlyPortraitViewer: Boolean
        get() {
            return viewerType != ViewerType.scroll && viewerType != ViewerType.scrollChanged
        }

    /**
     * Granted permissions resume the scrap flow; otherwise a toast says scraping cannot proceed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_BROADCAST) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                showScrapView()
            } else {
                CustomToastView.showAtBottom(activity, "앱에 권한이 없어 스크랩 할 수 없습니다.")
            }
        }
    }

    fun getContentId(): Long {
        return webtoonId
    }

    /**
     * Runs on the main thread through a Handler created there; when system auto-rotate changes, it
     * turns the sensor listener on or off to match, re-reads the current orientation and applies
     * it.
     */
    private inner class RotationObserver : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            activity?.let {
                val settingStatus = Settings.System.getInt(it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                if (settingStatus == 0) {
                    unregistSensorListener()
                } else {
                    registSensorListener()
                }
                orientation = UiUtils.getScreenOrientation(it, orientation)
                setOrientation()
            }
        }
    }

    /**
     * Counts run mode pages viewed since run mode was entered or last logged.
     */
    private var runModeViewCount = 0
    private var mLoadingProgress: WebtoonLoadingView? = null
    private var orientationEventListener: OrientationEventListener? = null
    /**
     * Main intent stream for loads, clicks, sharing and run mode; intents() merges it with the
     * ticket and click log subjects.
     */
    internal val loadDataSubject = PublishSubject.create<ViewerManagerIntent>()
    private val ticketUseSubject = PublishSubject.create<ViewerManagerIntent.TicketUse>()
    private val sendClickLogSubject = PublishSubject.create<ViewerManagerIntent.ClickLogSend>()
    /**
     * On RESULT_OK from the payment dialog it tells other screens the episode was bought and
     * reloads it; other results are ignored.
     */
    private val paymentResultReceiver = object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            if (resultCode == Activity.RESULT_OK) {
                RxBus.getInstance()
                    .post(EpisodePurchaseEvent(episodeId))
                loadDataSubject.onNext(DataLoad(episodeId, false))
            }
        }
    }

    private var mGuideView: View? = null

    /**
     * Shows the menu guide once, and never for alive content; the stub inflates on the first call,
     * and after that the inflated view is found by its own id, since an inflated ViewStub leaves
     * the hierarchy. The touch listener returns false, so the first touch both hides the guide and
     * reaches the views below it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showGuide() {
        if (PreferHelper.isShownViewerMenuGuide()) {
            return
        }
        if (isAliveType) {
            return
        }
        val view = view ?: return

        view.findViewById<ViewStub>(R.id.id_stub_viewer_guide)?.let {
            mGuideView = it.inflate()
        } ?: run {
            mGuideView = view.findViewById(R.id.id_viewer_guide)
        }

        (mGuideView as AutoPassGuideLayout).apply {
            adjustViews(StatusBarManager.getInstance().getStatusBarHeightForRotate().toFloat())
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        hideGuide()
                    }
                    return false // 터치 이벤트를 상위 뷰까지 전달
                }
            })
            showGuideView()
        }
        UiUtils.setFullScreenMode(activity, true)
    }

    /**
     * Hiding marks the guide as shown for good and leaves full screen; a guide never shown,
     * already gone or already marked is left alone.
     */
    private fun hideGuide() {
        if (mGuideView == null || mGuideView?.visibility == View.GONE) {
            return
        }
        if (PreferHelper.isShownViewerMenuGuide()) {
            return
        }
        PreferHelper.setIsShownViewerMenuGuide(true)
        UiUtils.setFullScreenMode(activity, false)
        mGuideView?.run {
            (this as AutoPassGuideLayout).hideGuideView()
        }
    }

    /**
     * Brightness maps to mask alpha as (70 - brightness) / 100, so 40 gives 0.3 and 70 gives 0;
     * the mask is made visible only when the alpha is positive.
     */
    private fun setBrightness(brightness: Int) {
        val alpha = (70 - brightness) / 100.0f
        if (alpha > 0) {
            mBrightnessMask?.visibility = View.VISIBLE
        }
        mBrightnessMask?.alpha = alpha
    }

    /**
     * Enabled only when the device can report orientation; otherwise rotation relies on the
     * setting observer alone.
     */
    private fun registSensorListener() {
        if (orientationEventListener != null && orientationEventListener!!.canDetectOrientation()) {
            orientationEventListener!!.enable()
        }
    }

    private fun unregistSensorListener() {
        if (orientationEventListener != null) {
            orientationEventListener!!.disable()
        }
    }

    /**
     * Applies orientation only while resumed: non-scroll viewers and the portrait-only preference
     * force portrait, system auto-rotate off locks the stored orientation, and auto-rotate on
     * hands rotation back to the user setting.
     */
    private fun setOrientation() {
        if (!isResumed) return

        activity?.let {
            if (isOnlyPortraitViewer) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else if (PreferHelper.getUsingViewerOnlyOrientationPortrait()) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                val settingStatus = Settings.System.getInt(it.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                if (settingStatus == 0) {
                    lockOrientation(orientation)
                } else {
                    unlockOrientation()
                }
            }
        }
    }

    /**
     * Setting the requested orientation can throw on some devices; the error is recorded to
     * Crashlytics and the current orientation stays.
     */
    @SuppressLint("WrongConstant")
    private fun lockOrientation(orientation: Int) {
        try {
            activity?.requestedOrientation = orientation
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    private fun unlockOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * Goes through the activity's back handling instead of calling finish() directly.
     */
    private fun activityFinish() {
        (activity as ComponentActivity?)?.onBackPressed()
    }

    /**
     * A prepared player starts only while the fragment is resumed; otherwise onResume starts it
     * through bgmStart.
     */
    private fun bgmInit() {
        webtoonMediaPlayerListener = object : WebtoonMediaPlayer.WebtoonMediaPlayerListener {
            override fun onPrepared(mp: MediaPlayer) {
                if (isResumed) {
                    bgmStart()
                }
            }

            override fun onError(mp: MediaPlayer, what: Int, extra: Int) {}

            override fun onPlayerRingerModeSilent() {}
        }
    }

    /**
     * Skipped once state is saved. A missing or empty URL fades the current player out over 2000
     * ms and releases it. Otherwise the current player becomes prevPlayer and a new one prepares
     * asynchronously, and its onPrepared leads to bgmStart, which releases prevPlayer after the
     * fade-in.
     */
    override fun bgmPlay(bgmUrl: String?) {
        if (isStateSaved) {
            return
        }
        if (bgmUrl.isNullOrEmpty()) {
            webtoonMediaPlayer?.apply {
                fadeOut(2_000) {
                    stop()
                    release()
                    webtoonMediaPlayer = null
                }
            }
            return
        }
        context?.let {
            webtoonMediaPlayerListener?.let { callback ->
                prevPlayer = webtoonMediaPlayer
                WebtoonMediaPlayer(it, callback, true).apply {
                    init(bgmUrl, true)
                    prepareAsync()
                }.also {
                    webtoonMediaPlayer = it
                }
            }
        }
    }

    /**
     * Starts and fades in the current player; the previous track is released only after the
     * fade-in ends, so both can be heard briefly.
     */
    override fun bgmStart() {
        webtoonMediaPlayer?.apply {
            start()
            isMediaPlayerToasted = true
            fadeIn {
                prevPlayer?.release()
                prevPlayer = null
            }
        }
    }

    override fun bgmPause() {
        webtoonMediaPlayer?.let { player ->
            player.fadeOut {
                player.pause()
            }
        }
    }

    /**
     * The field is cleared at once, while the fade-out keeps its own reference to the old player
     * and stops and releases it when the fade ends.
     */
    override fun bgmStop() {
        webtoonMediaPlayer?.let { player ->
            player.fadeOut {
                player.stop()
                player.release()
            }
        }
        webtoonMediaPlayer = null
    }

    /**
     * Stops and releases both players at once without fading, for view teardown.
     */
    private fun bgmCancel() {
        prevPlayer?.apply {
            stop()
            release()
        }
        prevPlayer = null
        webtoonMediaPlayer?.apply {
            stop()
            release()
        }
        webtoonMediaPlayer = null
    }

    override fun bgmVolumeChange(volume: Float) {
        webtoonMediaPlayer?.changeVolume(volume)
    }

    /**
     * Bundle keys for the arguments and the saved state, shared by newInstance, onCreate,
     * onSaveInstanceState and the restore callbacks.
     */
    companion object {
        const val TAG = "ViewerManagerFragment"
        private const val DEBUG = false

        private const val SAVED_STATE_EPISODE_ID = "saved.state.episode.id"
        private const val SAVED_STATE_IS_RUN_MODE = "saved.state.is.run.mode"
        private const val SAVED_STATE_IS_SHOW_MENU = "saved.state.is.show.menu"
        private const val SAVED_STATE_IS_SHOW_SUB_MENU = "saved.state.is.show.sub.menu"
        private const val SAVED_STATE_IS_SCRAPING = "saved.state.is.scraping"
        private const val SAVED_STATE_ORIENTATION = "saved.state.orientation"
        private const val SAVED_STATE_VIEWER_TYPE = "saved.state.viewer.type"
        private val ARGS_WEBTOON_EPISODE_ID = "args.webtoon.episode.id"
        private val ARGS_TYPE_ALIVE = "args.type.alive"
        private val ARGS_REWARD_APPLY_DATA = "args.reward.apply.data"
        /**
         * Puts the episode id, the optional campaign data and the alive flag into the arguments,
         * which onCreate reads back.
         */
        fun newInstance(
            webtoonEpisodeId: Long,
            rewardApplyData: RewardApplyData?,
            isAlive: Boolean
        ): ViewerManagerFragment {
            val fragment = ViewerManagerFragment()
            val args = Bundle()
            args.putLong(ARGS_WEBTOON_EPISODE_ID, webtoonEpisodeId)
            args.putParcelable(ARGS_REWARD_APPLY_DATA, rewardApplyData)
            args.putBoolean(ARGS_TYPE_ALIVE, isAlive)
            fragment.arguments = args
            return fragment
        }

        /**
         * Request code matched in onRequestPermissionsResult to resume the scrap flow.
         */
        private const val REQUEST_PERMISSION_BROADCAST = 1
    }
}
