/*
 * Widens an inflated inner layout from a fixed 48dp to 48dp plus this view's content width.
 * enterCommentAnimStart runs a 400 ms linear animator that stores its value in offset and posts an
 * invalidate on each frame. onDraw then turns offset into the inner layout's new width. mWidth
 * stays 0 until onSizeChanged has run, so before that only the 48dp base is applied.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.obnevik.kakaowebtoon.customview.databinding.CommentAnimViewBinding

class CommentAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var commentAnimBinding: CommentAnimViewBinding
    private var mWidth = 0f
    private var offset: Float = 0f

    /**
     * Read from the system resources, not from this view's context.
     */
    val density = Resources.getSystem().displayMetrics.density

    init {
        commentAnimBinding = CommentAnimViewBinding.inflate(LayoutInflater.from(context), this, true)
        // A ViewGroup skips onDraw by default, so without this call the width update in onDraw
        // would never run.
        setWillNotDraw(false)

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Content width without horizontal padding; at offset 1 the inner layout is 48dp plus
        // exactly this width.
        mWidth = (w - paddingStart - paddingEnd).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val lp = commentAnimBinding.commentAnimLayout.layoutParams
        // For example, density 2, mWidth 600 and offset 0.5 give 96 + 300 = 396 px.
        lp.width = (dpToPxFloat(48) + (mWidth * offset)).toInt()
        commentAnimBinding.commentAnimLayout.layoutParams = lp
    }

    abstract class CommentAnimateListener {
        open fun onCommentAnimated() {}
    }

    fun enterCommentAnimStart(listener: CommentAnimateListener) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            interpolator = LinearInterpolator()
        }
        animator.addUpdateListener {
            offset = it.animatedValue as Float
            postInvalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                visibility = VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {
                listener.onCommentAnimated()
            }
        })
        animator.start()
    }

    private fun dpToPxFloat(dp: Int): Float {
        return dp * density
    }

    fun dpToPx(dp: Int): Int {
        return (dpToPxFloat(dp)).toInt()
    }
}
