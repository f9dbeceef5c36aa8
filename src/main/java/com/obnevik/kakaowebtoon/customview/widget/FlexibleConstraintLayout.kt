/*
 * A ConstraintLayout that shrinks its visible height by clipping, without a new layout. onFlex
 * takes an offset and computes flexHeight between measuredHeight (offset 0) and minimumHeight
 * (offset 1). onDraw and dispatchDraw then clip the view's own drawing and its children to
 * flexHeight minus bottomClip.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.FlexibleLinearLayoutManager
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.roundToInt

class FlexibleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FlexibleLinearLayoutManager.OnFlexibleListener {

    private var flexHeight = 0f
    private var flexOffset = 0f
    private val bottomClip: Float
    override fun onFlex(flexOffset: Float) {
        this.flexOffset = flexOffset
        val h = measuredHeight
        val minHeight = minimumHeight
        // E.g. height 600, minimum 200, offset 0.25: 200 + 400 * 0.75 = 500.
        flexHeight = (minHeight + (h - minHeight) * (1f - flexOffset))
        // Only a redraw on the next animation frame is requested; measured size and child layout
        // stay unchanged.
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
     * The same height the draw clip uses, before rounding.
     */
    val visibleHeight: Float
        get() = flexHeight - bottomClip

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FlexibleConstraintLayout)
        bottomClip = a.getDimension(R.styleable.FlexibleConstraintLayout_fcl_bottom_clip, 0f)
        a.recycle()
    }
}
