/*
 * Holds one ad creative: its dspId and adid, content text, a Trigger with its own image and
 * tracker, and the tracker it exposes as Trackable.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.common.AdTracker
import com.kakao.adfit.common.Trackable
import java.util.concurrent.atomic.AtomicInteger

class AdCreative(
    val dspId: String,
    val adid: String,
    val trigger: Trigger,
    val content: String,
    override val tracker: AdTracker
) : Trackable {

    class Trigger(
        val name: String,
        val image: AdAssets.AdImage,
        val tracker: AdTracker
    )

    /**
     * Takes the next value of the shared atomic counter, so instances get FocusAd-1, FocusAd-2 and
     * so on without repeats, even across threads.
     */
    private val focusId = "FocusAd-${idCounter.getAndIncrement()}"

    companion object {

        private val idCounter = AtomicInteger(1)

    }

}
