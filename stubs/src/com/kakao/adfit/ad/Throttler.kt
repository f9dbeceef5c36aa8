// Stand-in for the AdFit SDK's request limiter (com.kakao.adfit.ad.Throttler). The ad server sets
// the limits in its responses; with no ad network none is ever set, so no request is blocked.
package com.kakao.adfit.ad

import android.content.Context
import android.os.SystemClock
import com.kakao.adfit.common.AdMeta

class Throttler(context: Context, private val clientId: String) {
    private var lastRequestedAt = 0L

    fun isBlocked(): Boolean = false

    fun markRequested() {
        lastRequestedAt = SystemClock.elapsedRealtime()
    }

    fun update(meta: AdMeta?) {
    }
}
