/*
 * Shows the drawable scaled to 1.3 times the view width, moves it vertically through the image
 * matrix as a RecyclerView scrolls, and draws evenly spaced vertical divider lines. A
 * layout-change listener, registered only while attached, computes the scale, horizontal shift and
 * lower bound. resetScroll then picks the starting edge. onParallaxScrollBy feeds each scroll
 * delta into the observable scrollOffset, which moves the matrix only while the result stays
 * inside the bounds. onLayout precomputes the line positions that onDraw strokes.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.customview.R
import kotlin.properties.Delegates

/**
 * 이미지를 뷰 너비의 1.3배로 확대해 표시하고,
 * RecyclerView 스크롤에 맞춰 matrix로 세로 패럴랙스 이동을 처리함.
 * lineCount 만큼 세로 구분선을 그림.
 * @see Matrix
 * */
class StaggeredScrollableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr), ParallaxScrollListener {

    internal var DEBUG = false

    /**recyclerview 스크롤 연동*/
    private var scrollOffset: Float by Delegates.observable(0f) { _, old, new ->
        val newTransY = transY + new / 18f

        // The observer runs on every assignment, so each delta adds new/18 to transY. Example:
        // bottomTransY -200, transY 0, dy 36 gives newTransY -2 and y -198, which is accepted.
        val y = (if (topDown) topTransY else bottomTransY) - newTransY

        if (DEBUG) Log.e("test", "topTransY : $topTransY, y : $y, bottomTransY : $bottomTransY, new : $new, transY : $transY")
        // Both bounds are strict. A y equal to or past either edge is dropped, and transY keeps
        // its old value, so movement stops at the edge instead of overshooting.
        if (topTransY > y && y > bottomTransY) {
            transY = newTransY
            scrollMatrix.reset()
            scrollMatrix.setScale(scale, scale)
            scrollMatrix.postTranslate(postTransWidth, y)
            imageMatrix = scrollMatrix
            actualTransY = y
        }
    }

    /** view width ratio */
    internal var scale = 1f
    /**
     * Stays false until the first drawable layout, so the first pass always sets up the matrix
     * even if the bounds happen to match.
     */
    private var scaleComputed = false
    internal val scrollMatrix = Matrix()

    internal var topTransY = 0f
    internal var bottomTransY = 0f
    internal var topDown = false

    /** view와 imageView의 차이에 의해 발생한 X축 이동거리*/
    internal var postTransWidth = 0f

    private var viewHeight = 0

    /**확대된 이미지 너비*/
    private var actualDrawableWidth = 0f

    /**현재 이미지 Y축 위치*/
    var actualTransY = 0f

    /**
     * Running scroll total, in units of dy/18, measured from the starting edge. initScrollOffset
     * clears it.
     */
    internal var transY = 0f
    /**
     * Multiplies the lower bound when it is not 1. A null value is treated as 1.
     */
    private var transPercentage: Float? = 1f
    private var useScroll = true
    private var spanCount = 0

    private val paint = Paint()
    private val linePosXList = ArrayList<Float>()
    var lineCount: Int = 2
        set(value) {
            field = value
            postInvalidate()
        }

    @ColorInt
    private var mStrokeColor = Color.parseColor("#FF000000")
    private var mStrokeWidth = 0f

