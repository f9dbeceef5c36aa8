/*
 * Shows a drawable scaled to 2.6 times the view width through an image matrix and slides it
 * vertically, for a parallax effect, between a top bound of 0 and a bottom bound set by the height
 * gap. Each layout change fixes the scale and bounds and places the image at the bottom edge.
 * resetScroll then picks the top or bottom edge as the start, and each onParallaxScrollBy call
 * moves the image by a tenth of the scroll delta. Separately, onLayout spaces x positions evenly,
 * and onDraw strokes each one as a full-height vertical line.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.customview.R

import kotlin.properties.Delegates

/**
 * 간단히 ImageView를 상속받아 ImageScale과 Scroll 기능만 추가한 View
 */
class StaggeredScrollableLongImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), ParallaxScrollListener {
    private val scrollMatrix = Matrix()
    private var transY = 0f
    private var topTransY = 0f
    private var bottomTransY = 0f
    private var useScroll = true
    /**
     * Multiplies the bottom bound, and null counts as 1; with a height gap of -1400 px, a value of
     * 0.5 stops the image at -700.
     */
    private var transPercentage: Float? = 1f


    /**
     * Delegates.observable runs this block on every assignment, even of an equal value, so
     * repeated equal deltas keep accumulating. From the bottom edge at -1400 with dy 20, the new
     * value is -20, y becomes transY - 2, and the image moves to -1398.
     */
    private var scrollOffset: Float by Delegates.observable(0f) { _, _, newValue ->
        val y = transY + newValue / 10f
        val topOrBottomTransPosition = if (topDown) topTransY else bottomTransY
        val postTransY = topOrBottomTransPosition - y

        if (DEBUG) {
            Log.e("test", "topTransY : $topTransY, y : $postTransY, bottomTransY : $bottomTransY, new : $newValue, transY : $transY")
        }
        // The bounds are strict. When postTransY would reach topTransY or bottomTransY, the step is
        // dropped and transY stops accumulating, so the image never slides past either edge.
        if (topTransY > postTransY && postTransY > bottomTransY) {
            transY = y
            scrollMatrix.reset()
            scrollMatrix.setScale(scale, scale)
            scrollMatrix.postTranslate(postTransWidth, postTransY)
            imageMatrix = scrollMatrix
            actualTransY = postTransY
        }
    }

    private val linePosXList: MutableList<Float> = arrayListOf()
    private val paint = Paint()
    private var lineCount: Int = 2
    private var mStrokeWidth: Float = 0f
    private var mStrokeColor: Int = Color.parseColor("#FF000000")
    private var testTransY: Float = 0F
    private var spanCount : Int = 0

    init {
        // The stroke width defaults to 2 px, and the line count defaults to 0, which makes onDraw
        // skip the lines.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StaggeredScrollableImageView)
        testTransY = typedArray.getDimension(R.styleable.StaggeredScrollableImageView_ssi_scrollOffset, 0F)
        mStrokeWidth = typedArray.getDimension(R.styleable.StaggeredScrollableImageView_ssi_stroke_width, 2F)
        lineCount = typedArray.getInt(R.styleable.StaggeredScrollableImageView_ssi_line_count, 0)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mStrokeWidth
        paint.color = mStrokeColor
        paint.isAntiAlias = true

        typedArray.recycle()
        linePosXList.clear()
    }

