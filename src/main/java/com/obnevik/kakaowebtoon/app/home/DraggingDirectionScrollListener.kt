/*
 * Tracks which way a RecyclerView was last dragged and how far it has moved in total, acting as
 * the list's scroll listener. onScrolled records the sign of each vertical delta and adds it to a
 * running sum. dragDirection turns that state into a direction, and onScrollStateChanged reads it
 * 10 ms after the list goes idle.
 */
package com.obnevik.kakaowebtoon.app.home

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obnevik.kakaowebtoon.app.home.webtoon.HomeWebtoonViewControlListener

class DraggingDirectionScrollListener(private val view: View, private val homeWebtoonViewControlListener: HomeWebtoonViewControlListener?) :
    RecyclerView.OnScrollListener() {
    private var scrollDirection: Int = DIRECTION_NONE
    var totalDy: Int = 0
    var listStatus: Int = RecyclerView.SCROLL_STATE_IDLE

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        listStatus = newState
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            view.postDelayed({
                if (dragDirection == DIRECTION_DOWN){
                    if(DEBUG) Log.e(TAG, "DIRECTION_DOWN showMenuControl")
                }else if(dragDirection == DIRECTION_UP){
                    if(DEBUG) Log.e(TAG, "DIRECTION_UP hideMenuControl")
                } else if( dragDirection == DIRECTION_INIT){
                    if(DEBUG) Log.e(TAG, "DIRECTION_INIT hideMenuControl")
                }
            }, 10)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Running sum of vertical movement, so scrolling 40 down and then 40 back up returns it to
        // 0.
        totalDy += dy
        // A positive dy means the content moved up, so dy = 12 gives DIRECTION_UP and dy = -5
        // gives DIRECTION_DOWN; a zero delta clears the direction.
        scrollDirection = if (dy > 0)
            DIRECTION_UP
        else if (dy < 0)
            DIRECTION_DOWN
        else
            DIRECTION_NONE
    }
 
    // DIRECTION_INIT while the list has not been scrolled at all yet
    private val dragDirection: Int
        get() {
            // A zero delta after earlier movement, such as dy = 0 with totalDy = 30, reports
            // DIRECTION_NONE instead.
            return if (scrollDirection == DIRECTION_NONE && totalDy == 0) DIRECTION_INIT
            else when (scrollDirection) {
                DIRECTION_UP -> DIRECTION_UP
                DIRECTION_DOWN -> DIRECTION_DOWN
                else -> DIRECTION_NONE
            }
        }
 
    companion object {
        private const val DIRECTION_UP = 0
        private const val DIRECTION_DOWN = 1
        private const val DIRECTION_NONE = -1
        private const val DIRECTION_INIT = -1000
        private const val DEBUG = false
        const val TAG = "DraggingDirectionScroll"
    }
}
