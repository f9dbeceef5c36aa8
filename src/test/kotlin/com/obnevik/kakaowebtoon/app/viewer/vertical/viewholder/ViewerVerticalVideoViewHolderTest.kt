/*
 * Checks that a full-screen event posted on the event bus is acted on by only one of two video
 * holders that share a parent, lifecycle and click holder: the one that holds a custom view
 * callback. A proxy counts calls to onVideoFullScreenClick, so the count shows how many holders
 * reacted.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.os.Looper
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewerVerticalVideoViewHolderTest {

    @Test
    fun fullScreenOpensOnlyTheVideoThatAskedForIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var opened = 0
        // Every call to the proxy returns null, and only onVideoFullScreenClick is counted.
        val clicks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewerVerticalClickHolder::class.java)) { _, method, _ ->
            if (method.name == "onVideoFullScreenClick") opened++
            null
        } as ViewerVerticalClickHolder
        val parent = FrameLayout(activity)
        val shown = ViewerVerticalVideoViewHolder(parent, WeakReference(activity.lifecycle), clicks)
        // A second holder with no callback; if it also reacted to the event, the count would be 2.
        ViewerVerticalVideoViewHolder(parent, WeakReference(activity.lifecycle), clicks)
        shadowOf(Looper.getMainLooper()).idle()

        // As onShowCustomView leaves it on the holder whose web view went full screen.
        shown.viewerCustomViewCallback = WebChromeClient.CustomViewCallback { }
        EventBus.post(KWEvent.ViewerVideoFullScreenEvent(true))
        // Sleeping and idling in turns, for about half a second in all, lets work that reaches the
        // main looper from another thread run before the count is read.
        repeat(50) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, opened)
    }
}
