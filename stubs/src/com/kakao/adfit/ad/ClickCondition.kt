// Stand-in for the AdFit SDK's click guard (com.kakao.adfit.ad.ClickCondition): the time of the
// last click on an ad, so a second tap right after is ignored.
package com.kakao.adfit.ad

class ClickCondition {
    private var lastClickTime = 0L

    fun getLastClickTime(): Long = lastClickTime

    fun setLastClickTime(time: Long) {
        lastClickTime = time
    }
}
