/*
 * Shows its image as usual and, if a loading drawable is given by attribute, draws that drawable
 * on top, stretched over the whole view.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.obnevik.kakaowebtoon.customview.R

class PlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val loadingDrawable: Drawable?

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayButton)
        val loadingResId = typedArray.getResourceId(R.styleable.PlayButton_pb_loading_drawable, 0)
        // A resource id of 0 means the attribute is absent, so no overlay is created or drawn.
        loadingDrawable = if (loadingResId > 0) ResourcesCompat.getDrawable(
            resources,
            loadingResId,
            null
        ) else null
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are reset on every draw, so the overlay follows size changes without a
        // separate layout hook.
        loadingDrawable?.run {
            // 캔버스는 뷰 기준 좌표이므로 뷰 전체 크기로 맞춘다
            setBounds(0, 0, width, height)
            draw(canvas)
        }
    }
}
