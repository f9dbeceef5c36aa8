/*
 * Checks AdDispatcher.runAdChain against stub handlers. Handlers are asked in list order, a
 * Skipped or Failure result moves on to the next one, and the first Success ends the chain with
 * true. If nothing shows an ad, or the list is empty, the result is false. Every Recording writes
 * its name into one shared list, so the call order can be asserted.
 */
package com.obnevik.kakaowebtoon.app.advertisement

import com.obnevik.kakaowebtoon.app.advertisement.dispatcher.AdDispatcher
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdHandler
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AdDispatcherTest {

    /**
     * A stub handler that returns a fixed result and records the call in the shared list under its
     * name.
     */
    private class Recording(private val result: AdResult, private val calls: MutableList<String>, private val name: String) : AdHandler {
        /**
         * Stays null until the handler is called, then holds the flag the dispatcher passed in.
         */
        var needLoad: Boolean? = null
        override suspend fun tryShowAd(adData: AdvertisementData, isNeedAdLoad: Boolean): AdResult {
            calls += name
            needLoad = isNeedAdLoad
            return result
        }
    }

    @Test
    fun chainFallsThroughSkipsAndFailuresAndStopsAtTheFirstAdShown() = runBlocking {
        val calls = mutableListOf<String>()
        val operation = Recording(AdResult.Skipped("not an operation ad"), calls, "operation")
        val trevi = Recording(AdResult.Failure(AdResult.FailureReason.NO_INVENTORY, "no ad"), calls, "trevi")
        val adfit = Recording(AdResult.Success, calls, "adfit")
        val fallback = Recording(AdResult.Success, calls, "default")

        // Operation skips and trevi fails, so adfit's Success returns true and the fallback is
        // never asked.
        assertTrue(AdDispatcher.runAdChain(listOf(operation, trevi, adfit, fallback), AdvertisementData(), true))
        assertEquals(listOf("operation", "trevi", "adfit"), calls)
        // The isNeedAdLoad flag reaches the handler unchanged.
        assertEquals(true, adfit.needLoad)

        // Nothing shown: every handler is tried once, and the caller hides the ad row.
        calls.clear()
        // Neither handler succeeds, so each is tried once and the result is false.
        assertFalse(AdDispatcher.runAdChain(listOf(operation, trevi), AdvertisementData(), false))
        assertEquals(listOf("operation", "trevi"), calls)
        // An empty chain calls nothing and returns false.
        assertFalse(AdDispatcher.runAdChain(emptyList(), AdvertisementData(), false))
    }
}
