/*
 * Reveals the view's content through a circle that grows from the view's centre. startRipple
 * animates the "animateOffset" property through ObjectAnimator, which calls setAnimateOffset on
 * each frame. onDraw then clips to a circle whose radius is that offset times half the view's
 * diagonal. Inside the circle it draws the image drawable, or else the background it took over on
 * the first draw.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

class RippleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val path = Path()
    /**
     * Holds the view's original background, detached from the view so that it is drawn only inside
     * the ripple circle.
     */
    private var mBackground: Drawable? = null
    private var mDrawable: Drawable? = null
    private var animateOffset = 0f

    override fun onDraw(canvas: Canvas) {
        // On the first draw the background is taken over, and the frame is skipped because
        // setBackground(null) causes another redraw.
        if (mBackground == null && background != null) {
            mBackground = background
            setBackground(null)
            return
        }
        val x = measuredWidth/2
        val y = measuredHeight/2
        // The radius is half the diagonal times the offset, so at 1 the circle reaches the
        // corners. For a 200x100 view: sqrt(100*100+50*50) ≈ 111.8, so an offset of 0.5 gives
        // about 55.9.
        val r = kotlin.math.sqrt(x*x+y*y*1.0) * animateOffset
        path.reset()
        path.addCircle(x.toFloat(), y.toFloat(), r.toFloat(), Path.Direction.CW)
        path.close()

        canvas.save()
        canvas.clipPath(path)
        mDrawable = drawable
        if (mDrawable != null) {
            if (imageMatrix != null) {
                // Applies the same scaling and translation that ImageView uses, so the drawable
                // lines up with its normal position.
                canvas.concat(imageMatrix)
            }
            (mDrawable as Drawable).draw(canvas)
        } else {
            mBackground?.draw(canvas)
        }
        canvas.restore()
    }

    fun setAnimateOffset(animateOffset:Float) {
        this.animateOffset = animateOffset
        postInvalidateOnAnimation()
    }

    /**
     * start ripple effect
     */
    fun startRipple(duration: Int, animatorListener: AnimatorListenerAdapter?) {
        // The offset is made non-zero before the animator's first frame, so isRippled reports true
        // at once.
        animateOffset = 0f + 1e-7f     //may equal to zero first time
        val animator = ObjectAnimator.ofFloat(this, "animateOffset", *floatArrayOf(1e-7f, 1f))
        animator.interpolator = DecelerateInterpolator()
        animator.duration = duration.toLong()
        animatorListener?.apply {
            animator.addListener(this)
        }
        animator.start()
    }

    fun isRippled() = animateOffset != 0f


}
