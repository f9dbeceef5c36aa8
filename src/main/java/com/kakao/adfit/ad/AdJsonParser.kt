/*
 * Builds a FocusAd2 from ad JSON. A missing dspId or adid becomes an empty string, but a missing
 * content string or an unparseable trigger makes the whole result null.
 */
package com.kakao.adfit.ad

import com.kakao.adfit.core.tracker
import com.kakao.adfit.util.optStringOrNull
import org.json.JSONObject

fun JSONObject.parseAdInfo(): FocusAd2? {
    val dspId = optStringOrNull("dspId") ?: ""
    val adUnitId = optStringOrNull("adid") ?: ""
    val trigger = parseTrigger("trigger") ?: return null
    val content = optStringOrNull("content") ?: return null
    val tracker = this.tracker()
    return FocusAd2(dspId, adUnitId, trigger, content, tracker)
}

fun JSONObject.parseTrigger(name: String): FocusAd2.Trigger? {
    val triggerJsonObject = optJSONObject(name) ?: return null
    val triggerName = triggerJsonObject.optStringOrNull("triggerName") ?: return null
    // The trigger needs both a name and an image that parseImage accepts, otherwise it is null.
    val triggerImg = triggerJsonObject.optJSONObject("triggerImg")
        ?.parseImage() ?: return null
    val trackerList = triggerJsonObject.tracker()
    return FocusAd2.Trigger(triggerName, triggerImg, trackerList)
}
