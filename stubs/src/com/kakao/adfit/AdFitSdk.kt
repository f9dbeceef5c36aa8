// Stand-in for the AdFit SDK's entry object (com.kakao.adfit.AdFitSdk). No ad network: the Kakao
// account given here is only kept for the session.
package com.kakao.adfit

import android.content.Context

object AdFitSdk {
    @Volatile
    private var kakaoUserId: Long = 0L

    @JvmStatic
    fun setKakaoUserId(context: Context, appKey: String, userId: Long) {
        kakaoUserId = userId
    }

    @JvmStatic
    fun clearKakaoAccountInfo() {
        kakaoUserId = 0L
    }
}
