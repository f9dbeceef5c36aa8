/*
 * Draws a horizontally centered rounded button that morphs between a wide pill showing a bitmap
 * and a narrow circle showing an X, driven by one progress value from 0 to 1. Each animation runs
 * an ObjectAnimator on the "progress" property. That property reaches setProgress, which stores
 * the width and alpha offsets and requests a redraw. onDraw then derives the button rectangle and
 * paint alphas from those offsets. A shared isBtnAnimating flag makes a new animation a no-op
 * while one runs, and touch hit tests reuse the translation and rectangle from the latest onDraw.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class TickerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Setter reached by name through the "progress" property of every ObjectAnimator here. The
     * alpha offset is the offset raised to the eighth power, because AccelerateInterpolator with
     * factor 4 computes t^(2*4). At 0.5 it is about 0.004, so the bitmap stays nearly invisible
     * and the X nearly opaque until the width is almost fully expanded.
     */
    fun setProgress(offset: Float) {
        this.mOffset = offset
        this.mAlphaOffset = this.alphaInterpolator.getInterpolation(offset)
        postInvalidateOnAnimation()
    }

    /**
     * Expands from the X circle to the full pill (progress 0 to 1). The X lines are not drawn
     * while it runs and come back when it ends. It neither changes isOpened nor calls back.
     */
    fun showAnimate(duration: Int) {

        if(this.isBtnAnimating) {
            return
        }

        this.isBtnAnimating = true
        val animator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
            setDuration((duration).toLong())
            interpolator = this@TickerButton.decelerateInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    this@TickerButton.isNotDrawXAnimation = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    this@TickerButton.isBtnAnimating = false
                    this@TickerButton.isNotDrawXAnimation = false
                }
            })
            start()
        }
        this.animator = animator
    }

    /**
     * Collapses progress from 1 to 0 with the X suppressed, then reports onCloseClick to the close
     * listener once the animation ends.
     */
    private fun hideAnimate(duration: Int) {
        if(this.isBtnAnimating) {
            return
        }
        this.isBtnAnimating = true
        val animator = ObjectAnimator.ofFloat(this, "progress", 1f, 0f).apply {
            setDuration((duration).toLong())
            interpolator = this@TickerButton.decelerateInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    this@TickerButton.isNotDrawXAnimation = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    this@TickerButton.isBtnAnimating = false
                    this@TickerButton.isNotDrawXAnimation = false
                    this@TickerButton.closeListener?.onCloseClick()
                }
            })
            start()
        }
        this.animator = animator
    }


    private val decelerateInterpolator = DecelerateInterpolator()
    private val alphaInterpolator = AccelerateInterpolator(4F)

    //width 애니메이션
    private var mOffset: Float = 1f
    //alpha 애니메이션
    private var mAlphaOffset: Float = 1f

    /**
     * Set only through setButtonImage; while null the button draws no image and its width leaves
     * the image out.
     */
    private var mBtnBitmap: Bitmap? = null
    private var shader: Shader? = null
    private var mBtnRectPaint = Paint()
    private var mBtnRectBorderPaint = Paint()
    private var mClosePaint = Paint()
    private var mBtnBitmapPaint = Paint()
    private var mBtnRoundRect: RectF = RectF()
    private var backgroundPaint = Paint()
    private val clipRect = RectF()
    private val clipPath = Path()
    private var mBtnHeight = 0f
    private var mBtnMarginTop = 0f

    /**
     * Horizontal inset of the button's left and right edges, recomputed in each onDraw from
     * mOffset.
     */
    private var mBtnAnimStartXPos = 0f

    private var mBtnRadius = 0f
    private var mBtnButtonWidth = 0f

    private var mBtnBackgroundColor = 0
    private var mBtnBorderColor = 0
    private var mBtnXColor = 0
    private var mTextFont: Typeface? = null
    /**
     * Left offset of the button inside the view, written by onDraw and read by both touch tests.
     */
    private var mBtnTransXPos: Float = 0f

    /**
     * Becomes true when openAnimate ends and false when closeAnimate ends; ACTION_UP treats the
     * right-hand zone as a close tap only while it is true.
     */
    var isOpened = false
    private var isBtnAnimating = false
    /**
     * True only while showAnimate or hideAnimate runs, and onDraw skips the X lines while it is
     * set.
     */
    private var isNotDrawXAnimation = false

    private var animator: ObjectAnimator? = null

    /**
     * Listeners are abstract classes with empty open methods, so callers override only the
     * callback they need.
     */
    abstract class TickerCloseListener {
        open fun onCloseClick() {}
    }

    abstract class TickerAnimateListener {
        open fun onAnimated() {}
    }

    private var closeListener: TickerCloseListener? = null

    /**
     * Attribute values fall back to a 100px height and top margin and to black, gray and white
     * colours. Without attrs, every dimension and colour read here stays 0.
     */
    init {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.TickerButton).run {

                mBtnHeight = getDimension(R.styleable.TickerButton_tb_btn_height, 100f)
                mBtnMarginTop = getDimension(R.styleable.TickerButton_tb_btn_marginTop, 100f)

                mBtnBackgroundColor = getColor(R.styleable.TickerButton_tb_btn_background_color, Color.BLACK)
                mBtnBorderColor = getColor(R.styleable.TickerButton_tb_btn_border_color, Color.GRAY)
                mBtnXColor = getColor(R.styleable.TickerButton_tb_btn_x_color, Color.WHITE)

                val fontId = getResourceId(R.styleable.GenreFilterButton_gfb_text_font, 0)
                if (fontId > 0 && !isInEditMode) {
                    mTextFont = TypefaceUtil.getTypeface(context, fontId)
                }

                recycle()
            }
        }


        mBtnRectPaint?.run {
            color = mBtnBackgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // FILL is used on purpose: onDraw fills the whole rectangle with this paint, then clips
        // 1dp inside before filling the background, so only a 1dp ring of border colour stays
        // visible.
        mBtnRectBorderPaint?.run {
            color = mBtnBorderColor
            style = Paint.Style.FILL

            isAntiAlias = true
            strokeWidth = convertDpToPixel(1f, context)
        }
        mClosePaint?.run {
            color = mBtnXColor
            style = Paint.Style.STROKE

            isAntiAlias = true
            strokeWidth = convertDpToPixel(1.5f, context)
        }

        // The width starts without a bitmap: two radii plus 16dp of padding on each side, so 50dp
        // + 32dp = 82dp. setButtonImage adds the bitmap width later.
        mBtnRadius = convertDpToPixel(25f, context)
        mBtnButtonWidth = (mBtnRadius * 2) + (mBtnBitmap?.width ?: 0) + 2 * 16.dpToPx

        // FrameLayout skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false)

        backgroundPaint.apply {
            isAntiAlias = true;
            color = Color.parseColor("#b3000000")
        }

        mBtnBitmapPaint?.run {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }



    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = mBtnHeight / 2

        //Button
        canvas.save()

        // measuredWidth is an Int, so its half is truncated before the float subtraction.
        mBtnTransXPos = getMeasuredWidth() / 2 - mBtnButtonWidth / 2
        canvas.translate(mBtnTransXPos, mBtnMarginTop);

        mClosePaint.alpha = ((1 - mAlphaOffset) * 255).toInt()
        mBtnBitmapPaint.alpha = (mAlphaOffset * 255).toInt()

        // At mOffset 1 the inset is 0 and the rectangle spans the full width, and the inset grows
        // as mOffset falls. With a 142dp button and a 25dp radius, offset 0.5 gives 35.5dp. Offset
        // 0 gives 71dp, which is clamped to 46dp and leaves a shape two radii wide.
        this.mBtnAnimStartXPos = (mBtnButtonWidth / 2) * (1 - mOffset)

        // The clamp keeps the width at no less than one diameter (minus the 1dp insets), so the
        // collapsed state stays a rounded circle-like shape.
        if(mBtnAnimStartXPos > 0 && mBtnAnimStartXPos > mBtnButtonWidth / 2 - mBtnRadius) {
            mBtnAnimStartXPos = mBtnButtonWidth / 2 - mBtnRadius
        }

        this.mBtnRoundRect.set(
            (mBtnAnimStartXPos + 1.dpToPx),
            0f,
            (mBtnButtonWidth - mBtnAnimStartXPos - 1.dpToPx),
            mBtnHeight
        )

        canvas.drawRoundRect(mBtnRoundRect, mBtnRadius, mBtnRadius, mBtnRectBorderPaint)
        // Clips to a rectangle 1dp inside the border fill, so the background and bitmap drawn next
        // leave a 1dp border ring and are cut off as the button narrows.
        clipRect.set(mBtnRoundRect.left + convertDpToPixel(1f, context), mBtnRoundRect.top + convertDpToPixel(1f, context), mBtnRoundRect.right - convertDpToPixel(1f, context), mBtnRoundRect.bottom - convertDpToPixel(1f, context))
        clipPath.reset()
        clipPath.addRoundRect(clipRect, mBtnRadius, mBtnRadius, Path.Direction.CW)
        clipPath.close()
        canvas.clipPath(clipPath)

        canvas.drawRoundRect(mBtnRoundRect, mBtnRadius, mBtnRadius, mBtnRectPaint)
        mBtnBitmap?.let {
            // The bitmap is centred on the full button width, not the shrinking rectangle, so the
            // clip crops it evenly from both sides.
            canvas.drawBitmap(
                it,
                (mBtnButtonWidth - it.width) / 2,
                radius - it.height / 2 - 1.dpToPx,
                mBtnBitmapPaint
            )
        }

        if(isNotDrawXAnimation == false) {
            // Each stroke reaches 5.5dp either way from the button centre, forming an 11dp cross.
            // Its visibility comes from mClosePaint's alpha, which is 0 at progress 1 and 255 at
            // progress 0.
            val margin = convertDpToPixel(5.5f, context)
            canvas.drawLine(
                mBtnButtonWidth / 2 - margin,
                mBtnHeight / 2 - margin,
                mBtnButtonWidth / 2 + margin,
                mBtnHeight / 2 + margin,
                mClosePaint
            )
            canvas.drawLine(
                mBtnButtonWidth / 2 + margin,
                mBtnHeight / 2 - margin,
                mBtnButtonWidth / 2 - margin,
                mBtnHeight / 2 + margin,
                mClosePaint
            )
        }

        // Undoes the translation and the clip so they do not leak into child drawing.
        canvas.restore()

    }

    /**
     * Coordinates are rounded to the nearest pixel by adding 0.5 before truncation. Returning
     * false on ACTION_DOWN outside the button means no further events arrive for that gesture, so
     * ACTION_UP is only seen for presses that started on the button.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val actionId = event.action
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()
        when (actionId) {
            MotionEvent.ACTION_DOWN -> return isButtonInTouch(x, y)
            MotionEvent.ACTION_UP -> {
                // The close zone is checked first, so while opened a release in the rightmost 60dp
                // calls the close listener directly instead of performClick. This zone checks x
                // only, not y.
                if(isCloseInTouch(x) && this.isEnabled && this.isOpened) {
                    closeListener?.onCloseClick()
                    return true
                } else if(isButtonInTouch(x, y) && this.isEnabled) {
                    performClick()
                    return true
                }
            }
        }
        // Moves, cancels and unmatched releases fall back to FrameLayout's default handling.
        return super.onTouchEvent(event)
    }

    /**
     * Collapses the pill into the X circle (progress 1 to 0). Unlike hideAnimate, the X stays
     * drawn and fades in through alpha. When it ends, isOpened becomes true and the optional
     * listener is notified. A call made during another animation is dropped, and that listener is
     * never notified.
     */
    fun openAnimate(duration: Int, listener: TickerAnimateListener? = null) {
        if(this.isBtnAnimating) {
            return
        }
        this.isBtnAnimating = true
        val animator = ObjectAnimator.ofFloat(this, "progress", 1f, 0f).apply {
            setDuration((duration).toLong())
            interpolator = this@TickerButton.decelerateInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@TickerButton.isBtnAnimating = false
                    this@TickerButton.isOpened = true
                    listener?.onAnimated()
                }
            })
            start()
        }
        this.animator = animator
    }

    /**
     * Expands back to the pill (progress 0 to 1) with the X fading out, then clears isOpened and
     * notifies the optional listener. It is dropped like openAnimate while another animation runs.
     */
    fun closeAnimate(duration: Int, listener: TickerAnimateListener? = null) {
        if(this.isBtnAnimating) {
            return
        }

        this.isBtnAnimating = true
        val animator = ObjectAnimator.ofFloat(this, "progress", 0f, 1f).apply {
            setDuration((duration).toLong())
            interpolator = this@TickerButton.decelerateInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@TickerButton.isBtnAnimating = false
                    this@TickerButton.isOpened = false
                    listener?.onAnimated()
                }
            })
            start()
        }
        this.animator = animator
    }

    /**
     * Tests against the rectangle from the latest onDraw, shifted by the same translation. Before
     * the first draw both are zero, so only x equal to 0 can match.
     */
    private fun isButtonInTouch(x: Int, y: Int): Boolean {
        val top: Float = mBtnMarginTop
        val bottom: Float = mBtnMarginTop + mBtnHeight
        return if (x >= (mBtnTransXPos + mBtnRoundRect.left) && x <= (mBtnTransXPos + mBtnRoundRect.right) && y >= top && y <= bottom) true else false
    }

    private fun isCloseInTouch(x: Int): Boolean {
        return if (x >= (mBtnTransXPos + mBtnRoundRect.right - 60f.dpToPx) && x <= (mBtnTransXPos + mBtnRoundRect.right)) true else false
    }


    /**
     * Replaces the image and widens the button to fit it: a 60dp bitmap with a 25dp radius gives
     * 50 + 60 + 32 = 142dp. The new width takes effect on the next draw.
     */
    fun setButtonImage(bitmap: Bitmap) {
        mBtnBitmap = bitmap

        mBtnButtonWidth = (mBtnRadius * 2) + (bitmap.width) + 2 * 16.dpToPx
    }

    /**
     * Scales by densityDpi over 160, so 1.5dp at 480dpi gives 4.5px.
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * This listener receives onCloseClick both from taps in the close zone and when hideAnimate
     * ends.
     */
    fun setCloseEventListener(tickerCloseListener: TickerCloseListener) {
        this.closeListener = tickerCloseListener
    }
}
