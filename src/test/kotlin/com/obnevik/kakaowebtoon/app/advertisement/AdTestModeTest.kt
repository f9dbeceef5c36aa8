/*
 * Checks AdTestMode's global filter. configureTestMode chooses which kinds of handler may run,
 * shouldProcess answers for a given handler, and a filtered-out TreviHandler answers Skipped from
 * tryShowAd. The real handlers are built on a view provider that throws on every access, so a
 * handler that touched a view would fail the test. Because the mode is shared state, it is reset
 * after each test.
 */
package com.obnevik.kakaowebtoon.app.advertisement

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdTestMode
import com.obnevik.kakaowebtoon.app.advertisement.handler.DefaultAdHandler
import com.obnevik.kakaowebtoon.app.advertisement.handler.TreviHandler
import com.obnevik.kakaowebtoon.app.advertisement.provider.AdViewProvider
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.ref.WeakReference

class AdTestModeTest {

    /** A skipped handler touches no view. */
    private val noViews = object : AdViewProvider {
        // Every getter throws, so any view access during the test surfaces as an error.
        override val context: Context get() = error("no view in test mode")
        override val contentAdLayout: View get() = error("no view in test mode")
        override val treviAdLayout: TreviBannerAdView get() = error("no view in test mode")
        override val adDefaultLayout: View get() = error("no view in test mode")
        override val adTitleTextView: TextView get() = error("no view in test mode")
        override val thumbnailImageView: ImageView get() = error("no view in test mode")
        override val descriptionTextView: TextView get() = error("no view in test mode")
        override val backgroundView: View get() = error("no view in test mode")
    }

    /**
     * The test mode outlives a single test, so it is reset so that later tests run every handler.
     */
    @After
    fun reset() = AdTestMode.resetTestMode()

    @Test
    fun testModeLetsOnlyTheChosenHandlersShowAds() = runBlocking {
        val trevi = TreviHandler(TreviManager(), noViews, "key")
        // The handler gets an empty weak reference, so it has no target to work with.
        val fallback = DefaultAdHandler(noViews, WeakReference(null))

        // Only the default handler is enabled.
        AdTestMode.configureTestMode(enableOperation = false, enableTrevi = false, enableAdFit = false, enableDefault = true)
        // TreviHandler returns Skipped without touching the views, because any view access would
        // have thrown.
        assertTrue(trevi.tryShowAd(AdvertisementData(), true) is AdResult.Skipped)
        assertFalse(AdTestMode.shouldProcess(trevi))
        assertTrue(AdTestMode.shouldProcess(fallback))

        // No handler chosen means no filter: every handler runs again.
        AdTestMode.configureTestMode(enableOperation = false, enableTrevi = false, enableAdFit = false, enableDefault = false)
        // With all four flags false, the trevi handler passes the filter again.
        assertTrue(AdTestMode.shouldProcess(trevi))
    }
}
