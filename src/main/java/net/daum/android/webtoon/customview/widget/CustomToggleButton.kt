package net.daum.android.webtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import net.daum.android.webtoon.customview.R

/**
 * On/off switch drawn as a rounded track with a circle. A click flips the state before the click
 * listener runs, so the listener reads the new [isChecked]. The track takes
 * `toggleOpenBackgroundColor` when on and `toggleCloseBackgroundColor` when off; `toggleState` 1
 * starts it on.
 */
class CustomToggleButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    private val circleColor: Int
    private val closeBackgroundColor: Int
    private val openBackgroundColor: Int

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()

    private var checked = false

    /** 0 draws the circle at the off end, 1 at the on end. */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomToggleButton, defStyleAttr, 0)
        circleColor = a.getColor(R.styleable.CustomToggleButton_toggleCircleColor, Color.WHITE)
        closeBackgroundColor = a.getColor(R.styleable.CustomToggleButton_toggleCloseBackgroundColor, Color.LTGRAY)
        openBackgroundColor = a.getColor(R.styleable.CustomToggleButton_toggleOpenBackgroundColor, Color.DKGRAY)
        checked = a.getInt(R.styleable.CustomToggleButton_toggleState, 0) == 1
        a.recycle()
        progress = if (checked) 1f else 0f
        circlePaint.color = circleColor
        isClickable = true
    }

    override fun isChecked(): Boolean = checked

    /** Sets the state without animation (the state shown on resume). */
    override fun setChecked(checked: Boolean) {
        animator?.cancel()
        this.checked = checked
        progress = if (checked) 1f else 0f
        invalidate()
    }

    /** Flips the state and slides the circle over. */
    override fun toggle() {
        checked = !checked
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, if (checked) 1f else 0f).apply {
            duration = ANIMATION_DURATION
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0f || h <= 0f) return

        trackRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        trackPaint.color = blend(openBackgroundColor, closeBackgroundColor, progress)
        val radius = h / 2f
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint)

        val inset = h * CIRCLE_INSET_RATIO
        val circleRadius = radius - inset
        val startX = trackRect.left + radius
        val endX = trackRect.right - radius
        canvas.drawCircle(startX + (endX - startX) * progress, trackRect.centerY(), circleRadius, circlePaint)
    }

    /** ratio 1 gives color1, 0 gives color2. */
    private fun blend(color1: Int, color2: Int, ratio: Float): Int {
        val inverse = 1f - ratio
        return Color.argb(
                (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse).toInt(),
                (Color.red(color1) * ratio + Color.red(color2) * inverse).toInt(),
                (Color.green(color1) * ratio + Color.green(color2) * inverse).toInt(),
                (Color.blue(color1) * ratio + Color.blue(color2) * inverse).toInt()
        )
    }

    companion object {
        private const val ANIMATION_DURATION = 150L
        private const val CIRCLE_INSET_RATIO = 0.1f
    }
}
