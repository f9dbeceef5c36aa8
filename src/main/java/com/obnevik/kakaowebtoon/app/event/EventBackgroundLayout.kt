/*
 * Draws the event screen's header background: a main image, a background image, an optional video
 * under a mask in the event's color, and a gradient in that same color. The host passes scroll
 * positions to updateScrollY, which moves the images at 0.7 and 0.9 of the scroll, fades them out
 * and fades the mask in, and tells a listener when the main image becomes fully transparent.
 * showEventBackgroundData loads the data, then animateEventBackgroundData fades the images in at
 * the top and afterwards may start the video. The scroll position is saved with the view state and
 * reapplied on measure, and onResume, onPause and onBackPressed drive the video.
 */
package com.obnevik.kakaowebtoon.app.event

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.customview.view.AbsSavedState
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.customview.widget.FitWidthScrollImageView
import com.obnevik.kakaowebtoon.customview.widget.gl.ShaderMovieView
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import kotlin.math.max
import kotlin.math.min

/**
 * 이벤트 탭화면의 배경화살 보여줄 커스텀 레이아웃
 */
class EventBackgroundLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "EventBackgroundLayout"
        private const val DEBUG = false
    }

    /**
     * Holds only the header scroll offset, written after the parent state.
     */
    private class SavedState : AbsSavedState {
        var scrollY = 0

        constructor(superState: Parcelable) : super(superState)

        /**
         * The parent constructor reads its state first, so scrollY must be read after it, in the
         * same order writeToParcel writes it.
         */
        private constructor(source: Parcel) : super(source) {
            scrollY = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(scrollY)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState =
                    SavedState(parcel)

                override fun newArray(size: Int): Array<SavedState?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * With factor 1 this returns t squared, applied on top of the animator's
     * DecelerateInterpolator output.
     */
    private val accelerateInterpolator = AccelerateInterpolator(1f)

    /**
     * Last scroll offset given to updateScrollY; it is also saved and restored.
     */
    private var headerScrollY = 0
    /**
     * Scroll distance at which the header is fully gone: the measured height minus the status bar
     * height, zero until the first measure.
     */
    private var maxScrollY = 0

    private lateinit var mMainImage: ImageView
    private lateinit var mBackgroundImage: FitWidthScrollImageView
    private lateinit var mVideoView: ShaderMovieView
    private lateinit var mVideoMaskView: View
    private lateinit var mGradientView: View

    /**
     * The running fade-in, kept so the video's first frame can cancel it; onAnimationEnd clears
     * it.
     */
    private var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.event_background_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mMainImage = findViewById(R.id.eventMainImageView)
        mBackgroundImage = findViewById(R.id.backgroundImageView)
        mVideoView = findViewById(R.id.backgroundVideoView)
        mVideoMaskView = findViewById(R.id.backgroundVideoMaskView)
        mGradientView = findViewById(R.id.gradientView1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: height 1000 and status bar 100 give maxScrollY 900, so a restored headerScrollY
        // of 450 is reapplied below with offset 0.5.
        maxScrollY = measuredHeight - StatusBarManager.statusBarHeight

        if (headerScrollY != 0) {
            updateScrollY(headerScrollY, headerScrollY.toFloat() / maxScrollY.toFloat())
        }
    }

    /**
     * scrollOffset is expected to be scrollY as a fraction of maxScrollY, as onMeasure computes
     * it.
     */
    fun updateScrollY(scrollY: Int, scrollOffset: Float) {
        headerScrollY = scrollY

        // Past the end, the images are pinned at the maximum offset. The mask's translation is not
        // changed in this branch.
        if (headerScrollY >= maxScrollY) {
            mMainImage.translationY = maxScrollY * 0.7f
            mMainImage.alpha = 0f

            mBackgroundImage.translationY = maxScrollY * 0.9f
            mBackgroundImage.alpha = 0f

            mVideoMaskView.alpha = 1f
        } else {
            mMainImage.translationY = scrollY * 0.7f
            // Example: an offset of 0.2 gives image alpha 0.5 and mask alpha 0.5. At 0.4 or more,
            // the images are at 0 and the mask at 1.
            val alpha = 1f - (scrollOffset * 2.5f)
            mMainImage.alpha = max(alpha, 0f)

            mBackgroundImage.translationY = scrollY * 0.9f
            mBackgroundImage.alpha = max(alpha, 0f)

            mVideoMaskView.translationY = scrollY * 0.9f
            mVideoMaskView.alpha = min(scrollOffset * 2.5f, 1f)
        }

        // isTopGradientVisible holds the last reported state, so the listener fires only on a
        // change.
        if (mMainImage.alpha <= 0f) {
            if (!isTopGradientVisible) {
                isTopGradientVisible = true
                onTopGradientVisibleListener?.onVisibleChanged(true)
            }
        } else {
            if (isTopGradientVisible) {
                isTopGradientVisible = false
                onTopGradientVisibleListener?.onVisibleChanged(false)
            }
        }
    }

    interface OnTopGradientVisibleListener {
        fun onVisibleChanged(isVisible: Boolean)
    }

    private var onTopGradientVisibleListener: OnTopGradientVisibleListener? = null
    private var isTopGradientVisible: Boolean = false


    fun setOnTopGradientVisibleListener(onTopGradientVisibleListener: OnTopGradientVisibleListener) {
        this.onTopGradientVisibleListener = onTopGradientVisibleListener
    }

    override fun onDetachedFromWindow() {
        // The lateinit check keeps this from throwing when onFinishInflate never looked up the
        // views.
        if (this::mVideoView.isInitialized) {
            mVideoView.release()
        }
        super.onDetachedFromWindow()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // When the parent returns null, nothing is saved and the scroll offset is lost.
        val state = if (superState != null) SavedState(superState) else null
        state?.scrollY = headerScrollY
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from onSaveInstanceState above. The restored offset is
        // applied on the next onMeasure.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        headerScrollY = ss.scrollY
    }

    /**
     * Hides, stops and releases only the video. The images keep their current state.
     */
    fun onBackPressed() {
        if (this::mVideoView.isInitialized) {
            mVideoView.visibility = View.GONE
            mVideoView.stop()
            mVideoView.release()
        }
    }

    fun onResume() {
        if (this::mVideoView.isInitialized) {
            mVideoView.setLooping(true)
            mVideoView.start()
        }
    }

    fun onPause() {
        if (this::mVideoView.isInitialized) {
            mVideoView.pause()
        }
    }


    // Video

    private var videoUrl: String? = null
    fun showEventBackgroundData(topData: EventViewData.EventTopModule) {
        setBackgroundInfo(topData)
    }

    private fun setBackgroundInfo(topData: EventViewData.EventTopModule) {
        // The main image starts transparent so animateEventBackgroundData can fade it in.
        mMainImage.alpha = 0f
        mMainImage.visibility = VISIBLE
        mBackgroundImage.visibility = VISIBLE

        // Shifts the background image's content up by 50dp.
        mBackgroundImage.setTransY((-50f).dpToPx)

        ImageManager.loadImageIntoImageView(
            url = topData.backgroundImage,
            imageView = mBackgroundImage,
            type = ImageManager.Type.WEBP,
            applyRadius = true
        )
        ImageManager.loadImageIntoImageView(
            url = topData.eventMainImage,
            imageView = mMainImage,
            type = ImageManager.Type.WEBP,
            applyRadius = true
        )

        videoUrl = topData.eventMainVideo

        // The gradient is drawn from bottom to top: opaque, opaque, about 70% (0xb2 of 0xff), then
        // transparent, all in the event color.
        val colors = IntArray(4)
        colors[0] = ColorUtils.setAlphaComponent(topData.backgroundColor, 0xff)
        colors[1] = ColorUtils.setAlphaComponent(topData.backgroundColor, 0xff)
        colors[2] = ColorUtils.setAlphaComponent(topData.backgroundColor, 0xb2)
        colors[3] = ColorUtils.setAlphaComponent(topData.backgroundColor, 0x00)

        mGradientView.background =
            GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)


        // With a video, an opaque mask in the event color covers it until the first frame. The
        // download starts here with an empty callback, and playVideo requests the same URL later
        // and acts on its result.
        if (videoUrl != null) {
            mVideoMaskView.setBackgroundColor(topData.backgroundColor)
            mVideoMaskView.alpha = 1f
            mVideoMaskView.visibility = VISIBLE
            mVideoView.visibility = VISIBLE

            WebtoonDownloadManager.requestDownload(videoUrl) { _, _ -> }
        } else {
            // Without a video, both the video and its mask are removed from layout.
            mVideoView.visibility = GONE
            mVideoMaskView.visibility = GONE
        }


    }

    private fun playVideo() {
        // Runs only when auto-play is on. A download error ends the callback without any visible
        // change.
        if (CommonPref.get().isUseAutoPlay) {
            WebtoonDownloadManager.requestDownload(videoUrl) { path, error ->
                if (error != null) {
                    return@requestDownload
                }
                if (null != path) {
                    //Play downloaded Video
                    mVideoView.onFirstSurfaceUpdateListener = {
                        Handler(Looper.getMainLooper()).post {
                            // Runs on the main looper. It stops the fade, hides both images so the
                            // video shows, and sets the mask from the current scroll with the same
                            // 2.5 factor as updateScrollY.
                            animator?.cancel()
                            mBackgroundImage.visibility = GONE
                            mMainImage.visibility = GONE
                            mVideoMaskView.alpha =
                                min((headerScrollY.toFloat() / maxScrollY.toFloat()) * 2.5f, 1f)
                        }
                    }

                    // The first-frame listener is set before playback starts, so the first surface
                    // update reaches it.
                    mVideoView.playVideo(path)
                }
            }
        }
    }

    fun animateEventBackgroundData(updateData: () -> Unit) {
        // The fade-in runs only at the top. Otherwise the images keep the alpha that updateScrollY
        // gave them, and playVideo is not called from here.
        if (headerScrollY == 0) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener { animation: ValueAnimator ->
                val alpha = animation.animatedValue as Float
                mMainImage.alpha = accelerateInterpolator.getInterpolation(alpha)
                mBackgroundImage.alpha = accelerateInterpolator.getInterpolation(alpha)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // The end forces full opacity, in case the last update was short of 1, and only
                // then asks for the video.
                override fun onAnimationEnd(animation: Animator) {
                    this@EventBackgroundLayout.animator = null
                    mMainImage.alpha = 1f
                    mBackgroundImage.alpha = 1f
                    playVideo()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.interpolator = DecelerateInterpolator()
            animator.duration = 800
            animator.start()
            // Stored so the first-frame handler in playVideo can cancel it.
            this@EventBackgroundLayout.animator = animator
        }
        // updateData runs at once in both cases, not after the animation finishes.
        updateData()
    }
}