    private val onLayoutChangeListener = OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        drawable?.let {
            val originalWidth = it.intrinsicWidth
            val originalHeight = it.intrinsicHeight
            val layoutWidth = right - left
            // A 400 px view with a 520 px wide drawable gives a 1040 px target and a scale of 2. A
            // 1000 px tall drawable then spans 2000 px, so in a 600 px tall view the bottom bound
            // is -1400, which aligns the image's bottom with the view's bottom.
            val targetWidth = layoutWidth * 2.6f

            val layoutHeight = bottom - top
            val sx = targetWidth / originalWidth
            // Placement is recomputed only when the scale or the bottom bound changes.
            val newBottomTransY = (layoutHeight - originalHeight * sx) * (transPercentage ?: 1f)
            if (scale != sx || bottomTransY != newBottomTransY) {
                scale = sx
                scrollMatrix.setScale(sx, sx)
                var value = layoutHeight - originalHeight * sx
                value *= transPercentage ?: 1f
                bottomTransY = value.toFloat()
                topTransY = 0F
                // With more than one span the image shifts left by 80% of the view width, for
                // example 320 px for a 400 px view.
                postTransWidth = if (spanCount > 1) (layoutWidth * 0.8f) * -1 else 0F
                scrollMatrix.postTranslate(postTransWidth, bottomTransY)
                // This is applied on top of the base translation, so a nonzero ssi_scrollOffset
                // adds to the vertical offset.
                if (testTransY != 0f) {
                    scrollMatrix.postTranslate(0f, testTransY)
                }
                imageMatrix = scrollMatrix
                actualDrawableWidth = targetWidth
                actualTransY = bottomTransY
            }
        }
    }
    var actualDrawableWidth: Float = 0F
    var actualTransY: Float = 0F

    private var topDown: Boolean = false
    /**
     * Clears the accumulated scroll and puts the image back at the chosen edge, 0 for top-down or
     * bottomTransY otherwise; later scroll steps are measured from this edge.
     */
    private fun initScrollOffset(topDown: Boolean = false) {
        transY = 0f
        this.topDown = topDown
        scrollMatrix.reset()
        scrollMatrix.setScale(scale, scale)
        val topOrBottomTransPosition = if (topDown) topTransY else bottomTransY
        scrollMatrix.postTranslate(postTransWidth, topOrBottomTransPosition)
        imageMatrix = scrollMatrix
        invalidate()
    }

    /**
     * transPercentage returns to 1 here, but the bottom bound is only recomputed on the next
     * layout change.
     */
    fun disableParallaxEffect() {
        initScrollOffset()
        useScroll = false
        transPercentage = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lineCount == 0) {
            return
        }

        linePosXList.forEach {
            canvas.drawLine(
                it,
                0F,
                it,
                viewHeight.toFloat(),
                paint
            )
        }
    }

    private var viewHeight: Int = 0
    private var postTransWidth = 0f
    private var scale = 1f

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewHeight = measuredHeight
        linePosXList.clear()

        val measuredWidth = measuredWidth
        // gapSize uses integer division: a 300 px width with two lines gives 100, so with a 2 px
        // stroke the lines are centred at 99 and 199.
        val gapSize = measuredWidth / (lineCount + 1)
        for (count in 1..lineCount) {
            val position: Float = ((count * gapSize) - mStrokeWidth / 2)
            linePosXList.add(position)
        }
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        if (useScroll) {
            scrollOffset = -dy.toFloat()
        }
    }

    /**
     * The percentage and span count stored here only take effect at the next layout change. If the
     * RecyclerView's first attached child has a layout position after position, the image starts
     * at its top edge; otherwise it starts at its bottom edge. Nothing is reset when recyclerView
     * is null.
     */
    fun resetScroll(recyclerView: RecyclerView?,
                    position: Int,
                    transPercentage: Float? = 1f,
                    spanCount: Int) {
        if (DEBUG) {
            Log.e("test", "resetScroll - position : $position")
        }
        useScroll = true
        this.transPercentage = transPercentage
        this.spanCount = spanCount
        recyclerView?.run {
            val firstChildPosition = getChildLayoutPosition(getChildAt(0))

            if (firstChildPosition > position) {
                initScrollOffset(true)
            } else {
                initScrollOffset(topDown = false)
            }
        }
    }

    /**
     * The line positions are rebuilt only in onLayout, so a new count moves the lines after the
     * next layout pass.
     */
    fun setLineCount(lineCount: Int) {
        this.lineCount = lineCount
        postInvalidate()
    }

    private var DEBUG = false
}
