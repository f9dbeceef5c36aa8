/*
 * Draws a vertical, wrapping reel of texts like a slot machine, with a highlighted center band
 * plus image rows and faded neighbouring rows above and below. Touch drags and the two
 * NumberPickerScroller instances all feed pixel deltas into the overridden scrollBy. scrollBy
 * turns the running pixel count into a fractional row offset, moves centerIndex a whole row at a
 * time, and wraps the pixel count. onDrawForeground and drawCenterAreaImage then position text and
 * child images from that shared state. setDisplayTexts must supply a non-empty list before any
 * scrolling takes effect. startSlot runs a scripted spin to the index of a prize id and reports
 * completion through OnScrollFinishedListener.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView

import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

import kotlin.annotation.AnnotationRetention
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Slot machine
 *
 */

@Suppress("NestedBlockDepth")
class SlotMachineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called from drawCenterAreaImage on every foreground draw, for the center, previous and next
     * text positions, so implementations run once per frame for each of those rows; index is the
     * position in the displayed texts.
     */
    interface OnImageLoadListener {
        fun onDisplayImageLoad(index: Int, imageView: ImageView)
        fun onThumbnailImageLoad(index: Int, imageView: ImageView)
    }

    companion object {
        private const val TAG = "SlotMachineView"
        private const val DEBUG = false

        /**
         * Length of the snap animation that ensureScrollWheelAdjusted runs to settle on a row
         * boundary.
         */
        private const val SELECTOR_ADJUSTMENT_DURATION_MILLIS = 600
        /**
         * Length of the scripted spin started by startSlot.
         */
        private const val SLOT_DURATION_MILLIS = 5000

        /**
         * Written through onScrollStateChange; in this class the state is read only in
         * ACTION_MOVE, to tell whether a drag has already begun.
         */
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_TOUCH_SCROLL = 1
        const val SCROLL_STATE_FLING = 2
    }

    @IntDef(SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ScrollState

    /**
     * Equals mCurrentScrollY / centerHeight, so it is the scroll position in rows; after scrollBy
     * wraps the pixel count it stays between -1 and 1.
     */
    private var mCurrentScrollOffset = 0f
    /**
     * Position in mDisplayedValues shown in the center band; the code that updates it wraps it
     * into 0 until the text count.
     */
    private var centerIndex = 0
    /**
     * Divides the platform's maximum fling velocity by this, so flings spin at most one eighth as
     * fast.
     */
    private val mMaxFlingVelocityCoefficient = 8

    /**
     * Each side of the band draws showCount / 2 + 1 text rows; with the default 7 that is 4 rows
     * above and 4 below.
     */
    private val showCount: Int

    /**
     * Pixels scrolled inside the current row, wrapped by scrollBy; positive values move content
     * downward and bring the row above into the center.
     */
    private var mCurrentScrollY = 0

    private var mDisplayedValues = ArrayList<String>()
    /**
     * Parallel to mDisplayedValues: startSlot treats an id's position in this list as the text
     * index to stop on.
     */
    private var prizeIds: List<Long>? = null

    private val defaultTextPaint: TextPaint
    /**
     * Fallback text size in pixels, used when the layout does not set the center text size
     * attribute.
     */
    private val defaultTextSize = 42f
    private val linePaint: Paint
    private var hideCenterLine = false
    private val centerTextPaint: Paint
    /**
     * Pixel height of the center band and of every child image view, and the unit in which scroll
     * offsets are counted.
     */
    private val centerHeight: Float
    /**
     * Row pitch for texts outside the center band.
     */
    private val otherHeight: Float
    private var centerAreaTop = 0f
    private var centerAreaBottom = 0f
    private val centerTopBottomLineWidth: Float
    private val centerVerticalMargin: Float
    /**
     * Vertical span of the fading gradient shader, centered on the view in onSizeChanged.
     */
    private val textShowHeight: Float
    private val displayImageViewList = ArrayList<ImageView>()
    private val thumbnailImageViewList = ArrayList<ImageView>()
    private var onImageLoadListener: OnImageLoadListener? = null

    private var onScrollFinishedListener: OnScrollFinishedListener? = null

    private val mViewConfiguration: ViewConfiguration
    private val mTouchSlop: Int
    private val mMinimumFlingVelocity: Int
    private val mMaximumFlingVelocity: Int

    @ScrollState
    private var mScrollState: Int = SCROLL_STATE_IDLE
    private var mVelocityTracker: VelocityTracker? = null
    private val mFlingScroller: NumberPickerScroller
    private val mAdjustScroller: NumberPickerScroller

    /**
     * -1 means no target; otherwise the text index that the next settle forces centerIndex to.
     */
    private var destinationPosition = -1
    /**
     * Set only by setDisplayTexts when the list is non-empty; until then scrollBy and
     * computeScroll do nothing.
     */
    private var isScrollerEnabled = false

    /**
     * Last scroller Y already applied. 0 acts as a marker that makes computeScroll read the
     * scroller's start Y first, so it is reset before every scroll starts.
     */
    private var mPreviousScrollerY: Int = 0
    private var mLastDownOrMoveEventY: Float = 0.toFloat()
    private var mLastDownEventY: Float = 0.toFloat()

    private val testPaint = Paint()
    private val centerAreaPath = Path()

    /**
     * Reads the styled attributes, builds the paints and velocity limits, then adds the four
     * display views before the four thumbnail views. Because of that order the half-transparent
     * thumbnails draw on top of the display images.
     */
    init {
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SlotMachineView)
        val selectorTextColor =
            a.getColor(R.styleable.SlotMachineView_smv_center_text_color, Color.WHITE)
        val selectorTextSize =
            a.getDimension(R.styleable.SlotMachineView_smv_center_text_size, defaultTextSize)
        this.centerHeight =
            a.getDimension(R.styleable.SlotMachineView_smv_center_height, 100f)
        this.centerTopBottomLineWidth = a.getDimension(
            R.styleable.SlotMachineView_smv_center_top_bottom_line_width,
            1f
        )
        val centerTopBottomLineColor = a.getColor(
            R.styleable.SlotMachineView_smv_center_top_bottom_line_color,
            Color.WHITE
        )
        this.centerVerticalMargin =
            a.getDimension(R.styleable.SlotMachineView_smv_center_vertical_margin, 0f)
        this.otherHeight = a.getDimension(R.styleable.SlotMachineView_smv_other_height, 100f)
        this.showCount = a.getInteger(R.styleable.SlotMachineView_smv_show_count, 7)
        this.textShowHeight = a
            .getDimension(R.styleable.SlotMachineView_smv_text_show_height, 500f)
        a.recycle()


        centerTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        centerTextPaint.textAlign = Paint.Align.CENTER
        centerTextPaint.textSize = selectorTextSize
        centerTextPaint.color = selectorTextColor
        centerTextPaint.typeface = TypefaceUtil.getTypeface(
            context,
            com.obnevik.kakaowebtoon.env.R.font.font_gothic
        )

        defaultTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        defaultTextPaint.textAlign = Paint.Align.CENTER
        defaultTextPaint.textSize = selectorTextSize
        defaultTextPaint.typeface = TypefaceUtil.getTypeface(
            context,
            com.obnevik.kakaowebtoon.env.R.font.font_gothic
        )
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.style = Paint.Style.FILL
        linePaint.color = centerTopBottomLineColor

        mViewConfiguration = ViewConfiguration.get(context)
        mTouchSlop = mViewConfiguration.scaledTouchSlop
        mMinimumFlingVelocity = mViewConfiguration.scaledMinimumFlingVelocity
        mMaximumFlingVelocity =
            mViewConfiguration.scaledMaximumFlingVelocity / mMaxFlingVelocityCoefficient
        // mFlingScroller drives both touch flings and the scripted startSlot spin, while
        // mAdjustScroller, with a decelerate curve, only snaps to row boundaries.
        mFlingScroller = NumberPickerScroller(context, null, true)
        mAdjustScroller = NumberPickerScroller(context, DecelerateInterpolator(2.5f))

        // Three views rotate among center, previous and next rows by index % 3, and the fourth is
        // kept for text index 0. The three slots get distinct residues, and index 0 always takes
        // slot 3, so with at least three texts the visible rows never share a view.
        repeat(4) {
            val displayImageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            displayImageViewList.add(displayImageView)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                centerHeight.toInt()
            ).apply {
                gravity = Gravity.CENTER
            }
            addView(displayImageView, layoutParams)
        }

        repeat(4) {
            val thumbnailImageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                alpha = 0.5f

            }
            thumbnailImageViewList.add(thumbnailImageView)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                centerHeight.toInt()
            ).apply {
                gravity = Gravity.CENTER
            }
            addView(thumbnailImageView, layoutParams)
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Sample texts so the reel renders in the layout preview.
        if (isInEditMode) {
            setDisplayTexts(arrayListOf("100", "200", "300", "400", "500", "600", "700"))
        }
    }

    /**
     * While enabled, the view claims every gesture at ACTION_DOWN and stops the parent from
     * intercepting, so child image views never see touches and vertical drags are not taken by a
     * scrolling parent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isEnabled) {
            val action = ev.action and MotionEvent.ACTION_MASK
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Created lazily here and recycled on ACTION_UP.
        val velocityTracker = mVelocityTracker ?: VelocityTracker.obtain().also { mVelocityTracker = it }
        velocityTracker.addMovement(event)

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Stopping both scrollers lets a touch catch the reel mid-spin.
                mFlingScroller.forceFinished(true)
                mAdjustScroller.forceFinished(true)
                onScrollStateChange(SCROLL_STATE_IDLE)
                mLastDownEventY = event.y
                mLastDownOrMoveEventY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val currentMoveY = event.y
                // A drag starts only once the finger moves past the touch slop from the down
                // point. The move that crosses the slop only switches state; scrolling begins with
                // the following move.
                if (mScrollState != SCROLL_STATE_TOUCH_SCROLL) {
                    if (Math.abs(currentMoveY - mLastDownEventY) > mTouchSlop) {
                        onScrollStateChange(SCROLL_STATE_TOUCH_SCROLL)
                    }
                } else {
                    // Delta from the previous move event, truncated to whole pixels before it is
                    // applied.
                    val deltaMoveY = (currentMoveY - mLastDownOrMoveEventY).toInt()
                    scrollBy(0, deltaMoveY)
                    invalidate()
                }
                mLastDownOrMoveEventY = currentMoveY
            }
            MotionEvent.ACTION_UP -> {
                // ACTION_UP means touch finished, thus move distance also recovered to zero
                mLastDownOrMoveEventY = 0f
                // Velocity in pixels per second, capped at the reduced maximum from the
                // constructor.
                velocityTracker.computeCurrentVelocity(
                    1000,
                    mMaximumFlingVelocity.toFloat()
                )
                val initialVelocity = velocityTracker.yVelocity.toInt()
                if (Math.abs(initialVelocity) > mMinimumFlingVelocity) {
                    fling(initialVelocity)
                    onScrollStateChange(SCROLL_STATE_FLING)
                } else {
                    // For a tap within the slop, the partial row offset is dropped at once,
                    // without animation; a slow drag animates to the nearest row instead.
                    if (Math.abs((event.y - mLastDownEventY).toInt()) <= mTouchSlop) {
                        mCurrentScrollY = 0
                        mCurrentScrollOffset = 0f
                    } else {
                        ensureScrollWheelAdjusted()
                    }
                    onScrollStateChange(SCROLL_STATE_IDLE)
                }
                mVelocityTracker?.recycle()
                mVelocityTracker = null
            }
        }
        return true
    }

    /**
     * Only records the state; no listener is notified.
     */
    private fun onScrollStateChange(@ScrollState scrollState: Int) {
        if (mScrollState == scrollState) return
        mScrollState = scrollState
    }

    /**
     * Disabling the view blocks touch and makes onScrollerFinished notify the listener. The
     * distance is ten full cycles, plus the rows from centerIndex to the target, minus the current
     * partial offset. Example: 7 texts, centerHeight 100, centerIndex 2, target 5, offset 0 gives
     * 7000 + 300 = 7300 px. That is 73 rows forward, landing on 5.
     */
    fun startSlot(prizeId: Long, onScrollFinishedListener: OnScrollFinishedListener) {
        this.onScrollFinishedListener = onScrollFinishedListener
        isEnabled = false
        // A null prize list gives index 0; an id missing from the list gives indexOf's -1.
        destinationPosition = prizeIds?.indexOf(prizeId) ?: 0
        val targetScrollOffset = centerHeight * getTextCount() * 10 +
            (destinationPosition - centerIndex) * centerHeight -
            mCurrentScrollOffset * centerHeight

        mPreviousScrollerY = 0
        mFlingScroller.startScroll(0, 0, 0, targetScrollOffset.toInt(), SLOT_DURATION_MILLIS)
        invalidate()
    }

    /**
     * Ends a running spin at once. If a destination is set, centerIndex becomes it; otherwise it
     * is rounded to the nearest row, e.g. centerIndex 0 with offset -0.6 rounds to -1 and wraps to
     * 6 of 7. The offsets are then cleared.
     */
    fun stopSlot() {
        if (mFlingScroller.isFinished()) {
            return
        }
        val remainder = (mCurrentScrollOffset % getTextCount()).roundToInt()
        var index = centerIndex + remainder
        if (destinationPosition < 0) {
            index = if (index >= 0) {
                index % getTextCount()
            } else {
                index % getTextCount() + getTextCount()
            }
            centerIndex = index
        } else {
            centerIndex = destinationPosition
        }
        mCurrentScrollY = 0
        mCurrentScrollOffset = 0f
        destinationPosition = -1

        mFlingScroller.forceFinished(true)
    }

    /**
     * Positive velocities start at 0 and negative ones at Int.MAX_VALUE, so either direction stays
     * inside the 0 to MAX_VALUE bounds; computeScroll only uses differences between successive Y
     * values.
     */
    private fun fling(velocityY: Int) {
        mPreviousScrollerY = 0
        if (velocityY > 0) {
            mFlingScroller.fling(0, 0, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE)
        } else {
            mFlingScroller.fling(0, Integer.MAX_VALUE, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE)
        }
        invalidate()
    }

    /**
     * Picks a snap distance from the pixel offset inside the row. Under half a row it goes back to
     * 0; otherwise it goes forward to the next boundary in the same direction. Example:
     * centerHeight 100, y 70 gives +30, reaching 100, which scrollBy wraps while advancing
     * centerIndex; y -30 gives +30 back to 0.
     */
    private fun ensureScrollWheelAdjusted() {
        // adjust to the closest value
        val delta: Int
        if (Math.abs(mCurrentScrollY) > centerHeight) {
            delta = 0
        } else if (Math.abs(mCurrentScrollY) < (centerHeight / 2f)) {
            delta = -mCurrentScrollY
        } else {
            if (mCurrentScrollY < 0) {
                delta = -(centerHeight.toInt() - Math.abs(mCurrentScrollY))
            } else {
                delta = centerHeight.toInt() - Math.abs(mCurrentScrollY)
            }
        }
        mPreviousScrollerY = 0
        // With nothing to move and no pending target the animation is skipped. A zero-length snap
        // is still started when a different target is pending, so computeScroll's zero-delta
        // branch can force centerIndex to it.
        if (delta == 0 && (destinationPosition < 0 ||
            destinationPosition == centerIndex)) {
            destinationPosition = -1
            return
        }
        mAdjustScroller.startScroll(
            0,
            0,
            0,
            delta,
            SELECTOR_ADJUSTMENT_DURATION_MILLIS
        )
        invalidate()
    }

    /**
     * Called each frame by the view system. It advances the fling scroller, or the adjust scroller
     * if the fling is idle, and passes the Y change since the last frame to scrollBy. It keeps
     * requesting frames until the scroller finishes.
     */
    override fun computeScroll() {
        if (!isScrollerEnabled) {
            return
        }
        var scroller: NumberPickerScroller = mFlingScroller
        if (scroller.isFinished()) {
            scroller = mAdjustScroller
            if (scroller.isFinished()) {
                return
            }
        }
        scroller.computeScrollOffset()
        val currentScrollerY = scroller.getCurrY()
        if (mPreviousScrollerY == 0) {
            mPreviousScrollerY = scroller.getStartY()
        }
        val delta = currentScrollerY - mPreviousScrollerY
        // A zero step from the snap scroller means it has come to rest. centerIndex is then
        // finalized, either to the pending target or by rounding the partial offset, and the
        // offsets are cleared.
        if (delta == 0 && scroller == mAdjustScroller) {
            val remainder = (mCurrentScrollOffset % getTextCount()).roundToInt()
            var index = centerIndex + remainder
            if (destinationPosition < 0) {
                index = if (index >= 0) {
                    index % getTextCount()
                } else {
                    index % getTextCount() + getTextCount()
                }
                centerIndex = index
            } else {
                centerIndex = destinationPosition
            }
            mCurrentScrollY = 0
            mCurrentScrollOffset = 0f
            destinationPosition = -1
            scroller.forceFinished(true)
        } else {
            scrollBy(0, delta)
            mPreviousScrollerY = currentScrollerY
        }
        if (scroller.isFinished) {
            onScrollerFinished(scroller)
        } else {
            postInvalidate()
        }
    }

    /**
     * When a fling ends, the snap animation starts. Whenever any scroller ends while the view is
     * disabled, as it is during startSlot, the finish listener is told.
     */
    private fun onScrollerFinished(scroller: NumberPickerScroller) {
        if (scroller == mFlingScroller) {
            ensureScrollWheelAdjusted()
            onScrollStateChange(SCROLL_STATE_IDLE)
        }
        if (!isEnabled) {
            onScrollFinishedListener?.onScrollFinished()
        }
    }

    /**
     * Does not move the view's own scroll position; it only updates the reel state read by
     * drawing. Example: centerHeight 100, centerIndex 3, y +130 from 0 gives offset 1.3 and index
     * 4, then the pixels wrap to 30 (offset 0.3). A y of -130 gives index 2 and -30, since
     * Kotlin's % keeps the dividend's sign.
     */
    override fun scrollBy(x: Int, y: Int) {
        if (!isScrollerEnabled) return

        //1. change scroll value
        mCurrentScrollY += y
        mCurrentScrollOffset = mCurrentScrollY / centerHeight
        //2. re-calculate center index
        centerIndex = calculateCenterIndex()
        //3. reset scroll value if correct

        if (Math.abs(mCurrentScrollY) >= centerHeight) {
            mCurrentScrollY %= centerHeight.toInt()
            mCurrentScrollOffset = mCurrentScrollY / centerHeight
        }
    }

    /**
     * toInt truncates toward zero, so only whole rows move the index, and negative sums are
     * wrapped back into range. Example: 7 texts, centerIndex 0, offset -1.2 gives -1, and -1 % 7 +
     * 7 = 6.
     */
    private fun calculateCenterIndex(): Int {
        var index = centerIndex + (mCurrentScrollOffset % getTextCount()).toInt()
        index = if (index >= 0) index % (getTextCount()) else index % (getTextCount()) + (getTextCount())
        return index
    }

    /**
     * Builds the gradient shader: transparent at both ends, grey between, over textShowHeight
     * centered vertically; CLAMP keeps rows beyond it transparent. With h 1000 and 500 the
     * gradient spans 250 to 750. It also computes the center band and the rounded path that clips
     * child images.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val hf = h.toFloat()
        val top = (hf - textShowHeight) / 2
        val bottom = hf - top
        val shader =
            LinearGradient(0F, top, 0F, bottom, getRainbowColors(), null, Shader.TileMode.CLAMP)
        defaultTextPaint.shader = shader
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f
        this.centerAreaTop = centerY - this.centerHeight / 2f
        this.centerAreaBottom = centerY + this.centerHeight / 2f

        val radius = 12f.dpToPx

        centerAreaPath.reset()
        centerAreaPath.addRoundRect(
            paddingLeft.toFloat(),
            centerAreaTop,
            measuredWidth.toFloat() - paddingRight,
            centerAreaBottom,
            radius,
            radius,
            Path.Direction.CW
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)

    }

    /**
     * Drawn after the children, so text and lines sit over the images. Image rows are placed
     * first, then every text row in the fading paint. Rows that can enter the band are redrawn in
     * the center paint, clipped to the band.
     */
    override fun onDrawForeground(canvas: Canvas) {
        if (mDisplayedValues.isEmpty()) return
        //0. init draw param
        val centerX = measuredWidth / 2f
        val centerY = measuredHeight / 2f

        val scrollValue = mCurrentScrollY.toFloat()
        val dyUp = centerAreaTop
        val dyDown = centerAreaBottom
        val dxLeft = paddingLeft.toFloat()
        val dxRight = measuredWidth.toFloat() - paddingRight
        val cIndex = centerIndex

        //1. draw background image
        drawCenterAreaImage(canvas, cIndex, cIndex % 3, scrollValue)
        // The previous index sits one band height below the center and the next index one band
        // height above, matching the text order.
        drawCenterAreaImage(canvas, prevIndex(cIndex), (cIndex + 2) % 3, dyDown - dyUp + scrollValue)
        drawCenterAreaImage(canvas, nextIndex(cIndex), (cIndex + 1) % 3, dyUp - dyDown + scrollValue)

        //2. draw background text
        val defaultMetrics = defaultTextPaint.fontMetrics
        // Ascent is negative and descent positive, so subtracting their mean from a row's middle y
        // gives a baseline that centers the glyphs. Example: ascent -40, descent 10, middle 500
        // gives baseline 515.
        val defaultCenterTextCenterBaseline = (defaultMetrics.ascent + defaultMetrics.descent) / 2f

        //2-1. center text
        val centerTextBaseline = centerY - defaultCenterTextCenterBaseline + scrollValue
        val centerTextBackground = getText(centerIndex).ellipsizeText()
        canvas.drawText(centerTextBackground, centerX, centerTextBaseline, defaultTextPaint)
        drawCenterAreaText(canvas, centerTextBackground, centerX, centerTextBaseline)

        //2-2. text below the center area
        var dy = dyDown + centerVerticalMargin
        var index = 0
        // The first row below follows the finger pixel for pixel while scrolling upward (offset ≤
        // 0), since it is the row sliding into the band. Other rows move offset × otherHeight, one
        // pitch per row scrolled.
        repeat (showCount / 2 + 1) {
            val delta =
                if (index == 0 && !(mCurrentScrollOffset > 0f))
                    scrollValue
                else
                    mCurrentScrollOffset * otherHeight
            val tBaseLine = (dy + (otherHeight / 2f)) - defaultCenterTextCenterBaseline + delta
            // prevIndex(centerIndex - index) walks backwards: with 7 texts and centerIndex 0, rows
            // give 6, 5, 4, 3.
            val bgText = getText(prevIndex(centerIndex - index)).ellipsizeText()
            canvas.drawText(bgText, centerX, tBaseLine, defaultTextPaint)
            if (index == 0) {
                drawCenterAreaText(canvas, bgText, centerX, tBaseLine)
            }
            index++
            dy += otherHeight
        }

        //2-3. text above the center area
        dy = dyUp - centerVerticalMargin
        index = 0
        // Mirror of the loop below the band: here the first row follows the finger while scrolling
        // downward, and texts step forward via nextIndex.
        repeat(showCount / 2 + 1) {
            dy -= otherHeight
            val delta = if (index == 0 && !(mCurrentScrollOffset < 0f))
                scrollValue
            else
                mCurrentScrollOffset * otherHeight
            val baseLine = (dy + (otherHeight / 2f)) - defaultCenterTextCenterBaseline + (delta)
            val bgText = getText(nextIndex(centerIndex + index)).ellipsizeText()
            canvas.drawText(bgText, centerX, baseLine, defaultTextPaint)
            if (index == 0) {
                drawCenterAreaText(canvas, bgText, centerX, baseLine)
            }
            index++
        }

        //3. top, bottom line
        if (!hideCenterLine) {
            canvas.drawRect(dxLeft, dyUp, dxRight, dyUp + centerTopBottomLineWidth, linePaint)
            canvas.drawRect(dxLeft, dyDown - centerTopBottomLineWidth, dxRight, dyDown, linePaint)
        }
    }

    /**
     * Clipping to the band means only the part of the row inside it shows in the center color,
     * over the grey copy drawn just before.
     */
    private fun drawCenterAreaText(canvas: Canvas, centerTextBackground: String, centerX: Float, y: Float) {
        canvas.save()
        canvas.clipRect(0f, centerAreaTop, measuredWidth.toFloat(), centerAreaBottom)
        canvas.drawText(centerTextBackground, centerX, y, centerTextPaint)
        canvas.restore()
    }

    /**
     * Loads images for the given text position into the chosen slot every call, then shifts both
     * views by deltaY from the band's centered layout position.
     */
    private fun drawCenterAreaImage(canvas: Canvas, centerIndex: Int, imageIndex : Int, deltaY: Float) {
        // index 0 always uses the fourth (extra) image view
        val i = if(centerIndex == 0) 3 else imageIndex
        val displayImageView = displayImageViewList[i]
        val thumbnailImageView = thumbnailImageViewList[i]

        onImageLoadListener?.let {
            it.onDisplayImageLoad(centerIndex, displayImageView)
            it.onThumbnailImageLoad(centerIndex, thumbnailImageView)
        }
        displayImageView.translationY = deltaY
        thumbnailImageView.translationY = deltaY
    }


    /**
     * Skips the index-0 views when none of the three visible rows is index 0, so their last image
     * does not show. Because centerIndex != 0 is tested first, the wrap helpers are not reached
     * while centerIndex is 0. All other children are clipped to the rounded band.
     */
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        if (centerIndex != 0 &&
            nextIndex(centerIndex) != 0 &&
            prevIndex(centerIndex) != 0 &&
            (displayImageViewList.indexOf(child) == 3 || thumbnailImageViewList.indexOf(child) == 3)) return false
        canvas.save()
        canvas.clipPath(centerAreaPath)
        val result = super.drawChild(canvas, child, drawingTime)
        canvas.restore()
        return result
    }

    /**
     * Throws for positions outside the list; callers pass wrapped indices.
     */
    private fun getText(position: Int): String =
        mDisplayedValues[position]


    private fun getTextCount(): Int =
        mDisplayedValues.size

    /**
     * Wraps forward: with 7 texts, 6 gives 0 and 13 gives 0.
     */
    private fun nextIndex(curIndex: Int): Int {
        val mod = curIndex % getTextCount()
        return if ((mod + 1) > getTextCount() - 1) mod - (getTextCount() - 1) else mod + 1
    }

    /**
     * Wraps backward: with 7 texts, 0 gives 6 and -1 gives 5, the same as stepping back from 6.
     */
    private fun prevIndex(curIndex: Int): Int {
        val mod = curIndex % getTextCount()
        return if ((mod - 1) < 0) (getTextCount() - 1) + mod else mod - 1
    }

    /**
     * With no positions given, the seven colors are spaced evenly, leaving the first and last
     * sixths fading from transparent.
     */
    private fun getRainbowColors(): IntArray =
        intArrayOf(
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.alpha_0),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey03),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey03),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey03),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey03),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.grey03),
            resources.colorFromId(com.obnevik.kakaowebtoon.env.R.color.alpha_0)
        )

    /**
     * Scrolling is enabled only for a non-empty list, and the reel restarts at the first text.
     */
    fun setDisplayTexts(texts: List<String>) {
        mDisplayedValues.clear()
        mDisplayedValues.addAll(texts)
        this.isScrollerEnabled = mDisplayedValues.size > 0
        centerIndex = 0
        postInvalidate()
    }

    /**
     * Both paints share the size; the change appears on the next draw.
     */
    fun setTextSize(textSize: Float) {
        centerTextPaint.textSize = textSize
        defaultTextPaint.textSize = textSize
    }


    /**
     * Both paints switch together between the numeric font and the gothic font.
     */
    fun setTextFont(isOnlyCash: Boolean) {
        defaultTextPaint.typeface = if (isOnlyCash) {
            TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.kakao_webtoon_number_medium)
        } else {
            TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.font_gothic)
        }
        centerTextPaint.typeface = if (isOnlyCash) {
            TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.kakao_webtoon_number_medium)
        } else {
            TypefaceUtil.getTypeface(context, com.obnevik.kakaowebtoon.env.R.font.font_gothic)
        }
    }

    fun setOnImageLoadListener(onImageLoadListener: OnImageLoadListener) {
        this.onImageLoadListener = onImageLoadListener
    }

    interface OnScrollFinishedListener {
        fun onScrollFinished()
    }

    /**
     * Positions must line up with setDisplayTexts, since startSlot uses an id's position here as
     * the text index.
     */
    fun setPrizeIds(prizeIds: List<Long>) {
        this.prizeIds = prizeIds
    }

    fun hideCenterLine() {
        hideCenterLine = true
    }

    /**
     * Limits width to the smaller of the dimension resource and the view width, minus 40dp. It
     * cuts with an end ellipsis using the default paint's metrics and runs for every drawn row
     * each frame.
     */
    private fun String.ellipsizeText () : String {
        val maxWidth = min (
            resources.getDimensionPixelSize(com.obnevik.kakaowebtoon.env.R.dimen.max_width),
            measuredWidth
        ) - 40f.dpToPx

        return TextUtils.ellipsize(
            this,
            defaultTextPaint,
            maxWidth,
            TextUtils.TruncateAt.END
        ).toString()
    }



}
