package com.obnevik.kakaowebtoon.app.splash

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashControllerTest {

    /** The splash hands over to the content: every child sees the icon phase end, then the transition phase end. */
    @Test
    fun childrenSeeBothPhasesEndInOrder() {
        val ends = listOf(mutableListOf<Int>(), mutableListOf())
        val finalOffsets = mutableMapOf<Int, Float>()
        val controller = SplashController()
        // The controller holds its children weakly, so the test keeps them.
        val children = ends.map { log ->
            object : SplashAniamtorChildController {
                override fun invalidateAnimationOffset(type: Int, offset: Float) { finalOffsets[type] = offset }
                override fun onAnimationEnd(type: Int) { log += type }
            }
        }
        children.forEach { controller.addChildController(it) }

        controller.onSplashReady()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        ends.forEach { assertEquals(listOf(SplashController.TYPE_ICON, SplashController.TYPE_TRANSITION), it) }
        assertEquals(mapOf(SplashController.TYPE_ICON to 1f, SplashController.TYPE_TRANSITION to 1f), finalOffsets)
        assertEquals(2, children.size)
    }
}
