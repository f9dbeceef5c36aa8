/*
 * Draws an optional dot drawable beside the image of an AppCompatImageView, and noticePointShow
 * turns it on or off. The drawable's resource id and two pixel offsets are read from XML
 * attributes in init. The drawable itself is resolved in onFinishInflate, and onDraw places it on
 * top of the drawn image.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import net.daum.android.webtoon.customview.R

open class NoticePointImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Stays null unless a nonzero resource id was given and the view was inflated, since it is
     * only loaded in onFinishInflate; onDraw then draws no dot.
     */
    private var mNoticePointDrawable: Drawable? = null

    var noticePointShow: Boolean = false
        set(isShow) {
            field = isShow
            // Requests a redraw so onDraw shows or hides the dot at once.
            invalidate()
        }

    private var mNoticePointDrawableResId: Int = 0
    private var mNoticePointDrawablePaddingLeft: Int = 0
    private var mNoticePointDrawablePaddingTop: Int = 0

    init {
        if (attrs != null) {
            val obtain = context.obtainStyledAttributes(attrs, R.styleable.NoticePointView)
            mNoticePointDrawableResId = obtain.getResourceId(R.styleable.NoticePointView_npv_point_drawable, 0)
            mNoticePointDrawablePaddingLeft = obtain.getDimensionPixelSize(R.styleable.NoticePointView_npv_point_drawable_padding_left, 0)
            mNoticePointDrawablePaddingTop = obtain.getDimensionPixelSize(R.styleable.NoticePointView_npv_point_drawable_padding_top, 0)
            obtain.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Zero is the attribute default and means no dot drawable was set.
        if (mNoticePointDrawableResId > 0) {
            mNoticePointDrawable = ResourcesCompat.getDrawable(resources, mNoticePointDrawableResId, null)
        }

        // The layout preview always shows the dot so its placement can be checked.
        if (isInEditMode) {
            noticePointShow = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        when {
            // The dot also needs an image, because its position is taken from the image drawable's
            // bounds.
            noticePointShow == true && mNoticePointDrawable != null && drawable != null -> with (mNoticePointDrawable!!) {
                // The dot's left edge sits past the image's right bound by the left offset; e.g.
                // bounds right 48, offset 4 and an 8 px wide dot give left 52 and right 60.
                val left = drawable.bounds.right + mNoticePointDrawablePaddingLeft
                val right = left + intrinsicWidth
                val top = drawable.bounds.top + mNoticePointDrawablePaddingTop
                val bottom = top + intrinsicHeight
                setBounds(left, top, right, bottom)
                draw(canvas)
            }
        }
    }
}
