/*
 * Scales the drawable to fill the view width and lets the view take the image's full scaled
 * height, so the image can scroll inside a parent. It also shifts itself sideways through parallax
 * scroll callbacks. A layout listener, added while attached, rebuilds the image matrix from the
 * laid-out bounds using verticalScaleType. An offset set with setTransY applies only with the top
 * type and takes effect at the next layout.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.ParallaxScrollListener
import com.obnevik.kakaowebtoon.customview.R

/**
 * 이미지 가로로 꽉채우는 뷰. 세로는 스크롤 될 수 있음
 * 좌우로 패럴렉스 처리
 */
class FitWidthScrollImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StatusBarImageView(context, attrs, defStyleAttr), ParallaxScrollListener {

    /**
     * 50dp in pixels: this is the horizontal shift at zero scroll distance and also the magnitude
     * of the lowest allowed shift.
     */
    private val defaultTransX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics)

    private var transY = 0f
    /**
     * Public and writable after init; a new value takes effect only at the next layout.
     */
    var verticalScaleType = SCALE_TYPE_TOP

    fun setTransY(transY: Float) {
        this.transY = transY
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        // E.g. defaultTransX 150 and distance 900 give 150 - 50 = 100. Any distance of 5400 or
        // more is clamped to -150, and there is no upper clamp for negative distance.
        var transX = defaultTransX - distance / 18
        if(transX < -defaultTransX) {
            transX = -defaultTransX
        }
        translationX = transX
    }

    private val onLayoutChangeListener = OnLayoutChangeListener { _,left,top,right,bottom,_,_,_,_ ->
        val d:Drawable = drawable ?: return@OnLayoutChangeListener
        val intrinsicWidth = d.intrinsicWidth
        val intrinsicHeight = d.intrinsicHeight
        val viewHeight = bottom - top
        // Uses the new layout bounds rather than measured size, so the scale matches the frame
        // this layout produced.
        val scale = (right - left) / intrinsicWidth.toFloat()
        val matrix = Matrix()
        matrix.setScale(scale,scale)
        when (verticalScaleType) {
            SCALE_TYPE_BOTTOM -> matrix.postTranslate(0f, viewHeight.toFloat() - intrinsicHeight * scale)
            // The centering offset is rounded to whole pixels.
            SCALE_TYPE_CENTER -> matrix.postTranslate(0f, Math.round((viewHeight - intrinsicHeight * scale) * 0.5f).toFloat())
            else -> {
                // Top and any unknown type use only the stored transY, and a zero value leaves the
                // image at the top edge.
                if(transY != 0f) {
                    matrix.postTranslate(0f, transY )
                }
            }
        }
        imageMatrix = matrix
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (drawable != null && heightMode != MeasureSpec.EXACTLY) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Rounds up and has no maxHeight cap; e.g. width 1080 with a 720x1281 drawable gives
            // 1921.5, measured as 1922.
            val height = Math.ceil((width.toDouble() * drawable.intrinsicHeight / drawable.intrinsicWidth)).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        const val SCALE_TYPE_TOP = 0
        const val SCALE_TYPE_CENTER = 1
        const val SCALE_TYPE_BOTTOM = 2
    }

    init {
        // Reuses FitWidthImageView's attribute set but reads only the scale type; the extra offset
        // attribute is ignored here.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FitWidthImageView)
        verticalScaleType = a.getInt(R.styleable.FitWidthImageView_fwiv_scaleType, SCALE_TYPE_TOP)
        a.recycle()
    }
}
