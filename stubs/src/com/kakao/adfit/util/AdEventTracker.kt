// Stand-in for the AdFit SDK's response event tracker (com.kakao.adfit.util.AdEventTracker). With
// no ad network there are no response events to report.
package com.kakao.adfit.util

import android.content.Context
import com.kakao.adfit.common.AdMeta

object AdEventTracker {
    @JvmStatic
    fun track(context: Context, meta: AdMeta?) {
    }
}
