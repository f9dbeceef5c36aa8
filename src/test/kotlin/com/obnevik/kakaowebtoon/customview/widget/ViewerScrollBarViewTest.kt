/*
 * Puts a scroll bar view in an activity with a 1000-pixel track and a 100-pixel bar, then checks
 * where setScrollBarYWithPosition places the bar. The bar sits at the 900 pixels of free travel
 * times the position's share of the item count. Invalid input leaves the bar where it was, and
 * setScrollBarTop returns it to 0.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.obnevik.kakaowebtoon.customview.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewerScrollBarViewTest {

    @Test
    fun theBarSitsAtTheShareOfTheTrackThatTheScrolledPositionReached() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = ViewerScrollBarView(activity)
        val track = view.findViewById<View>(R.id.id_scroll_track)!!
        val bar = view.findViewById<View>(R.id.id_scroll_bar)!!
        // Both sizes go on the layout params before the view is attached, so the first layout pass
        // uses them.
        track.layoutParams.height = 1000
        bar.layoutParams.height = 100
        activity.setContentView(view, FrameLayout.LayoutParams(40, 1000))
        shadowOf(Looper.getMainLooper()).idle()

        view.setScrollBarYWithPosition(30, 120)
        // Idling applies any update posted to the main thread before bar.y is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(225f, bar.y, 0.01f)  // (1000 - 100) * 30 / 120

        view.setScrollBarYWithPosition(-1, 120)  // no position: the bar stays
        view.setScrollBarYWithPosition(3, 0)     // empty list: the bar stays
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(225f, bar.y, 0.01f)

        view.setScrollBarTop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0f, bar.y, 0.01f)
    }
}
