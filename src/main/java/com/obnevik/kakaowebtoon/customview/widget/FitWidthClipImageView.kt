/*
 * Draws the image clipped to a horizontal band that narrows from the full view height toward
 * clipToHeight as clipOffset goes from 0 to 1, and fills that band with bgPaint behind the image.
 * setClipOffset also shrinks the whole view toward scaleTo around a fixed pivot, and widens
 * clipToHeight so the band keeps its on-screen height. scaleTo is set in onSizeChanged, and
 * clipToTop exposes the scaled top edge to callers.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.util.UiUtils

/**
 * 宽度自适应，高度不足时，按比例裁剪部分内容<br/>
 * 暂不支持：Padding、Scale类型
 */
class FitWidthClipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FitWidthImageView(context, attrs, defStyleAttr) {
    companion object {
        private const val DEBUG = false
    }

    /**
     * Scale宽度
     */
    val scaleWidth: Float
    /**
     * 裁剪高度，高度不足该值时，不对图片裁剪
     */
    val clipHeight: Float
    /**
     * 裁剪偏移量，0-1
     */
    private var clipOffset = 0f
    private var clipToHeight = 0f
    private var scaleTo = 0f
    var clipToTop = 0f
        private set
    private var viewWidth = 0
    private val maxWidth: Int = KoinHelper.resContext.resources.getDimension(R.dimen.max_width).toInt()

    private val bgPaint = Paint()
    init {
        val a = context.obtainStyledAttributes(attrs, com.obnevik.kakaowebtoon.customview.R.styleable.FitWidthClipImageView)
        scaleWidth = a.getDimension(com.obnevik.kakaowebtoon.customview.R.styleable.FitWidthClipImageView_fwciv_scale_width, 0f)
        clipHeight = a.getDimension(com.obnevik.kakaowebtoon.customview.R.styleable.FitWidthClipImageView_fwciv_clip_height, 0f)
        clipOffset = a.getFloat(com.obnevik.kakaowebtoon.customview.R.styleable.FitWidthClipImageView_fwciv_clip_offset, 0f)
        a.recycle()
        clipToHeight = clipHeight
        bgPaint.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // Ratio of the target width to the current width, for example 300 / 400 = 0.75; it is zero
        // while scaleWidth is unset.
        scaleTo = scaleWidth / measuredWidth
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        val padding = if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val measuredWidth = measuredWidth
            val measuredHeight = measuredHeight
            // fitHeight is the image height when the image is scaled to the view width; padding is
            // half the gap between that and the view height, taken as positive either way.
            val fitHeight: Float = measuredWidth / intrinsicWidth.toFloat() * intrinsicHeight
            // 图片上下多余肩膀
            kotlin.math.abs((measuredHeight - fitHeight) * 0.5f)
        } else {
            0f
        }
        // With height 500, clipToHeight 300 and padding 0, the total clip distance is 100, so
        // offset 0 shows 0–500 and offset 1 shows 100–400.
        val measuredHeight = measuredHeight.toFloat()
        // 总裁剪距离
        val clipInternal = (measuredHeight - clipToHeight) / 2f
        // 向上移除
        val clipTop = (clipInternal * clipOffset + padding * clipOffset)
        // 向下移动
        val clipBottom = measuredHeight - (clipInternal * clipOffset) + (padding * clipOffset)
        // Scaled distance from the view top to the band edge at full offset, which callers read
        // through clipToTop.
        clipToTop = (clipInternal + padding) * scaleTo
        // The band is filled first, so any part of it the image does not cover shows the bgPaint
        // colour.
        canvas.drawRect(0f, clipTop, measuredWidth.toFloat(), clipBottom, bgPaint)
        canvas.clipRect(0f, clipTop, measuredWidth.toFloat(), clipBottom)
        super.onDraw(canvas)
        canvas.restore()
    }

    override fun setBackgroundColor(color: Int) {
        // Only recolours the band fill; the view's own background is left unchanged.
        bgPaint.color = color
    }

    /**
     * 按比例滚动
     */
    fun setClipOffset(offset: Float) {
        clipOffset = offset

        //top、bottom偏移量
        val offsetScale = if (offset > 0.2f) {
            (1.25f * (offset - 0.2f))
        } else {
            0f
        }
        // Scaling starts only past offset 0.2: offsetScale climbs linearly to 1 at offset 1, and
        // scale eases from 1 down to scaleTo. With scaleTo 0.75 and offset 0.6, offsetScale is 0.5
        // and scale is 0.875.
        val scaleTo = if (this.scaleTo > 0f) this.scaleTo else 1f
        var scale = scaleTo + (1 - scaleTo) * (1 - offsetScale)
        // On tablets the pivot sits at the left edge of the centred max_width column plus half the
        // first-image margin; on other devices it is the view's left edge.
        pivotX =
            if (UiUtils.isTablet(context)) (viewWidth - maxWidth) / 2 + KoinHelper.resContext.resources.getDimension(R.dimen.home_universe_image_first_margin) / 2 else 0f
        // The vertical pivot is half the vertical-distance dimension, truncated to whole pixels
        // before halving.
        pivotY =
            KoinHelper.resContext.resources.getDimension(R.dimen.home_universe_vertical_distance).toInt() / 2 + 0f
        scaleX = scale
        scaleY = scale
        // This keeps the clip window at clipHeight on screen after scaling, for example 300 / 0.75
        // = 400. Until onSizeChanged sets a non-zero scaleTo, a scale of 1 is used.
        clipToHeight = clipHeight / scaleTo
        postInvalidateOnAnimation()
    }
}
