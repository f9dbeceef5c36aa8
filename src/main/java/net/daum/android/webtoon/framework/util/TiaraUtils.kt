/*
 * Reads the tracker UUID for this app's service domain, falling back to "" when none is available.
 */
package net.daum.android.webtoon.framework.util

import com.kakao.tiara.TiaraTracker

object TiaraUtils {

    const val TIARA_SERVICE_DOMAIN = "daumwebtoon.m.app"

    fun getTiaraUUID(): String {
        return TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.settings?.uuid ?: ""
    }
}
