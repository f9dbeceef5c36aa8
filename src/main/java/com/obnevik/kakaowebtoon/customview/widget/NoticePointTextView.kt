/*
 * Text view that draws a dot drawable just past the end of its text when noticePointShow is true.
 * As in the image variant, init reads XML attributes, onFinishInflate resolves the dot drawable,
 * and onDraw positions the dot from the text width, the left compound drawable and the view
 * padding. A single offset attribute serves both axes.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.customview.R

/**
 * 텍스트 우측에 알림 표시를 해줍니다.
 * */
class NoticePointTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * 점 drawable
     */
    private var mNoticePointDrawable: Drawable? = null

    /**
     * 알림 표시 여부를 지정합니다.
     */
    var noticePointShow = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * drawable 자원 아이디
     */
    private var mNoticePointDrawableResId = 0

    /**
     * drawable x, y 축 패딩
     */
    private var mNoticePointDrawablePadding = 0

    init {
        if (attrs != null) {
            val tArray = context.obtainStyledAttributes(attrs, R.styleable.NoticePointView)
            mNoticePointDrawableResId =
                tArray.getResourceId(R.styleable.NoticePointView_npv_point_drawable, 0)
            // Only the left-padding attribute is read; this value is used both as the horizontal
            // gap and, for centred text, as the vertical shift.
            mNoticePointDrawablePadding = tArray.getDimensionPixelSize(
                R.styleable.NoticePointView_npv_point_drawable_padding_left,
                0
            )
            tArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When the view is not inflated from XML, or the id is 0, the dot drawable stays null and
        // is never drawn.
        if (mNoticePointDrawableResId > 0) {
            mNoticePointDrawable = ResourcesCompat.getDrawable(resources, mNoticePointDrawableResId, null)
        }
        if (isInEditMode) {
            noticePointShow = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (noticePointShow && mNoticePointDrawable != null) {
            // Width of the whole text in the current paint, measured as a single line.
            val textLength = paint.measureText(text?.toString())
            // Index 0 is the left compound drawable; when it is absent its width counts as 0, but
            // the compound padding is still added.
            val drawableLength = if (compoundDrawables != null) {
                (compoundDrawables[0]?.intrinsicWidth ?: 0) + compoundDrawablePadding
            } else {
                0
            }
            val drawLeft = (paddingLeft + drawableLength + textLength.toInt() + mNoticePointDrawablePadding)
            // Default placement centres the dot vertically on the top padding edge.
            val drawTop = (paddingTop - mNoticePointDrawable!!.intrinsicHeight / 2)
            val listGravity = gravity
            val left : Int
            val top : Int
            // Only gravity exactly equal to CENTER takes this branch. Example: a width of 200 and
            // drawLeft of 80 give left 140; the top sits half a text size above the vertical
            // centre, raised further by the offset.
            if (listGravity == Gravity.CENTER) {
                left = width/2 + (drawLeft / 2)
                top = (height/2 - textSize.toInt() / 2) - mNoticePointDrawablePadding
            } else {
                left = drawLeft
                top = drawTop
            }
            val right = mNoticePointDrawable!!.intrinsicWidth + left
            val bottom = mNoticePointDrawable!!.intrinsicHeight + top
            mNoticePointDrawable!!.setBounds(left, top, right, bottom)
            mNoticePointDrawable!!.draw(canvas)
        }
    }
}
