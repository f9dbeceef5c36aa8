/*
 * Lays out fixed-size image tiles in rows of singleLineViewCount, with each row shifted further
 * right, and can slide them sideways in an endless animation. setImageUrlList rebuilds the
 * children from URLs and colours and asks imageLoadListener to load each image. onMeasure derives
 * the height from the number of rows, and onLayout places the tiles left to right from
 * getAlignmentChildLeft for each row. The loop animator is cancelled, and the tile translations
 * reset, by stopLoopAnimation or when the view is detached.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView

import com.obnevik.kakaowebtoon.customview.R

class RectImageListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ImageLoadListener {
        fun onRequestLoadImage(imageView: ImageView, imageUrl: String)
    }

    /**
     * Holds a copy of the last URL list passed in.
     */
    private val imageList: MutableList<String> = mutableListOf()
    private var loopAnimator: ValueAnimator? = null

    /**
     * Must be set before setImageUrlList, because load requests are made only during that call.
     */
    var imageLoadListener: ImageLoadListener? = null

    //Inner View Attributes
    private val innerViewWidth: Int
    private val innerViewHeight: Int
    private val innerViewHorizontalDistance: Int
    private val innerViewVerticalDistance: Int
    private val innerViewFirstMargin: Int
    /**
     * Used for tiles whose given background colour is 0.
     */
    private val innerViewBackgroundColor: Int
    /**
     * Number of tiles per row; it defaults to 5 and divides the child index in layout and
     * animation.
     */
    private val singleLineViewCount: Int

    /**
     * 20 dp in pixels, the largest shift of one row unit in the loop animation.
     */
    private val defaultTransX: Float

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RectImageListView)

        innerViewWidth = typeArray.getDimensionPixelSize(R.styleable.RectImageListView_rilv_inner_view_width, 0)
        innerViewHeight = typeArray.getDimensionPixelSize(R.styleable.RectImageListView_rilv_inner_view_height, 0)
        innerViewHorizontalDistance = typeArray.getDimensionPixelSize(R.styleable.RectImageListView_rilv_inner_view_horizontal_distance, 0)
        innerViewVerticalDistance = typeArray.getDimensionPixelSize(R.styleable.RectImageListView_rilv_inner_view_vertical_distance, 0)
        innerViewFirstMargin = typeArray.getDimensionPixelSize(R.styleable.RectImageListView_rilv_inner_view_first_margin, 0)
        innerViewBackgroundColor = typeArray.getColor(R.styleable.RectImageListView_rilv_innerView_background, Color.WHITE)
        singleLineViewCount = typeArray.getInteger(R.styleable.RectImageListView_rilv_single_line_view_count, 5)

        typeArray.recycle()

        defaultTransX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Shows a preview with ten empty tiles; the zero colours fall back to
        // innerViewBackgroundColor.
        if (isInEditMode) {
            //한번만 호출됨
            setImageUrlList(
                    listOf("", "", "", "", "", "", "", "", "", ""),
                    listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount

        // Children get the parent's specs; their innerViewWidth/Height layout params make
        // measureChildWithMargins give them exact sizes.
        val childWidthMeasureSpec = widthMeasureSpec
        val childHeightMeasureSpec = heightMeasureSpec //wrap_content or exact measure

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            measureChildWithMargins(childView, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0)
        }

        // Rows = ceil(count / perRow). For example, 12 tiles with 5 per row gives 11/5 + 1 = 3
        // rows and a height of 3h + 2 gaps. With no children, -1/5 truncates to 0, so one row is
        // still counted.
        val maxLineCount = (getChildCount() - 1) / singleLineViewCount + 1
        val expectHeight = maxLineCount * innerViewHeight + (maxLineCount - 1) * innerViewVerticalDistance

        setMeasuredDimension(
                resolveSize(viewWidth, widthMeasureSpec),
                resolveSize(expectHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount

        // Rows are 1-based because getAlignmentChildLeft multiplies the first margin by this
        // number.
        var currentLine = 1
        var childLeft = getAlignmentChildLeft(currentLine)
        var childTop = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            val measuredWidth = child.measuredWidth
            val measuredHeight = child.measuredHeight

            if (i > 0) {
                childLeft += innerViewHorizontalDistance
            }

            var childRight = childLeft + measuredWidth
            var childBottom = childTop + measuredHeight

            // Every singleLineViewCount-th index after 0 starts a new row: x is reset and the top
            // moves below the previous bottom plus the vertical gap. With 5 per row, indices 5 and
            // 10 start rows 2 and 3.
            if (i % singleLineViewCount == 0 && i / singleLineViewCount > 0) {
                currentLine++

                childLeft = getAlignmentChildLeft(currentLine)
                childRight = childLeft + measuredWidth
                childTop = childBottom + innerViewVerticalDistance
                childBottom = childTop + measuredHeight
            }

            child.layout(childLeft, childTop, childRight, childBottom)

            // The next tile starts at this right edge, plus the gap added at the top of the loop.
            childLeft = childRight
        }
    }

    /**
     * Stops the loop so it no longer updates children once the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loopAnimator?.cancel()
        loopAnimator = null
    }

    /**
     * A row starts one tile width plus one gap left of the edge, then shifts right by the first
     * margin per row. With width 100, margin 30 and gap 10, row 1 starts at -80 and row 2 at -50.
     */
    private fun getAlignmentChildLeft(alignLine: Int): Int {

        val scrollToMin = -innerViewWidth

        return scrollToMin + innerViewFirstMargin * alignLine - innerViewHorizontalDistance

    }

    /**
     * Replaces every child. bgColorList needs an entry for each URL because it is indexed by the
     * same position.
     */
    fun setImageUrlList(imageUrlList: List<String>, bgColorList: List<Int>) {
        imageList.clear()
        imageList.addAll(imageUrlList)

        removeAllViews()

        val lastIndex = imageList.size
        for (i in 0 until lastIndex) {
            val childLayoutParams = LayoutParams(
                    innerViewWidth,
                    innerViewHeight
            )

            val imageUrl = imageUrlList[i]
            val img = createImageView(bgColorList[i])

            // The last item is inserted at index 0, so it is laid out first. URLs A, B and C
            // become children C, A and B.
            if (i == lastIndex - 1) {
                addView(img, 0, childLayoutParams)
            } else {
                addView(img, childLayoutParams)
            }

            imageLoadListener?.onRequestLoadImage(img, imageUrl)
        }
    }

    private fun createImageView(bgColor: Int): ImageView {
        val img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_XY
        // A colour of 0 means none was given, so the default background is used.
        if (bgColor != 0) {
            img.setBackgroundColor(bgColor)
        } else {
            img.setBackgroundColor(innerViewBackgroundColor)
        }

        return img
    }

    fun startLoopAnimation() {
        if (loopAnimator != null && loopAnimator?.isRunning == true) {
            return
        }

        // The child count is captured once, so children added later are not moved, and missing
        // children are skipped.
        val imgCount = childCount
        if (imgCount <= 0) {
            return
        }

        loopAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val animatedValue = it.animatedValue as Float

                for (i in 0 until imgCount) {
                    val child = getChildAt(i) ?: continue

                    val line = i / singleLineViewCount
                    //1줄마다 최대 2번까지 img를 틀어준다.
                    val divideLineValue = (line % 2) + 1

                    child.translationX = defaultTransX * divideLineValue * animatedValue
                }
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // Puts every tile back at its laid-out position when the loop is cancelled.
                    for (i in 0 until imgCount) {
                        val child = getChildAt(i) ?: continue
                        child.translationX = 0f
                    }
                }
            })

            repeatCount = ValueAnimator.INFINITE
            // REVERSE with INFINITE repeats makes the tiles swing back and forth, taking 5 s each
            // way.
            repeatMode = ValueAnimator.REVERSE
            duration = 5000L
            start()
        }
    }

    fun stopLoopAnimation() {
        loopAnimator?.cancel()
        loopAnimator = null
    }
}
