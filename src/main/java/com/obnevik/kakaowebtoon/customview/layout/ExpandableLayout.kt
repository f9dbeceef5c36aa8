/*
 * Shows a LinearLayout only up to a fraction (offset, 0 to 1) of its measured height and animates
 * that fraction between collapsed and expanded. expand() and collapse() go through setExpanded,
 * which starts a ValueAnimator from the current offset to 0 or 1. Every animation frame is fed to
 * setOffset, which works out the state, sets visibility, requests layout and notifies the
 * listener. onMeasure then cuts the reported height by the hidden part and shifts the children up
 * by a parallax share of it. The animator callbacks and setOffset read and write the same state
 * and offset fields.
 */
package com.obnevik.kakaowebtoon.customview.layout

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout
import androidx.annotation.IntDef

import com.obnevik.kakaowebtoon.customview.R

class ExpandableLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives an ExpansionState each time setOffset actually changes the offset.
     */
    private var listener: OnExpansionUpdateListener? = null
    /**
     * At most one animator is kept, because animateSize cancels the previous one before it builds
     * the next.
     */
    private var animator: ValueAnimator? = null

    //설정 값들
    private var interpolator: Interpolator = DecelerateInterpolator()
    /**
     * Stays 0 when the view is built without attributes; when inflated from XML it defaults to 300
     * ms.
     */
    private var duration = 0
    /**
     * Fraction of the measured height that is shown: 0 is collapsed and 1 is expanded.
     */
    private var offset = 0f

    @State
    private var state = State.COLLAPSED

    /**
     * Share of the hidden height by which the children are shifted up; init clamps it to 0..1.
     */
    private var mParallax = 0f

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ExpandableLayout).apply {
                duration = getInt(R.styleable.ExpandableLayout_el_animate_duration, 300)
                state = getInt(R.styleable.ExpandableLayout_el_state, State.COLLAPSED)
                // The default offset follows the initial state, so a layout declared expanded
                // starts fully open.
                offset = getFloat(R.styleable.ExpandableLayout_el_animate_offset, if (state == State.EXPANDED) 1f else 0f)
                mParallax = getFloat(R.styleable.ExpandableLayout_el_parallax, 1f)
            }.recycle()
        }

        mParallax = Math.min(1f, Math.max(0f, mParallax))

        if (isInEditMode) {
            setOffset(offset)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // The layout goes GONE only when it is collapsed and measured to zero height.
        visibility = if (state == State.COLLAPSED && height == 0) View.GONE else View.VISIBLE

        // Hidden pixels: with height 200 and offset 0.25, round(50) = 50, so delta = 150 and the
        // reported height is 50.
        val delta = height - Math.round(height * offset)

        if (mParallax > 0) {
            // With parallax 0.5 in that example, the children move up 75 px, so the content slides
            // up as it is clipped.
            val parallaxDelta = delta * mParallax
            for (i in 0 until childCount) {
                getChildAt(i).translationY = -parallaxDelta
            }
        }

        setMeasuredDimension(width, height - delta)
    }

    //////basic
    fun isExpanded(): Boolean {
        // EXPANDING counts as expanded, so calling expand() again during that animation does not
        // restart it.
        return state == State.EXPANDING || state == State.EXPANDED
    }

    fun expand() {
        setExpanded(true)
    }

    fun collapse() {
        setExpanded(false)
    }

    private fun setExpanded(expand: Boolean) {
        if (expand == isExpanded()) {
            return
        }

        animateSize(if (expand) 1 else 0)
    }

    /**
     * Both setters affect only animations started later, because animateSize reads these values
     * when it creates the animator.
     */
    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * The state comes from the value and the direction of the change. 0 gives COLLAPSED and 1
     * gives EXPANDED; otherwise the sign of the change decides, so going from 0.6 to 0.4 gives
     * COLLAPSING.
     */
    fun setOffset(offset: Float) {
        val oldOffset = this.offset

        // An unchanged offset causes no state change, no layout pass and no callback.
        if (oldOffset == offset) {
            return
        }

        val delta = offset - oldOffset

        if (offset == 0f) {
            state = State.COLLAPSED
        } else if (offset == 1f) {
            state = State.EXPANDED
        } else if (delta < 0) {
            state = State.COLLAPSING
        } else if (delta > 0) {
            state = State.EXPANDING
        }

        visibility = if (state == State.COLLAPSED) View.GONE else View.VISIBLE

        this.offset = offset
        // onMeasure reads the new offset during this layout pass.
        requestLayout()
        listener?.onExpansionUpdate(ExpansionState(offset, state))
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener) {
        this.listener = listener
    }

    fun clearOnExpansionUpdateListener() {
        this.listener = null
    }

    //////animation
    private fun animateSize(targetOffset: Int) {
        // Cancelling marks the old ExpansionListener as canceled, so its onAnimationEnd does not
        // snap to the old target.
        animator?.cancel()
        animator = null

        // The animation starts from the current offset, so reversing midway continues smoothly
        // from where it is.
        animator = ValueAnimator.ofFloat(offset, targetOffset.toFloat())
        animator?.interpolator = interpolator
        animator?.duration = duration.toLong()
        animator?.addUpdateListener { animation -> setOffset(animation.animatedValue as Float) }
        animator?.addListener(ExpansionListener(targetOffset))
        animator?.start()
    }

    /**
     * Sets the direction state when the animation starts and the final state when it ends
     * normally.
     */
    private inner class ExpansionListener(private val targetExpansion: Int) : Animator.AnimatorListener {

        private var canceled = false
        override fun onAnimationStart(animation: Animator) {
            this@ExpandableLayout.state = if (targetExpansion == 0) State.COLLAPSING else State.EXPANDING
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!canceled) {
                // The state is set here because setOffset returns early when the last frame has
                // already reached the target.
                state = if (targetExpansion == 0) State.COLLAPSED else State.EXPANDED
                setOffset(targetExpansion.toFloat())
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            canceled = true
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    //////interface
    interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionState: ExpansionState)
    }

    /**
     * Carries the current fraction together with a State value.
     */
    data class ExpansionState(val expansionFraction: Float, val state: Int)

    /**
     * State values are plain Ints; the IntDef is checked only at compile time.
     */
    @IntDef(State.COLLAPSED, State.COLLAPSING, State.EXPANDING, State.EXPANDED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {

        companion object {
            const val COLLAPSED = 0
            const val COLLAPSING = 1
            const val EXPANDING = 2
            const val EXPANDED = 3
        }
    }
}
