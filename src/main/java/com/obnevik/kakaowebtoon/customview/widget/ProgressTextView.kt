/*
 * Draws a horizontal progress bar behind a row made of an optional left drawable, left-aligned
 * text and optional right-aligned text. The init block reads these from platform text attributes
 * and from the ProgressTextView styleable. The fill is a fraction stored in mProgressOffset, and
 * onDraw scales it by the measured width. setProgressOffset is also the setter that ObjectAnimator
 * finds through the "progressOffset" property name. To animate, call prepareAnimateProgress to
 * save the current fraction and reset it to zero, then call animateProgress to grow the fill from
 * 0 back to the saved value.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class ProgressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mProgressPaint = Paint()
    private val mTextPaint = Paint()
    private var mTextSize = 0f
    private var mTextColor: ColorStateList? = null
    private var mText = ""
    private var mDrawableLeft: Drawable? = null
    private var mDrawablePadding = 0
    private var mProgressColor = 0
    private var mProgressOffset = 0f //진행률을 나타내는 0~1사이값
    private var mPrepareOffset = 0f //애니메이션실행전의 백업값
    private var textFont: Typeface? = null
    private var mRightText: String? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The fill runs from the left edge to measuredWidth * offset, so a 300px view at 0.4 gets
        // a 120px rectangle; zero or negative offsets draw no fill.
        if (mProgressOffset > 0)
            canvas.drawRect(
                0f,
                0f,
                measuredWidth * mProgressOffset,
                measuredHeight.toFloat(),
                mProgressPaint
            )

        var left = paddingLeft
        if (mDrawableLeft != null) {
            canvas.save()
            // The drawable's bounds start at 0,0, so translating places it at the left padding and
            // centres it vertically; for example, height 48 with an intrinsic height of 24 gives y
            // = 12.
            canvas.translate(
                left.toFloat(),
                (height - mDrawableLeft!!.intrinsicHeight) / 2f
            )
            mDrawableLeft!!.draw(canvas)
            canvas.restore()
            // The left text starts after the drawable's width plus the drawable padding, or at the
            // left padding when there is no drawable.
            left += mDrawableLeft!!.intrinsicWidth + mDrawablePadding
        }

        val fm = mTextPaint.fontMetricsInt
        if (!TextUtils.isEmpty(mText)) {
            mTextPaint.textAlign = Paint.Align.LEFT
            // Ascent is negative, so (h - ascent - descent) / 2 centres the glyph box; for
            // example, h 40, ascent -22 and descent 6 put the baseline at 28.
            canvas.drawText(
                mText, left.toFloat(),
                (measuredHeight - fm.ascent - fm.descent) / 2f, mTextPaint
            )
        }
        if (null != mRightText && mRightText!!.isNotEmpty()) {
            // Both texts share mTextPaint, so the alignment is set before each draw; RIGHT anchors
            // the right text's end at the width minus paddingRight.
            mTextPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(
                mRightText!!, measuredWidth.toFloat() - paddingRight,
                (measuredHeight - fm.ascent - fm.descent) / 2f, mTextPaint
            )
        }
    }

    /**
     * ObjectAnimator drives the "progressOffset" property through this setter, so renaming it
     * breaks animateProgress.
     */
    fun setProgressOffset(progressOffset: Float) {
        // Only the upper bound is clamped to 1, while values below 0 are stored as given and
        // skipped by onDraw.
        this.mProgressOffset = if (progressOffset > 1) 1f else progressOffset
        postInvalidateOnAnimation()
    }

    /**
     * The new text is only stored here and shows up on the next draw of the view.
     */
    fun setText(text: String) {
        this.mText = text
    }

    fun setRightText(rightText: String) {
        this.mRightText = rightText
    }

    fun setLeftDrawable(resId: Int) {
        // The bounds are set to the intrinsic size because Drawable.draw paints within its bounds,
        // and onDraw positions the drawable with a canvas translate.
        mDrawableLeft = ResourcesCompat.getDrawable(resources, resId, null)
        if (mDrawableLeft != null) {
            mDrawableLeft!!.setBounds(
                0, 0,
                mDrawableLeft!!.intrinsicWidth,
                mDrawableLeft!!.intrinsicHeight
            )
        }
    }

    fun setProgressColor(resId: Int) {
        mProgressColor = ResourcesCompat.getColor(resources, resId, null)
        mProgressPaint.color = mProgressColor
    }

    /**
     * This must run before animateProgress, which animates toward the value saved here.
     */
    fun prepareAnimateProgress() {
        mPrepareOffset = mProgressOffset
        mProgressOffset = 0f
        postInvalidateOnAnimation()
    }

    fun animateProgress() {
        // The animation runs only when the saved value is larger than the current one; for
        // example, saved 0.6 and current 0 animate from 0 to 0.6 over 250ms.
        if (mPrepareOffset <= mProgressOffset) return
        val animator = ObjectAnimator.ofFloat(
            this,
            "progressOffset", 0f, mPrepareOffset
        )
        animator.duration = 250
        animator.start()
        // Clearing the saved value makes a repeat call without a new prepare return early, because
        // 0 is never greater than the current offset.
        mPrepareOffset = 0f
    }

    companion object {
        /**
         * The order sets the TypedArray indices; textSize is read directly at index 0, and the
         * others are looked up with indexOf.
         */
        private val ATTRS = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.text,
            android.R.attr.drawableLeft,
            android.R.attr.drawablePadding
        )
    }

    init {
        val a = context.obtainStyledAttributes(
            attrs,
            ATTRS
        )
        // The text size falls back to 30px when the attribute is absent.
        mTextSize = a.getDimension(0, 30f)
        mTextColor = a.getColorStateList(
            ATTRS.indexOf(
                android.R.attr.textColor
            )
        )
        mText = a.getString(
            ATTRS.indexOf(
                android.R.attr.text
            )
        ) ?: ""
        mDrawableLeft = a.getDrawable(
            ATTRS.indexOf(
                android.R.attr.drawableLeft
            )
        )
        if (mDrawableLeft != null) {
            mDrawableLeft!!.setBounds(
                0, 0,
                mDrawableLeft!!.intrinsicWidth, mDrawableLeft!!.intrinsicHeight
            )
        }
        mDrawablePadding = a.getDimensionPixelSize(
            ATTRS.indexOf(
                android.R.attr.drawablePadding
            ), 0
        )
        a.recycle()

        val progressAttrs = context.obtainStyledAttributes(
            attrs,
            R.styleable.ProgressTextView
        )
        // -0x1 is opaque white in ARGB.
        mProgressColor = progressAttrs.getColor(R.styleable.ProgressTextView_progress_color, -0x1)
        val debugProgressOffset =
            progressAttrs.getFloat(R.styleable.ProgressTextView_progress_offset_for_debug, 0f)
        // The debug offset applies only in the layout editor preview, so at runtime the bar starts
        // empty.
        if (isInEditMode) {
            mProgressOffset = debugProgressOffset
        }
        val font =
            progressAttrs.getResourceId(R.styleable.ProgressTextView_ptv_text_font, 0)
        // The custom font is loaded only at runtime, and only for a non-zero resource id.
        if (font > 0 && !isInEditMode) {
            textFont = TypefaceUtil.getTypeface(context, font)
        }
        mRightText = progressAttrs.getString(R.styleable.ProgressTextView_right_text)
        progressAttrs.recycle()
        mProgressPaint.color = mProgressColor
        if (mTextColor != null) {
            // Only the state list's default color is used, so the text color does not change with
            // view states.
            mTextPaint.color = mTextColor!!.defaultColor
        }
        mTextPaint.textSize = mTextSize
        mTextPaint.isAntiAlias = true
        // 해당속성이 null 이면  기존 typeface를 사용
        textFont?.apply { mTextPaint.typeface = this }
    }
}
