/*
 * Shows an image scaled to the view's width and shifts it vertically through the image matrix as
 * parallax scroll events arrive. A layout listener, registered only while attached, computes the
 * scale and the top and bottom translation limits. onParallaxScrollBy turns each dy into
 * scrollOffset, whose observer moves the image but keeps it between those limits. resetScroll and
 * disablePallexEffect put the matrix back at one limit, and later scroll steps are measured from
 * that limit.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ParallaxScrollListener
import kotlin.properties.Delegates
import net.daum.android.webtoon.customview.R

class ScrollableImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr), ParallaxScrollListener {
    var enableLog = false

    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            getDrawable()?.let { drawable ->
                val hw = drawable.intrinsicWidth
                val hh = drawable.intrinsicHeight

                val h = bottom - top
                val w = right - left
                // Fits the drawable's width to the view: a 200-pixel-wide drawable in a 400-pixel
                // view gives scale 2.
                val scale = w.toFloat() / hw
                // After the first layout, the matrix is rebuilt only when the scale changes. A
                // height change that keeps the same scale leaves bottomTransY as it was.
                if (scaleApplied && scale == this@ScrollableImageView.scale) return
                scaleApplied = true
                this@ScrollableImageView.scale = scale
                scrollMatrix.setScale(scale, scale)

                // With a 500-pixel view and a 1000-pixel image at scale 1, this gives -500, which
                // lines the image bottom up with the view bottom. Centred mode subtracts only half
                // the image height, giving 0.
                bottomTransY = if (isTransCenter) {
                    h.toFloat() - hh * scale * 0.5f
                } else {
                    h.toFloat() - hh * scale
                }

                topTransY = 0f
                scrollMatrix.postTranslate(0f, bottomTransY)

                // The si_scrollOffset shift is added here only and is not part of bottomTransY, so
                // the next scroll step or initScrollOffset drops it.
                if (testTransY != 0f) {
                    scrollMatrix.postTranslate(0f, testTransY)
                }

                setImageMatrix(scrollMatrix)

                if (enableLog) Log.e("test", "onLayoutChange")
            }
        }
    }

    private var testTransY = 0f

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ScrollableImageView)
        testTransY = a.getDimension(R.styleable.ScrollableImageView_si_scrollOffset, 0f)
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(onLayoutChangeListener)
    }

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        if (useScroll) {
            // Only the latest dy is kept, negated; each assignment runs the scrollOffset observer.
            scrollOffset = -dy.toFloat()
        }
    }

    internal var topDown = false
    internal var bottomTransY = 0f
    internal var topTransY = 0f
    var scrollOffset: Float by Delegates.observable(0f) { _, _, newValue ->
        val trns = transY + newValue.toFloat() / 10f
        val y = (if (topDown) topTransY else bottomTransY) - trns

        if (enableLog) Log.e("test", "topTransY : $topTransY, y : $y, bottomTransY : $bottomTransY, new : $newValue, transY : $transY")

        // A step is applied only while y stays strictly between the limits. A step that would
        // reach or cross either limit is dropped whole, and transY keeps its old value.
        if (topTransY > y && y > bottomTransY) {
            transY = trns
            scrollMatrix.reset()
            scrollMatrix.setScale(scale, scale)
            scrollMatrix.postTranslate(0f, y)
            imageMatrix = scrollMatrix
        }
    }

    internal var transY = 0f
    internal var scale = 1f
    private var scaleApplied = false
    internal val scrollMatrix = Matrix()

    private var useScroll = true
    private var isTransCenter = false

    /**
     * Returns the image to the bottom limit and stops scroll events from moving it.
     */
    fun disablePallexEffect() {
        initScrollOffset()
        useScroll = false
        isTransCenter = false
    }

    fun resetScroll(recyclerView: RecyclerView?, position: Int, isTransCenter: Boolean = false) {
        if (enableLog) Log.e("test", "resetScroll - position : $position")
        useScroll = true
        this.isTransCenter = isTransCenter
        recyclerView?.run {
            // If the first attached child's layout position is past this item's position, the
            // image starts at the top limit, otherwise at the bottom. With a null recyclerView
            // only the flags change.
            if (getChildLayoutPosition(getChildAt(0)) > position) {
                initScrollOffset(true)
            } else {
                initScrollOffset()
            }
        }
    }

    /**
     * Clears the accumulated shift and rebuilds the matrix at one limit, using the scale and
     * limits from the last layout. Before any layout, that means scale 1 and translation 0.
     */
    private fun initScrollOffset(isTopDown: Boolean = false) {
        transY = 0f
        topDown = isTopDown
        scrollMatrix.reset()
        scrollMatrix.setScale(scale, scale)
        scrollMatrix.postTranslate(0f, if (isTopDown) topTransY else bottomTransY)
        imageMatrix = scrollMatrix
        invalidate()
    }
}
