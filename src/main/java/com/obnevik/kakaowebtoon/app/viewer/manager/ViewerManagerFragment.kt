/*
 * onCreate reads the episode and alive fields from the arguments and starts collecting the event
 * bus flows. onViewCreated observes the view state and sends the first load, but only when there
 * is no saved state. Every state comes back through render, which toggles the loading image, binds
 * the episode and swaps the child viewer by tag; pass results go to PassRenderer together with a
 * PassRenderCallback built on this fragment. isFirstRequest and the reserved episode and action
 * are shared with that callback and with the event handlers, which call the public helpers in the
 * second region. Background music uses a single BgmMediaPlayer that is created on first use and
 * released with the view.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.ViewerManagerFragmentBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.base.BaseFlowViewItemFragment
import com.obnevik.kakaowebtoon.app.comment.CommentActivity
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseActivity
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.pass.PassRenderer
import com.obnevik.kakaowebtoon.app.popup.AliveDownloadBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.viewer.BgmMediaPlayer
import com.obnevik.kakaowebtoon.app.viewer.ViewerBaseFragment
import com.obnevik.kakaowebtoon.app.viewer.alive.ViewerAliveFragment
import com.obnevik.kakaowebtoon.app.viewer.page.ViewerPageFragment
import com.obnevik.kakaowebtoon.app.viewer.setting.ViewerSettingClickHolder
import com.obnevik.kakaowebtoon.app.viewer.setting.ViewerSettingFragment
import com.obnevik.kakaowebtoon.app.viewer.vertical.ViewerVerticalFragment
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastColorType
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginAction
import com.obnevik.kakaowebtoon.framework.pass.PassAction
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.java.KoinJavaComponent.inject

/**
 * The viewer screen of ViewerActivity: the menu (title, prev/next, comments, settings, sound, run
 * mode, auto scroll, page seek bar) over the viewer of the episode. It asks the pass check for
 * each episode and, once an episode may be read, shows it in the scroll, page or alive viewer
 * that the episode calls for. The viewers report back through ViewerManagerListener.
 */
