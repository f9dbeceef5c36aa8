/*
 * Runs the leaguetoon episode viewer screen. It pushes load, share, comment, scrap and click-log
 * intents into a view model, renders the returned states into a title bar, next/prev buttons and a
 * child vertical viewer, and answers back presses. Menu visibility is driven by float animators
 * whose value, 0 to 1, feeds shared helpers that move the top bar, menu button, next/prev row and
 * sub-menu. The flags for menu, sub-menu and scrap state are saved and restored across recreation.
 * The flags mMenuButtonsAnimationRunning and menuAnimator.isRunning keep overlapping animations
 * from starting.
 */
package net.daum.android.webtoon.ui.viewer.leaguetoon.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.WebtoonApplication
import net.daum.android.webtoon.customview.layout.StatusBarConstraintLayout
import net.daum.android.webtoon.customview.layout.UnderLineRelativeLayout
import net.daum.android.webtoon.customview.widget.AutoPassView
import net.daum.android.webtoon.customview.widget.TextSeekBar
import net.daum.android.webtoon.customview.widget.ViewerImageScrapView
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.customview.widget.action.ActionMenuView
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.mvibase.MviView
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.util.BackPressedManager
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.util.PermissionUtils
import net.daum.android.webtoon.framework.util.ShareUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.addTo
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerIntent
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerViewState
import net.daum.android.webtoon.framework.viewmodel.webtoonVM
import net.daum.android.webtoon.log.PageMeta
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.AbstractBaseFragment
import net.daum.android.webtoon.ui.comment.CommentActivity
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.home.leaguetoon.LeaguetoonHomeActivity
import net.daum.android.webtoon.ui.viewer.ViewerActivity
import net.daum.android.webtoon.ui.viewer.common.scrap.ViewerScrapListener
import net.daum.android.webtoon.ui.viewer.common.setting.ViewerSettingDialogFragment
import net.daum.android.webtoon.ui.viewer.leaguetoon.vertical.LeagueViewerVerticalFragment

/**
 * 리그툰 Viewer Manager
 */
