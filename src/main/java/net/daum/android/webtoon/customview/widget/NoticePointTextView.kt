/*
 * Draws an optional dot drawable after the text of an AppCompatTextView when noticePointShow is
 * true. Attributes are read in init and the drawable is resolved in onFinishInflate. onDraw works
 * out the dot's position from the padding, the left compound drawable, the measured text width and
 * one offset.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import net.daum.android.webtoon.customview.R

class NoticePointTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mNoticePointDrawable: Drawable? = null

    var noticePointShow: Boolean = false
        set(noticePointShow) {
            field = noticePointShow
            invalidate()
        }

    private var mNoticePointDrawableResId: Int = 0
    /**
     * Read from the left-padding attribute only; onDraw uses it as a horizontal gap and, under
     * centred gravity, also as a vertical lift.
     */
    private var mNoticePointDrawablePadding: Int = 0

    init {
        if (attrs != null) {
            val obtain = context.obtainStyledAttributes(attrs, R.styleable.NoticePointView)
            mNoticePointDrawableResId = obtain.getResourceId(R.styleable.NoticePointView_npv_point_drawable, 0)
            mNoticePointDrawablePadding = obtain.getDimensionPixelSize(R.styleable.NoticePointView_npv_point_drawable_padding_left, 0)
            obtain.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Zero is the attribute default and means no dot drawable was set.
        if (mNoticePointDrawableResId > 0) {
            mNoticePointDrawable = ResourcesCompat.getDrawable(resources, mNoticePointDrawableResId, null)
        }

        if (isInEditMode) {
            noticePointShow = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (noticePointShow == true && mNoticePointDrawable != null) {
            val paint = paint
            val measureText = paint.measureText(text?.toString())
            // Sums the left padding, the left compound drawable's width plus
            // compoundDrawablePadding (the padding is added even when there is no drawable), the
            // text width and the gap; the whole text is measured as one line.
            var left = paddingLeft + (compoundDrawables?.let { (if (it[0] == null) 0 else it[0].intrinsicWidth) + compoundDrawablePadding } ?: 0) + measureText.toInt() + mNoticePointDrawablePadding
            // Centres the dot vertically on the top padding line, so half of it reaches above the
            // content area.
            var top = paddingTop - mNoticePointDrawable!!.intrinsicHeight / 2

            // Only the exact CENTER value matches; combined gravity flags keep the position
            // computed above.
            if (gravity == Gravity.CENTER) {
                // E.g. width 200 and a computed left of 100 give 100 + 50 = 150.
                left = (width / 2 + left / 2).toInt()
                // Puts the dot above the middle of the view by half the text size plus the gap.
                top = height / 2 - textSize.toInt() / 2 - mNoticePointDrawablePadding
            }

            mNoticePointDrawable!!.setBounds(left, top, left + mNoticePointDrawable!!.intrinsicWidth, top + mNoticePointDrawable!!.intrinsicHeight)
            mNoticePointDrawable!!.draw(canvas)
        }
    }
}
