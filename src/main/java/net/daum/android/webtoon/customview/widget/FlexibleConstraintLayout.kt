/*
 * Clips itself and its children to a height that shrinks as a flex offset grows, with the offset
 * supplied by FlexibleLinearLayoutManager through OnFlexibleListener. onFlex turns the offset into
 * a height between minimumHeight and the measured height and schedules a redraw. The drawing
 * methods clip to that height minus bottomClip. flexHeight starts at 0, so nothing is visible
 * before the first onFlex.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.FlexibleLinearLayoutManager
import kotlin.math.roundToInt
import net.daum.android.webtoon.customview.R

class FlexibleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), FlexibleLinearLayoutManager.OnFlexibleListener  {

    private var flexOffset = 0f

    // 아래쪽 clip
    private val bottomClip: Float

    // height
    private var flexHeight = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlexibleConstraintLayout)

        bottomClip = a.getDimension(R.styleable.FlexibleConstraintLayout_fcl_bottom_clip, 0f)

        a.recycle()
    }

    override fun onFlex(flexOffset: Float) {
        this.flexOffset = flexOffset
        val measureHeight = measuredHeight
        val minHeight = minimumHeight
        // An offset of 0 gives the full height and 1 gives the minimum; the offset is not clamped.
        // For example, measured 400, minimum 100 and offset 0.25 give 100 + 300*0.75 = 325.
        flexHeight = minHeight.toFloat() + (measureHeight - minHeight).toFloat() * (1f - flexOffset)
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        val count = canvas.saveCount
        canvas.clipRect(0, 0, measuredWidth, (flexHeight - bottomClip).roundToInt())
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()
        // Children get the same clip as onDraw.
        canvas.clipRect(0, 0, measuredWidth, (flexHeight - bottomClip).roundToInt())
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * Returns the same height the clip uses, before rounding.
     */
    fun getVisibleHeight(): Float {
        return flexHeight - bottomClip
    }
}
