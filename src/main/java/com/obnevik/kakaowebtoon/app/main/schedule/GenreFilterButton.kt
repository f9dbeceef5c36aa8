/*
 * Draws a pill-shaped filter button over a full-size vertical gradient and animates it between a
 * closed and an opened look. A progress value runs from 1 (closed) to 0 (opened). At 0 the pill
 * shrinks from both sides toward a circle, the icon lines and text fade out, and a downward arrow
 * fades in. onDraw recomputes the pill's position and bounds on each frame, and touch handling
 * reads those values, so hit testing follows the last drawn frame. The open and close methods
 * drive setProgress through an ObjectAnimator and refuse to start while another animation runs.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.env.util.TypefaceUtil

class GenreFilterButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val decelerateInterpolator = DecelerateInterpolator()
    /**
     * With factor 4 this interpolator maps t to t^8. At offset 0.5 the alpha offset is therefore
     * about 0.004, so the lines and text are almost gone and the arrow is almost fully shown well
     * before the pill finishes shrinking.
     */
    private val alphaInterpolator = AccelerateInterpolator(4F)

    /**
     * 1 is the full, closed pill and 0 is the collapsed, opened one; only setProgress changes it.
     */
    private var mOffset = 1F
    private var mAlphaOffset = 1F

    private var mBtnRectPaint = Paint()
    private var mBtnRectBorderPaint = Paint()
    private var mBtnLinePaint = Paint()
    private var mBtnTextPaint = Paint()
    private var mArrowPaint = Paint()
    private var mBtnRoundRect = RectF()
    private val mArrowPath = Path()

    private var shader: Shader? = null
    private var gradientPaint = Paint()
    private var backgroundPaint = Paint()
    private val clipRect = RectF()
    private val clipPath = Path()

    private var mBtnHeight: Float = 0F
    private var mBtnMarginTop: Float = 0F
    private var mBtnBackgroundColor = 0
    private var mBtnBorderColor = 0
    private var mBtnText: String? = null
    private var mBtnTextColor = 0
    private var mBtnTextSize: Float = 0F
    private var mTextFont: Typeface? = null
    private var mBtnAnimStartXPos: Float = 0F
    private var mBtnRadius: Float = 0F
    private var mBtnIconLine1EndXPos: Float = 0F
    private var mBtnIconLine1StartYPos: Float = 0F
    private var mBtnIconLine2EndXPos: Float = 0F
    private var mBtnIconLine2StartYPos: Float = 0F
    private var mBtnIconLine3EndXPos: Float = 0F
    private var mBtnIconLine3StartYPos: Float = 0F
    private var mBtnButtonWidth: Float = 0F
    private var mBtnTextXPos: Float = 0F

    /**
     * Left edge of the button in view coordinates, set in onDraw and read by isButtonInTouch.
     */
    private var mBtnTransXPos: Float = 0F

    private var animator: ObjectAnimator? = null
    /**
     * Set when an animation starts and cleared only in its end callback. While it is true, both
     * start methods return at once and never call their listener.
     */
    private var isBtnAnimating: Boolean = false

    /**
     * Changes only when an open or close animation ends, not when it starts.
     */
    var isOpened: Boolean = false

    init {
        // Without attrs nothing is read, so height, margin, colours and text size stay 0 and the
        // text stays null. A missing height or margin attribute falls back to 100 px, not 100 dp.
        if (attrs != null) {
            val displayMetrics = resources.displayMetrics
            val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.GenreFilterButton)
            mBtnHeight = mTypedArray.getDimension(R.styleable.GenreFilterButton_gfb_btn_height, 100f)
            mBtnMarginTop = mTypedArray.getDimension(R.styleable.GenreFilterButton_gfb_btn_marginTop, 100f)
            mBtnBackgroundColor = mTypedArray.getColor(R.styleable.GenreFilterButton_gfb_btn_background_color, Color.BLACK)
            mBtnBorderColor = mTypedArray.getColor(R.styleable.GenreFilterButton_gfb_btn_border_color, Color.GRAY)
            mBtnText = mTypedArray.getString(R.styleable.GenreFilterButton_gfb_btn_text)
            mBtnTextColor = mTypedArray.getColor(R.styleable.GenreFilterButton_gfb_btn_text_color, Color.WHITE)
            mBtnTextSize = mTypedArray.getDimension(R.styleable.GenreFilterButton_gfb_btn_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, displayMetrics))
            val fontResourceID = mTypedArray.getResourceId(R.styleable.GenreFilterButton_gfb_text_font, 0)
            // The font loads only for a positive resource id and outside the layout editor
            // preview.
            if (fontResourceID > 0 && !isInEditMode) {
                mTextFont = TypefaceUtil.getTypeface(context, fontResourceID)
            }
            mTypedArray.recycle()
        }

        mBtnRectPaint.apply {
            color = mBtnBackgroundColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mBtnRectBorderPaint.apply {
            color = mBtnBorderColor
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = convertDpToPixel(1f, context)
        }

        mBtnLinePaint.apply {
            color = mBtnTextColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = convertDpToPixel(1.5f, context)
        }

        mBtnTextPaint.apply {
            color = mBtnTextColor
            textSize = mBtnTextSize
            mTextFont?.also { typeface = it }
            isAntiAlias = true
        }

        mArrowPaint.apply {
            color = mBtnTextColor
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.SQUARE
            strokeWidth = convertDpToPixel(1.5f, context)
        }

        // The three icon lines start at x = radius and are 14, 9 and 4 dp long. Their y positions
        // are 17 + 2 + 1.5 = 20.5 dp, then 20.5 + 2.75 + 1.5 = 24.75 dp, then 29 dp.
        val iconLine1MarginLeft = convertDpToPixel(14f, context)
        val iconLine1MarginBottom = convertDpToPixel(2f, context)
        val iconLineMarginHeight = convertDpToPixel(1.5f, context)
        val iconLineMarginHeightForMid = convertDpToPixel(2.75f, context)
        val iconLineWidth = convertDpToPixel(17f, context)

        mBtnRadius = convertDpToPixel(25f, context)
        mBtnIconLine1EndXPos = mBtnRadius + convertDpToPixel(14f, context)
        mBtnIconLine1StartYPos = iconLineWidth + iconLine1MarginBottom + iconLineMarginHeight
        mBtnIconLine2EndXPos = mBtnIconLine1EndXPos - convertDpToPixel(5f, context)
        mBtnIconLine2StartYPos = mBtnIconLine1StartYPos + iconLineMarginHeightForMid + iconLineMarginHeight
        mBtnIconLine3EndXPos = mBtnIconLine2EndXPos - convertDpToPixel(5f, context)
        mBtnIconLine3StartYPos = mBtnIconLine2StartYPos + iconLineMarginHeightForMid + iconLineMarginHeight

        // Example: 2 × 25 + 14 + 8 = 72 dp plus the measured text width; a null text measures as
        // empty, giving 72 dp. setButtonText repeats this formula, so the two must change
        // together.
        mBtnButtonWidth = mBtnRadius * 2 + iconLine1MarginLeft + convertDpToPixel(8f, context) + mBtnTextPaint.measureText(mBtnText ?: "")
        mBtnTextXPos = convertDpToPixel(46f, context)

        // A ViewGroup skips onDraw by default; without this call neither the gradient nor the
        // button would be drawn.
        setWillNotDraw(false)
        gradientPaint.isAntiAlias = true
        backgroundPaint.apply {
            isAntiAlias = true
            color = Color.parseColor("#B3000000")
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Start and end share the same x, so the gradient runs top to bottom, from transparent to
        // translucent black. It is rebuilt only on size changes, and onDraw attaches it to
        // gradientPaint.
        shader = LinearGradient(
                measuredWidth.toFloat(), 0F,
                measuredWidth.toFloat(), measuredHeight.toFloat(),
                Color.TRANSPARENT, Color.parseColor("#B3000000"), Shader.TileMode.MIRROR
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        gradientPaint.shader = shader
        canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), gradientPaint)

        val halfHeight = mBtnHeight / 2
        val center = halfHeight

        canvas.save()
        // Centres the button horizontally; every drawing step below uses coordinates relative to
        // this translation and the top margin.
        mBtnTransXPos = measuredWidth / 2 - mBtnButtonWidth / 2F
        canvas.translate(mBtnTransXPos, mBtnMarginTop)

        // At mAlphaOffset 1 the lines and text are opaque and the arrow invisible; at 0 it is the
        // reverse.
        val alpha = (255 * mAlphaOffset).toInt()
        mBtnLinePaint.alpha = alpha
        mBtnTextPaint.alpha = alpha
        mArrowPaint.alpha = (255 * (1 - mAlphaOffset)).toInt()

        val btnTransXPos = mBtnButtonWidth / 2F
        // Example: half width 150 px and radius 75 px. Offset 0.6 insets each side by 60 px.
        // Offset 0 gives 150, clamped to 75, so the pill never gets narrower than twice the
        // radius.
        mBtnAnimStartXPos = (1 - mOffset) * (btnTransXPos)

        if (mBtnAnimStartXPos > 0 && mBtnAnimStartXPos > btnTransXPos - mBtnRadius) {
            mBtnAnimStartXPos = btnTransXPos - mBtnRadius
        }
        mBtnRoundRect.set(mBtnAnimStartXPos + 1.dpToPx, 0f, mBtnButtonWidth - mBtnAnimStartXPos - 1.dpToPx, mBtnHeight)
        // This fills the whole shape in the border colour. The same shape is then filled with the
        // background colour through a clip inset by 1 dp, leaving only a 1 dp border ring.
        canvas.drawRoundRect(mBtnRoundRect, mBtnRadius, mBtnRadius, mBtnRectBorderPaint)

        // 최상단 선이 잘리지 않도록 -1 .
        clipRect.set(mBtnRoundRect.left + convertDpToPixel(1f, context), mBtnRoundRect.top + convertDpToPixel(1f, context),
                mBtnRoundRect.right - convertDpToPixel(1f, context), mBtnRoundRect.bottom - convertDpToPixel(1f, context))
        clipPath.reset()

        clipPath.addRoundRect(clipRect, mBtnRadius, mBtnRadius, Path.Direction.CW)
        clipPath.close()
        // The clip lasts until restore, so the lines, text and arrow are also cut to the inner
        // shape as the pill narrows.
        canvas.clipPath(clipPath)
        canvas.drawRoundRect(mBtnRoundRect, mBtnRadius, mBtnRadius, mBtnRectPaint)

        // draw line 1,  2, 3
        canvas.drawLine(mBtnRadius, mBtnIconLine1StartYPos, mBtnIconLine1EndXPos, mBtnIconLine1StartYPos, mBtnLinePaint)
        canvas.drawLine(mBtnRadius, mBtnIconLine2StartYPos, mBtnIconLine2EndXPos, mBtnIconLine2StartYPos, mBtnLinePaint)
        canvas.drawLine(mBtnRadius, mBtnIconLine3StartYPos, mBtnIconLine3EndXPos, mBtnIconLine3StartYPos, mBtnLinePaint)

        // draw text
        mBtnText?.let {
            // Subtracting the average of descent and (negative) ascent puts the glyphs' vertical
            // middle on center, half the button height.
            val textYPos = center - (mBtnTextPaint.descent() + mBtnTextPaint.ascent()) / 2f
            canvas.drawText(it, mBtnTextXPos, textYPos, mBtnTextPaint)
        }

        // draw arrow
        mArrowPath.reset()
        // The tip sits at center + 4 dp, and the arms rise to ±5.5 dp at center − 1.5 dp, forming
        // a downward V at the button's horizontal middle.
        mArrowPath.moveTo(mBtnButtonWidth / 2, 4.dpToPx + center)
        mArrowPath.lineTo(mBtnButtonWidth / 2 - convertDpToPixel(5.5f, context),
                1.dpToPx + center - convertDpToPixel(2.5f, context))
        mArrowPath.moveTo(mBtnButtonWidth / 2, 4.dpToPx + center)
        mArrowPath.lineTo(mBtnButtonWidth / 2 + convertDpToPixel(5.5f, context),
                center + 1.dpToPx - convertDpToPixel(2.5f, context))
        canvas.drawPath(mArrowPath, mArrowPaint)

        // Undoes both the translation and the clip, balancing the save above.
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Rounds the touch coordinates to the nearest integer.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()
        when (action) {
            // Returning false for a DOWN outside the button leaves the gesture unclaimed, so the
            // rest of it is not delivered to this view.
            MotionEvent.ACTION_DOWN -> return isButtonInTouch(x, y)
            MotionEvent.ACTION_UP -> {
                // An UP counts as a click only when it lands inside the pill's current bounds and
                // the view is enabled; every other case goes to super.
                if (isButtonInTouch(x, y) && isEnabled) {
                    performClick()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    // Called through reflection by ObjectAnimator for the "progress" property
    fun setProgress(offset: Float) {
        // Interpolating the alpha here means onDraw only reads both values; the redraw is posted
        // for the next animation frame.
        mOffset = offset
        mAlphaOffset = alphaInterpolator.getInterpolation(offset)
        postInvalidateOnAnimation()
    }

    fun startOpenAnimate(duration: Int, listener: GenreFilterAnimateListener? = null) {
        // A call made while an animation runs is dropped.
        if (isBtnAnimating) {
            return
        }
        isBtnAnimating = true

        // Running progress from 1 to 0 collapses the pill and swaps the lines and text for the
        // arrow; the decelerate interpolator slows the change near the end.
        val animation = ObjectAnimator.ofFloat(this, "progress", 1F, 0F)
        with(animation) {
            this.duration = duration.toLong()
            interpolator = decelerateInterpolator

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isBtnAnimating = false
                    isOpened = true
                    listener?.onAnimated()
                }
            })

            start()
        }

        animator = animation
    }

    fun startCloseAnimate(duration: Int, listener: GenreFilterAnimateListener? = null) {
        if (isBtnAnimating) {
            return
        }
        isBtnAnimating = true

        // This is the reverse of the open animation, restoring the full pill with its lines and
        // text.
        val animation = ObjectAnimator.ofFloat(this, "progress", 0F, 1F)
        with(animation) {
            this.duration = duration.toLong()
            interpolator = decelerateInterpolator

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isBtnAnimating = false
                    isOpened = false
                    listener?.onAnimated()
                }
            })

            start()
        }

        animator = animation
    }

    /**
     * Vertical bounds cover the full button height below the top margin. Horizontal bounds come
     * from the rect drawn last, shifted by the translation, so before the first draw only x = 0
     * can hit.
     */
    private fun isButtonInTouch(x: Int, y: Int): Boolean {
        val top = mBtnMarginTop
        val bottom = mBtnMarginTop + mBtnHeight
        val left = mBtnTransXPos + mBtnRoundRect.left
        val right = mBtnTransXPos + mBtnRoundRect.right
        return x.toFloat() in left..right && y.toFloat() in top..bottom
    }

    fun setButtonText(text: String) {
        mBtnText = text
        // This only posts a redraw; the view is not re-measured for the new width.
        mBtnButtonWidth = mBtnRadius * 2 + convertDpToPixel(14f, context) + convertDpToPixel(8f, context) + mBtnTextPaint.measureText(mBtnText)
        postInvalidateOnAnimation()
    }

    /**
     * Converts from density points (dp) to screen pixels (px).
     *
     * @param dp the value in dp to convert to px
     * @param context the context to calculate
     */
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Scales by densityDpi / 160, so at 480 dpi the factor is 3 and 25 dp becomes 75 px.
        return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * The callback runs once, at the end of each open or close animation that actually started;
     * its default does nothing, so subclasses override it only when needed.
     */
    abstract class GenreFilterAnimateListener {
        open fun onAnimated() {}
    }
}
