/*
 * Draws a skeleton placeholder: full-width bands (a header band, then rows two item-widths tall)
 * whose fill alpha ripples while an animator runs, crossed by vertical strips in the background
 * color so the bands read as grid cells. onMeasure sizes the content from the parent's width and a
 * maximum width, then calculateRect rebuilds the band and strip lists that onDraw paints.
 * startAnimation moves animateOffset from 1 to 0 over 400 ms and repeats after a 1000 ms delay
 * until stopAnimation. Detaching stops the loop, and reattaching restarts it if it was running.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.util.getColorFromId

class MainGiftLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs:Int = 0
) : View(context, attrs, defStyleAttrs) {

    private val dividerWidth = resources.getDimension(R.dimen.main_list_inner_divider_width)
    private val spanCount = resources.getInteger(R.integer.main_grid_list_column_count)

    private var contentWidth = 0f
    private var sideMargin = 0f
    private var headerHeight = 0f
    private var headerCount = 1
    private var horizontalLineCount = 0
    /**
     * These are the dividers between spanCount columns; setVerticalLineCount changes the count,
     * but positions only update on the next measure.
     */
    private var verticalLineCount = spanCount - 1

    private var isLoop = false
    private var isTicketView = false

    private var itemWidth = 0f
    private var itemHeight = 0f

    private var animator : ValueAnimator? = null
    /**
     * This phase shift is added to each band's position in onDraw, so the band brightness moves
     * along the list as it falls from 1 to 0.
     */
    private var animateOffset = 0f
    /**
     * With a cycle count of 0.5 this computes sin(π·t), one half sine wave over t in [0, 1].
     */
    private val cycleInterpolator: Interpolator = CycleInterpolator(0.5f)

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePosXList = arrayListOf<Float>()
    private val rectList = arrayListOf<RectF>()
    private val rectPaint = Paint()

    init {
        with(linePaint) {
            color = resources.getColorFromId(R.color.background)
            style = Paint.Style.FILL_AND_STROKE
        }

        with(rectPaint){
            color = resources.getColorFromId(R.color.grey01)
            style = Paint.Style.FILL
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The parent must be a View, or the cast throws.
        val parentWidth = (parent as View).measuredWidth
        val maxWidth = resources.getDimension(R.dimen.max_width)

        val sidePadding = paddingLeft + paddingRight

        // Content is capped at max_width and centred; for example, a parent of 1200, a max of 1000
        // and paddingLeft 0 give sideMargin 100. Padding is then taken off the content width in
        // both branches.
        contentWidth = if (maxWidth < parentWidth) {
            sideMargin = paddingLeft + ((parentWidth - maxWidth) / 2f)
            maxWidth - sidePadding
        } else {
            sideMargin = paddingLeft.toFloat()
            (parentWidth - sidePadding).toFloat()
        }

        // Example: contentWidth 1000, divider 5 and spanCount 3 with two dividers give (1000 - 10)
        // / 3 = 330.
        itemWidth = (contentWidth - (dividerWidth * verticalLineCount)) / spanCount

        itemHeight = (itemWidth * 2)

        calculateRect()
    }

    private fun calculateRect() {
        linePosXList.clear()

        for(i in 1..verticalLineCount) {
            // This is the left edge of the i-th divider, after i items and i-1 earlier dividers;
            // with the numbers above and no margin, it gives 330 and 665.
            val posX = (itemWidth * i) + (dividerWidth * (i - 1)) + sideMargin
            linePosXList.add(posX)

        }

        // The count is the rows that fit below the header plus headerCount; for example, height
        // 1000, header 100 and itemHeight 300 give 3 + 1 = 4. The inclusive loop below then builds
        // 5 rects, the header and four rows, so the last row can extend past the view's bottom.
        horizontalLineCount = ((measuredHeight - headerHeight) / itemHeight).toInt() + headerCount

        rectList.clear()

        for(i in 0..horizontalLineCount) {
            if(i == 0) {
                rectList.add(RectF(
                    sideMargin,
                    0f,
                    sideMargin + contentWidth,
                    headerHeight
                ))
            } else {
                val index = (i - 1)

                // Each row starts at the previous bottom, plus a divider gap except right below
                // the header, while its bottom stays at i·itemHeight + header. Gapped rows are
                // therefore a divider shorter: with the numbers above and divider 2, the rects are
                // 100–400, 402–700, 702–1000 and 1002–1300.
                val startY = if(index == 0) {
                    rectList[index].bottom
                } else {
                    rectList[index].bottom + dividerWidth
                }

                rectList.add(RectF(
                    sideMargin,
                    startY,
                    sideMargin + contentWidth,
                    (i * itemHeight) + headerHeight))
            }
        }

        postInvalidateOnAnimation()
    }

    /**
     * Unlike isRunning, isStarted stays true during the 1000 ms start delay between cycles.
     */
    fun isRunningAnimation() = animator != null && animator?.isStarted == true

    fun setHeaderHeightPx(height : Float){headerHeight = height}
    fun setVerticalLineCount(count: Int){verticalLineCount = count}

    fun setLoopType(isLoop:Boolean = false){this.isLoop = isLoop}
    fun setTicketView(isTicketView:Boolean = false){this.isTicketView = isTicketView}

    fun startAnimation(){
        if(animator == null || animator?.isRunning == false) {
            animator = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 400
                interpolator = LinearInterpolator()
                addUpdateListener {
                    animateOffset = it.animatedValue as Float
                    postInvalidateOnAnimation()
                }
                addListener(object : AnimatorListenerAdapter() {
                    // This reschedules the same animator, so the loop lasts until stopAnimation
                    // clears the field.
                    override fun onAnimationEnd(animation: Animator) {
                        animator?.startDelay = 1000
                        animator?.start()
                    }
                })
            }

            animator?.start()
        }
    }

    fun stopAnimation(){
        if(isRunningAnimation()) {
            val running = animator
            // The field is cleared before cancel because cancel also calls onAnimationEnd, whose
            // animator?.start() then finds null and does not restart.
            animator = null
            running?.cancel()
        }
    }

    private var restartOnAttach = false

    /**
     * A loop that was running when the view left the window starts again when it comes back.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartOnAttach) {
            restartOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This must be read before stopAnimation, which clears the animator and makes the check
        // false.
        restartOnAttach = isRunningAnimation()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The count stays zero until the first measure fills the lists.
        if(horizontalLineCount == 0) return

        rectList.forEachIndexed { index, rectF ->
            val new = cycleInterpolator.getInterpolation((1.0f / rectList.size) * index + animateOffset).let { if(it < 0) -it else it }
            rectPaint.alpha = ((new * 77f) + 178f).toInt()

            canvas.drawRect(rectF, rectPaint)
        }

        linePosXList.forEach{
            // In loop mode the strips also cut through the header band; otherwise they start below
            // it.
            val startY = if(isLoop) {
                0f
            } else {
                headerHeight
            }

            canvas.drawRect(it, startY, (it + dividerWidth), height.toFloat(), linePaint)
        }
    }

    companion object {

    }
}
