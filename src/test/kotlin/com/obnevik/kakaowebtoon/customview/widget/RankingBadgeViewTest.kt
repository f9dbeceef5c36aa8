/*
 * Checks that changing a badge's rank info invalidates the view, so that a new rank is redrawn.
 * The flag is cleared after the first setRankInfo, so only the second call can set it.
 */
package com.obnevik.kakaowebtoon.customview.widget

import android.graphics.Color
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankingBadgeViewTest {

    @Test
    fun newRankOnARebadgedViewIsRedrawn() {
        val view = RankingBadgeView(RuntimeEnvironment.getApplication())
        view.setRankInfo(3, "2", Color.WHITE, 30f, 20f)
        shadowOf(view).clearWasInvalidated()

        view.setRankInfo(1, "NEW", Color.WHITE, 30f, 20f)
        assertTrue(shadowOf(view).wasInvalidated())
    }
}
