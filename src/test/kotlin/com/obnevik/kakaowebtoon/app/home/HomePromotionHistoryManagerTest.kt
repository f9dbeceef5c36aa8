/*
 * Uses HomePromotionHistoryManager's shared play history directly, with ids unused elsewhere in
 * this file.
 */
package com.obnevik.kakaowebtoon.app.home

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A home promotion video already played this session is skipped only for the same content and file. */
class HomePromotionHistoryManagerTest {

    @Test
    fun skipsOnlyTheSameContentAndFile() {
        // Nothing has been recorded for this content yet.
        assertFalse(HomePromotionHistoryManager.containHistory("test-content-1", "/promo/a.mp4"))

        HomePromotionHistoryManager.addPlayHistory("test-content-1", "/promo/a.mp4")

        assertTrue(HomePromotionHistoryManager.containHistory("test-content-1", "/promo/a.mp4"))
        assertFalse(HomePromotionHistoryManager.containHistory("test-content-1", "/promo/b.mp4"))
        assertFalse(HomePromotionHistoryManager.containHistory("test-content-2", "/promo/a.mp4"))

        // Recording a second file for the same content replaces the first, so a.mp4 no longer
        // matches.
        HomePromotionHistoryManager.addPlayHistory("test-content-1", "/promo/b.mp4")
        assertFalse(HomePromotionHistoryManager.containHistory("test-content-1", "/promo/a.mp4"))
    }
}