    /**
     * This extra vertical shift is added only in the layout listener. Scrolling and
     * initScrollOffset rebuild the matrix without it.
     */
    private var testTransY = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.StaggeredScrollableImageView).run {
            testTransY = getDimension(R.styleable.StaggeredScrollableImageView_ssi_scrollOffset, 0f)
            mStrokeWidth = getDimension(R.styleable.StaggeredScrollableImageView_ssi_stroke_width, 2f)
            // The attribute default of 0 overrides the property's initial 2, so no lines are drawn
            // unless the attribute is set.
            lineCount = getInt(R.styleable.StaggeredScrollableImageView_ssi_line_count, 0)

            paint.apply {
                style = Paint.Style.STROKE
                strokeWidth = mStrokeWidth
                color = mStrokeColor
                isAntiAlias = true
            }
            recycle()
            linePosXList.clear()
        }
    }

    /**
     * Relies on scale, postTransWidth and the bounds from the layout listener. Before that runs,
     * they are 1, 0 and 0.
     */
    private fun initScrollOffset(topDown: Boolean = false) {
        transY = 0f
        this.topDown = topDown
        scrollMatrix.reset()
        scrollMatrix.setScale(scale, scale)
        scrollMatrix.postTranslate(postTransWidth, if (topDown) topTransY else bottomTransY)
        imageMatrix = scrollMatrix
        invalidate()
    }

    /**
     * 스크롤을 사용하지 않음.
     * 기본 세팅으로 복원함.
     * */
    fun disableParallaxEffect() {
        initScrollOffset()
        useScroll = false
        transPercentage = 1f
    }

    fun getActualDrawableWidth(): Float {
        return actualDrawableWidth
    }

    fun setActualDrawableWidth(width: Float) {
        actualDrawableWidth = width
    }

    private val onLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        val drawable = drawable ?: return@OnLayoutChangeListener

        val dWidth = drawable.intrinsicWidth
        val dHeight = drawable.intrinsicHeight
        val vWidth = (right - left).toFloat()
        val dTargetWidth = vWidth * 1.3f
        val vHeight = bottom - top

        // Example: view width 1000 and drawable width 650 give a target of 1300 and a scale of 2.
        val scale = dTargetWidth / dWidth

        val tp = transPercentage
        // Example: view height 500, drawable height 400 and scale 2 give -300. A tp of 0.5 makes
        // it -150.
        val newBottomTransY = (vHeight - dHeight * scale).run { if (tp != 1f) this * (tp ?: 1f) else this }

        // A layout pass with an unchanged scale and bottom bound keeps the current scroll position
        // instead of snapping back to bottomTransY.
        if (scaleComputed && this.scale == scale && bottomTransY == newBottomTransY) return@OnLayoutChangeListener // 배율이 같으면 재세팅하지 않음

        this.scale = scale
        scaleComputed = true
        scrollMatrix.setScale(scale, scale)

        bottomTransY = newBottomTransY
        topTransY = 0f

        /** spanCount가 1보다 클 경우 x축 보정값.*/
        postTransWidth = if (spanCount > 1) vWidth * 0.15f * -1 else 0f

        // Applied after the scale, so it is in view pixels. For a view width of 1000 it is -150,
        // which centres the 300 extra pixels. spanCount comes from resetScroll, so a layout before
        // that call uses the previous value.
        scrollMatrix.postTranslate(postTransWidth, bottomTransY)

        if (testTransY != 0f) {
            scrollMatrix.postTranslate(0f, testTransY)
        }
        imageMatrix = scrollMatrix

        setActualDrawableWidth(dTargetWidth)
        actualTransY = bottomTransY
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Paired with the removal in onDetachedFromWindow so a recycled view never holds two
        // registrations.
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lineCount == 0) return

        linePosXList.forEach {
            canvas.drawLine(it, 0f, it, viewHeight.toFloat(), paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        viewHeight = measuredHeight

        linePosXList.clear()
        // This is integer division. Width 900 with 2 lines gives 300, so the lines sit at 299 and
        // 599 with a stroke of 2, centred on each segment boundary.
        val segment = measuredWidth / (lineCount + 1)
        for (i in 1..lineCount) {
            val startX = (segment * i) - mStrokeWidth / 2
            linePosXList.add(startX)
        }
    }

    override fun onParallaxScrollBy(dy: Int, progressInView: Float) {
        if (useScroll) {
            // Negated so that scrolling content down moves the image the opposite way.
            scrollOffset = -dy.toFloat()
        }
    }

    fun resetScroll(
        parent: RecyclerView?,
        absoluteAdapterPosition: Int,
        tp: Float? = 1f,
        spanCount: Int
    ) {
        if (DEBUG) Log.e("test", "resetScroll - position : $absoluteAdapterPosition")
        useScroll = true
        transPercentage = tp
        this.spanCount = spanCount
        // With no parent, the new settings are kept but the image is not repositioned.
        parent ?: return
        // True when the first attached child sits after this item, meaning the item lies above the
        // visible area, so the image starts at the top edge.
        val isTopDown =
            parent.getChildLayoutPosition(parent.getChildAt(0)) > absoluteAdapterPosition

        if (isTopDown) initScrollOffset(topDown = true)
        else {
            initScrollOffset()
        }
    }
}