class ViewerManagerFragment : BaseFlowViewItemFragment<ViewerManagerViewModel, ViewerManagerFragmentBinding>(),
    ViewerManagerListener {

    companion object {
        const val TAG = "ViewerManagerFragment"

        /**
         * Keys written by newInstance and read back all at once in onCreate.
         */
        private const val ARGS_EPISODE_ID = "args.episode.id"
        private const val ARGS_IS_ALIVE = "args.is.alive"
        private const val ARGS_ALIVE_SEO_ID = "args.alive.seo.id"
        private const val ARGS_ALIVE_CONTENT_ID = "args.alive.content.id"
        private const val ARGS_ALIVE_CONTENT_TITLE = "args.alive.content.title"
        private const val ARGS_FIRST_PREVIEW_IMAGE_POSITION = "args.first.preview.image.position"

        /**
         * Lets showSetting and closeSetting find the single settings fragment, so a second open
         * while one exists does nothing.
         */
        private const val TAG_VIEWER_SETTING = "ViewerSettingFragment"
        private const val TAG_ALIVE_DOWNLOAD = "AliveDownloadBottomSheetDialogFragment"
        /**
         * One duration, 200 ms, serves both the fade-in and the fade-out of the page seek bar.
         */
        private const val SEEK_BAR_ANIMATION_DURATION = 200L

        /**
         * The alive values are stored even for a plain episode; onCreate reads them all, and
         * isAlive alone decides which load is sent.
         */
        fun newInstance(
            episodeId: Long,
            isAlive: Boolean,
            aliveSeoId: String,
            aliveContentId: Long,
            aliveContentTitle: String,
            firstPreviewImagePosition: Int
        ): ViewerManagerFragment {
            return ViewerManagerFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGS_EPISODE_ID, episodeId)
                    putBoolean(ARGS_IS_ALIVE, isAlive)
                    putString(ARGS_ALIVE_SEO_ID, aliveSeoId)
                    putLong(ARGS_ALIVE_CONTENT_ID, aliveContentId)
                    putString(ARGS_ALIVE_CONTENT_TITLE, aliveContentTitle)
                    putInt(ARGS_FIRST_PREVIEW_IMAGE_POSITION, firstPreviewImagePosition)
                }
            }
        }

        /**
         * Episodes set to either page mode open in the page viewer; every other type, and an
         * episode without one, scrolls.
         */
        fun isPageViewer(viewerType: ViewerType?): Boolean =
            viewerType == ViewerType.PAGE || viewerType == ViewerType.PAGE_REVERSE
    }

    override val section: String = "viewer"
    override val page: String = "viewer"

    /**
     * Starts as the argument episode, then follows every episode bound by bindEpisodeInfo or by
     * the run-mode title sync; prev, next, comments, share and the settings sheet all use it.
     */
    override var currentEpisodeId: Long = 0L

    /**
     * Set only from the arguments, so it stays 0 for a plain episode, where showSetting falls back
     * to it only when no episode info exists.
     */
    var aliveContentId = 0L
        private set
    var isAliveType = false
        private set
    private var aliveSeoId = ""
    private var aliveContentTitle = ""
    /**
     * Applied to the first viewer shown and then reset to 0 by showViewer, so later episodes are
     * opened with 0.
     */
    private var firstPreviewImagePosition = 0

    /**
     * True until the first episode is shown; giving up before that closes the viewer.
     */
    var isFirstRequest = true
        private set

    /**
     * The episode and action to load again once a login asked for by the pass check succeeds.
     */
    var reservedEpisodeId = 0L
        private set
    /**
     * Before any login is asked for, a reload uses the entry action and the opening episode that
     * onCreate copies into reservedEpisodeId.
     */
    var reservedPassAction: PassAction = PassAction.ViewerEnter()
        private set

    /**
     * In this class only needLoginForLike sets it, and nothing here clears it.
     */
    var isLoginForLike = false
    var isScraping = false

    val treviManager: TreviManager by inject(TreviManager::class.java)

    private val viewerPref: ViewerPref by inject(ViewerPref::class.java)

    private var episodeInfo: ViewerWebtoonViewData.Episode? = null
    private var episodeLink: ViewerWebtoonViewData.EpisodeLink? = null
    /**
     * Copied from every UI_DATA_CHANGED state, even one without episode info, and passed only to
     * the page viewer.
     */
    private var isTicketUsed = false
    /**
     * Mirrors the last run-mode state; the run button asks for its inverse, so the flag changes
     * only when the answer arrives.
     */
    private var isRunMode = false
    /**
     * Starts true to match the menu shown on entry; hideViewerMenu and showViewerMenu use it to
     * skip repeated calls.
     */
    private var isMenuVisible = true
    /**
     * Created by the first bgmPlay and reused for later tracks; onDestroyView releases it and
     * clears the field.
     */
    private var bgmMediaPlayer: BgmMediaPlayer? = null
    /**
     * Holds the last toast shown so that cancelToast can cancel it.
     */
    private var toast: Toast? = null

    /**
     * Built on first use, after the fragment exists, and then shared by every pass render and by
     * the Wi-Fi confirm dialog.
     */
    private val passRenderCallback by lazy { PassRenderCallback(this) }

    /**
     * Scroll and page viewers share the "ViewerBaseFragment" tag, and the alive viewer is looked
     * up by its own tag as a fallback; the result is null before any viewer is added.
     */
    private val currentViewerFragment: ViewerBaseFragment<*>?
        get() = childFragmentManager.findFragmentByTag("ViewerBaseFragment") as? ViewerBaseFragment<*>
            ?: childFragmentManager.findFragmentByTag(ViewerAliveFragment.TAG) as? ViewerBaseFragment<*>

    private val settingClickHolder = object : ViewerSettingClickHolder {
        override fun onCloseClick() {
            closeSetting()
        }

        // isScroll describes the current mode, so the request asks for the other one: scroll gives
        // PAGE, page gives SCROLL. The sheet closes first so that it does not stay over the
        // reloaded viewer.
        override fun onViewerTypeClick(isScroll: Boolean) {
            closeSetting()
            vm.sendIntent(
                ViewerManagerIntent.DataLoadViewerTypeChanged(currentEpisodeId, if (isScroll) ViewerType.PAGE else ViewerType.SCROLL)
            )
        }

        override fun onBgmChanged(isOn: Boolean) {
            if (isOn) bgmStart() else bgmPause()
        }

        override fun onPreviewCommentChanged(isOn: Boolean) {
        }

        override fun onZoomChanged(isOn: Boolean) {
        }

        override fun onSeenPositionChanged(isOn: Boolean) {
        }

        override fun onScreenshotClick() {
        }

        override fun onShareClick() {
            // An alive episode is shared with its content id as well, taken from the arguments.
            if (isAliveType) {
                vm.sendIntent(ViewerManagerIntent.ShareAlive(aliveContentId, currentEpisodeId))
            } else {
                vm.sendIntent(ViewerManagerIntent.ShareEpisode(currentEpisodeId))
            }
        }

        override fun onChangeBrightness(progress: Int) {
            // The slider value dims the screen through the mask: progress 100 gives alpha 0 (no
            // dimming), and progress 30 gives alpha 0.7.
            binding?.brightMaskView?.alpha = 1f - progress / 100f
        }

        override fun onAutoScrollSpeedChanged(progress: Int) {
        }
    }

    private val mediaPlayerListener = object : BgmMediaPlayer.WebtoonMediaPlayerListener {
        override fun onPlayerRingerModeSilent() {
        }

        override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
            Logger.d("bgm error : $what / $extra")
        }

        override fun onPrepared(mp: MediaPlayer?) {
            // Preparing a track with sound switched off stays silent; turning sound on later goes
            // through bgmStart.
            if (viewerPref.isBgmEnabled) bgmMediaPlayer?.startBgm()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewerManagerFragmentBinding =
        ViewerManagerFragmentBinding.inflate(inflater, container, false)

    override fun initViewModel(): ViewerManagerViewModel = getViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentEpisodeId = it.getLong(ARGS_EPISODE_ID)
            isAliveType = it.getBoolean(ARGS_IS_ALIVE)
            aliveSeoId = it.getString(ARGS_ALIVE_SEO_ID) ?: ""
            aliveContentId = it.getLong(ARGS_ALIVE_CONTENT_ID)
            aliveContentTitle = it.getString(ARGS_ALIVE_CONTENT_TITLE) ?: ""
            firstPreviewImagePosition = it.getInt(ARGS_FIRST_PREVIEW_IMAGE_POSITION)
        }
        // The Wi-Fi confirm reload uses reservedEpisodeId, so before any login is asked for it
        // must already point at the opening episode.
        reservedEpisodeId = currentEpisodeId
        useBackPressed()
        // The flows are collected in the fragment's lifecycleScope, not the view's, so they run
        // once per instance across view recreation and still deliver events while there is no
        // view; the helpers called from them check for a null binding.
        bindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so states are rendered only while the view exists.
        vm.viewState.observe(viewLifecycleOwner, RenderStateCallback(this))
        initMenu()

        // A recreated fragment sends no new load.
        if (savedInstanceState == null) {
            if (isAliveType) {
                // The alive path never calls bindEpisodeInfo, so this title from the arguments
                // stays in place.
                binding?.titleTextView?.text = aliveContentTitle
                vm.sendIntent(ViewerManagerIntent.LoadAliveInfo(aliveContentId.toString(), currentEpisodeId))
            } else {
                vm.sendIntent(ViewerManagerIntent.DataLoad(currentEpisodeId))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This class has no onResume, so music resumes only when bgmStart or bgmPlay is called
        // again.
        bgmPause()
    }

    override fun onDestroyView() {
        // Released while the context is still available; clearing the field makes the next bgmPlay
        // build a fresh player.
        bgmMediaPlayer?.release(context)
        bgmMediaPlayer = null
        super.onDestroyView()
    }

    private fun initMenu() {
        val binding = binding ?: return
        binding.backButtonImageView.setOnClickListener { activityFinish() }
        binding.viewerPrevButton.setOnClickListener { loadPrevViewerData(currentEpisodeId) }
        binding.viewerNextButton.setOnClickListener { loadNextViewerData(currentEpisodeId) }
        // Alive episodes have no comments, so their button is hidden.
        binding.viewerCommentButton.isVisible = !isAliveType
        binding.viewerCommentButton.setOnClickListener {
            // Taps before any episode is bound are ignored, because the content id comes from
            // episodeInfo.
            val contentId = episodeInfo?.contentId ?: return@setOnClickListener
            CommentActivity.startActivity(this, contentId, currentEpisodeId, RelationType.EPISODE)
        }
        binding.settingImageButton.setOnClickListener { showSetting() }
        binding.soundImageButton.isSelected = viewerPref.isBgmEnabled
        binding.soundImageButton.setOnClickListener {
            // The preference is flipped first, and the button state and playback then follow the
            // new value.
            viewerPref.isBgmEnabled = !viewerPref.isBgmEnabled
            binding.soundImageButton.isSelected = viewerPref.isBgmEnabled
            if (viewerPref.isBgmEnabled) bgmStart() else bgmPause()
        }
        binding.viewerAliveSoundButton.isVisible = isAliveType
        // The alive sound button reuses the main button's click, so both share one toggle path and
        // one preference.
        binding.viewerAliveSoundButton.setOnClickListener { binding.soundImageButton.performClick() }
        binding.viewerRunButton.setOnClickListener {
            val contentId = episodeInfo?.contentId ?: return@setOnClickListener
            // Sends the inverse of the current mode; isRunMode and the button state are updated
            // only by the RUN_MODE_ON/OFF state.
            vm.sendIntent(ViewerManagerIntent.RunModeChange(currentEpisodeId, contentId, !isRunMode))
        }
        binding.viewerAutoScrollButton.setOnClickListener {
            // Auto scroll works only in the scroll viewer; in the page or alive viewer the tap
            // does nothing.
            val vertical = currentViewerFragment as? ViewerVerticalFragment ?: return@setOnClickListener
            binding.viewerAutoScrollButton.isSelected = !binding.viewerAutoScrollButton.isSelected
            if (binding.viewerAutoScrollButton.isSelected) {
                // The menu is hidden while scrolling starts so that it does not cover the episode.
                hideViewerMenu()
                vertical.startAutoScroll()
            } else {
                vertical.stopAutoScroll()
            }
        }
        binding.viewerPageSeekBar.apply {
            setOnSeekBarDrawListener(ProgressTextDrawListener(binding))
            setOnSeekBarAnimationUpdateListener(ProgressTextAlphaListener(binding))
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only drags by the user move the viewer, so the progress that setSeek writes
                    // does not loop back into changePage.
                    if (fromUser) currentViewerFragment?.changePage(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    //region ViewerManagerListener

    override fun toggleViewerMenu() {
        if (isMenuVisible) hideViewerMenu() else showViewerMenu(false)
    }

    override fun loadPrevViewerData(episodeId: Long) {
        val prevEpisodeId = episodeLink?.prevEpisodeId ?: -1L
        if (prevEpisodeId <= 0L) {
            vm.sendIntent(ViewerManagerIntent.DataLoadPrevEpisode(episodeId))
        } else {
            vm.sendIntent(ViewerManagerIntent.DataLoadPrevEpisode(episodeId))
        }
    }

    override fun loadNextViewerData(episodeId: Long) {
        vm.sendIntent(ViewerManagerIntent.DataLoadNextEpisode(episodeId))
    }

    override fun cancelToast() {
        toast?.cancel()
        toast = null
    }

    override fun setSeek(page: Int, totalPage: Int) {
        val binding = binding ?: return
        // Pages are 1-based and progress is 0-based. For example, page 3 of 10 gives max 9,
        // progress 2 and the text "3/10"; a totalPage of 0 gives max 0.
        binding.viewerPageSeekBar.max = (totalPage - 1).coerceAtLeast(0)
        binding.viewerPageSeekBar.progress = page - 1
        binding.progressTextView.text = "$page/$totalPage"
    }

    override fun changeTitleForRunMode(firstVisiblePosition: Int) {
        val contentId = episodeInfo?.contentId ?: return
        // The viewer's first visible position is sent with the content id, and the episode it
        // belongs to comes back as UI_DATA_SYNC_FOR_RUN_MODE.
        vm.sendIntent(ViewerManagerIntent.DataSyncForRunMode(contentId, firstVisiblePosition))
    }

    override fun isViewerMenuVisible(): Boolean = isMenuVisible

    override fun needLoginForLike() {
        isLoginForLike = true
        LoginPopupDialogFragment.show(childFragmentManager)
    }

    override fun likeClick(count: Int) {
    }

    override fun bgmStart() {
        // Does nothing when sound is switched off or no track has been played yet.
        if (viewerPref.isBgmEnabled) bgmMediaPlayer?.startBgm()
    }

    override fun bgmPlay(bgmUrl: String, isLocalFile: Boolean) {
        val context = context ?: return
        // One player is kept for the screen; each call only loads a new url into it, and
        // onPrepared starts playback if sound is on.
        val player = bgmMediaPlayer ?: BgmMediaPlayer(context, mediaPlayerListener, true).also { bgmMediaPlayer = it }
        player.init(bgmUrl, true, isLocalFile)
    }

    override fun bgmPause() {
        bgmMediaPlayer?.pause()
    }

    override fun bgmStop() {
        bgmMediaPlayer?.stop()
    }

    override fun bgmVolumeChange(volume: Float) {
        bgmMediaPlayer?.changeVolume(volume)
    }

    override fun hideViewerMenu() {
        val binding = binding ?: return
        // Returning early keeps the fade-out from starting twice.
        if (!isMenuVisible) return
        isMenuVisible = false
        binding.topContainerLayout.isVisible = false
        binding.viewerMenuFlow.isVisible = false
        animateSeekBar(show = false)
    }

    override fun showViewerMenu(forcedShow: Boolean) {
        val binding = binding ?: return
        // forcedShow runs the show path again even when the menu is visible, so arriveEpisodeEnd
        // redoes the seek bar check for the current viewer type.
        if (isMenuVisible && !forcedShow) return
        isMenuVisible = true
        binding.topContainerLayout.isVisible = true
        binding.viewerMenuFlow.isVisible = true
        // The page seek bar is shown only for page viewers; for scroll, alive or unknown types,
        // show is false and a visible bar fades out.
        animateSeekBar(show = isPageViewer(episodeInfo?.currentViewerType))
    }

    /**
     * The end of an episode brings the menu back, with the next-episode button.
     */
    override fun arriveEpisodeEnd(fromScrollBar: Boolean) {
        showViewerMenu(true)
    }

    //endregion

    private fun animateSeekBar(show: Boolean) {
        val binding = binding ?: return
        // Both fades start from the current alpha, so a fade that is cut short continues from
        // where it stopped; hiding a bar that is not visible does nothing.
        val container = binding.pageViewerSeekBarContainerLayout
        if (show) {
            container.isVisible = true
            ValueAnimator.ofFloat(container.alpha, 1f).apply {
                duration = SEEK_BAR_ANIMATION_DURATION
                addUpdateListener(ShowSeekBarAnimatorUpdateListener(binding))
            }.start()
        } else if (container.isVisible) {
            ValueAnimator.ofFloat(container.alpha, 0f).apply {
                duration = SEEK_BAR_ANIMATION_DURATION
                addUpdateListener(HideSeekBarAnimatorUpdateListener(binding))
            }.start()
        }
    }

    private fun showSetting() {
        val binding = binding ?: return
        // Only one settings sheet exists at a time.
        if (childFragmentManager.findFragmentByTag(TAG_VIEWER_SETTING) != null) return
        val info = episodeInfo
        // With no episode info (the alive case) the sheet gets scroll mode, no type change,
        // selling not stopped, the argument content id and the ALIVE type only when isAliveType is
        // set.
        val setting = ViewerSettingFragment.newInstance(
            isScroll = !isPageViewer(info?.currentViewerType),
            isViewerTypeChangeable = info != null && info.canScrollViewer && info.canPageViewer,
            isStopSelling = info?.selling == false,
            contentId = info?.contentId ?: aliveContentId,
            episodeId = currentEpisodeId,
            viewerType = if (isAliveType) ViewerType.ALIVE else info?.currentViewerType
        ).also { it.clickHolder = settingClickHolder }
        binding.viewerSettingContainerLayout.isVisible = true
        // commitAllowingStateLoss does not throw after the state is saved, but the change can then
        // be lost on recreation.
        childFragmentManager.beginTransaction()
            .replace(R.id.viewerSettingContainerLayout, setting, TAG_VIEWER_SETTING)
            .commitAllowingStateLoss()
    }

    private fun closeSetting() {
        val setting = childFragmentManager.findFragmentByTag(TAG_VIEWER_SETTING) ?: return
        childFragmentManager.beginTransaction().remove(setting).commitAllowingStateLoss()
        // The container is hidden even when the binding is still there but the lookup found
        // nothing, since that case returns earlier.
        binding?.viewerSettingContainerLayout?.isVisible = false
    }

    //region used by the pass callback and the event handlers

    fun showToast(context: Context?, message: String?) {
        // A null or empty message shows nothing and keeps the previous toast reference.
        if (message.isNullOrEmpty()) return
        toast = CustomToastView.showAtMiddle(context, message, CustomToastColorType.BLACK_BG)
    }

    fun dismissLoadingView() {
        binding?.viewerLoadingImageView?.isVisible = false
    }

    fun dismissLoadingViewAndActivityFinishIfNeed() {
        dismissLoadingView()
        // Before the first episode is shown there is nothing on screen, so dismissing the loading
        // view also closes the activity.
        if (isFirstRequest) activity?.finishAfterTransition()
    }

    fun activityFinish() {
        activity?.finishAfterTransition()
    }

    /**
     * Scrapping fixes the screen's orientation; closing it hands the orientation back.
     */
    fun setOrientation() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun startTicketPurchaseActivity(episodeId: Long, contentId: Long, passAction: PassAction) {
        TicketPurchaseActivity.startActivity(activity, contentId.toString(), episodeId, EnterType.VIEWER)
    }

    fun showLoginDialog(loginAction: LoginAction, targetEpisodeId: Long, passAction: PassAction) {
        // Keeps the target so that, after a successful login, the same episode and pass action can
        // be loaded again.
        reservedEpisodeId = targetEpisodeId
        reservedPassAction = passAction
        LoginPopupDialogFragment.show(childFragmentManager, loginAction)
    }

    fun loadDataForReserved(
        episodeId: Long,
        passAction: PassAction,
        viewerTicketType: ViewerTicketType? = null,
        readAgain: Boolean = false
    ) {
        // Sends the reserved episode again, with an optional ticket type and a read-again flag,
        // for the reload after a login or a purchase.
        vm.sendIntent(ViewerManagerIntent.DataLoadForReserved(episodeId, passAction, viewerTicketType, readAgain))
    }

    /**
     * After a login asked for by a like, the viewer reads the reader's likes again.
     */
    fun getMyReviewCount() {
        // Does nothing when no viewer has been added yet.
        currentViewerFragment?.getMyReviews(currentEpisodeId)
    }

    fun showAliveNetworkErrorPopup() {
        // Alive network error: the dialog's callback finishes the activity.
        PopupHelper.showConfirmDialog(
            this,
            getString(com.obnevik.kakaowebtoon.env.R.string.error_network_popup_title),
            getString(com.obnevik.kakaowebtoon.env.R.string.error_network_popup_content),
            false
        ) { activityFinish() }
    }

    fun showAliveFileProcessErrorPopup() {
        // Alive file errors and failed downloads share this dialog, which also finishes the
        // activity through its callback.
        PopupHelper.showConfirmDialog(
            this,
            getString(com.obnevik.kakaowebtoon.env.R.string.contenthome_alive_fail_unzip_popup_title),
            getString(com.obnevik.kakaowebtoon.env.R.string.contenthome_alive_fail_unzip_popup_content),
            false
        ) { activityFinish() }
    }

    //endregion

    /**
     * Shows the episode in the viewer its type calls for, replacing a viewer of the other type.
     */
    private fun showViewer(info: ViewerWebtoonViewData.Episode) {
        // isFirstRequest is passed before it is cleared below, so only the first viewer gets true;
        // the ticket flag goes only to the page viewer.
        if (isPageViewer(info.currentViewerType)) {
            ViewerPageFragment.showViewerData(
                childFragmentManager, info.contentId, info.episodeId, isFirstRequest, isTicketUsed,
                firstPreviewImagePosition = firstPreviewImagePosition
            )
        } else {
            ViewerVerticalFragment.showViewerData(
                childFragmentManager, info.contentId, info.episodeId, isFirstRequest,
                firstPreviewImagePosition = firstPreviewImagePosition
            )
        }
        // Both are reset after the first viewer is shown: later episodes open at position 0, and
        // from then on a failure no longer closes the activity.
        firstPreviewImagePosition = 0
        isFirstRequest = false
    }

    private fun bindEpisodeInfo(info: ViewerWebtoonViewData.Episode) {
        // The info and id are stored before the binding check, so the state stays current even
        // while there is no view.
        episodeInfo = info
        currentEpisodeId = info.episodeId
        val binding = binding ?: return
        binding.titleTextView.text = info.episodeTitle
        // The auto-scroll button is shown only for scroll episodes and is deselected for every new
        // episode. The seek bar container is shown only for a page episode while the menu is
        // visible.
        binding.viewerAutoScrollButton.isVisible = !isPageViewer(info.currentViewerType)
        binding.pageViewerSeekBarContainerLayout.isVisible = isPageViewer(info.currentViewerType) && isMenuVisible
        binding.viewerAutoScrollButton.isSelected = false
    }

    fun render(viewState: ViewerManagerViewState?) {
        // A null state is ignored.
        viewState ?: return
        Logger.d("render : $viewState")
        when (viewState.uiState) {
            // Every loading state only shows the loading image; the states that hide it are
            // handled below.
            ViewerManagerViewState.UiState.UI_DATA_LOADING,
            ViewerManagerViewState.UiState.UI_DATA_LOADING_NEXT_DATA,
            ViewerManagerViewState.UiState.UI_DATA_LOADING_EPISODE_CLICK,
            ViewerManagerViewState.UiState.UI_DATA_LOADING_RUN_MODE -> {
                binding?.viewerLoadingImageView?.isVisible = true
            }
            ViewerManagerViewState.UiState.UI_DATA_LOADING_END -> {
                dismissLoadingView()
            }
            ViewerManagerViewState.UiState.UI_DATA_CHANGED -> {
                dismissLoadingView()
                // The ticket flag is copied even when the state has no episode, which then ends
                // the handling.
                isTicketUsed = viewState.isTicketUsed
                val info = viewState.episodeInfo ?: return
                // The episode is bound first so that currentEpisodeId is current, and the viewer
                // is shown next. The old track then stops before any new one starts, so an episode
                // without a bgm url plays no music.
                bindEpisodeInfo(info)
                showViewer(info)
                bgmStop()
                info.bgmUrl?.let { if (it.isNotEmpty()) bgmPlay(it, false) }
            }
            ViewerManagerViewState.UiState.UI_DATA_LOADED_EPISODE_LINKS -> {
                // Stored for loadPrevViewerData.
                episodeLink = viewState.episodeLink
            }
            ViewerManagerViewState.UiState.UI_PASS_SUCCESS,
            ViewerManagerViewState.UiState.UI_PASS_FAILURE -> {
                dismissLoadingView()
                // Success and failure both go to PassRenderer, which decides what to show.
                PassRenderer.render(viewState.passResult, passRenderCallback)
            }
            ViewerManagerViewState.UiState.UI_WARNING_NOT_ALLOW_MOBILE_NETWORK -> {
                dismissLoadingView()
                // Confirming turns off the wifiView preference and reloads reservedEpisodeId with
                // the extra true flag; declining does nothing here.
                passRenderCallback.showConfirmDialog(
                    getString(com.obnevik.kakaowebtoon.env.R.string.contenthome_wifi_popup), null, true
                ) { confirmed ->
                    if (confirmed) {
                        CommonPref.get().wifiView = false
                        vm.sendIntent(ViewerManagerIntent.DataLoad(reservedEpisodeId, true))
                    }
                }
            }
            ViewerManagerViewState.UiState.UI_DATA_SYNC_FOR_RUN_MODE -> {
                // The run-mode sync updates only the episode, id and title; the viewer is left as
                // it is.
                viewState.episodeInfo?.let {
                    episodeInfo = it
                    currentEpisodeId = it.episodeId
                    binding?.titleTextView?.text = it.episodeTitle
                }
            }
            ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_ON,
            ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_OFF -> {
                // Both states set the mode and the button, and the viewer switch below is skipped
                // only when no episode info exists at all.
                isRunMode = viewState.uiState == ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_ON
                binding?.viewerRunButton?.isSelected = isRunMode
                val info = viewState.episodeInfo ?: episodeInfo ?: return
                if (isRunMode) {
                    if (isPageViewer(info.currentViewerType)) {
                        // On turns the current viewer type into run mode. Off reopens the same
                        // viewer type with currentEpisodeId, which may have moved to a later
                        // episode while run mode was on.
                        ViewerPageFragment.showRunModeViewerData(childFragmentManager, info.contentId, info.episodeId, true)
                    } else {
                        ViewerVerticalFragment.showRunModeViewerData(childFragmentManager, info.contentId, info.episodeId, true)
                    }
                } else if (isPageViewer(info.currentViewerType)) {
                    ViewerPageFragment.showViewerData(childFragmentManager, info.contentId, currentEpisodeId, isRunModeOff = true)
                } else {
                    ViewerVerticalFragment.showViewerData(childFragmentManager, info.contentId, currentEpisodeId, isRunModeOff = true)
                }
            }
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT -> {
                dismissLoadingView()
                // Only the end of the series shows a toast; the start of the series only hides the
                // loading image.
                showToast(context, getString(com.obnevik.kakaowebtoon.env.R.string.contenthome_continue_episode_tab_last_episode))
            }
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_NO_MORE_PREV -> {
                dismissLoadingView()
            }
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE,
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_EPISODE_LINKS,
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_MEDIA_DATAS,
            ViewerManagerViewState.UiState.UI_DATA_RUN_MODE_CHANGE_FAILURE,
            ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_ALIVE -> {
                // All these failures hide the loading image and show the error message, which
                // showToast skips when it is null or empty. Only an episode-link failure keeps a
                // first-request screen open.
                dismissLoadingView()
                showToast(context, viewState.errorInfo?.errorMessage)
                // Nothing to show yet means nothing to stay for.
                if (isFirstRequest && viewState.uiState != ViewerManagerViewState.UiState.UI_DATA_LOAD_FAILURE_EPISODE_LINKS) {
                    activityFinish()
                }
            }
            ViewerManagerViewState.UiState.UI_LOAD_ALIVE_INFO -> {
                // A downloaded alive episode loads its file straight away; otherwise the download
                // sheet asks first.
                val aliveInfo = viewState.downloadAliveInfo ?: return
                if (aliveInfo.isDownload) {
                    vm.sendIntent(ViewerManagerIntent.DataLoadAliveFile(aliveContentId, currentEpisodeId))
                } else {
                    showAliveDownloadPopup(aliveInfo)
                }
            }
            ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_SHOW_POPUP -> {
                viewState.downloadAliveInfo?.let { showAliveDownloadPopup(it) }
            }
            ViewerManagerViewState.UiState.UI_DATA_LOADED_ALIVE_DATA -> {
                dismissLoadingView()
                ViewerAliveFragment.showViewerData(childFragmentManager, currentEpisodeId, aliveContentId)
                // Alive episodes also clear isFirstRequest once shown, so later failures no longer
                // close the activity.
                isFirstRequest = false
            }
            ViewerManagerViewState.UiState.UI_ALIVE_NETWORK_ERROR_SHOW_POPUP -> showAliveNetworkErrorPopup()
            ViewerManagerViewState.UiState.UI_ALIVE_FILE_ERROR_SHOW_POPUP,
            ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_FAIL_SHOW_POPUP -> showAliveFileProcessErrorPopup()
            else -> {
            }
        }
    }

    /**
     * An alive episode is read from its downloaded file; the sheet asks before downloading it.
     */
    private fun showAliveDownloadPopup(aliveInfo: HomeEpisodeViewData.AliveInfo) {
        // A sheet that is already open blocks a second one.
        if (childFragmentManager.findFragmentByTag(TAG_ALIVE_DOWNLOAD) != null) return
        // The result receiver posts to the main looper, so the download answer is handled on the
        // main thread.
        FragmentUtils.showDialogFragment(
            AliveDownloadBottomSheetDialogFragment.newInstance(
                aliveContentId.toString(),
                currentEpisodeId.toString(),
                aliveInfo.displayFileSize,
                AliveDownloadResultReceiver(aliveInfo, this, aliveContentId.toString(), Handler(Looper.getMainLooper()))
            ),
            this,
            TAG_ALIVE_DOWNLOAD
        )
    }

    private fun bindEvent() {
        // Each flow below is collected in lifecycleScope. The casts in the lambdas assume each
        // flow yields only its own event class; an event of another class would throw.
        AliveDownloadEventFlow(EventBus.events)
            .onEach { handleAliveDownloadEvent(null, it) }
            .launchIn(lifecycleScope)

        // Each handler is built once here and reused for every event of its flow.
        val episodeDownloadHandler = ViewerManagerFragmentEpisodeDownloadHandler(null, this)
        ViewerEpisodeDownloadEventFlow(EventBus.events)
            .onEach { episodeDownloadHandler.handle(it as KWEvent.EpisodeDownloadEvent) }
            .launchIn(lifecycleScope)

        LoginResultEventFlow(EventBus.events)
            .onEach { handleLoginResultEvent(it as KWEvent.LoginResultEvent, null) }
            .launchIn(lifecycleScope)

        TicketPurchaseResultEventFlow(EventBus.events)
            .onEach { handleTicketPurchaseEvent(it as KWEvent.TicketPurchaseResultEvent, null) }
            .launchIn(lifecycleScope)

        val scrapHandler = ViewerManagerFragmentViewerScrapHandler(null, this)
        ViewerScrapEventFlow(EventBus.events)
            .onEach { scrapHandler.handle(it as KWEvent.ViewerScrapEvent) }
            .launchIn(lifecycleScope)

        // The settings-closed handler, like the others, gets this fragment and null as its first
        // argument.
        val settingClosedHandler = ViewerManagerFragmentViewerSettingClosedHandler(null, this)
        ViewerSettingEventFlow(EventBus.events)
            .onEach { settingClosedHandler.handle(it as KWEvent.ViewerSettingEvent) }
            .launchIn(lifecycleScope)
    }
}
