/*
 * Draws one filled circle onto the canvas handed to onDrawRipple, moving between a small circle
 * over a target child view and a circle covering the whole layout. The constructor reads the color
 * and target id from XML attributes, onFinishInflate looks up the target, and onLayout caches the
 * layout center and the target's center and radius. mRippleOffset, from 0 (on the target) to 1
 * (fully expanded), decides both the circle's radius and its center. The two start methods animate
 * that offset through the "rippleOffset" property, and each change invalidates the parent view
 * rather than this view.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.customview.layout.statusbar.StatusBarRippleListener
import kotlin.math.sqrt

class RippleRelativeLayout : RelativeLayout, StatusBarRippleListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RippleRelativeLayout)
        mRippleColor = a.getColor(R.styleable.RippleRelativeLayout_rrl_ripple_color, Color.BLACK)
        mRippleTargetResId = a.getResourceId(R.styleable.RippleRelativeLayout_rrl_ripple_target_res, 0)
        a.recycle()
        mRipplePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mRipplePaint.color = mRippleColor
        mRipplePaint.style = Paint.Style.FILL
        setWillNotDraw(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (mRippleTargetResId != 0) {
            // The lookup needs inflated children, so it runs here and not in the constructor; if
            // the id is not found, the target stays null and the target center and radius stay 0.
            mRippleTargetView = findViewById(mRippleTargetResId)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (mRippleTargetView != null) {
            // The target center is in this layout's coordinates, because left and top are relative
            // to the parent. The radius uses only the target's width.
            mTargetCenterX = mRippleTargetView!!.left + mRippleTargetView!!.measuredWidth / 2.toFloat()
            mTargetCenterY = mRippleTargetView!!.top + mRippleTargetView!!.measuredHeight / 2.toFloat()
            mTargetRadius = mRippleTargetView!!.measuredWidth / 2
        }
        mCenterX = measuredWidth / 2.toFloat()
        mCenterY = measuredHeight / 2.toFloat()
    }

    override fun onDrawRipple(canvas: Canvas, inset: Int) {
        if (canvas == null) return
        canvas.save()
        // The clip extends below the layout by inset, so the circle can also cover the inset
        // strip.
        canvas.clipRect(0, 0, measuredWidth, measuredHeight + inset)

        if (mRadius == 0f) {
            // The radius is computed once and stays cached while nonzero: it is the distance from
            // the inset-shifted center to a corner. For example, at 1080x1920 with inset 0 it is
            // sqrt(540² + 960²) ≈ 1101.4.
            mRadius = sqrt(mCenterX * mCenterX + (mCenterY + inset).toDouble() * (mCenterY + inset)).toFloat()
        }

        var drawCenterX = mCenterX
        var drawCenterY = mCenterY + inset
        // First half: grow from the target's radius to a third of the full radius; second half: expand to the full radius
        val radius = if (mRippleOffset > 0.5) {
            (mRadius + mTargetRadius) / 3 +
                    (mRadius + mTargetRadius) * 2 / 3 * rippleInterpolator.getInterpolation((mRippleOffset - 0.5f) * 2)
        } else {
            mTargetRadius + ((mRadius + mTargetRadius) / 3 - mTargetRadius) *
                    centerMoveInterpolator.getInterpolation(mRippleOffset * 2)
        }

        // Below 0.75 the center slides from the layout center toward the target view's center
        if (mRippleOffset < 0.75f) {
            val dx = mTargetCenterX - mCenterX
            val dy = mTargetCenterY - mCenterY
            // The factor is 1 at offset 0, so the circle sits on the target center, shifted by
            // inset like everything else. It reaches 0 at 0.75, the layout center. At offset 0.375
            // the center lies halfway between the two.
            drawCenterX += dx * (1 - mRippleOffset * 4 / 3)
            drawCenterY += dy * (1 - mRippleOffset * 4 / 3)

        }

        canvas.drawCircle(drawCenterX, drawCenterY, radius, mRipplePaint)
        canvas.restore()
    }

    private var mRippleTargetResId = 0

    private var mRippleTargetView: View? = null
    private val mRippleColor: Int
    private lateinit var mRipplePaint: Paint
    /**
     * 1 is the fully expanded state, so a layout that has never been animated draws its full-size
     * circle.
     */
    private var mRippleOffset = 1f

    private var mCenterX = 0f
    private var mCenterY = 0f
    private var mRadius = 0f

    private var mTargetCenterX = 0f
    private var mTargetCenterY = 0f
    private var mTargetRadius = 0

    private var rippleInterpolator: Interpolator = DecelerateInterpolator()
    private var centerMoveInterpolator: Interpolator = AccelerateInterpolator(1f)

    /**
     * Only the paint changes, not mRippleColor. The cast needs a parent View to be attached.
     */
    fun setRippleColor(rippleColor: Int) {
        mRipplePaint.color = rippleColor
        (parent as View).postInvalidateOnAnimation()
    }

    fun setRippleOffset(rippleOffset: Float) {
        mRippleOffset = rippleOffset
        (parent as? View)?.postInvalidateOnAnimation()
    }

    fun startRippleToTarget(animatorListener: Animator.AnimatorListener?) {
        // ObjectAnimator finds setRippleOffset by reflection from this property name, so renaming
        // that setter stops the animation. Running 1 to 0 shrinks the circle onto the target after
        // a 300 ms delay.
        val rippleAnimator = ObjectAnimator.ofFloat(this, "rippleOffset", 1f, 0f)
        rippleAnimator.interpolator = LinearInterpolator()
        rippleAnimator.duration = 300
        rippleAnimator.startDelay = 300
        animatorListener?.let {
            rippleAnimator.addListener(it)
        }
        animatorUpdateListener?.let {
            rippleAnimator.addUpdateListener(it)
        }
        rippleAnimator.start()
    }

    fun startRippleFromTarget(animatorListener: Animator.AnimatorListener?) {
        // Runs 0 to 1 with no delay, growing the circle from the target out to full size.
        val rippleAnimator = ObjectAnimator.ofFloat(this, "rippleOffset", 0f, 1f)
        rippleAnimator.interpolator = LinearInterpolator()
        rippleAnimator.duration = 300
        animatorListener?.let {
            rippleAnimator.addListener(it)
        }
        animatorUpdateListener?.let {
            rippleAnimator.addUpdateListener(it)
        }
        rippleAnimator.start()
    }

    private var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * The listener is added only to animators started after this call; animators already running
     * keep their earlier listener.
     */
    fun setAnimatorUpdateListener(animatorUpdateListener: ValueAnimator.AnimatorUpdateListener?) {
        this.animatorUpdateListener = animatorUpdateListener
    }
}
