/*
 * Draws tab names at x = itemWidth*(i+1), with itemWidth a tenth of the width, and a filled circle
 * at moveItemXPos. The names are drawn twice: once in the base colour, which is also the circle's
 * colour, and once in the select colour clipped to the circle, so the covered name shows inverted.
 * A touch only reports the current and tapped indexes to the listener. The go* methods then move
 * the circle by animating "animateOffset" into setAnimateOffset, which places it relative to
 * currentIndex. isAnimating rejects touches and new moves until the animation ends.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.obnevik.kakaowebtoon.customview.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Tab bar whose circle indicator slides between the tab names.
 */
class ScheduleNavigationTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Slot of the circle at rest: its x is itemWidth*(currentIndex+1). goNextTab and goPrevTab
     * store destIndex+1 here, while the ByClick methods store clickIndex.
     */
    private var currentIndex = 0
    /**
     * Slot count of the current move. For a move left it is positive, with the offset running
     * toward -1.
     */
    private var distanceIndex = 0
    private var isAnimating = false
    private var mIsPointerActionDown = false

    private var mCenterHeight = 0f
    private var mWidth = 0
    /**
     * Passed as the circle's y coordinate, so the circle is vertically centred with the text.
     */
    private var mCircleX = 0f
    private var itemWidth = 0f
    private var moveItemXPos = 0f

    private var navigationTabClickListener: NavigationTabClickListener? = null

    private var baseTextColor = Color.parseColor("#FFFFFFFF")
    private var selectTextColor = Color.parseColor("#FF000000")
    private val mTextBounds = Rect()
    private var mBaseTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mSelectTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paintTextSize = 0f
    private var circleRadius = 0f

    private var tabNameList: List<CharSequence>? = null

    /**
     * getTextArray reads the tab names. The circle radius defaults to 15 raw pixels, with no
     * density scaling.
     */
    init {
        val displayMetrics = resources.displayMetrics
        context.obtainStyledAttributes(attrs, R.styleable.NavigationTabView).apply {
            baseTextColor = getColor(R.styleable.NavigationTabView_ntv_base_text_color, Color.parseColor("#FFFFFFFF"))
            selectTextColor = getColor(R.styleable.NavigationTabView_ntv_select_text_color, Color.parseColor("#FF000000"))
            paintTextSize = getDimension(R.styleable.NavigationTabView_ntv_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, displayMetrics))
            circleRadius = getDimension(R.styleable.NavigationTabView_ntv_circle_radius, 15f)
            tabNameList = getTextArray(R.styleable.NavigationTabView_ntv_value_array).asList()
            recycle()
        }

        mBaseTextPaint.apply {
            color = baseTextColor
            textSize = paintTextSize
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        mSelectTextPaint.apply {
            color = selectTextColor
            textSize = paintTextSize
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        mCirclePaint.color = baseTextColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenterHeight = measuredHeight / 2F
        mWidth = measuredWidth
        mCircleX = mCenterHeight
        // Example: a width of 1000 gives itemWidth 100, tab i centred at 100*(i+1), and the circle
        // starting at x=100.
        itemWidth = mWidth.div(10f)
        moveItemXPos = itemWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw baseText
        canvas.drawCircle(moveItemXPos, mCircleX, circleRadius, mCirclePaint)

        (0 until tabNameList!!.size).forEach {
            // With DEBUG on, every name is drawn at x=30 instead.
            drawTextCentred(canvas, mBaseTextPaint, tabNameList!![it].toString(), if (DEBUG) 30f else itemWidth * (it + 1), mCenterHeight)
        }

        canvas.save()
        val path = Path()
        path.addCircle(moveItemXPos, mCircleX, circleRadius, Path.Direction.CW)
        // Only the part of the select-colour pass under the circle stays visible.
        canvas.clipPath(path)
        (0 until tabNameList!!.size).forEach {
            drawTextCentred(canvas, mSelectTextPaint, tabNameList!![it].toString(), if (DEBUG) 30f else itemWidth * (it + 1), mCenterHeight)
        }
        canvas.restore()

    }

    /**
     * Returns true for every event, so this view keeps the whole gesture. While an animation runs,
     * taps are swallowed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isAnimating) {
            return true
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mIsPointerActionDown = true
            }
            MotionEvent.ACTION_UP -> {
                if (mIsPointerActionDown) {
                    val clickIndex = findClickIndex(event!!.x)
                    // Only reports the tap. The indicator moves only when the listener calls a go*
                    // method.
                    navigationTabClickListener?.onTabClick(currentIndex, clickIndex)
                    mIsPointerActionDown = false
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                mIsPointerActionDown = false
            }
        }
        return true
    }

    /**
     * Rounds to the nearest slot. With itemWidth 100, x=260 gives 2.6, which rounds to 3, so index
     * 2, whose name is centred at 300.
     */
    private fun findClickIndex(clickXPos: Float) = ((clickXPos / itemWidth).roundToInt() - 1) // - 1是因为第一个圆角不是从0开始算的

    private fun drawTextCentred(canvas: Canvas?, paint: Paint, text: String, cx: Float, cy: Float) {
        paint.getTextBounds(text, 0, text.length, mTextBounds)
        // Text bounds are measured from the baseline origin, so subtracting their exact centre
        // puts the glyphs' visual middle at (cx, cy).
        canvas?.drawText(text, cx - mTextBounds.exactCenterX(), cy - mTextBounds.exactCenterY(), paint)
    }

    fun setAnimateOffset(offset: Float) {
        // Example: itemWidth 100, currentIndex 1, distanceIndex 2 and offset 0.5 give 200 + 100 =
        // 300. Offsets toward -1 move the circle left.
        moveItemXPos = itemWidth * (currentIndex + 1) + itemWidth * distanceIndex * offset
        postInvalidateOnAnimation()
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
        // The circle lands at currentIndex + distanceIndex slots. distanceIndex is kept from the
        // previous move and is 0 before any.
        setAnimateOffset(1f)
    }

    fun goNextTab(destIndex: Int) {
        if (isAnimating) {
            return
        }
        // Example: currentIndex 1 and destIndex 2 give distanceIndex 2, so the circle ends at slot
        // 3, which matches destIndex+1 at the end.
        distanceIndex = destIndex + 1 - currentIndex  // 需要+1是因为有1个圆角不在正式的集合内
        val animation = ObjectAnimator.ofFloat(this, ANIMATE_OFFSET, 0f, 1f)
        with(animation) {
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The end slot is stored so that the next move starts from where the circle
                    // stopped.
                    currentIndex = destIndex + 1
                    isAnimating = false
                }
            })
            start()
        }
    }

    fun goPrevTab(destIndex: Int) {
        // 从左到右滑时需要-1是因为有一个圆角在正式item左边,距离减1
        if (isAnimating) {
            return
        }
        // Example: currentIndex 3 and destIndex 0 give 2. With an offset of -1 the circle ends at
        // itemWidth*(4-2), which is slot 1 = destIndex+1.
        distanceIndex = currentIndex - (destIndex + 1)
        val animation = ObjectAnimator.ofFloat(this, ANIMATE_OFFSET, 0f, -1f)
        with(animation) {
            interpolator = DecelerateInterpolator()
            duration = DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    currentIndex = destIndex + 1
                    isAnimating = false
                }
            })
            start()
        }
    }

    fun goNextTabByClick(clickIndex: Int, useAnimation: Boolean = true) {
        if (!useAnimation) {
            // setAnimateOffset must run before currentIndex changes, because it computes from the
            // old index.
            distanceIndex = clickIndex - currentIndex
            setAnimateOffset(1f)
            currentIndex = clickIndex
        } else {
            if (isAnimating) {
                return
            }
            distanceIndex = clickIndex - currentIndex
            val animation = ObjectAnimator.ofFloat(this, ANIMATE_OFFSET, 0f, 1f)
            with(animation) {
                interpolator = DecelerateInterpolator()
                // Time grows with distance: 3 slots take 600 ms.
                duration = abs(distanceIndex * DURATION)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        currentIndex = clickIndex
                        isAnimating = false
                    }
                })
                start()
            }
        }
    }

    fun goPrevTabByClick(clickIndex: Int, useAnimation: Boolean = true) {
        if (!useAnimation) {
            // Positive for a move left. The offset of -1 turns it into a leftward shift from the
            // old currentIndex, which is updated only afterwards.
            distanceIndex = currentIndex - clickIndex
            setAnimateOffset(-1f)
            currentIndex = clickIndex
        } else {
            if (isAnimating) {
                return
            }
            distanceIndex = currentIndex - clickIndex
            val animation = ObjectAnimator.ofFloat(this, ANIMATE_OFFSET, 0f, -1f)
            with(animation) {
                interpolator = DecelerateInterpolator()
                // Here distanceIndex is multiplied as is, so the time is 200 ms per slot when
                // clickIndex is left of currentIndex.
                duration = distanceIndex * DURATION
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        currentIndex = clickIndex
                        isAnimating = false
                    }
                })
                start()
            }
        }
    }

    fun setOnNavigationTabListener(navigationTabClickListener: NavigationTabClickListener) {
        this.navigationTabClickListener = navigationTabClickListener
    }

    interface NavigationTabClickListener {
        fun onTabClick(currentIndex: Int, clickIndex: Int)
    }

    companion object {
        private const val DEBUG = false

        private const val DURATION = 200L
        /**
         * ObjectAnimator resolves this name to the public setAnimateOffset, so the two must stay
         * in step.
         */
        private const val ANIMATE_OFFSET = "animateOffset"
    }
}
