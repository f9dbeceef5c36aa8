/*
 * Draws a vertical scroll bar that slides in and out sideways, and a track behind it that fades in
 * only while the bar is dragged. onTouchEvent turns a drag into the bar's y divided by track
 * height minus bar height and reports it to the listener. setScrollBarYWithPosition and
 * setScrollBarTop move the bar from outside without calling the listener. The listener must be set
 * before the first drag, because it is lateinit and every MOVE calls it. The isAnimated and
 * isTrackAnimated flags keep show, hide and the track fades from starting twice.
 */
package com.obnevik.kakaowebtoon.customview.widget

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

import com.obnevik.kakaowebtoon.customview.R

/**
 * 뷰어의 스크롤바를 나타내는 뷰.
 *
 * 스크롤에 관여하는 정보들을 ViewerScrollBarViewListener로 전달한다
 */
class ViewerScrollBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Length in milliseconds of the bar slides and the track fades.
         */
        private const val DURATION = 200L
    }

    private val scrollTrack: View
    private val scrollBar: View

    /**
     * Touch y minus bar.y at touch-down; MOVE subtracts it again so the bar keeps the same offset
     * under the finger.
     */
    private var mInitialY = 0f

    /**
     * True from a touch-down inside the bar until UP or CANCEL; MOVE scrolls only while it is set.
     */
    var isDragging = false
        private set
    /**
     * Set while show or hide slides the bar, so a second call is ignored until the slide ends.
     */
    private var isAnimated = false
    private var isTrackAnimated = false

    private lateinit var viewerScrollBarViewListener: ViewerScrollBarViewListener

    init {
        // Both parts start INVISIBLE, so isShown is false and onTouchEvent declines touches until
        // show() is called.
        with(LayoutInflater.from(context).inflate(R.layout.viewer_scroll_bar_view, this, true)) {
            //스크롤 트랙
            scrollTrack = this.findViewById<View>(R.id.id_scroll_track)!!.apply {
                visibility = INVISIBLE
            }
            //스크롤 바
            scrollBar = this.findViewById<View>(R.id.id_scroll_bar)!!.apply {
                visibility = INVISIBLE
            }
        }
    }

    fun setViewerScrollBarViewListener(viewerScrollBarViewListener: ViewerScrollBarViewListener) {
        this.viewerScrollBarViewListener = viewerScrollBarViewListener
    }

    /**
     * 사용자가 스크롤바를 터치하거나 드래그할 때 호출되는 함수
     * 스크롤 이동은 리스너의 onScrollByScrollBar(), onScrollStop()으로 전달된다
     * */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val track: View = scrollTrack
        val bar: View = scrollBar
        if(!bar.isShown()) return false
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                //ACTION DOWN시, 상하 스크롤바를 box로 인식하고 y축에 대한 새로운 좌표(mInitialY) 설정
                mInitialY = event.y - bar.y
                // A touch outside the bar starts no drag, yet the return at the end still consumes
                // its whole gesture.
                if (mInitialY > bar.top && mInitialY < bar.bottom) {
                    bar.isPressed = true
                    isDragging = true
                    //track 보여주기 애니메이션 추가
                    showTrack()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //드래그 시(isPressed시) 새로배치된 스크롤바 좌표가 Track을 넘지 않는지 확인
                if (isDragging) {
                    var y = event.y - mInitialY
                    // Example: with the track from 0 to 1000 and the bar 100 tall, y is clamped to
                    // 0..900, and y 450 reports 450 / 900 = 0.5. Each MOVE calls exactly one of
                    // onScrollTop, onScrollBottom or onScroll before onScrollByScrollBar, even
                    // while the bar rests at an end.
                    if (y < track.top) {
                        y = 0f
                        viewerScrollBarViewListener.onScrollTop()
                    } else if (y > track.bottom - bar.height) {
                        y = (track.bottom - bar.height).toFloat()
                        viewerScrollBarViewListener.onScrollBottom()
                    } else {
                        viewerScrollBarViewListener.onScroll()
                    }

                    //스크롤바에 y 좌표 반영
                    bar.y = y
                    //리스너에게 Scroll Y축 변경 요구
                    viewerScrollBarViewListener.onScrollByScrollBar(y / ((track.height - bar.height).toFloat()))

                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    bar.isPressed = false
                    // On release or cancel the position is read from the bar, which MOVE keeps on
                    // the track.
                    val y = bar.y
                    //리스너에게 스크롤 종료 정보 전달(position 정보 포함)
                    viewerScrollBarViewListener.onScrollStop((y / ((track.height - bar.height)).toFloat()))
                    // Every ended drag fades the track out; a touch-down during that fade brings
                    // it back through showTrack.
                    hideTrack()

                }
            }
        }
        return true
    }


    /**
     * 외부에서 스크롤바의 Y좌표를 설정하는 메서드
     *
     * @param position 현재 스크롤 위치(항목 position)
     * @param itemCount 전체 스크롤 항목의 개수
     * */
    fun setScrollBarYWithPosition(position: Int, itemCount: Int) {
        val track: View = scrollTrack
        val bar: View = scrollBar

        // Posting waits for layout so that track.height and bar.height are set; negative positions
        // and empty lists are skipped. Example: with a track of 1000, a bar of 100 and position 25
        // of 100 items, the bar goes to 900 * 25 / 100 = 225.
        track.post {
            if(position < 0 || itemCount < 1) return@post
            bar.y = (track.height - bar.height) * (position * 100f / itemCount) / 100f
        }
    }

    /** 스크롤바 최상단으로 설정 */
    fun setScrollBarTop() {
        val track: View = scrollTrack
        val bar: View = scrollBar

        track.post { bar.y = 0f }
    }

    /** 스크롤바 숨기기 */
    fun hide() {
        val bar: View = scrollBar
        // The bar slides right by half this view's width, then turns GONE with the track
        // INVISIBLE, so onTouchEvent ignores touches.
        if (bar.isShown && !isAnimated) {
            val startX = 0f
            val endX = measuredWidth / 2f
            // 애니메이션 중복 실행 방지
            isAnimated = true
            bar.translationX = startX
            bar.animate()
                .translationX(endX)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        bar.visibility = GONE
                        scrollTrack.visibility = INVISIBLE
                        isAnimated = false
                    }
                })
                .start()
        }
    }

    /** 스크롤바 보여주기 */
    fun show() {
        val bar: View = scrollBar
        // The bar becomes VISIBLE before it slides in from half this view's width, so touches work
        // during the slide; the track stays hidden.
        if (!bar.isShown && !isAnimated) {
            bar.visibility = VISIBLE
            val startX = measuredWidth / 2f
            val endX = 0f
            isAnimated = true
            bar.translationX = startX
            bar.animate()
                .translationX(endX)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimated = false
                    }
                })
                .start()
        }
    }

    /** 스크롤바의 트랙 숨기기 */
    private fun hideTrack() {
        val view: View = scrollTrack

        if (view.isShown) {
            isTrackAnimated = true
            view.alpha = 1f
            view.animate()
                .alpha(0f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = INVISIBLE
                        isTrackAnimated = false
                    }
                })
                .start()
        }
    }

    /** 스크롤바의 트랙 보여주기 */
    private fun showTrack() {
        val view: View = scrollTrack

        // A touch-down while the track still fades out stops that fade, so the track fades in again.
        if (view.isShown && isTrackAnimated) {
            view.animate().cancel()
            view.visibility = View.INVISIBLE
            isTrackAnimated = false
        }
        // The fade always starts from alpha 0, so isShown is true at once while the track is still
        // transparent.
        if (!view.isShown && !isTrackAnimated) {
            view.visibility = View.VISIBLE
            isTrackAnimated = true
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isTrackAnimated = false
                    }
                })
                .start()
        }
    }


    /**
     * View.isShown also needs every ancestor to be visible, so these return false while this view
     * itself is hidden.
     */
    fun isShownScrollBar(): Boolean {
        return scrollBar.isShown
    }

    fun isShownScrollTrack(): Boolean {
        return scrollTrack.isShown
    }

    /**
     * onTouchEvent calls these during a drag; onScrollByScrollBar and onScrollStop get the bar's y
     * divided by track height minus bar height.
     */
    interface ViewerScrollBarViewListener {
        fun onScrollStop(position: Float)
        fun onScrollByScrollBar(relativeY: Float)
        fun onScroll()
        fun onScrollTop()
        fun onScrollBottom()
    }

}
