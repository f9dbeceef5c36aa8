/*
 * Scales an image drawable to the view width and moves it vertically through imageMatrix as
 * parallax scroll events arrive. A layout-change listener, registered only while the view is
 * attached to a window, computes the scale, the lowest allowed offset bottomTransY and a
 * horizontal shift. onParallaxScrollBy feeds -dy into scrollOffset, whose observer accumulates
 * transY and applies a translation only inside the computed range. resetScroll and
 * disableParallaxEffect choose the mode and call initScrollOffset, which snaps the image back to
 * its top or bottom edge; all paths rebuild the shared scrollMatrix from scale.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ParallaxScrollListener
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.customview.R
import kotlin.properties.Delegates

class ScrollableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ParallaxScrollListener {

    /**
     * 스크롤 기준값.
     */
    private val mScrollBase: Float

    /**
     * Accumulated parallax shift, cleared by initScrollOffset; after layout topTransY is 0 and
     * bottomTransY is the lowest allowed offset.
     */
    internal var transY: Float = 0.toFloat()
    internal var topTransY: Float = 0.toFloat()
    internal var bottomTransY: Float = 0.toFloat()

    /**
     * imageView의 스크롤 위치 조절에 사용하는 matrix.
     */
    internal val scrollMatrix = Matrix()

    internal var scale = 1f

    private var scaleComputed = false

    var enableLog: Boolean = false

    /**
     * Scroll offset.
     */
    var scrollOffset: Float by Delegates.observable(0f) { _, old, new ->

        val parallaxOffset = new / parallaxDivider
        // Fires on every assignment, even of an equal value, adding new / parallaxDivider to
        // transY. Example: dy 36 gives new -36 and offset -2 with the default divider 18; with
        // transY 0 and bottomTransY -200, y = -200 + 2 = -198, inside the range, so the image
        // moves.
        val newTransY = transY + parallaxOffset
        val y = (if (topDown) topTransY else bottomTransY) - newTransY

        if (enableLog) {
            Log.e("test", "topTransY : $topTransY, y : $y, bottomTransY : $bottomTransY, new : $new, transY : $transY, topDown : $topDown")
        }

        // topTransY와 bottomTransY 범위 안에서만 이동한다.
        if (topTransY > y && bottomTransY < y) {
            // The test is strict: when the scaled drawable is no taller than the view,
            // bottomTransY >= 0 and nothing moves; transY also stops changing at either edge.
            transY = newTransY
            scrollMatrix.reset()
            scrollMatrix.setScale(scale, scale)
            scrollMatrix.postTranslate(postTransWidth, y - mScrollBase)
            imageMatrix = scrollMatrix

            actualTransY = y - mScrollBase
        }
    }

    /**
     * bottomTransY에 곱하는 비율.
     */
    private var transPercentage = 1f

    private var paint: Paint = Paint()
    private var mStrokeWidth: Float = 0f
    private var mStrokeColor: Int = Color.parseColor("#FF000000")

    private var testTransY: Float = 0f
    private var useScroll: Boolean = true

    var actualDrawableWidth: Float = 0f

    var actualTransY : Float = 0f

    internal var postTransWidth: Float = 0f

    internal val parallaxDivider : Float

    internal var topDown = false

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScrollableImageView)

        // scrollBase is subtracted from every vertical translation.
        mScrollBase = array.getDimension(R.styleable.ScrollableImageView_si_scrollBase, 0f)
        testTransY = array.getDimension(R.styleable.ScrollableImageView_si_scrollOffset, 0f)
        mStrokeWidth = array.getDimension(R.styleable.ScrollableImageView_si_stroke_width, 2f)
        parallaxDivider = array.getFloat(R.styleable.ScrollableImageView_si_parallax_divider, 18f)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mStrokeWidth
        paint.color = mStrokeColor
        paint.isAntiAlias = true

        array.recycle()
    }

    /**
     * imageView의 크기가 바뀌면 drawable의 scale과 위치를 다시 계산한다.
     */
    private val onLayoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->

        drawable?.let {

            val intrinsicWidth = it.intrinsicWidth
            val intrinsicHeight = it.intrinsicHeight

            @Suppress("NAME_SHADOWING")
            val viewWidth = right - left
            // With more than one span the drawable fills 1.3 times the view width and is shifted
            // left by 15% of it: a 1080 px view gives width 1404, so a 702 px wide drawable gets
            // scale 2 and postTransWidth -162.
            val width: Number = if (spanCount > ITEM_FULLSPAN_COUNT) viewWidth * SPAN_COUNT_3_DRAWABLE_SCALE
            else viewWidth
            val height = bottom - top

            val newScale = width.toFloat() / intrinsicWidth

            // After the first run, only a change in scale gets past here, so a new height or
            // transPercentage alone leaves bottomTransY as it was.
            if (scaleComputed && scale == newScale) {
                return@OnLayoutChangeListener
            }

            scale = newScale
            scaleComputed = true
            scrollMatrix.setScale(scale, scale)

            // Height 600 with intrinsic height 400 at scale 2 gives 600 - 800 = -200, or -100 when
            // transPercentage is 0.5.
            bottomTransY = if (transPercentage == 1f) {
                val expectedHeight = height - intrinsicHeight * scale
                expectedHeight
            } else {
                val expectedHeight = (height - intrinsicHeight * scale) * transPercentage
                expectedHeight
            }
            topTransY = 0f

            postTransWidth =
                if (spanCount > ITEM_FULLSPAN_COUNT) viewWidth * 0.15f * -1
                else 0f
            scrollMatrix.postTranslate(postTransWidth, bottomTransY - mScrollBase)
            if (testTransY != 0f) {
                scrollMatrix.postTranslate(0f, testTransY)
            }
            imageMatrix = scrollMatrix

            actualDrawableWidth = width.toFloat()

            actualTransY = bottomTransY - mScrollBase
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        removeOnLayoutChangeListener(onLayoutChangeListener)
        super.onDetachedFromWindow()
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        if (useScroll) {
            scrollOffset = -dy.toFloat()
        }
    }

    /**
     * parallax animation 초기화.
     */
    fun disableParallaxEffect(defaultPercentage: Float = 1f) {
        // transPercentage is read only by the layout listener, so the new value applies at a later
        // layout that recomputes the scale.
        initScrollOffset()
        useScroll = false
        transPercentage = defaultPercentage
    }

    /**
     * resetScroll
     * @param recyclerView : recyclerView
     * @param transPercentage : If percentage value changed from 0 or 1 ex) 0.XX
     */
    fun resetScroll(recyclerView: RecyclerView?, position: Int, transPercentage: Float = 1f, spanCount: Int = 1) {

        useScroll = true
        this.transPercentage = transPercentage
        this.spanCount = spanCount

        // topDown is true when the first child's layout position exceeds position; a null
        // recyclerView leaves topDown and the offset as they were.
        recyclerView?.let {
            topDown =
                    (it.getChildLayoutPosition(it.getChildAt(0)) > position)
            initScrollOffset()
        }
    }

    private var spanCount : Int = 0

    /**
     * Snaps to topTransY when topDown, else to bottomTransY, and clears transY so later scroll
     * deltas count from that edge.
     */
    private fun initScrollOffset() {
        transY = 0f
        scrollMatrix.reset()
        scrollMatrix.setScale(scale, scale)
        val y = if (topDown) topTransY else bottomTransY
        scrollMatrix.postTranslate(postTransWidth, y - mScrollBase)

        imageMatrix = scrollMatrix
        postInvalidateOnAnimation()
    }

    companion object {
        private const val ITEM_FULLSPAN_COUNT = 1
        private const val SPAN_COUNT_3_DRAWABLE_SCALE = 1.3f // span 수가 1보다 클 때 drawable을 키우는 비율
    }
}
