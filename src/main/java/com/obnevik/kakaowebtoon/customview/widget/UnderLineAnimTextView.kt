/*
 * A text view that animates on selection changes. Each change runs a 300 ms decelerating animation
 * that grows or shrinks an underline under the text and fades black text between alpha 102 and
 * 255. dispatchSetSelected creates the animator, its listener updates the line length and alpha,
 * and onDraw draws the line from those fields. The line length also survives state saving.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.obnevik.kakaowebtoon.customview.R

class UnderLineAnimTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Current underline length in pixels, measured from paddingLeft. 0 draws a zero-length line.
     */
    private var startX = 0f

    /**
     * Alpha used to build the black text color on each animation frame.
     */
    private var textAlpha = 0
    private var mAnimator: ValueAnimator? = null
    private val mLinePaint: Paint

    init {

        val a = context.obtainStyledAttributes(attrs, R.styleable.UnderLineTextViewAttr)

        mLinePaint = Paint()
        mLinePaint.color = a.getColor(R.styleable.UnderLineTextViewAttr_ultv_line_color, Color.BLACK)
        mLinePaint.style = Paint.Style.STROKE
        // Stroke width falls back to 0.5 px when the attribute is absent.
        mLinePaint.strokeWidth = a.getDimension(R.styleable.UnderLineTextViewAttr_ultv_line_height, 0.5f)

        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        if (text.isNotEmpty()) {
            // Y is half a stroke below the content bottom, so the stroke's top edge meets the
            // bottom padding. Height 60, padding 8 and stroke 2 give y 53.
            canvas.drawLine(paddingLeft.toFloat(), (measuredHeight - paddingBottom + mLinePaint.strokeWidth / 2).toFloat(),
                    (paddingLeft + startX),
                    (measuredHeight - paddingBottom + mLinePaint.strokeWidth / 2).toFloat(), mLinePaint)
        }
        canvas.restore()
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)

        // Selecting fades from 102 to 255, and deselecting from 255 to 102.
        val endAlpha = if (selected) 255 else 102
        val startAlpha = if (selected) 102 else 255


        // Stops any running animation so two listeners never write startX and textAlpha at once.
        mAnimator?.cancel()
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mAnimator = valueAnimator

        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            // Text width is measured once, when the animator is built. Text changed during the
            // animation is not re-measured.
            var startingX: Float = paint.measureText(text.toString())

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Float

                // At value 0.5 with text 200 px wide, both branches give startX 100 and alpha 178.
                // Selecting ends at 200 and 255, deselecting at 0 and 102.
                if (selected) {
                    startX = value * startingX
                    textAlpha = (startAlpha + (endAlpha - startAlpha) * value).toInt()
                } else {
                    startX = (1 - value) * startingX
                    textAlpha = (endAlpha + (startAlpha - endAlpha) * (1 - value)).toInt()
                }

                // Replaces any text color set elsewhere with black at the animated alpha.
                setTextColor(Color.argb(textAlpha, 0, 0, 0))
                postInvalidateOnAnimation()
            }
        })

        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 300
        valueAnimator.start()
    }

    /**
     * The animator and text alpha are not saved. After restore, the line is drawn at the saved
     * length.
     */
    override fun onSaveInstanceState(): Parcelable {

        val superState = super.onSaveInstanceState()

        val ss = SavedState(superState)

        ss.startX = startX
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable) {

        val ss = state as SavedState

        super.onRestoreInstanceState(ss.superState)

        startX = ss.startX
    }

    class SavedState : View.BaseSavedState {

        var startX = 0f

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Must read fields in the same order writeToParcel writes them.
         */
        constructor(source: Parcel) : super(source) {
            startX = source.readFloat()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(startX)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel): SavedState {
                    return SavedState(parcel)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