class LeagueViewerManagerFragment : AbstractBaseFragment(),
        MviView<ViewerLeaguetoonManagerIntent, ViewerLeaguetoonManagerViewState>,
        BackPressedManager.OnBackPressedFilter,
        LeagueViewerManagerListener {

    /**
     * Dark overlay whose alpha comes from the viewer brightness setting through setBrightness; it
     * is separate from mViewMask, which the menu animations fade.
     */
    private var mBrightnessMask: View? = null
    /**
     * Dim layer behind the menus: about 0.05 alpha when the plain menu shows, 0.5 while the
     * sub-menu or loading spinner is up, and GONE once the menu is hidden.
     */
    private var mViewMask: View? = null
    private var mGuideView: View? = null
    /**
     * Parent that the scrap view is added to and removed from; it is looked up in onViewCreated.
     */
    private var mStatusBarContainer: StatusBarConstraintLayout? = null

    /**
     * True while the top bar and buttons are on screen. showViewerMenu and hideViewerMenu set it
     * at the end of their animations, or at once when called with a positive startDelay. It is
     * saved in onSaveInstanceState.
     */
    private var isViewerMenuVisible = false
    private var isViewerSubMenuVisible = false
    /**
     * Set while a sub-menu show or hide animation runs, so a second one cannot start; the menu
     * button is also made unclickable for that time.
     */
    private var mMenuButtonsAnimationRunning = false

    // Viewer Scrap
    private lateinit var scrapViewListener: ViewerImageScrapView.ScrapViewListener
    /**
     * True from showScrapView until removeScrapView runs or a scrap-close bus event arrives. It is
     * restored from saved state, so that showViewer can reopen the scrap view after recreation.
     */
    private var isScraping = false
    private var viewerImageScrapView: ViewerImageScrapView? = null

    /**
     * Tension 0.85 makes the next/prev and sub-menu slides dip slightly backwards before moving;
     * the interpolation is 0 at 0 and 1 at 1.
     */
    private val anticipateInterpolator = AnticipateInterpolator(0.85f)
    private val accelerateInterpolator = AccelerateInterpolator()
    private val decelerateInterpolator = DecelerateInterpolator()
    /**
     * Replaced by each showViewerMenu and hideViewerMenu call. Its isRunning flag blocks new menu
     * toggles and next/prev clicks while the menu is sliding.
     */
    private var menuAnimator = ValueAnimator()

    /**
     * Carries data-load, share, comment and scrap intents. PublishSubject does not replay, so
     * anything pushed before processIntents subscribes is lost.
     */
    private val loadDataSubject = PublishSubject.create<ViewerLeaguetoonManagerIntent>()
    private val sendClickLogSubject = PublishSubject.create<ViewerLeaguetoonManagerIntent.ClickLogSend>()

    /**
     * episodeId starts from the fragment arguments and is then overwritten by each loaded episode.
     * leaguetoonId stays 0 until the first showViewer.
     */
    private val viewModel: ViewerLeaguetoonManagerViewModel by webtoonVM()
    private var episodeId: Long = 0
    private var leaguetoonId: Long = 0


    /**
     * Shows the cut-scrap overlay. If storage permissions are missing, it asks only for the ones
     * not yet granted and returns; onRequestPermissionsResult calls back here once they are
     * granted.
     */
    private fun showScrapView() {
        val activity = activity ?: return

        // Android 6.0 이상에서는 Runtime Permission 확인이 필요하다
        if (!PermissionUtils.hasPermissions(activity, arrayOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"))) {
            // The array is filtered per permission so already granted entries are not requested
            // again; the result comes back under REQUEST_PERMISSION_BROADCAST.
            requestPermissions(ArrayList<String>().apply {
                for (permission in arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        add(permission)
                    }
                }
            }.toTypedArray(), REQUEST_PERMISSION_BROADCAST)
            return
        }

        // Other listeners on the bus are told scraping started before the view exists.
        RxBus.getInstance().post(RxEvent.ViewerScrapEvent("INTENT_ACTION_VIEWER_SCRAP_START"))
        viewerImageScrapView = ViewerImageScrapView(activity).apply {
            setScrapViewListener(scrapViewListener)
            setOrientation(1)
        }
        isScraping = true

        // The view is attached after 250 ms, not at once. The parent check skips the add if the
        // view was already attached. The null check skips it if removeScrapView cleared the field
        // during the delay.
        Handler().postDelayed({
            if (viewerImageScrapView != null && viewerImageScrapView!!.parent == null) {
                mStatusBarContainer?.addView(viewerImageScrapView)
            }
        }, 250L)
    }

    /**
     * Only this fragment's scrap request code is handled. Granted permissions rerun showScrapView
     * from the start; a denial shows a bottom toast instead.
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

    /**
     * Locks the screen to portrait and reads the episode id passed through newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        arguments?.let {
            episodeId = it.getLong(ARGS_LEAGUETOON_EPISODE_ID)
        }

        // The host must be a ViewerActivity, or this cast throws. The listener has to be set here
        // because showScrapView reads this lateinit field.
        scrapViewListener = ViewerScrapListener(activity as ViewerActivity)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.viewer_manager_fragment, container, false)
    }

    /**
     * Looks up the masks, hides controls this viewer does not use, and collapses the sub-menu
     * without animation before any menu animation runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewMask = requireView().findViewById(R.id.id_view_mask)
        mBrightnessMask = requireView().findViewById(R.id.id_view_brightness)
        mStatusBarContainer = requireView().findViewById(R.id.id_status_bar_container) // 뷰어 스크랩에 사용

        requireView().findViewById<ImageButton>(R.id.id_btn_run).visibility = View.GONE
        requireView().findViewById<TextSeekBar>(R.id.id_page_seek_bar).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.id_btn_viewer_type).visibility = View.GONE

        requireView().findViewById<AppCompatImageButton>(R.id.id_btn_share_sub).visibility = View.GONE
        requireView().findViewById<AutoPassView>(R.id.id_btn_auto_pass)?.visibility = View.GONE
        // The non-animated path only clears the flag, posts the closed event and makes the
        // container invisible; it does not touch mMenuButtonsAnimationRunning.
        hideSubMenuButtons(false)

        mViewMask?.alpha = 0.05f

        // Oval outlines make the elevation shadows of next/prev round. The shadows stay flat
        // (elevation 0) until showViewer raises the buttons whose episode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<ImageButton>(R.id.id_btn_next).outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            requireView().findViewById<ImageButton>(R.id.id_btn_prev).outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
        }

        ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_prev), 0f)
        ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_next), 0f)

        // Viewer Brightness
        val brightnessValue = PreferHelper.getViewerBrightness()
        // Applies the stored brightness before any episode loads. The same method later handles
        // live changes from the settings dialog.
        setBrightness(brightnessValue)

        // BackPressedManager 에 등록해 준다
        BackPressedManager.getInstance().addOnBackPressedFilter(this)
    }

    /**
     * On a fresh start it hides the top bar, mask, menu button and either the sub-menu or the
     * next/prev row. It then plays the reveal after a 600 ms delay and requests the episode. After
     * recreation it only reloads, with the saved id and a false flag.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState == null) {
            requireView().findViewById<UnderLineRelativeLayout>(R.id.id_top_container).alpha = 0f
            mViewMask?.alpha = 0f

            // Value 1 puts the menu button at scale 0 and alpha 0, which is the starting pose for
            // the reveal that showViewerMenu runs from 1 down to 0.
            animateMenuButton(1f)

            if (!requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).isShowProgress) {
                if (requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).isShapeX) {
                    val subMenuHeight = requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container).height.toFloat()
                    // The sub-menu start offset is the container height minus the menu button's
                    // circle padding, the same value the sub-menu animations use.
                    val startTranslationYPosition = subMenuHeight - requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).centerCirclePadding
                    animateSubMenuButtons(1f, startTranslationYPosition)
                } else {
                    animateNextPrevButtons(1f)
                }
            }

            // The positive delay makes showViewerMenu mark the menu visible at once, even though
            // the animation waits 600 ms.
            showViewerMenu(600)
            loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.DataLoad(episodeId, true))
            sendClickLog()

        } else {
            episodeId = savedInstanceState.getLong(ARGS_LEAGUETOON_EPISODE_ID, episodeId)
            loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.DataLoad(episodeId, false))
        }
    }

    /**
     * Keeps the current episode id in preferences while stopped; ids of 0 or less, such as before
     * any argument is read, are not written.
     */
    override fun onStop() {
        super.onStop()
        // 에피소드 ID를 선호도 파일에 저장한다
        if (episodeId > 0) {
            PreferHelper.setLastShowEpisodeId(episodeId)
        }
    }

    /**
     * Clears the saved id with -1 when the view is destroyed, which happens after onStop has
     * written it. It also unregisters the back filter that onViewCreated added.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 에피소드 ID를 선호도 파일에서 삭제한다
        PreferHelper.setLastShowEpisodeId(-1)

        // BackPressedManager 에서 등록을 해제 해준다
        BackPressedManager.getInstance().removeOnBackPressedFilter(this)
    }

    /**
     * The episode id is stored under the same key as the argument, so onActivityCreated and
     * onViewStateRestored can read it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong(ARGS_LEAGUETOON_EPISODE_ID, episodeId)
        outState.putBoolean(SAVED_STATE_LEAGUETOON_IS_SHOW_MENU, isViewerMenuVisible)
        outState.putBoolean(SAVED_STATE_LEAGUETOON_IS_SHOW_SUB_MENU, isViewerSubMenuVisible)
        outState.putBoolean(SAVED_STATE_LEAGUETOON_IS_SCRAPING, isScraping)
    }

    /**
     * Runs after onActivityCreated. It restores the flags and redraws the saved pose without
     * animation: it opens the sub-menu if one was open, or leaves the menu hidden and full screen
     * if it was closed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.let {
            episodeId = it.getLong(ARGS_LEAGUETOON_EPISODE_ID)
            isViewerMenuVisible = it.getBoolean(SAVED_STATE_LEAGUETOON_IS_SHOW_MENU)
            isViewerSubMenuVisible = it.getBoolean(SAVED_STATE_LEAGUETOON_IS_SHOW_SUB_MENU)
            isScraping = it.getBoolean(SAVED_STATE_LEAGUETOON_IS_SCRAPING)

            if (isViewerSubMenuVisible) {
                showSubMenuButtons()
            }

            if (!isViewerMenuVisible) {
                // Value 1 here is the fully hidden pose for both the menu button and the next/prev
                // row.
                animateMenuButton(1f)
                animateNextPrevButtons(1f)
                requireView().findViewById<UnderLineRelativeLayout>(R.id.id_top_container).alpha = 0f
                mViewMask?.alpha = 0f

                UiUtils.setFullScreenMode(activity, true)
            }
        }
    }

    /**
     * Each emitted state is rendered, and the subscription is added to mDisposable. The merged
     * intents stream is then handed to the view model.
     */
    override fun bindViewModel() {
        viewModel.states()
                .subscribe { state -> render(state) }
                .addTo(mDisposable)
        viewModel.processIntents(intents())
    }

    override fun intents(): Observable<ViewerLeaguetoonManagerIntent> {
        return Observable.merge(loadDataSubject, sendClickLogSubject)
    }

    /**
     * Reacts only to the one-shot uiNotification in each state; a state without one changes
     * nothing on screen.
     */
    override fun render(state: ViewerLeaguetoonManagerViewState) {
        state.uiNotification?.let {
            when (it) {
                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOADING -> {
                    showLoadingDialog()
                }

                // The first successful load also hides the spinner and sends a page view.
                // UI_DATA_CHANGED below only redraws.
                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOADED -> {
                    dismissLoadingDialog()
                    showViewer(state.episodeInfo)
                    sendTiaraData(state.episodeInfo)
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_CHANGED -> {
                    showViewer(state.episodeInfo)
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE -> {
                    dismissLoadingDialog()
                    showError(state.errorInfo)
                }

                // Warnings show a popup whose refresh action retries the load for the current
                // episodeId with the true flag.
                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_WARNING -> {
                    ErrorUtils.showErrorPopup(state.errorInfo?.throwable, object : RxEvent.ErrorPopupEvent.OnRefreshListener {
                        override fun runListener() {
                            loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.DataLoad(episodeId, true))
                        }
                    })
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT -> {
                    CustomToastView.showAtMiddle(activity, R.string.viewer_last_episode_message)
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_PREV -> {
                    CustomToastView.showAtMiddle(activity, R.string.viewer_first_episode_message)
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_SHARE_EPISODE -> {
                    state.episodeInfo?.let { episodeInfo ->
                        ShareUtils.sharePageAndWriteCount(activity, getString(R.string.common_share_header_text), episodeInfo.getShareString(), episodeId)
                    }
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_COMMENT_SHOW -> {
                    // The comment screen gets the episode and series ids and titles from the
                    // loaded episode info, with the leaguetoon-episode article type.
                    state.episodeInfo?.apply {
                        CommentActivity.startActivity(
                                activity,
                                episodeId, episodeTitle,
                                ArticleType.league_ep,
                                leaguetoonId, leaguetoonTitle)
                    }
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_COMMENT_SHOW_FAILURE -> {
                    showError(state.errorInfo)
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW -> {
                    showScrapView()
                }

                ViewerLeaguetoonManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW_FAILURE -> {
                    CustomToastView.showAtMiddle(context, state.errorInfo?.errorMessage)
                }
                else -> {}
            }
        }
    }

    /**
     * Copies the loaded ids into the fragment and shows the title. A button is selected and raised
     * to elevation 30 only when that neighbor episode exists; the click handlers read isSelected
     * to decide between loading and a toast. It then passes the ids to the child vertical viewer.
     */
    private fun showViewer(episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo?) {
        episodeInfo?.let {
            episodeId = it.episodeId
            leaguetoonId = it.leaguetoonId
            requireView().findViewById<AppCompatTextView>(R.id.id_text_title).text = it.episodeTitle

            if (it.hasNextEpisode()) {
                requireView().findViewById<ImageButton>(R.id.id_btn_next).isSelected = true
                ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_next), 30f)
            } else {
                requireView().findViewById<ImageButton>(R.id.id_btn_next).isSelected = false
                ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_next), 0f)
            }

            if (it.hasPrevEpisode()) {
                requireView().findViewById<ImageButton>(R.id.id_btn_prev).isSelected = true
                ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_prev), 30f)
            } else {
                requireView().findViewById<ImageButton>(R.id.id_btn_prev).isSelected = false
                ViewCompat.setElevation(requireView().findViewById<ImageButton>(R.id.id_btn_prev), 0f)
            }

            LeagueViewerVerticalFragment.showViewerData(childFragmentManager, episodeId, leaguetoonId)

            // While scraping is flagged, for example after recreation restored the flag, each load
            // opens the scrap view again.
            if (isScraping) {
                showScrapView()
            }
        }
    }

    /**
     * Wires every button. Navigation and share, comment and scrap actions become view-model
     * intents tagged with the current episodeId. Each action also logs a content-view event.
     */
    override fun bindClick() {
        // Back Button
        requireView().findViewById<AppCompatImageButton>(R.id.id_btn_home).setOnClickListener {
            // Opens the leaguetoon home for this series first when no home screen exists, so the
            // back press below returns to something.
            if (!WebtoonApplication.isLeaguetoonHomeActivityCreated()) {
                LeaguetoonHomeActivity.startActivity(activity, leaguetoonId)
            }

            activity?.onBackPressed()
        }

        // Menu Button
        (requireView().findViewById(R.id.id_btn_menu) as ActionMenuView).setOnClickListener {
            if (requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).isShapeX) {
                showSubMenuButtons()
            } else {
                hideSubMenuButtons(true)
            }
        }

        // Next Button
        requireView().findViewById<ImageButton>(R.id.id_btn_next).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Clicks are dropped while the menu animator runs and on double clicks;
                // isSelected, set in showViewer, decides between loading and a toast.
                if (menuAnimator.isRunning) return
                if (UiUtils.checkDoubleClick()) return

                if (!requireView().findViewById<ImageButton>(R.id.id_btn_next).isSelected) {
                    CustomToastView.showAtMiddle(context, R.string.viewer_not_exist_next_episode_message)
                } else {
                    loadNextViewerData(episodeId)
                    UserEventLog.sendContentView("리그뷰어", "Next")
                }
            }
        })

        // Prev Button
        requireView().findViewById<ImageButton>(R.id.id_btn_prev).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (menuAnimator.isRunning) return
                if (UiUtils.checkDoubleClick()) return

                if (!requireView().findViewById<ImageButton>(R.id.id_btn_prev).isSelected) {
                    CustomToastView.showAtMiddle(context, R.string.viewer_not_exist_prev_episode_message)
                } else {
                    loadPrevViewerData(episodeId)
                    UserEventLog.sendContentView("리그뷰어", "Prev")
                }
            }
        })

        // Sub Menu Setting
        requireView().findViewById<AppCompatImageButton>(R.id.id_btn_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Without a fragment manager nothing happens. Otherwise the scroll-type settings
                // dialog opens and the menu hides at once with no delay.
                fragmentManager?.let {
                    ViewerSettingDialogFragment
                            .newInstance(ContentType.LEAGUETOON, ViewerType.scroll)
                            .show(it, "ViewerSettingDialogFragment")

                    hideViewerMenu(0)
                    UserEventLog.sendContentView("리그뷰어", "Settings")
                }
            }
        })

        // Share Button
        requireView().findViewById<ImageButton>(R.id.id_btn_share).setOnClickListener {
            loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.ShareEpisode(episodeId))
            UserEventLog.sendContentView("리그뷰어", "Share")
        }

        // Sub Menu Scrap
        requireView().findViewById<AppCompatImageButton>(R.id.id_btn_scrap).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.ScrapViewShow(episodeId))
                UserEventLog.sendContentView("리그뷰어", "컷 공유")
            }
        })

        // Comment Button
        requireView().findViewById<ImageButton>(R.id.id_btn_comment).setOnClickListener {
            loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.CommentShow(episodeId))
            UserEventLog.sendContentView("리그뷰어", "댓글")
        }
    }

    /**
     * Both subscriptions go into mDisposable. A scrap-close event only clears the flag and does
     * not remove the view. While the user drags brightness, the view mask is hidden so only the
     * brightness mask shows.
     */
    override fun bindEvent() {
        RxBus.getInstance()
                .receive(RxEvent.ViewerScrapEvent::class.java, Consumer { rxEvent ->
                    if ("INTENT_ACTION_VIEWER_SCRAP_CLOSE" == rxEvent.message) {
                        isScraping = false
                    }
                })
                .addTo(mDisposable)

        RxBus.getInstance()
                .receive(RxEvent.ViewerSettingEvent::class.java, Consumer { rxEvent ->
                    if ("INTENT_ACTION_VIEWER_BRIGHTNESS_CHANGE" == rxEvent.message) {
                        setBrightness(rxEvent.brightness)

                    } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_START" == rxEvent.message) {
                        mViewMask?.visibility = View.GONE
                    } else if ("INTENT_ACTION_VIEWER_BRIGHTNESS_STOP" == rxEvent.message) {
                        mViewMask?.visibility = View.VISIBLE
                    }
                })
                .addTo(mDisposable)
    }

    private fun showError(errorInfo: ViewerLeaguetoonManagerViewState.ErrorInfo?) {
        CustomToastView.showAtMiddle(context, errorInfo?.errorMessage)
    }

    /**
     * The current episode id is sent, and the view model picks the neighbor. The click log that
     * follows carries the same id, because episodeId changes only when the new data is rendered.
     */
    private fun loadNextViewerData(episodeId: Long) {
        loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.DataLoadNextEpisode(episodeId))
        sendClickLog()
    }

    private fun loadPrevViewerData(episodeId: Long) {
        loadDataSubject.onNext(ViewerLeaguetoonManagerIntent.DataLoadPrevEpisode(episodeId))
        sendClickLog()
    }

    /**
     * 뷰어 클릭 이벤트 로깅
     */
    private fun sendClickLog() {
        sendClickLogSubject.onNext(ViewerLeaguetoonManagerIntent.ClickLogSend(episodeId))
    }

    /**
     * Returns the series id, which stays 0 until showViewer has run.
     */
    fun getContentId(): Long {
        return leaguetoonId
    }

    override fun toggleViewerMenu() {
        if (isViewerMenuVisible()) {
            hideViewerMenu(0)
        } else {
            showViewerMenu(0)
        }
    }

    /**
     * Fades the dim mask from 0 to 0.05 over 420 ms while the animator runs from 1 to 0. The top
     * bar slides down and the title fades in, and the menu button grows back. The next/prev row
     * slides out only when the menu button is not showing progress. It does nothing if the menu is
     * already visible or a menu animation is running.
     */
    override fun showViewerMenu(startDelay: Int) {
        if (isViewerMenuVisible() || menuAnimator.isRunning) {
            return
        }
        if (startDelay > 0) {
            isViewerMenuVisible = true
        }

        UiUtils.setFullScreenMode(activity, false)
        if (mViewMask != null) {
            mViewMask?.visibility = View.VISIBLE
            mViewMask?.alpha = 0f
        }

        menuAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener {
                // Update ticks after the fragment detaches are skipped, since the helpers below
                // call requireView.
                if (activity == null)
                    return@addUpdateListener

                val value = it.animatedValue as Float
                animateTopContainer(value, true)

                // Value 1 gives alpha 0 and value 0 gives 0.05; at 0.5 the mask is 0.025.
                mViewMask?.alpha = 0.05f * (1.0f - value)

                if (requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)?.isShowProgress == true) {
                    animateMenuButton(value)
                } else {
                    animateNextPrevButtons(value)
                    animateMenuButton(value)
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isViewerMenuVisible = true
                }
            })
            interpolator = LinearInterpolator()
            duration = 420L
            this.startDelay = startDelay.toLong()
            start()
        }
    }

    /**
     * With isShow, values above 0.5 keep the bar shifted up by height times ((v-0.5)*2)^2: at
     * v=0.75 it is up by a quarter of its height and the title is at alpha 0. At 0.5 and below the
     * bar is in place and the title alpha is (1-2v)^2, so v=0.25 gives 0.25. Without isShow,
     * values below 0.5 move it up by height times the decelerated 2v: v=0.25 gives 0.75 of its
     * height. Values of 0.5 and above hide it fully.
     */
    private fun animateTopContainer(value: Float, isShow: Boolean) {
        val topContainer = requireView().findViewById<UnderLineRelativeLayout>(R.id.id_top_container)
        topContainer?.let {
            if (isShow) {
                topContainer.alpha = 1f
                if (value > 0.5f) {
                    val alphaValue = accelerateInterpolator.getInterpolation((value - 0.5f) * 2.0f)
                    topContainer.translationY = -(topContainer.measuredHeight.toFloat()) * alphaValue
                    requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.alpha = 0f

                } else {
                    topContainer.translationY = 0f
                    val alphaValue = accelerateInterpolator.getInterpolation(1.0f - value * 2.0f)
                    requireView().findViewById<AppCompatTextView>(R.id.id_text_title)?.alpha = alphaValue
                }

            } else {
                if (value < 0.5f) {
                    val translationY = decelerateInterpolator.getInterpolation(value * 2.0f)
                    topContainer.alpha = 1f
                    topContainer.translationY = -(topContainer.measuredHeight.toFloat()) * translationY

                } else {
                    topContainer.translationY = -topContainer.measuredHeight.toFloat()
                }
            }
        }
    }

    /**
     * Plays the reverse of showViewerMenu from 0 to 1 and also closes the sub-menu. The mask
     * starts at 0.5 when the sub-menu is open and at 0.05 otherwise, and fades to 0. The top bar
     * is moved only when isShapeX is false. It does nothing if the menu is already hidden or
     * animating.
     */
    override fun hideViewerMenu(startDelay: Int) {
        if (!isViewerMenuVisible() || menuAnimator.isRunning) {
            return
        }

        if (startDelay > 0) {
            isViewerMenuVisible = false
        }

        isViewerSubMenuVisible = false
        // The sub-menu flag and closed event are sent before the animation starts, so listeners
        // see it closed right away.
        RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))

        UiUtils.setFullScreenMode(activity, true)

        val menuBtn = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        if (menuBtn != null) {
            val subMenuHeight = requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container).height.toFloat()
            val startTranslationYPosition = subMenuHeight - requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).centerCirclePadding
            // The starting mask alpha matches what dismissLoadingDialog and the sub-menu
            // animations leave behind, so the fade starts without a jump.
            val maxViewMaskAlpha = if (menuBtn.isShapeX && !menuBtn.isShowProgress) 0.5f else 0.05f

            menuAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    if (requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)?.isShapeX == false) {
                        animateTopContainer(animatedValue, false)
                    }

                    mViewMask?.alpha = maxViewMaskAlpha * (1.0f - animatedValue)

                    animateMenuButton(animatedValue)

                    if (!menuBtn.isShowProgress) {
                        if (menuBtn.isShapeX) {
                            animateSubMenuButtons(animatedValue, startTranslationYPosition)
                        } else {
                            animateNextPrevButtons(animatedValue)
                        }
                    }
                }

                addListener(object : AnimatorListenerAdapter() {
                    // At the end the mask is removed from layout, the menu button is made
                    // invisible, and the menu action is reset unless the button is showing
                    // progress.
                    override fun onAnimationEnd(animation: Animator) {
                        isViewerMenuVisible = false
                        mViewMask?.visibility = View.GONE
                        menuBtn.visibility = View.INVISIBLE

                        if (!menuBtn.isShowProgress) {
                            menuBtn.setMenuAction(false)
                        }
                    }
                })

                interpolator = LinearInterpolator()
                duration = 420L
                this.startDelay = startDelay.toLong()
                start()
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
     * Nothing is sent without episode info. Otherwise the episode id and title and the series id
     * and title go into a page-view log.
     */
    private fun sendTiaraData(episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo?) {
        if (episodeInfo == null) return

        UserEventLog.sendPageView(
                "리그뷰어",
                PageMeta(
                        id = episodeInfo.episodeId.toString(),
                        type = "leaguetoon",
                        name = episodeInfo.episodeTitle,
                        series = episodeInfo.leaguetoonTitle,
                        seriesId = episodeInfo.leaguetoonId.toString()
                )
        )
    }

    /**
     * Back is consumed in this order: an open scrap view is closed first, then the sub-menu if
     * isShapeX is set and no progress shows. Otherwise the current episodeId is set as the
     * activity result and false is returned so the activity handles back.
     */
    override fun onBackPressed(): Boolean {
        if (isScraping) { // Viewer Scrap
            removeScrapView()
            return true
        }

        if (requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)!!.isShapeX
                && !requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)!!.isShowProgress) {
            requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)!!.setMenuAction(true)
            hideSubMenuButtons(true)

            return true
        }

        activity?.let {
            val intent = Intent()
            intent.putExtra("response.data.content.id", episodeId)
            it.setResult(ViewerActivity.RESPONSE_CODE, intent)
        }

        return false
    }

    /**
     * Detaches and drops the scrap view if one exists; the flag is cleared even when none exists.
     */
    private fun removeScrapView() {
        viewerImageScrapView?.let {
            mStatusBarContainer?.removeView(it)
            viewerImageScrapView = null
        }
        isScraping = false
    }

    /**
     * Shows the spinner and fades the mask toward 0.5. The fade is skipped only when the mask is
     * already visible at full alpha.
     */
    private fun showLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.VISIBLE
        val mask = mViewMask ?: return
        if (mask.visibility != View.VISIBLE || mask.alpha != 1f) {
            mask.visibility = View.VISIBLE
            mask.animate().alpha(0.5f).start()
        }
    }

    /**
     * Hides the spinner and fades the mask to 0.5 when the sub-menu state applies (isShapeX
     * without progress), or to 0.05 otherwise.
     */
    private fun dismissLoadingDialog() {
        requireView().findViewById<WebtoonLoadingView>(R.id.id_loading_progress)?.visibility = View.GONE

        val menuBtn = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        var endAlpha = 0.05f
        if (menuBtn != null && menuBtn.isShapeX && !menuBtn.isShowProgress) {
            endAlpha = 0.5f
        }
        mViewMask?.animate()?.alpha(endAlpha)?.start()
    }

    /**
     * Below 0.5 the button is at full size and alpha. Above 0.5, scale is 2(1-v) and alpha is
     * 1-2(v-0.5): v=0.75 gives scale 0.5 and alpha 0.5, and v=1 hides it. The button is always
     * made VISIBLE first.
     */
    private fun animateMenuButton(value: Float) {
        val menuButton = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        menuButton?.let {

            it.visibility = View.VISIBLE
            if (value < 0.5f) {
                it.scaleX = 1.0f
                it.scaleY = 1.0f
                it.alpha = 1f

            } else {
                it.scaleX = 2.0f * (1.0f - value)
                it.scaleY = 2.0f * (1.0f - value)
                it.alpha = 1f - (value - 0.5f) * 2.0f
            }
        }
    }

    /**
     * Above 0.5 the sub-menu is invisible. At 0.5 and below, both buttons shift down by (startTop
     * - bottom) times the anticipated 2v, so 0 leaves them in their layout place and 0.5 pulls
     * them fully toward startTop.
     */
    private fun animateSubMenuButtons(value: Float, startTranslationYPosition: Float) {
        if (value > 0.5f) {
            requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container)?.visibility = View.INVISIBLE

        } else {
            requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container)?.visibility = View.VISIBLE
            val transYValue = anticipateInterpolator.getInterpolation(value * 2.0f)
            changeSubMenuButtonTransY(requireView().findViewById<AppCompatImageButton>(R.id.id_btn_scrap), startTranslationYPosition, transYValue)
            changeSubMenuButtonTransY(requireView().findViewById<AppCompatImageButton>(R.id.id_btn_setting), startTranslationYPosition, transYValue)
        }
    }

    /**
     * The animated path runs 0 to 1 over 500 ms. The sub-menu slides in and disappears, the
     * next/prev row returns after the halfway point, the top bar slides back, and the mask goes
     * from 0.5 to 0.05. The menu button is not clickable until the animation ends.
     */
    private fun hideSubMenuButtons(animated: Boolean) {
        if (!animated) {
            isViewerSubMenuVisible = false
            RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))

            val subMenuContainer = requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container)
            subMenuContainer.visibility = View.INVISIBLE
            return
        }

        if (mMenuButtonsAnimationRunning) {
            return
        }

        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = false
        RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(false))

        val menuBtn = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        menuBtn.isClickable = false

        // TranslationY to bottom
        val subMenuHeight = (requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container)!!).height.toFloat()
        val startTranslationYPosition = subMenuHeight - requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)!!.centerCirclePadding

        // Run Animation
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float

                animateNextPrevButtons(1.0f - value)
                animateSubMenuButtons(value, startTranslationYPosition)

                animateTopContainer(1.0f - value, true)
                mViewMask?.alpha = 0.05f + (0.5f - 0.05f) * (1.0f - value)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mMenuButtonsAnimationRunning = false
                    menuBtn.isClickable = true
                }
            })
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }
    }

    /**
     * Offset 1 moves the view so its bottom edge sits at startTop. With startTop 260 and bottom
     * 100, translationY is 160; offset 0 leaves it unmoved.
     */
    private fun changeSubMenuButtonTransY(targetView: View?, startTop: Float, transOffset: Float) {
        if (targetView != null) {
            targetView.translationY = ((startTop - targetView.bottom) * transOffset)
        }
    }

    /**
     * Mirrors the animated hide. Both buttons are first moved to their collapsed offset so the
     * first frame does not flash them in place. The animation then runs 1 to 0 over 500 ms: the
     * next/prev row slides away, the top bar leaves, the sub-menu slides out after the halfway
     * point, and the mask rises from 0.05 to 0.5.
     */
    private fun showSubMenuButtons() {
        if (mMenuButtonsAnimationRunning) {
            return
        }

        mMenuButtonsAnimationRunning = true
        isViewerSubMenuVisible = true
        RxBus.getInstance().post(RxEvent.ViewerSubMenuEvent(true))

        val menuBtn = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        menuBtn.isClickable = false

        // TranslationY to bottom
        val subMenuHeight = requireView().findViewById<ConstraintLayout>(R.id.id_viewer_sub_menu_container).height.toFloat()
        val startTranslationYPosition = subMenuHeight - requireView().findViewById<ActionMenuView>(R.id.id_btn_menu).centerCirclePadding

        changeSubMenuButtonTransY(requireView().findViewById<AppCompatImageButton>(R.id.id_btn_scrap), startTranslationYPosition, 1f)
        changeSubMenuButtonTransY(requireView().findViewById<AppCompatImageButton>(R.id.id_btn_setting), startTranslationYPosition, 1f)

        val animator = ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float

                animateNextPrevButtons(1.0f - value)
                animateSubMenuButtons(value, startTranslationYPosition)

                animateTopContainer(1.0f - value, false)
                mViewMask?.alpha = 0.05f + (0.5f - 0.05f) * (1.0f - value)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mMenuButtonsAnimationRunning = false
                    menuBtn.isClickable = true
                }
            })
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }

        UserEventLog.sendContentView("뷰어", "Sub Menu")
    }

    private fun showNextPrevButtons() {
        requireView().findViewById<ImageButton>(R.id.id_btn_prev)?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.id_btn_next)?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.id_btn_comment)?.visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.id_btn_share)?.visibility = View.VISIBLE
    }

    private fun hideNextPrevButtons() {
        requireView().findViewById<ImageButton>(R.id.id_btn_prev)?.visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.id_btn_next)?.visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.id_btn_comment)?.visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.id_btn_share)?.visibility = View.GONE
    }

    /**
     * Offset 1 moves the view right by (menu right - circle padding - view right) and makes it
     * transparent. With a menu right edge of 1000, padding 60 and a view right edge of 400,
     * translationX is 540.
     */
    private fun changeNextPrevButtonsTransX(targetView: View?, transOffset: Float) {
        val menuBtn = requireView().findViewById<ActionMenuView>(R.id.id_btn_menu)
        if (menuBtn != null && targetView != null) {
            targetView.translationX = ((menuBtn.right
                    - menuBtn.centerCirclePadding - targetView.right) * transOffset)
            targetView.alpha = 1.0f - transOffset
        }
    }

    /**
     * At 0.5 and below, all four buttons are shown and slide toward the menu button by the
     * anticipated 2v. Above 0.5 they are removed from layout with GONE.
     */
    private fun animateNextPrevButtons(value: Float) {
        if (value <= 0.5f) {
            showNextPrevButtons()

            val transXValue = anticipateInterpolator.getInterpolation(value * 2.0f)
            changeNextPrevButtonsTransX(requireView().findViewById<ImageButton>(R.id.id_btn_prev), transXValue)
            changeNextPrevButtonsTransX(requireView().findViewById<ImageButton>(R.id.id_btn_comment), transXValue)
            changeNextPrevButtonsTransX(requireView().findViewById<ImageButton>(R.id.id_btn_share), transXValue)
            changeNextPrevButtonsTransX(requireView().findViewById<ImageButton>(R.id.id_btn_next), transXValue)

        } else {
            hideNextPrevButtons()
        }
    }

    /**
     * The mask alpha is (70 - brightness)/100, so brightness 40 gives 0.3 and 70 gives 0. The mask
     * is made visible only for a positive alpha and is never hidden here.
     */
    private fun setBrightness(brightnessValue: Int) {
        val maskAlpha = (70 - brightnessValue) / 100f
        if (maskAlpha > 0.0f) {
            mBrightnessMask?.visibility = View.VISIBLE
        }
        mBrightnessMask?.alpha = maskAlpha
    }

    companion object {
        const val TAG = "LeagueViewerManagerFragment"

        private const val SAVED_STATE_LEAGUETOON_IS_SHOW_MENU = "saved.state.leaguetoon.is.show.menu"
        private const val SAVED_STATE_LEAGUETOON_IS_SHOW_SUB_MENU = "saved.state.leaguetoon.is.show.sub.menu"
        private const val SAVED_STATE_LEAGUETOON_IS_SCRAPING = "saved.state.leaguetoon.is.scraping"

        private const val ARGS_LEAGUETOON_EPISODE_ID = "args.leaguetoon.episode.id"

        private const val REQUEST_PERMISSION_BROADCAST = 1

        /**
         * The only id passed in is the episode; onCreate reads it back under
         * ARGS_LEAGUETOON_EPISODE_ID.
         */
        fun newInstance(leaguetoonEpisodeId:Long): LeagueViewerManagerFragment {
            return LeagueViewerManagerFragment().apply {
                arguments = Bundle().apply { putLong(ARGS_LEAGUETOON_EPISODE_ID, leaguetoonEpisodeId) }
            }
        }
    }
}
