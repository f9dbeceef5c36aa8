/*
 * Stacks a video layer under a cover image in one frame and ties the video's setup and teardown to
 * window attachment. The image stays visible until the video's first surface update and is then
 * hidden. When playback ends, a looping video restarts up to LOOP_COUNT times; otherwise the end
 * is reported and, unless keepEndState is set, the video is removed and released. isDetach, isInit
 * and readyToVideo guard each setup and teardown step so that repeated calls do nothing twice.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ParallaxScrollListener

import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.media.MediaPlayerManager
import com.obnevik.kakaowebtoon.customview.widget.gl.AlphaMovieView
import com.obnevik.kakaowebtoon.customview.widget.gl.ScaleType
import com.obnevik.kakaowebtoon.util.UiUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 媒体播放
 */
class SideBySideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ParallaxScrollListener {

    companion object {
        private const val DEBUG = false
        private const val LOOP_COUNT = 50
        private const val TAG = "SideBySideView"
    }

    /**
     * Set once a detach has run. attachVideoView only rebuilds state when this is set, so the
     * first attach after construction skips initView and initVideo.
     */
    private var isDetach = false
    val imageView: AppCompatImageView
    val videoView: AlphaMovieView

    var isInit: Boolean = false
        private set
    var isLoop: Boolean = false
    var keepEndState = false

    /** 是否可以执行播放 */
    var playable: Boolean = false

    var readyToVideo: Boolean = false
        private set
    /**
     * Restarts left for a looping video. initVideo resets it to LOOP_COUNT, and so does the final
     * end.
     */
    private var loopCount = LOOP_COUNT

    var videoControlListener: VideoControlListener? = null

    var useParallax = true

