/*
 * Draws a round run-mode button: a filled inner circle, plus a 2dp ring at the edge while run mode
 * is on, with a centered 24dp Lottie icon on top. Run mode is switched either at once or through a
 * 300ms animator. The animator moves runModeOffset between 1 (off) and 0 (on), and that one value
 * shrinks the inner fill, drives the icon tint and is reported to a RunModeAnimationListener.
 * isRunMode, runModeOffset and the one shared lottieValueCallback are read by onDraw and
 * setEnabled, so every mode change ends with a redraw.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.setOutlineRadius

/**
 * 런 모드 상태를 원형 배경과 Lottie 아이콘으로 표시하는 뷰어 버튼입니다.
 */
class ViewerRunModeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val RUN_MODE_ANIMATION_DURATION = 300L
    }

    /**
     * Half the view width, set in onSizeChanged; e.g. a 48px-wide view gives 24.
     */
    private var backgroundCircleRadius: Float = 0f

    private var centerX: Float = 0f
    private var centerY: Float = 0f

    private var isRunMode = false
    private var runModeButtonAnimator: ValueAnimator? = null

    internal val lottieAnimationView = LottieAnimationView(context, attrs, defStyleAttr).apply {
        alpha = 1.0f
    }

    private val clipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val runModeBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 1 means run mode off (inner fill at full size, light-mode tint black), 0 means on (fill
     * shrunk to nothing, tint white).
     */
    internal var runModeOffset = 1f
    private val circlePath = Path()

    /**
     * A single callback reused for every tint; each change sets its value and re-registers it on
     * all layers.
     */
    @Suppress("DEPRECATION")
    internal val lottieValueCallback = LottieValueCallback<ColorFilter>()

    private val lottieAnimationViewSize: Int = 24.dpToPx

    private var clipCircleRadius = 0f

    init {
        // FrameLayout skips onDraw by default, so without this neither the fill nor the ring would
        // be drawn.
        setWillNotDraw(false)

        context.obtainStyledAttributes(attrs, R.styleable.ViewerRunModeButton).apply {
            // Defaults to 3dp when the attribute is absent; this is the gap left between the fill
            // and the view edge.
            clipCircleRadius = getDimension(
                R.styleable.ViewerRunModeButton_vrb_clip_circle_radius, 3f.dpToPx
            )
        }.recycle()

        clipPaint.color =
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.viewer_controller_button_color_background)
        clipPaint.style = Paint.Style.FILL

        runModeBorderPaint.color = resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.white_alpha_10)
        runModeBorderPaint.style = Paint.Style.FILL

        // With EVEN_ODD, the two concentric circles added in onDraw clip to just the band between
        // them.
        circlePath.fillType = Path.FillType.EVEN_ODD

        addView(
            lottieAnimationView,
            LayoutParams(
                lottieAnimationViewSize, lottieAnimationViewSize
            ).also {
                it.gravity = Gravity.CENTER
            })
        setOutlineRadius(25f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Derived from the width only, so the centerX below matches it; e.g. w=48 gives radius 24
        // and center (24, h/2).
        backgroundCircleRadius = w / 2f
        centerX = backgroundCircleRadius
        centerY = h / 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /*
        내부 배경이 다른 color 를 칠할시 테두리에 anti-alising 이 나타남.
        그것을 막기 위해 내부 채우기용 해당 draw 를 생성.
         */
        canvas.drawCircle(
            centerX,
            centerY,
            (backgroundCircleRadius - clipCircleRadius) * runModeOffset,
            clipPaint
        )

        // The band between R and R - 2dp is the clip region, so drawing the full circle leaves
        // only a 2dp ring.
        if (isRunMode) {
            circlePath.reset()
            circlePath.addCircle(centerX, centerY, backgroundCircleRadius, Path.Direction.CW)
            circlePath.addCircle(
                centerX, centerY, backgroundCircleRadius - 2.dpToPx, Path.Direction.CW
            )

            canvas.save()
            canvas.clipPath(circlePath)
            canvas.drawCircle(centerX, centerY, backgroundCircleRadius, runModeBorderPaint)
            canvas.restore()
        }
    }

    fun setAnimateDrawable(drawable: Drawable?) {
        // Routes the drawable's self-invalidation to invalidateDrawable below, which redraws the
        // whole view; setEnabled later starts or stops this background if it is Animatable.
        drawable?.callback = this
        background = drawable
    }

    override fun invalidateDrawable(drawable: Drawable) {
        invalidate()
    }

    fun setLottieAnimationViewRes(isDarkMode: Boolean) {
        lottieAnimationView.setAnimation(if (isDarkMode) R.raw.viewer_ico_run_dark else R.raw.viewer_ico_run_light)
    }


    internal fun cancelLottieAnimation() {
        lottieAnimationView.apply {
            cancelAnimation()
            // Rewinds to the first frame and clears the infinite repeat that playLottieAnimation
            // sets.
            progress = 0f
            repeatCount = 0
        }
    }


    internal fun playLottieAnimation() {
        // Keeps the icon still while disabled; setEnabled restarts it once enabled again in run
        // mode.
        if (!isEnabled) {
            return
        }
        lottieAnimationView.apply {
            repeatCount = ValueAnimator.INFINITE
            playAnimation()
        }
    }

    fun inactiveRunModeImmediately(isDarkMode: Boolean) {
        cancelLottieAnimation()
        isRunMode = false
        runModeOffset = 1f
        // Light mode maps offset to grey as 255 - offset*255: offset 1 gives 0 (black), 0.5 gives
        // 127, 0 gives 255. Dark mode stays white.
        val dynamicColor =
            if (isDarkMode) 255 else (255f - runModeOffset * 255f).toInt()
        val simpleColorFilter = SimpleColorFilter(Color.rgb(dynamicColor, dynamicColor, dynamicColor))
        lottieValueCallback.setValue(simpleColorFilter)
        lottieAnimationView.addValueCallback(
            KeyPath("**"), LottieProperty.COLOR_FILTER, lottieValueCallback
        )
        postInvalidate()
    }

    fun activeRunModeImmediately(isDarkMode: Boolean) {
        isRunMode = true
        playLottieAnimation()
        runModeOffset = 0f
        val dynamicColor =
            if (isDarkMode) 255 else (255f - runModeOffset * 255f).toInt()
        val simpleColorFilter = SimpleColorFilter(Color.rgb(dynamicColor, dynamicColor, dynamicColor))
        lottieValueCallback.setValue(simpleColorFilter)
        lottieAnimationView.addValueCallback(
            KeyPath("**"), LottieProperty.COLOR_FILTER, lottieValueCallback
        )
        postInvalidate()
    }

    fun startRunModeAnimation(
        isDarkMode: Boolean, isActiveRunMode: Boolean, listener: RunModeAnimationListener
    ) {

        // Cancelling a started animator still runs its onAnimationEnd, so the previous run snaps
        // to its own end state before this one takes over.
        runModeButtonAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = RUN_MODE_ANIMATION_DURATION
        // Set before the animation runs, so the ring appears from the first frame when activating
        // and vanishes at once when deactivating.
        isRunMode = isActiveRunMode

        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            runModeOffset = value

            val dynamicColor =
                if (isDarkMode) 255 else (255f - value * 255f).toInt()
            val simpleColorFilter = SimpleColorFilter(Color.rgb(dynamicColor, dynamicColor, dynamicColor))
            lottieValueCallback.setValue(simpleColorFilter)
            lottieAnimationView.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER, lottieValueCallback
            )

            listener.onAnimationUpdate(value)
            postInvalidateOnAnimation()
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Deactivating stops the icon loop at the start; activating only starts it in
                // onAnimationEnd.
                if (!isActiveRunMode) {
                    cancelLottieAnimation()
                }
                listener.onAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isActiveRunMode) {
                    playLottieAnimation()
                }
                // Writes the exact end value, since the last update frame may not land exactly on
                // 0 or 1.
                runModeOffset = if (isActiveRunMode) 0f else 1f

                val dynamicColor =
                    if (isDarkMode) 255 else (255f - runModeOffset * 255f).toInt()
                val simpleColorFilter = SimpleColorFilter(Color.rgb(dynamicColor, dynamicColor, dynamicColor))
                lottieValueCallback.setValue(simpleColorFilter)
                lottieAnimationView.addValueCallback(
                    KeyPath("**"), LottieProperty.COLOR_FILTER, lottieValueCallback
                )
                listener.onAnimationEnd()
            }
        })

        // The animator runs 1 to 0, so start() shrinks the fill for activation, and reverse() runs
        // 0 to 1 to grow it back on deactivation.
        if (isActiveRunMode) {
            animator.start()
        } else {
            animator.reverse()
        }

        this.runModeButtonAnimator = animator
    }

    override fun setEnabled(enabled: Boolean) {
        lottieAnimationView.apply {
            // This tint replaces any run-mode grey set earlier, because all paths share the same
            // callback.
            val color = if (!enabled)
                resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.viewer_controller_button_color_disabled)
            else
                resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.viewer_controller_button_color)
            val simpleColorFilter = SimpleColorFilter(color)
            lottieValueCallback.setValue(simpleColorFilter)
            addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER, lottieValueCallback
            )
        }

        // A disabled button has no gap, so the inner fill covers the full radius.
        clipCircleRadius = if (enabled) 3f.dpToPx else 0f
        // Must come before playLottieAnimation below, which reads isEnabled and would otherwise
        // see the old state.
        super.setEnabled(enabled)

        if (isRunMode) {
            val animationDrawable = (background as? Animatable)
            if (enabled) {
                playLottieAnimation()
                animationDrawable?.start()
            } else {
                cancelLottieAnimation()
                animationDrawable?.stop()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops update callbacks from calling into the listener and invalidating a view that is no
        // longer attached.
        runModeButtonAnimator?.apply {
            if (isRunning) {
                cancel()
            }
        }
        runModeButtonAnimator = null
    }

    /**
     * onAnimationUpdate receives the animated offset, between 0 and 1, once per frame.
     */
    interface RunModeAnimationListener {
        fun onAnimationEnd()
        fun onAnimationStart()
        fun onAnimationUpdate(offset: Float)
    }
}
