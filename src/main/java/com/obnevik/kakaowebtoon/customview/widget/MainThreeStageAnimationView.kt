/*
 * Draws background-coloured column blocks separated by vertical lines and animates their heights
 * from zero to past the view bottom, or back again, in staggered stages. onMeasure fixes the
 * centred content width and side padding, startAnimation reads them to reset the rectangles on
 * every animator frame, and onDraw paints whatever the rectangles hold at that moment. There are
 * four columns when spanCount is above 3, otherwise three. startAnimation should run after a
 * measure pass; a listener set with setAnimationListener hears each start, and the completion
 * callback runs when the animator ends.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.env.R

/**
 # Description
 메인 3단 애니메이션 View입니다.

 - view 4개 혹은 3개가 표현됩니다.
 - col 갯수에 따라 table 사이즈가 달라집니다.
 */
class MainThreeStageAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Content width used for column edges; set in onMeasure.
     */
    private var curWidth = 0f
    /**
     * Left offset that centres content wider than maxWidth.
     */
    private var padding = 0f
    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.colorFromId(R.color.side_menu_line_color)
        strokeWidth = 1f.dpToPx
    }
    private val bgPaint: Paint = Paint().apply {
        color = resources.colorFromId(R.color.background)
    }
    private val firstRect: RectF = RectF(0f, 0f, 0f, 0f)
    private val secondRect: RectF = RectF(0f, 0f, 0f, 0f)
    private val thirdRect: RectF = RectF(0f, 0f, 0f, 0f)
    private val fourthRect: RectF = RectF(0f, 0f, 0f, 0f)
    /**
     * Column count read once from resources; it chooses three or four columns for both geometry
     * and drawing.
     */
    private var spanCount = resources.getInteger(R.integer.main_grid_list_column_count)
    private val maxWidth = resources.getDimension(R.dimen.max_width)
    private var firstXMultiply = 0f
    private var secondXMultiply = 0f
    private var thirdXMultiply = 0f
    private var isAnimating = false
    private var animator: ValueAnimator? = null
    private var threeStageAnimationListener: ThreeStageAnimationListener? = null

    init {
        // Column right edges as fractions of the content width: quarters for four columns, thirds
        // otherwise, so with three columns the third one ends at the full width.
        firstXMultiply = if (spanCount>3) 0.25f else 0.3333f
        secondXMultiply = if (spanCount>3) 0.5f else 0.6666f
        thirdXMultiply = if (spanCount>3) 0.75f else 1f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Content is capped at maxWidth and centred. For example, a measured width of 1200 with
        // maxWidth 800 gives padding 200 and curWidth 800. Padding is zero otherwise.
        if( measuredWidth > maxWidth ){
            padding = (measuredWidth - maxWidth)/2
            curWidth = maxWidth
        }else{
            padding = 0f
            curWidth = measuredWidth.toFloat()
        }
    }

    /**
     * Before the first animation all rectangles are empty, so nothing visible is drawn. Each
     * divider line runs from the top to its column's bottom, so the lines grow along with the
     * blocks.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(firstRect, bgPaint)
        canvas.drawRect(secondRect, bgPaint)
        canvas.drawRect(thirdRect, bgPaint)
        if (spanCount>3) canvas.drawRect(fourthRect, bgPaint)
        canvas.drawLine(firstRect.right, 0f, firstRect.right, firstRect.bottom, linePaint)
        canvas.drawLine(secondRect.right, 0f, secondRect.right, secondRect.bottom, linePaint)
        if (spanCount>3) canvas.drawLine(thirdRect.right, 0f, thirdRect.right, thirdRect.bottom, linePaint)
    }

    /**
     * 애니메이션 시작 및 reverse 시작
     */
    fun startAnimation(
        isReverse: Boolean = false,
        function: () -> Unit = {}
    ) {
        // A call made while running is ignored, callback included, so a reverse cannot interrupt a
        // forward run.
        if (isAnimating) return
        // Height and width are captured once here, so a layout change during the 350 ms run does
        // not move the columns.
        val myHeight = measuredHeight.toFloat()
        val myWidth = curWidth
        isAnimating = true
        threeStageAnimationListener?.also {
            it.onAnimationStart(isReverse)
        }
        // Per-column height multipliers; a larger one reaches the full view height sooner. With
        // number1 at 1.8 the first block covers the view once the animated value reaches about
        // 0.56, while a multiplier of 1 gets there only at the end, which gives the staggered
        // look.
        var number1 = if (isReverse) 1.7f else 1.8f
        var number2 = if (isReverse) 1.5f else 1.1f
        var number3 = 1f
        if (spanCount>3) {
            number1 = when {
                isReverse -> 1.9f
                else -> 2f
            }
            number2 = when {
                isReverse -> 1.7f
                else -> 1.8f
            }
            number3 = when {
                isReverse -> 1.5f
                else -> 1.1f
            }
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350
            // Reverse playback uses an accelerating curve and forward playback a decelerating one.
            interpolator = if (isReverse) {
                AccelerateInterpolator()
            } else {
                DecelerateInterpolator()
            }
            addUpdateListener {
                val curValue = it.animatedValue as Float
                // Each column starts at the previous column's right edge, so the rectangles must
                // be set in this order.
                firstRect.set(0f, 0f, padding + firstXMultiply * myWidth,
                    myHeight * curValue * number1)
                secondRect.set(firstRect.right, 0f, padding + secondXMultiply * myWidth,
                    myHeight * curValue * number2)
                thirdRect.set(secondRect.right, 0f, padding + thirdXMultiply * myWidth,
                    myHeight * curValue * number3)
                if (spanCount>3) {
                    // The last column extends to twice the padding plus the content width, which
                    // equals the measured width when the content is capped.
                    fourthRect.set(thirdRect.right, 0f, padding*2 + (myWidth * 1f), (myHeight * curValue * 1f))
                }
                postInvalidateOnAnimation()
            }
            addListener(object: Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {}

                // This also runs when the animator is cancelled, because a cancelled ValueAnimator
                // still reports its end, so the callback fires on detach too.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    function()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            // reverse() on an animator that has not started plays from 1 down to 0, collapsing the
            // blocks.
            if (isReverse) reverse() else start()
        }
    }

    /**
     * 애니메이션 상태를 가져오기 위해 리스너를 등록합니다.
     */
    fun setAnimationListener(listener: ThreeStageAnimationListener) {
        threeStageAnimationListener = listener
    }

    interface ThreeStageAnimationListener {
        fun onAnimationStart(isReverse: Boolean)
    }

    /**
     * View가 분리될 때 진행 중인 animation을 중지합니다.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isAnimating) animator?.cancel()
    }
}
