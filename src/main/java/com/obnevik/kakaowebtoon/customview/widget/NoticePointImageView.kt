/*
 * Image view that draws an extra dot drawable beside its image when noticePointShow is true. The
 * init block reads the dot resource and two offsets from XML attributes, onFinishInflate turns the
 * resource id into a drawable, and onDraw places the dot after the image is drawn. Setting
 * noticePointShow redraws the view.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.customview.R

/**
 # Description
 알림 표시를 위해 이미지에 레드닷을 표시합니다.

 # Property
 - npv_point_drawable : 점에 해당하는 drawable 자원을 입력합니다.
 - npv_point_drawable_padding_left : drawable의 x 축 패딩을 설정합니다.
 - npv_point_drawable_padding_top : drawable의 y 축 패딩을 설정합니다.
    */
open class NoticePointImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var mNoticePointDrawable: Drawable? = null

    /**
     * 알림 표시 여부를 지정합니다.
     */
    open var noticePointShow = false
        set(isShow) {
            field = isShow
            invalidate()
        }

    /**
     * drawable 자원 아이디
     */
    private var mNoticePointDrawableResId = 0

    /**
     * drawable x 축 패딩
     */
    private var mNoticePointDrawablePaddingLeft = 0

    /**
     * drawable y 축 패딩
     */
    private var mNoticePointDrawablePaddingTop = 0

    init {
        if (attrs != null) {
            // Attributes are read only when the view comes from XML; otherwise the id and offsets
            // stay 0.
            val tArray = context.obtainStyledAttributes(attrs, R.styleable.NoticePointView)
            mNoticePointDrawableResId = tArray.getResourceId(R.styleable.NoticePointView_npv_point_drawable, 0)
            mNoticePointDrawablePaddingLeft = tArray.getDimensionPixelSize(
                R.styleable.NoticePointView_npv_point_drawable_padding_left,
                0
            )
            mNoticePointDrawablePaddingTop = tArray.getDimensionPixelSize(
                R.styleable.NoticePointView_npv_point_drawable_padding_top,
                0
            )
            tArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only for inflated views, and an id of 0 means no dot drawable, so
        // in either case no dot is ever drawn.
        if (mNoticePointDrawableResId > 0) {
            mNoticePointDrawable = ResourcesCompat.getDrawable(resources, mNoticePointDrawableResId, null)
        }
        // The layout preview always shows the dot.
        if (isInEditMode) {
            noticePointShow = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The dot needs both its own drawable and an image; if either is missing, only the image
        // is drawn.
        if (noticePointShow && mNoticePointDrawable != null && drawable != null) {
            // The dot starts at the image drawable's right bound plus the left offset, with its
            // top at the drawable's top plus the top offset, at its intrinsic size; for example a
            // right bound of 48, an offset of 2 and a 6 px dot give left 50 and right 56.
            val left =
                drawable.bounds.right + mNoticePointDrawablePaddingLeft
            val right = mNoticePointDrawable!!.intrinsicWidth + left
            val top =
                drawable.bounds.top + mNoticePointDrawablePaddingTop
            val bottom = mNoticePointDrawable!!.intrinsicHeight + top
            mNoticePointDrawable!!.setBounds(left, top, right, bottom)
            mNoticePointDrawable!!.draw(canvas)
        }
    }
}
