/*
 * Draws a comma-formatted count centred in the view and, on a click, slides up only the characters
 * that changed. setCount splits the new text into a static prefix shared with the previous count,
 * taken as one less, and an animated suffix. calTextBounds then measures the whole text for
 * centring and the prefix width as the suffix's start. animateCountText moves animOffset from 30%
 * of the height to zero, and onDraw draws both parts from these values. An invisible inflated
 * TextView child holds the same text, so the frame measures against it.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.jalvania.extensions.spToPx
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class SlideUpCountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "SlideUpCountTextView"
        const val DEBUG = false
        private const val ANIM_DURATION = 300L
    }

    /**
     * Vertical shift of the animated suffix in pixels; it is zero at rest.
     */
    private var animOffset = 0F
    /**
     * The suffix's x offset from the start of the text, equal to the prefix width.
     */
    private var animStartX = 0F
    private var mTextPaint = Paint()
    private var mEmptyTextPaint = Paint()
    private val entireTextBounds = Rect()
    private var dummyTextView : TextView?=null

    private var animator: ValueAnimator? = null

    /**
     * Holds -1 until the first setCount. A value of 0 selects the empty-state string and paint.
     */
    private var currentCount = -1L
    private var currentCountText = ""
    private var notAnimCountText = ""
    private var animCountText = ""

    init {
        setWillNotDraw(false)
        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ResourcesCompat.getColor(resources, R.color.viewer_thumb_up_text_color, null)
            typeface = TypefaceUtil.getTypeface(context, R.font.kakao_webtoon_number_bold)
            textSize = 21f.spToPx
        }
        mEmptyTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ResourcesCompat.getColor(resources, R.color.viewer_thumb_up_text_color, null)
            typeface = TypefaceUtil.getTypeface(context, R.font.font_medium)
            textSize = 14f.spToPx
        }
        // addDummy
        dummyTextView = (inflate(context, com.obnevik.kakaowebtoon.customview.R.layout.slide_up_count_word_text_view,
            null) as TextView).apply {
                alpha = 0f
            }
        addView(dummyTextView)
    }

    override fun onDraw(canvas: Canvas) {
        // Both parts share one x origin: the view's centre minus the centre of the whole text's
        // bounds. Their baseline is (height - ascent - descent) / 2, which centres the font's
        // ascent-descent band vertically. A zero count draws its static text with the smaller
        // empty-state paint.
        super.onDraw(canvas)

        /**
         * 这里使用[Paint.measureText]来计算字符的单元格的大小
         * 使用[Rect]来计算字符的内容边框的大小
         *
         * *-------------*
         * |             |
         * |  *-----*    |
         * |  |char |    |
         * |  *-----*    |
         * *-------------*
         */

        // draw not change count
        canvas.drawText(
            notAnimCountText,
            measuredWidth / 2f - entireTextBounds.exactCenterX(),
            (measuredHeight - mTextPaint.ascent() - mTextPaint.descent()) / 2f,
            if (currentCount == 0L) mEmptyTextPaint else mTextPaint
        )


        // draw anim count
        canvas.drawText(
            animCountText,
            measuredWidth / 2f - entireTextBounds.exactCenterX() + animStartX,
            (measuredHeight - mTextPaint.ascent() - mTextPaint.descent()) / 2f + animOffset,
            mTextPaint
        )
    }

    fun setCount(changedCount: Long, isClick: Boolean = false) {
        currentCount = changedCount
        // The previous value is taken as changedCount - 1, so prefix matching assumes the count
        // rose by exactly one.
        val oldCountStr = KWNumber.formatToThousandCommaString(changedCount - 1)
        currentCountText = if (currentCount == 0L) {
            resources.getString(R.string.viewer_end_like_first)
        }else {
            KWNumber.formatToThousandCommaString(changedCount)
        }

        // The hidden TextView gets the same text, so its measured size follows the shown count.
        dummyTextView?.text = currentCountText
        notAnimCountText = ""
        animCountText = ""

        if (isClick) {
            // Worked case: going from 1,234 to 1,235 compares "1,235" with "1,234" and stops at
            // index 4. That keeps "1,23" still and animates "5". Going from 999 to 1,000 differs
            // at index 0, so all of "1,000" slides.
            var sameIndex = 0
            while (sameIndex < currentCountText.length) {
                if (sameIndex < oldCountStr.length && currentCountText[sameIndex] == oldCountStr[sameIndex]) {
                    sameIndex++
                } else {
                    break
                }
            }
            // no differing character found: animate the whole text
            if (sameIndex >= currentCountText.length) {
                // A full-length match would leave nothing to animate, so the whole text slides
                // instead.
                sameIndex = 0
            }
            notAnimCountText = currentCountText.substring(0, sameIndex)
            animCountText = currentCountText.substring(sameIndex, currentCountText.length)

            animateCountText()
        }else {
            // Without a click the whole text is static, and only a redraw is requested.
            notAnimCountText = currentCountText
            postInvalidate()
        }
        // Runs after the split because animStartX depends on animCountText.
        calTextBounds()
    }

    private fun animateCountText() {
        // A running animator is cancelled first so that only one animator writes animOffset.
        if (animator?.run { isRunning } == true) {
            animator?.cancel()
        }
        // Runs from 1 to 0 over ANIM_DURATION. The overshoot interpolator carries the value
        // slightly below 0 before it settles, so the suffix rises a little past its baseline.
        animator = ValueAnimator.ofFloat(1f, 0f).also {
            it.duration = ANIM_DURATION
            it.interpolator = OvershootInterpolator(1.3f)
            it.addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                // For example, at a height of 100 px the suffix starts 30 px below its rest
                // position.
                animOffset = measuredHeight * value * 0.3f
                postInvalidateOnAnimation()
            }
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Snaps the offset to rest when the animation finishes or is cancelled.
                    animOffset = 0F
                }
            })
            it.start()
        }
    }

    private fun calTextBounds() {
        // update entire text bounds
        if (currentCount == 0L) {
            // Bounds are taken with the same paint the static text is drawn with, so centring
            // follows the glyphs actually drawn.
            mEmptyTextPaint.getTextBounds(currentCountText, 0, currentCountText.length, entireTextBounds)
        }else {
            mTextPaint.getTextBounds(currentCountText, 0, currentCountText.length, entireTextBounds)
        }
        // The whole width minus the suffix width gives the prefix width. For "1,235" split as
        // "1,23" + "5", the suffix starts right after "1,23".
        animStartX = mTextPaint.measureText(currentCountText) - mTextPaint.measureText(animCountText)
    }
}
