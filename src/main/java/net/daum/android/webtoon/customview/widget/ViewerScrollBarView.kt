/*
 * Draws a draggable scroll bar over a track and turns drags into scroll progress from 0 to 1 for a
 * listener. onTouchEvent grabs the bar on touch-down, moves and clamps it on each move, and
 * reports the final progress on release. setScrollBarYWithPosition and setScrollBarTop move the
 * bar from outside without calling the listener. show and hide slide the bar in from and out to
 * the right, while showTrack and hideTrack fade the track in and out around a drag. The flags
 * isAnimated and isTrackAnimated stop a new animation from starting while one of the same kind is
 * running.
 */
package net.daum.android.webtoon.customview.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import net.daum.android.webtoon.customview.R

class ViewerScrollBarView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Length in milliseconds of every slide and fade animation in this view.
         */
        private const val duration: Long = 200
    }

    /**
     * Distance from the bar's top to the touch point at touch-down, which MOVE subtracts so the
     * bar keeps the same grab point; for example, bar y 100 and a touch at 130 give 30, and a move
     * to 180 then puts the bar at 150.
     */
    private var mInitialY: Float = 0.toFloat()
    /**
     * True while show or hide is running; both return early while it is set, so a show during a
     * hide is dropped.
     */
    private var isAnimated = false
    private val scrollTrack: View
    private val scrollBar: View
    /**
     * True from a touch-down on the bar until UP or CANCEL; callers can read it, but only touch
     * handling changes it.
     */
    var isDragging = false
        private set
    private var isTrackAnimated = false

    /**
     * Must be set before the first drag, because the touch handling calls it directly.
     */
    private lateinit var viewerScrollBarViewListener: ViewerScrollBarViewListener

    interface ViewerScrollBarViewListener {
        fun onScroll()
        fun onScrollByScrollBar(progress: Float)
        fun onScrollStop(progress: Float)
        fun onScrollTop()
        fun onScrollBottom()
    }

    /**
     * The bar and track both start invisible, so show must be called before the bar can take
     * touches.
     */
    init {
        val v = LayoutInflater.from(context).inflate(R.layout.viewer_scroll_bar_view, this, true)
        scrollTrack = v.findViewById<View>(R.id.id_scroll_track)!!.apply {
            visibility = View.INVISIBLE
        }
        scrollBar = v.findViewById<View>(R.id.id_scroll_bar)!!.apply {
            visibility = View.INVISIBLE
        }
    }

    fun setViewerScrollBarViewListener(viewerScrollBarViewListener: ViewerScrollBarViewListener) {
        this.viewerScrollBarViewListener = viewerScrollBarViewListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val scrollTrack = scrollTrack
        val scrollBar = scrollBar
        // While the bar is not shown, events are left unconsumed, so a touch-down here does not
        // make this view the target of the gesture.
        if (!scrollBar.isShown) {
            return false
        }

        val eventY = event.y
        val action = event.action

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mInitialY = eventY - scrollBar.y
                // Only a touch-down on the bar starts a drag; touches elsewhere are still
                // consumed, but nothing moves.
                if (mInitialY > scrollBar.top && mInitialY < scrollBar.bottom) {
                    scrollBar.isPressed = true
                    isDragging = true
                    this.showTrack()
                }
            }
            MotionEvent.ACTION_MOVE -> if (isDragging) {
                var y = eventY - mInitialY
                // The bar is clamped to the track: past the top it sticks at 0, past the bottom at
                // the track bottom minus the bar height, and each edge gets its own callback
                // instead of onScroll.
                if (y < scrollTrack.top) {
                    y = 0f
                    viewerScrollBarViewListener.onScrollTop()
                } else if (y > scrollTrack.bottom - scrollBar.height) {
                    y = (scrollTrack.bottom - scrollBar.height).toFloat()
                    viewerScrollBarViewListener.onScrollBottom()
                } else {
                    viewerScrollBarViewListener.onScroll()
                }
                scrollBar.y = y
                // Progress is the bar's y divided by its free travel; with a track height of 1000
                // and a bar height of 100, y 450 gives 0.5 and the bottom clamp of 900 gives 1.
                viewerScrollBarViewListener.onScrollByScrollBar(y / (scrollTrack.height - scrollBar.height))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isDragging) {
                isDragging = false
                scrollBar.isPressed = false
                // Read from the bar, which MOVE keeps on the track.
                val y = scrollBar.y
                viewerScrollBarViewListener.onScrollStop(y / (scrollTrack.height - scrollBar.height))
                // The track fades out only after the listener has received the final progress.
                this.hideTrack()
            }
        }
        // Every event is consumed while the bar is shown, including moves that are not part of a
        // drag.
        return true
    }

    /**
     * Places the bar at the share of items before position, without any callbacks. The percent
     * math uses integers and truncates: position 3 of 7 gives a rate of 42, and with a free travel
     * of 900 the bar goes to 378.
     */
    fun setScrollBarYWithPosition(position: Int, itemCount: Int) {
        val scrollTrack = scrollTrack
        val scrollBar = scrollBar
        // Posting waits until the views are laid out so their heights are real; a negative
        // position or an empty list leaves the bar where it is.
        scrollTrack.post {
            if (position < 0) {
                return@post
            }
            if (itemCount < 1) {
                return@post
            }
            val rate = position * 100 / itemCount
            val y = (scrollTrack.height - scrollBar.height) * rate / 100
            scrollBar.y = y.toFloat()
        }
    }

    fun setScrollBarTop() {
        val scrollTrack = scrollTrack
        val scrollBar = scrollBar
        // Posted so it runs after layout, in order with position updates posted before it.
        scrollTrack.post { scrollBar.y = 0f }
    }

    /**
     * Slides the bar right by half this view's width while speeding up, then removes the bar from
     * layout and hides the track; does nothing if the bar is already hidden or an animation is
     * running.
     */
    fun hide() {
        val scrollBar = scrollBar
        if (!scrollBar.isShown) {
            return
        }
        if (isAnimated) {
            return
        }
        val width = measuredWidth.toFloat()
        val offset = width / 2
        isAnimated = true
        scrollBar.translationX = 0f
        scrollBar.animate().translationX(offset).setInterpolator(AccelerateInterpolator()).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                scrollBar.visibility = View.GONE
                scrollTrack.visibility = View.INVISIBLE
                isAnimated = false
            }
        }).start()
    }

    /**
     * Mirrors hide: the bar becomes visible half the width to the right and slides back to 0 while
     * slowing down.
     */
    fun show() {
        val scrollBar = scrollBar
        if (scrollBar.isShown) {
            return
        }
        if (isAnimated) {
            return
        }
        // Visibility is set before the slide, so isShown turns true at once and a second show
        // returns early.
        scrollBar.visibility = View.VISIBLE

        val width = measuredWidth.toFloat()
        val offset = width / 2

        isAnimated = true
        scrollBar.translationX = offset
        scrollBar.animate().translationX(0f).setInterpolator(DecelerateInterpolator()).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                isAnimated = false
            }
        }).start()
    }

    /**
     * Fades the track from full alpha to 0 and then makes it invisible; only the end callback
     * clears isTrackAnimated.
     */
    private fun hideTrack() {
        val scrollTrack = scrollTrack
        if (!scrollTrack.isShown) {
            return
        }
        isTrackAnimated = true
        scrollTrack.alpha = 1.0f
        scrollTrack.animate()
                .alpha(0.0f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        scrollTrack.visibility = View.INVISIBLE
                        isTrackAnimated = false
                    }
                }).start()
    }

    /**
     * Fades the track in from alpha 0 when a drag starts; it returns early if the track is already
     * showing with no fade running.
     */
    private fun showTrack() {
        val scrollTrack = scrollTrack
        // A touch-down while the track still fades out stops that fade, so the track fades in again.
        if (scrollTrack.isShown && isTrackAnimated) {
            scrollTrack.animate().cancel()
            scrollTrack.visibility = View.INVISIBLE
            isTrackAnimated = false
        }
        if (scrollTrack.isShown) {
            return
        }
        if (isTrackAnimated) {
            return
        }
        scrollTrack.visibility = View.VISIBLE

        isTrackAnimated = true
        scrollTrack.alpha = 0.0f
        scrollTrack.animate()
                .alpha(1.0f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        isTrackAnimated = false
                    }
                }).start()
    }

    /**
     * Reports visibility, where isShown also requires every ancestor to be visible and the view to
     * be attached.
     */
    fun isShownScrollBar(): Boolean {
        return scrollBar.isShown
    }

    fun isShownScrollTrack(): Boolean {
        return scrollTrack.isShown
    }
}
