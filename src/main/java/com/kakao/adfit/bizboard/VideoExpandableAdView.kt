/*
 * Shows a video ad by stacking a TextureView, a still-image view and an inflated control panel
 * inside wrapperLayout. The view model drives the view through the VideoAdView callbacks, which
 * read playback state, times, volume and video size from it. Every state change goes through
 * setViewState, which cancels the timers and fade used while playing and then applies one show
 * method per PlaybackState. The SurfaceTexture listener passes a Surface to the view model when
 * the texture becomes available and releases it when the texture is destroyed. Control clicks are
 * forwarded to the view model, and a tap while playing shows the pause button and remaining time
 * for 3 seconds through handler-posted runnables.
 */
package com.kakao.adfit.bizboard

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.kakao.adfit.ad.VideoAdView
import com.kakao.adfit.ad.VideoAdViewModel
import com.kakao.adfit.ad.VideoPlayer.PlaybackState
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.widget.ImageMediaView
import com.kakao.adfit.view.AspectRatioTextureView

import java.util.Formatter

class VideoExpandableAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseAdView<VideoAdViewModel>(context, attrs, defStyleAttr),
    VideoAdView,
    TextureView.SurfaceTextureListener {
    private val logTag: String = "VideoTypeExpandableAdView@" + hashCode()

    /**
     * Set when the texture becomes available and released and cleared when it is destroyed.
     * updateVideoAdSurface re-sends it while it is still valid, for example to a view model bound
     * after the texture appeared.
     */
    private var surface: Surface? = null

    /**
     * This is the last state applied by setViewState. Because setViewState ignores a repeat of the
     * current state, a first IDLE report applies no layout.
     */
    private var viewState: PlaybackState = PlaybackState.IDLE

    /**
     * The texture fills the width, wraps its height and is centred; it is also told the aspect
     * ratio through its aspectRatio property.
     */
    private val videoTextureView: AspectRatioTextureView =
        AspectRatioTextureView(context, attrs, defStyleAttr).apply {
            surfaceTextureListener = this@VideoExpandableAdView
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            )
        }

    private val imageMediaView: ImageMediaView =
        ImageMediaView(context, attrs, defStyleAttr).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            )
        }

    /**
     * Inflated with wrapperLayout only as the source of layout params and not attached. init adds
     * it after the texture and the image, so it is the last child.
     */
    override val panelLayout: View = LayoutInflater.from(context)
        .inflate(R.layout.adfit_bizboard_video_ad_layout, wrapperLayout, false)

    private val playButton: ImageView = panelLayout.findViewById(R.id.videoPlayButton)
    private val soundButton: ImageView = panelLayout.findViewById(R.id.videoSoundButton)
    private val remainingTimeText: TextView = panelLayout.findViewById(R.id.videoRemainingTimeTextView)
    private val loadingProgress: ProgressBar = panelLayout.findViewById(R.id.videoLoadingProgressBar)
    private val errorLayout: ViewGroup = panelLayout.findViewById(R.id.errorLayout)
    override val ctaButton: Button = panelLayout.findViewById(R.id.videoCtaButton)
    private val closeButton: ImageView = panelLayout.findViewById(R.id.videoCloseButton)

    /**
     * The setter pushes the ratio to the wrapper, the texture and the image, and an equal value
     * changes nothing. The default of 16/9 does not pass through the setter, which is why init
     * applies it separately.
     */
    override var aspectRatio: Float = 16f / 9f
        set(value) {
            if (aspectRatio == value) return
            field = value

            wrapperLayout.setAspectRatio(aspectRatio)
            videoTextureView.aspectRatio = aspectRatio
            imageMediaView.aspectRatio = aspectRatio
        }

    private val timeFormatter = TimeFormatter()

    /**
     * One StringBuilder is reused by its Formatter, and format clears it before each call. For
     * example 75500 ms is 75 s, which gives "01:15". Minutes are not wrapped into hours, so
     * 3725000 ms gives "62:05".
     */
    class TimeFormatter {
        private val builder = StringBuilder()
        private val formatter = Formatter(builder)

        fun format(milliseconds: Int): String {
            val totalSeconds = milliseconds / 1000
            val minutes = totalSeconds / 60
            val secs = totalSeconds % 60

            builder.setLength(0)
            return formatter.format("%02d:%02d", minutes, secs).toString()
        }
    }

    override val imageView: ImageMediaView
        get() = imageMediaView

    /**
     * The interface's default bindViewModel is chosen explicitly over BaseAdView's.
     */
    override fun bindViewModel() {
        super<VideoAdView>.bindViewModel()
    }

    /**
     * After the base refresh, the playback state is read again from the view model and applied.
     */
    override fun onRefreshState() {
        super.onRefreshState()
        updateVideoAdViewState()
    }

    /**
     * COMPLETED and ERROR keep their current image, since showCompleted may have placed the last
     * video frame there.
     */
    override fun updateVideoAdImage() {
        if (viewState == PlaybackState.COMPLETED || viewState == PlaybackState.ERROR) {
            return
        }
        imageView.setImageDrawable(viewModel?.getAdImage() ?: getDefaultImageDrawable())
    }

    /**
     * Completed playback shows the total duration and other states show the remaining time; with
     * no view model the text is "00:00".
     */
    override fun updateVideoAdProgress() {
        val time =
            when (viewState) {
                PlaybackState.COMPLETED -> viewModel?.getDurationTime() ?: 0
                else -> viewModel?.getRemainingTime() ?: 0
            }
        remainingTimeText.text = timeFormatter.format(time)
    }

    /**
     * The ratio is video width over height, for example 1280x720 gives about 1.78. It goes through
     * the aspectRatio setter, so an unchanged ratio causes no relayout.
     */
    override fun updateVideoAdSize() {
        viewModel?.let { model ->
            val ar = model.getVideoWidth().toFloat() / model.getVideoHeight().toFloat()
            aspectRatio = ar
        }
    }

    /**
     * A released or invalid surface is not handed to the view model.
     */
    override fun updateVideoAdSurface() {
        surface?.takeIf { it.isValid }?.let { s ->
            viewModel?.setVideo(s)
        }
    }

    /**
     * While isTouchExplorationEnabled() is true, the polled state is not applied. onVideoCompleted
     * and onVideoInitialized still set their states directly.
     */
    override fun updateVideoAdViewState() {
        if (isTouchExplorationEnabled()) return

        setViewState(viewModel?.playbackState() ?: PlaybackState.IDLE)
    }

    /**
     * Unlike updateSoundButton, this shows the toggle without checking for audio or silent mode.
     */
    override fun updateVideoAdVolume() {
        val volume = viewModel?.soundVolume() ?: 0f
        if (volume > 0f) showSoundOnButton() else showSoundOffButton()
    }

    override fun onVideoCompleted() {
        setViewState(PlaybackState.COMPLETED)
    }

    override fun onVideoInitialized() {
        setViewState(PlaybackState.INITIALIZED)
    }

    /**
     * The new Surface is stored and given to the view model at once. If no view model is bound
     * yet, updateVideoAdSurface can deliver it later.
     */
    override fun onSurfaceTextureAvailable(
        texture: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
        this.surface = Surface(texture).also {
            viewModel?.setVideo(it)
        }
    }

    override fun onSurfaceTextureSizeChanged(
        texture: SurfaceTexture,
        width: Int,
        height: Int,
    ) {
    }

    /**
     * The view model lets go of the surface before the Surface is released. Returning true lets
     * the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        viewModel?.releaseSurface()
        this.surface?.release()
        this.surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }

    private fun onErrorLayoutClicked(v: View) {
        viewModel?.restart()
    }

    private fun onCtaClicked(v: View) {
        viewModel?.onCtaClicked()
    }

    private fun onCloseClicked(v: View) {
        viewModel?.onCloseClicked()
    }

    /**
     * While playing, a tap shows the pause button and the remaining time for 3 seconds.
     * super.performClick still runs for click listeners and accessibility, but true is returned
     * whatever it reports.
     */
    override fun performClick(): Boolean {
        // Note: 재생 중이라면 플레이어를 컨트롤 하는 버튼이 미시적으로 보였다가 숨겨진다. (3s)
        if (viewState == PlaybackState.PLAYING) {
            showPauseTemporarily()

            // Remaining Time 표시
            scheduleRemainingTimeUpdate()

            super.performClick()
            return true
        }
        return super.performClick()
    }

    /**
     * Work tied to PLAYING is cancelled before the new state is stored. Cancelling the fade may
     * call its onAnimationEnd while viewState is still PLAYING, hiding the image. Each show method
     * below sets the image visibility again anyway.
     */
    private fun setViewState(viewState: PlaybackState) {
        if (this.viewState == viewState) return

        if (this.viewState == PlaybackState.PLAYING) {
            // 기존 애니메이션 중지
            imageView.animation?.let {
                it.cancel()
                imageView.clearAnimation()
            }

            handler?.let {
                it.removeCallbacks(hidePlayButton)
                it.removeCallbacks(hideRemainingTimeTask)
            }
        }

        this.viewState = viewState

        when (viewState) {
            PlaybackState.PLAYING -> showPlaying()
            PlaybackState.IDLE -> showIdle()
            PlaybackState.INITIALIZED -> showInitialized()
            PlaybackState.LOADING -> showLoading()
            PlaybackState.PAUSED -> showPaused()
            PlaybackState.COMPLETED -> showCompleted()
            PlaybackState.ERROR -> showError()
        }

        // The screen is kept on only while playing.
        videoTextureView.keepScreenOn = viewState == PlaybackState.PLAYING
    }

    private fun showPlaying() {
        isClickable = true
        videoTextureView.visibility = View.VISIBLE

        // 이미지 화면이 활성화 되었다면 페이드 아웃 효과를 추가한다.
        if (imageView.visibility == View.VISIBLE) {
            // A new fade starts only when none is running, so repeated PLAYING transitions do not
            // restart it.
            val animation = imageView.animation
            if (animation == null || animation.hasEnded()) {
                imageView.startAnimation(
                    AlphaAnimation(1f, 0f).apply {
                        interpolator = AccelerateInterpolator()
                        duration = 700L
                        setAnimationListener(
                            object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                    // Do nothing
                                }

                                // The image is hidden at the end only if playback is still
                                // PLAYING, so a state that showed the image again keeps it.
                                override fun onAnimationEnd(animation: Animation) {
                                    // 애니메이션 중에 재생 상태가 변경된 경우 이미지 화면 숨기지 않음.
                                    if (viewState == PlaybackState.PLAYING) {
                                        imageView.visibility = View.INVISIBLE
                                    }
                                }

                                override fun onAnimationRepeat(animation: Animation) {
                                    // Do nothing
                                }
                            }
                        )
                    }
                )
            }
        }

        // The image is set invisible here whether or not a fade was started.
        imageView.visibility = View.INVISIBLE

        panelLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE

        updatePlayButtonVisibility()
        updateSoundButton()
        scheduleRemainingTimeUpdate()

        // 로딩 이미지 화면 숨기기
        hideLoadingIndicator()
    }

    /**
     * Idle shows the media views and no controls.
     */
    private fun showIdle() {
        videoTextureView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE

        panelLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
    }

    /**
     * Refreshes the still image from the view model, or the default drawable, before showing it
     * over the texture.
     */
    private fun showInitialized() {
        imageView.setImageDrawable(viewModel?.getAdImage() ?: getDefaultImageDrawable())

        videoTextureView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE

        panelLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE

        updatePlayButtonVisibility()
        updateSoundButton()
        showRemainingTime()

        hideLoadingIndicator()
    }

    private fun showPaused() {
        videoTextureView.visibility = View.VISIBLE
        imageView.visibility = View.INVISIBLE

        panelLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE

        showPlayButton()
        updateSoundButton()
        showRemainingTime()

        hideLoadingIndicator()
    }

    /**
     * The current frame is copied into the image only when the texture is visible and available
     * and playback time is above 0. A null bitmap keeps the existing image.
     */
    private fun showCompleted() {
        // 현재 화면으로 이미지뷰 표시용 콘텐츠 생성
        if (videoTextureView.visibility == View.VISIBLE && videoTextureView.isAvailable) {
            val time = viewModel?.getCurrentTime()
            if ((time ?: 0) > 0) {
                videoTextureView.bitmap?.let {
                    imageView.setImageBitmap(it)
                }
            }
        }

        videoTextureView.visibility = View.INVISIBLE
        imageView.visibility = View.VISIBLE

        panelLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE

        updatePlayButtonVisibility()
        hideSoundButton()
        hideRemainingTime()

        hideLoadingIndicator()
    }

    /**
     * The still image stays visible over the texture while the spinner runs.
     */
    private fun showLoading() {
        videoTextureView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE

        panelLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE

        updatePlayButtonVisibility()
        updateSoundButton()
        showRemainingTime()

        showLoadingIndicator()
    }

    /**
     * Both media views are hidden, and the error layout is shown; init wires a click on it to
     * restart.
     */
    private fun showError() {
        videoTextureView.visibility = View.INVISIBLE
        imageView.visibility = View.INVISIBLE

        panelLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.VISIBLE

        updatePlayButtonVisibility()
        hideSoundButton()
        hideRemainingTime()

        hideLoadingIndicator()
    }

    /**
     * One ImageView serves as both play and pause button: icon, description and click handler are
     * swapped together.
     */
    private fun showPlayButton() {
        playButton.visibility = View.VISIBLE
        playButton.contentDescription = resources.getText(R.string.adfit_play_btn_description)
        playButton.setOnClickListener(::onPlayClicked)
        playButton.setImageResource(R.drawable.adfit_video_play_btn)
    }

    private fun showPauseButton() {
        playButton.visibility = View.VISIBLE
        playButton.setImageResource(R.drawable.adfit_video_pause_btn)
        playButton.contentDescription = resources.getText(R.string.adfit_pause_btn_description)
        playButton.setOnClickListener(::onPauseClicked)
    }

    /**
     * The description names the action of the tap, which mutes, so the sound-on icon carries the
     * sound-off description.
     */
    private fun showSoundOnButton() {
        soundButton.visibility = View.VISIBLE
        soundButton.setImageResource(R.drawable.adfit_bizboard_ext_video_sound_on_btn)
        soundButton.contentDescription = resources.getText(R.string.adfit_sound_off_description)
        soundButton.setOnClickListener(::onMuteClicked)
    }

    private fun showSoundOffButton() {
        soundButton.visibility = View.VISIBLE
        soundButton.setImageResource(R.drawable.adfit_bizboard_ext_video_sound_off_btn)
        soundButton.contentDescription = resources.getText(R.string.adfit_sound_on_description)
        soundButton.setOnClickListener(::onUnmuteClicked)
    }

    private fun hideSoundButton() {
        soundButton.visibility = View.INVISIBLE
    }

    private fun showRemainingTime() {
        remainingTimeText.visibility = View.VISIBLE
        updateVideoAdProgress()
    }

    private fun hideRemainingTime() {
        remainingTimeText.visibility = View.INVISIBLE
    }

    /**
     * Kept as a field so that the same instance can be removed from the handler before it is
     * posted again.
     */
    private val hideRemainingTimeTask = Runnable { hideRemainingTimeIfPlaying() }

    /**
     * Removing the task before posting it restarts the 3-second timer on each call. With no
     * handler, the text stays visible.
     */
    private fun scheduleRemainingTimeUpdate() {
        showRemainingTime()

        handler?.let { handler ->
            handler.removeCallbacks(hideRemainingTimeTask)
            handler.postDelayed(hideRemainingTimeTask, 3000)
        }
    }

    /**
     * The state may have left PLAYING during the delay, and paused or loading states keep the time
     * visible.
     */
    private fun hideRemainingTimeIfPlaying() {
        if (viewState == PlaybackState.PLAYING) {
            hideRemainingTime()
        }
    }

    private val hidePlayButton = Runnable { hidePlayButtonIfPlaying() }

    private fun showPauseTemporarily() {
        showPauseButton()

        handler?.let { handler ->
            handler.removeCallbacks(hidePlayButton)
            handler.postDelayed(hidePlayButton, 3000)
        }
    }

    /**
     * Hiding goes through updatePlayButtonVisibility, so the pause button stays visible while
     * touch exploration is on.
     */
    private fun hidePlayButtonIfPlaying() {
        if (viewState == PlaybackState.PLAYING) {
            updatePlayButtonVisibility()
        }
    }

    private fun showLoadingIndicator() {
        loadingProgress.visibility = View.VISIBLE
    }

    private fun hideLoadingIndicator() {
        loadingProgress.visibility = View.GONE
    }

    /**
     * Any exception from the accessibility lookup is ignored, and the button is hidden as if touch
     * exploration were off.
     */
    private fun updatePlayButtonVisibility() {
        // While playing with touch exploration on, the pause button stays visible.
        if (viewState == PlaybackState.PLAYING) {
            try {
                val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (manager.isEnabled && manager.isTouchExplorationEnabled) {
                    showPauseButton()
                    return
                }
            } catch (e: Exception) {
            }
        }
        playButton.visibility = View.GONE
    }

    /**
     * A video without audio, or with silent mode on, shows no sound button. Otherwise the toggle follows
     * the volume, and a missing view model counts as volume 0.
     */
    private fun updateSoundButton() {
        viewModel?.let {
            if (!it.hasAudio() || it.isSilentVideoEnabled()) {
                soundButton.visibility = View.GONE
                return
            }
        }

        val volume = viewModel?.soundVolume() ?: 0f
        if (volume > 0f) showSoundOnButton() else showSoundOffButton()
    }

    private fun onPlayClicked(view: View) {
        viewModel?.play()
    }

    private fun onPauseClicked(view: View) {
        viewModel?.pause()
    }

    private fun onMuteClicked(view: View) {
        viewModel?.mute()
    }

    private fun onUnmuteClicked(view: View) {
        viewModel?.unmute()
    }

    /**
     * Setting the same view model again does nothing. Any other value, null included, is stored
     * and bound again.
     */
    fun setVideoAdViewModel(viewModel: VideoAdViewModel?) {
        if (this.viewModel == viewModel) {
            return
        }
        this.viewModel = viewModel
        bindViewModel()
    }

    /**
     * The texture, image and panel are added in that order, and the default aspect ratio is
     * applied to all three. Error, CTA and close listeners are set once here, while the play and
     * sound listeners are reassigned on each state change.
     */
    init {
        wrapperLayout.addView(videoTextureView)
        wrapperLayout.addView(imageView)
        wrapperLayout.addView(panelLayout)
        wrapperLayout.setAspectRatio(aspectRatio)
        videoTextureView.aspectRatio = aspectRatio
        imageView.aspectRatio = aspectRatio
        errorLayout.setOnClickListener(::onErrorLayoutClicked)
        ctaButton.setOnClickListener(::onCtaClicked)
        closeButton.setOnClickListener(::onCloseClicked)
    }
}
