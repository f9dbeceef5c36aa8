// Stand-in for the AdFit SDK's ad error codes (com.kakao.adfit.ads.AdError).
package com.kakao.adfit.ads

enum class AdError(val errorCode: Int) {
    NO_AD(202),
    FAIL_TO_DRAW(601),
    INVALID_AD(603);
}
