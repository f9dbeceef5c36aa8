package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The main screen's start order: the main page after both the structure and the splash, and the
 * start-up popups one after the other once loaded and asked for.
 */
class MainStartStateTest {

    @Test
    fun mainPageShowsOnceAfterStructureAndSplashInEitherOrder() {
        MainStartState().run {
            assertFalse(onMainStructureLoaded())
            assertTrue(onSplashAnimationEnd())
            assertFalse(onSplashAnimationEnd())
        }
        MainStartState().run {
            assertFalse(onSplashAnimationEnd())
            assertTrue(onMainStructureLoaded())
        }
        // Without the intro only the structure is waited for; after a restore nothing shows again.
        assertTrue(MainStartState(isSplashAnimationEnd = true).onMainStructureLoaded())
        assertFalse(MainStartState(isSplashAnimationEnd = true, isMainPageShown = true).onMainStructureLoaded())
    }

    @Test
    fun popupsStartWhenLoadedAndAskedForThenGoOneByOne() {
        val notice = ConfigViewData.MainPopupNoticeViewData(id = 1)
        val event = ConfigViewData.MainPopupEventViewData(id = 2)
        // Loaded before the first tab asks: the queue waits for the ask.
        MainStartState().run {
            popups += listOf(notice, event)
            assertFalse(onPopupDataLoaded())
            isSplashFinish = true
        }
        MainStartState().run {
            popups += listOf(notice, event)
            isSplashFinish = true
            assertTrue(onPopupDataLoaded())
            assertFalse(onPopupDataLoaded())
            assertEquals(notice, popupAt(0))
            assertTrue(isPopupShown)
            assertEquals(event, popupAt(popupIndex + 1))
            assertNull(popupAt(popupIndex + 1))
            assertFalse(isPopupShown)
        }
    }

    @Test
    fun aBlockingPopupStopsTheQueue() {
        MainStartState().run {
            popups += ConfigViewData.MainPopupNoticeViewData(id = 1)
            isPopupBlocked = true
            assertNull(popupAt(0))
            assertFalse(isPopupShown)
        }
    }
}