    var isScaleTop: Boolean = false

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.SideBySideView)
        val imageResId = arr.getResourceId(R.styleable.SideBySideView_sbs_image_src, -1)
        val imageViewType = arr.getInt(R.styleable.SideBySideView_sbs_image_view_type, 0)

        useParallax = arr.getBoolean(R.styleable.SideBySideView_sbs_use_parallax, true)
        isScaleTop = arr.getBoolean(R.styleable.SideBySideView_sbs_scale_top, false)

        val halfHeight = arr.getFloat(R.styleable.SideBySideView_sbs_half_height, 0f)

        arr.recycle()


        // An attribute value equal to ScaleType.FIT_WIDTH picks the width-fitting scroll image,
        // anchored to the bottom unless sbs_scale_top is set. Any other value picks the
        // height-fitting image.
        val imageView = when (imageViewType) {
            ScaleType.FIT_WIDTH -> {
                val fitView = FitWidthScrollImageView(context)
                fitView.scaleType = ImageView.ScaleType.MATRIX
                fitView.verticalScaleType = if (!isScaleTop) FitWidthScrollImageView.SCALE_TYPE_BOTTOM else FitWidthScrollImageView.SCALE_TYPE_TOP
                fitView
            }
            else -> {
                val fitView = FitHeightImageView(context)
                fitView.scaleType = ImageView.ScaleType.MATRIX
                fitView
            }
        }

        val videoView = AlphaMovieView(context)
        // The same integer attribute serves as the video scale type, except that sbs_scale_top
        // forces FIT_WIDTH_TOP.
        videoView.scaleType = if (isScaleTop) ScaleType.FIT_WIDTH_TOP else imageViewType

        videoView.halfHeight = halfHeight

        this.imageView = imageView
        this.videoView = videoView
        // -1 is the default given to getResourceId, so it means no sbs_image_src was set.
        if (imageResId != -1) {
            imageView.setImageResource(imageResId)
        }
        val params = LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The video is added first so that the image is drawn above it and covers it until hidden.
        addView(videoView, params)
        addView(imageView, params)

        // Only the layout preview gets the image-shown, video-hidden state at construction. At
        // runtime that state comes from initView calls or from a reattach.
        if (isInEditMode) {
            initView()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachVideoView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike detachVideoView, this keeps the video view in the hierarchy.
        detachVideoViewInternal(false)
    }

    private fun detachVideoViewInternal(removeVideoView: Boolean) {
        // Main.immediate runs the block at once when already on the main thread and otherwise
        // dispatches it there.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            // Skipping when already detached keeps release from running twice. isDetach is set
            // afterwards either way.
            if (!isDetach) {
                releaseView()
                if (removeVideoView && videoView.parent != null) {
                    removeView(videoView)
                }
                releaseVideo()
            }
            isDetach = true
        }
    }

    fun attachVideoView() {
        if (isDetach) {
            // After a detach, this restores visibility and reinstalls listeners with the last loop
            // setting. It also puts the video back at index 0, beneath the image, if it was
            // removed.
            initView()
            initVideo(isLoop)
            if (videoView.parent == null) {
                addView(videoView, 0, videoView.layoutParams)
            }
        }
        isDetach = false
    }

    fun detachVideoView() {
        detachVideoViewInternal(true)
    }


    /**
     * 媒体是否正在播放
     */
    fun isPlaying(): Boolean {
        return MediaPlayerManager.instance.isPlaying(videoView)
    }

    /**
     * 回到视频首帧
     */
    fun setFirstFrame() {
        videoView.setFirstFrame()
    }

    fun onResume() {
        videoView.onResume()
    }

    fun onPause() {
        videoView.onPause()
    }

    fun pause() {
        videoView.pause()
    }

    fun stop() {
        videoView.stop()
        videoControlListener?.onVideoStopped()
    }

    fun playVideo(url: String?) {
        if (url == null) {
            return
        }
        // Playback needs playable set by the caller and UiUtils.playerDeviceBlackList() returning
        // false. Otherwise the call does nothing and the image stays.
        if (playable && !UiUtils.playerDeviceBlackList()) {
            videoView.visibility = View.VISIBLE
            // If the manager reports this video paused, the image is hidden at once. Otherwise it
            // waits for the first-surface listener set in initVideo.
            if (MediaPlayerManager.instance.isPause(videoView)) {
                imageView.visibility = View.INVISIBLE
            }
            videoView.playVideo(url)
        }
    }

    fun isPlayEnd(): Boolean {
        return MediaPlayerManager.instance.isPlayEnd(videoView)
    }

    fun initView() {
        if (isInit) return
        isInit = true
        imageView.visibility = View.VISIBLE
        videoView.visibility = View.INVISIBLE
    }

    /**
     * Runs once until releaseVideo clears readyToVideo. A different isLooping passed while already
     * ready is ignored.
     */
    fun initVideo(isLooping: Boolean = false) {
        if (readyToVideo) {
            return
        }
        readyToVideo = true
        isLoop = isLooping
        loopCount = LOOP_COUNT
        videoView.setOnVideoStartedListener {
            videoControlListener?.onVideoStarted()
        }
        videoView.setOnFirstSurfaceUpdateListener {
            // Hiding is posted through the video view, so the visibility change runs from its
            // message queue after the first frame reaches the surface.
            val run= Runnable {
                imageView.visibility = View.INVISIBLE
            }
            videoView.post(run)

        }
        videoView.setOnVideoEndedListener {
            // This is a post-decrement check. With LOOP_COUNT 50, restarts happen while the
            // counter reads 50 down to 1, giving 50 restarts and 51 plays. The next end finds 0
            // and falls through.
            if (isLoop && loopCount-- > 0) {
                videoView.start()
            } else {
                loopCount = LOOP_COUNT
                videoControlListener?.onVideoEnded()
                // Without keepEndState the video is removed and released, leaving only the cover
                // image.
                if (!keepEndState) {
                    detachVideoView()
                }
            }
        }
        videoControlListener?.onVideoPreStart()
    }

    private fun releaseVideo() {
        // Clearing readyToVideo lets the next initVideo reinstall the callbacks, which are
        // detached here.
        readyToVideo = false
        videoView.apply {
            release()
            clearDataSource()
            setOnFirstSurfaceUpdateListener(null)
            setOnVideoStartedListener(null)
            setOnVideoEndedListener(null)
        }
    }

    /**
     * 复用
     */
    fun reset() {
        videoView.reset()
    }

    /**
     * 回收
     */
    fun releaseView() {
        // Clearing isInit lets the next initView run again.
        isInit = false
        imageView.visibility = View.VISIBLE
        videoView.visibility = View.INVISIBLE
    }

    /**
     * The image only forwards parallax when it implements ParallaxScrollListener. The video is
     * paused on every scroll, whether parallax is on or not.
     */
    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        if (useParallax) {
            val imageView = imageView
            if (imageView is ParallaxScrollListener) {
                imageView.onParallaxScrollBy(dy, distance)
            }
        }
        val videoView = videoView
        if (useParallax) {
            videoView.onParallaxScrollBy(dy, distance)
        }
        videoView.pause()
    }

    fun changeImageToFirstFrame() {
        // Reports onVideoPreStart again, but only while initVideo's listeners are installed.
        if (readyToVideo) {
            videoControlListener?.onVideoPreStart()
        }
    }

    fun recycled() {

    }

    interface VideoControlListener {
        fun onVideoPreStart()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onVideoStopped()
    }
}
