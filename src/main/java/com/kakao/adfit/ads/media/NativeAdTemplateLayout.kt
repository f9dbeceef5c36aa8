/*
 * Wraps a MediaAdView in a FrameLayout, inflates a panel with top and bottom bars into it, and
 * hands the title, info icon, call-to-action button and media view to a NativeAdLayout. The media
 * view's state and progress callbacks drive the panel. State changes move the panel between the
 * media view and its video panel view and toggle the data charge message. Progress at or past 5000
 * fades a translucent black background into the bottom bar, and completion fades it out.
 * shadowVisible and currentAnimator are shared by these paths, so a new fade cancels the old one
 * and the bar's drawable and height swaps happen once per switch.
 */
package com.kakao.adfit.ads.media

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.kakao.adfit.ad.VideoPlayer
import com.kakao.adfit.ads.R
import com.kakao.adfit.util.DisplayUtils
import kotlin.math.max

class NativeAdTemplateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    private val panelLayout: View
    /**
     * Default bottom-bar background, put back by resetBottomPanel.
     */
    private val shadowDrawable: Drawable = resources.getDrawable(
        R.drawable.adfit_video_panel_shadow_bg,
        null
    )
    /**
     * One drawable is reused by every fade, and the animators change only its alpha. It starts
     * fully transparent.
     */
    private val panelBackground: ColorDrawable = ColorDrawable(Color.BLACK).apply {
        alpha = 0
    }

    private val topPanelLayout: LinearLayout
    val adInfoIconView: ImageView
    private val dataChargeMessageView: TextView
    private val bottomPanelLayout: ViewGroup
    private val progressBar: ProgressBar

    val titleTextView: TextView
    val callToActionButton: Button

    val mediaAdView: MediaAdView

    val nativeAdLayout: NativeAdLayout

    /**
     * True while the bottom bar shows panelBackground instead of shadowDrawable. It guards the
     * one-time progress drawable and height swaps in both directions.
     */
    private var shadowVisible: Boolean = false
    /**
     * The fade now running, if any. It is cancelled before another fade starts and when the bar is
     * reset.
     */
    private var currentAnimator: Animator? = null

    init {
        mediaAdView = MediaAdView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }.also(::addView)

        val layoutInflater = LayoutInflater.from(context)
        // The panel is inflated against mediaAdView only for layout params and is then added
        // explicitly, so attachChild can later move it to another parent.
        panelLayout = layoutInflater.inflate(
            R.layout.adfit_native_ad_template_layout,
            mediaAdView, /* <-- MediaView 하위 */
            false
        ).also(mediaAdView::addView)

        // 상단바 처리
        topPanelLayout = panelLayout.findViewById(R.id.topPanelLayout)!!
        adInfoIconView = topPanelLayout.findViewById(R.id.adInfoIconView)!!
        dataChargeMessageView = topPanelLayout.findViewById(R.id.dataChargeMessageTextView)!!

        // 하단바 처리
        bottomPanelLayout = panelLayout.findViewById(R.id.bottomPanelLayout)!!
        titleTextView = bottomPanelLayout.findViewById(R.id.titleTextView)!!
        callToActionButton = bottomPanelLayout.findViewById(R.id.ctaButton)!!

        nativeAdLayout = NativeAdLayout(
            containerView = this,
            titleView = titleTextView,
            adInfoIconView = adInfoIconView,
            callToActionButton = callToActionButton,
            mediaAdView = mediaAdView
        )

        // The progress bar belongs to the media view's video panel, not to the inflated panel
        // layout.
        progressBar = mediaAdView.videoPanelView.progressBar
        mediaAdView.setOnVideoAdStateChangedListener { newState -> applyVideoState(newState) }
        mediaAdView.setOnVideoAdProgressChangedListener { position -> onVideoProgress(position) }

        // In edit mode the player state is not read. Otherwise the current state is applied at
        // once, so the panel is placed correctly before any callback arrives.
        if (!isInEditMode) {
            applyVideoState(mediaAdView.getVideoViewState())
        }
    }

    /**
     * The first when decides where the panel lives and whether the data charge message shows. The
     * second manages the bottom bar. For IDLE both reset the bar, and the second reset does
     * nothing because the first has already cleared shadowVisible.
     */
    private fun applyVideoState(state: VideoPlayer.PlaybackState) {
        when (state) {
            VideoPlayer.PlaybackState.INITIALIZED -> {
                // Index 0 puts the panel beneath the video panel view's other children in drawing
                // order. The top bar content moves to the start edge to make room for the message.
                attachChild(mediaAdView.videoPanelView, panelLayout, index = 0)
                topPanelLayout.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                dataChargeMessageView.visibility = View.VISIBLE
            }

            VideoPlayer.PlaybackState.ERROR -> {
                // An index of -1 makes attachChild append the panel as the media view's last
                // child, drawn on top.
                attachChild(mediaAdView, panelLayout, index = -1)
                dataChargeMessageView.visibility = View.GONE
            }

            VideoPlayer.PlaybackState.IDLE -> {
                attachChild(mediaAdView, panelLayout, index = -1)
                topPanelLayout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                dataChargeMessageView.visibility = View.GONE
                // 시작 전으로 넘어가는 case : 하단바 reset
                resetBottomPanel()
            }

            else -> {
                dataChargeMessageView.visibility = View.GONE
            }
        }

        // 재생 시작 처리
        when (state) {
            VideoPlayer.PlaybackState.PLAYING,
            VideoPlayer.PlaybackState.PAUSED,
            VideoPlayer.PlaybackState.LOADING -> {
                // NOTE : 재생이 시작되는 case 에서는 하단바가 visible하더라도 아무것도 안함
            }

            VideoPlayer.PlaybackState.COMPLETED -> {
                // 재생이 종료된 case : 하단바 fade-out 시킴
                fadeOutShadow()
            }

            else -> {
                // 그 외 case : 하단바가 보이면 reset
                if (shadowVisible) {
                    // This branch covers INITIALIZED, IDLE, ERROR and any other state not listed
                    // above.
                    resetBottomPanel()
                }
            }
        }
    }

    /**
     * Does nothing unless the colored background is showing. Otherwise it cancels the fade and
     * restores the normal progress drawable, the 60dp minimum height and the shadow drawable.
     */
    private fun resetBottomPanel() {
        if (shadowVisible) {
            currentAnimator?.let {
                it.cancel()
                currentAnimator = null
            }

            // 초기화 작업
            progressBar.progressDrawable = resources.getDrawable(R.drawable.adfit_video_progress, null)
            bottomPanelLayout.minimumHeight = DisplayUtils.dpToPx(context, 60)
            bottomPanelLayout.background = shadowDrawable
            shadowVisible = false
        }
    }

    /**
     * Called on every animation frame. The progress drawable and the 45dp height are swapped only
     * on the first call after a reset, while every call updates the alpha.
     */
    private fun setBottomPanelLayoutColorBackground(alpha: Int) {
        if (!shadowVisible) {
            progressBar.progressDrawable = resources.getDrawable(R.drawable.adfit_video_progress_background_none, null)
            bottomPanelLayout.minimumHeight = DisplayUtils.dpToPx(context, 45)
        }
        bottomPanelLayout.background = panelBackground.apply {
            this.alpha = alpha
        }
        shadowVisible = true
    }

    private fun onVideoProgress(position: Int) {
        // The Int position is compared as a Long. Any position below 5000 undoes the colored bar,
        // for example after seeking back.
        if (position < 5000L) {
            // 5초 이전이면 하단바 reset
            resetBottomPanel()
        } else if (!shadowVisible) {
            // If playback has already completed, the bar switches to the colored background at
            // alpha 0, with no fade.
            if (mediaAdView.getVideoViewState() == VideoPlayer.PlaybackState.COMPLETED) {
                setBottomPanelLayoutColorBackground(0)
            } else {
                // 0.4f * 255 = 102.0, which becomes 102, so the bar fades from transparent to
                // about 40% black over 400ms.
                val animator = ValueAnimator.ofInt(0, (0.4f * 255).toInt())
                animator.addUpdateListener { setBottomPanelLayoutColorBackground(it.animatedValue as Int) }
                animator.interpolator = AccelerateInterpolator()
                animator.duration = 400L
                animator.start()

                // shadowVisible turns true only when the listener first runs, so later progress
                // callbacks skip this branch after that frame.
                currentAnimator = animator
            }
        }
    }

    private fun fadeOutShadow() {
        currentAnimator?.let {
            it.cancel()
            currentAnimator = null
        }

        // The fade starts from the larger of the current alpha and 102. If a fade-in was cut off
        // at alpha 50, the bar jumps to 102 and then falls to 0. When it ends, shadowVisible stays
        // true with alpha 0.
        val animator = ValueAnimator.ofInt(max(panelBackground.alpha, (0.4f * 255).toInt()), 0)
        animator.addUpdateListener { setBottomPanelLayoutColorBackground(it.animatedValue as Int) }
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 200L
        animator.start()

        currentAnimator = animator
    }

    /**
     * Moves the view only when it has a different parent or sits at a different position. A
     * negative index means it must be the last child. Exceptions from remove and add are ignored.
     */
    private fun attachChild(container: ViewGroup, view: View, index: Int) {
        val old = view.parent as? ViewGroup
        // 이미 원하는 부모 & 원하는 index 에 있으면 재부착하지 않음
        if (old != container || (index < 0).let { negative ->
                if (negative) old.indexOfChild(view) != old.childCount - 1
                else old.indexOfChild(view) != index
            }
        ) {
            try {
                old?.removeView(view)
            } catch (_: Exception) {}

            try {
                container.addView(view, index)
            } catch (_: Exception) {}
        }
    }
}
