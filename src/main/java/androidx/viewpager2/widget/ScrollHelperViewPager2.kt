/*
 * Lays a full-size ViewPager2 under a vertical column of dot outlines at the end edge, plus a
 * single image indicator that slides and stretches between dots as pages scroll. Callers construct
 * the view, set the adapter, then call setIndicator with the page count, which builds the column
 * and indicator and turns on the scroll tracking done by indicatorOnPageScrolled and
 * changeIndicator. The registered page callback also passes drag and idle states to the view
 * holder of the last selected page when that holder implements PageScrollStateChangedListener.
 */
package androidx.viewpager2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.customview.R

class ScrollHelperViewPager2 : ConstraintLayout {

    val viewPager2: ViewPager2
    private val linearLayout: LinearLayout
    /**
     * Created in buildDot; null until setIndicator runs, so the safe calls on it do nothing before
     * then.
     */
    internal var indicatorView: ImageView? = null
    /**
     * Zero until setIndicator; while zero the page callback skips indicator updates.
     */
    private var pagesNum: Int = 0
    private var layoutIsEnd: Boolean = true
    private var dotsSize: Int = 0
    private var layoutLeftMargin: Int = 0
    private var layoutRightMargin: Int = 0
    private var indicatorSpace: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        viewPager2 = ViewPager2(context, attrs, defStyleAttr)
        linearLayout = LinearLayout(context, attrs, defStyleAttr)
        // Without XML attributes all sizes and margins stay 0.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.ScrollHelperViewPager2
            )
            dotsSize = typedArray.getDimensionPixelSize(
                R.styleable.ScrollHelperViewPager2_scv_indicator_size,
                0
            )
            layoutLeftMargin = typedArray.getDimensionPixelSize(
                R.styleable.ScrollHelperViewPager2_scv_indicator_layout_margin_left,
                0
            )
            layoutRightMargin = typedArray.getDimensionPixelSize(
                R.styleable.ScrollHelperViewPager2_scv_indicator_layout_margin_right,
                0
            )
            indicatorSpace = typedArray.getDimensionPixelSize(
                R.styleable.ScrollHelperViewPager2_scv_indicator_size,
                0
            )
            layoutIsEnd = typedArray.getBoolean(
                R.styleable.ScrollHelperViewPager2_scv_indicator_layout_is_end,
                true
            )
            typedArray.recycle()
        }

        val vpParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(viewPager2, vpParams)
        // Disables the overscroll glow on the inner RecyclerView.
        viewPager2.mRecyclerView.overScrollMode = OVER_SCROLL_NEVER
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Stays -1 until the first onPageSelected, which the state checks below use to ignore
            // early events.
            private var currentPos = -1
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (pagesNum != 0) indicatorOnPageScrolled(position, positionOffset, pagesNum)
            }

            override fun onPageSelected(position: Int) {
                currentPos = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Returns when no holder is attached for the selected position, for example while
                // it is not laid out.
                val holder = viewPager2.mRecyclerView.findViewHolderForAdapterPosition(currentPos) ?: return
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        if (currentPos < 0) return
                        if (holder is PageScrollStateChangedListener) {
                            holder.onStateDragging()
                        }
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (currentPos < 0) return
                        if (holder is PageScrollStateChangedListener) {
                            holder.onStateIdle()
                        }
                    }
                }
            }
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        viewPager2.setAdapter(adapter)
    }

    // 기본 설정함수
    fun setIndicator(pagesNum: Int, defaultPosition: Int = -1) {
        // Stored before building so the page callback starts moving the indicator once pages
        // exist; a defaultPosition of -1 skips the initial placement.
        this.pagesNum = pagesNum
        setLinearLayout()
        for (i in 0 until pagesNum) {
            val dots = IndicatorViewForViewPager2(context)
            val dotsParams = LinearLayout.LayoutParams(dotsSize, dotsSize)
            // The bottom margin spaces the dots apart in the vertical column.
            dotsParams.bottomMargin = indicatorSpace
            dots.layoutParams = dotsParams
            linearLayout.addView(dots)
        }
        // The indicator is added after the column so it draws above the dots.
        buildDot()
        if (defaultPosition != -1) {
            // Dot tops are known only after layout, so the initial placement waits for the
            // listener; passing false keeps it registered until the column has a size.
            linearLayout.viewTreeObserver?.addOnGlobalLayoutListener(
                IndicatorPositionListener(
                    false,
                    linearLayout,
                    defaultPosition,
                    this))
        }
    }

    private fun setLinearLayout() {
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER
        // A generated id lets buildDot constrain the indicator to this column.
        linearLayout.id = View.generateViewId()
        val linearLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT).apply {
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            rightMargin = layoutRightMargin
            leftMargin = layoutLeftMargin
        }
        addView(linearLayout, linearLayoutParams)
    }

    private fun buildDot() {
        val dots = ImageView(context)
        val dotsParams = LayoutParams(dotsSize, dotsSize).apply {
            endToEnd = LayoutParams.PARENT_ID
            // Aligning the indicator's top with the column top makes translationY equal to a dot's
            // top within the column, which is what changeIndicator and the position listener
            // assign.
            topToTop = linearLayout.id
            rightMargin = layoutRightMargin
            leftMargin = layoutLeftMargin
        }
        dots.layoutParams = dotsParams
        dots.setBackgroundResource(R.drawable.worm_dot_background)
        this.indicatorView = dots
        addView(dots)
    }

    private fun changeIndicator(position: Int, nextPosition: Int, positionOffset: Float = 0f) {
        // Both indices must be children of the column; indicatorOnPageScrolled only calls this
        // when nextPosition is below the page count.
        val dots = linearLayout.getChildAt(position) as IndicatorViewForViewPager2
        val nextDots = linearLayout.getChildAt(nextPosition) as IndicatorViewForViewPager2

        val dotsTop = dots.top.toFloat()
        val nextDotsTop = nextDots.top.toFloat()

        // Stretch the indicator most at the halfway point between two dots
        val indicatorHeight = if (positionOffset <= 0.5f) {
            (nextDotsTop - dotsTop) * positionOffset + dotsSize
        } else {
            (nextDotsTop - dotsTop) * (1 - positionOffset) + dotsSize
        }

        // For example, with dot tops at 0 and 30 and dotsSize 10, an offset of 0.5 gives
        // indicatorHeight 25, so scaleY is 2.5. Offsets of 0 and 1 give scaleY 1.
        val indicatorScaleY = indicatorHeight / dotsSize

        // Moves linearly from one dot top to the next; with tops 0 and 30, an offset of 0.25 gives
        // 7.5.
        val indicatorViewTranslate = dotsTop + ((nextDotsTop - dotsTop) * positionOffset)

        with(indicatorView) {
            this?.scaleY = indicatorScaleY
            this?.translationY = indicatorViewTranslate
        }
    }

    fun indicatorOnPageScrolled(position: Int, positionOffset: Float, pagesNum: Int) {
        // The indicator only moves toward a following dot, so scrolling on the last page changes
        // nothing: with 3 pages, position 2 gives 3, which fails the check.
        val currentItem = position + 1
        if (currentItem <= pagesNum - 1 && position != -1) changeIndicator(
            position,
            currentItem,
            positionOffset
        )
    }

    interface PageSelectedListener {
        fun onPageSelected()
    }

    /**
     * Implemented by page view holders that want drag and idle notices for the selected page.
     */
    interface PageScrollStateChangedListener {
        fun onStateIdle()
        fun onStateDragging()
    }
}
