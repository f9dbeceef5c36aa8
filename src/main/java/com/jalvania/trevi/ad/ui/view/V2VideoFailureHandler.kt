/*
 * Forwards a video ad failure to the optional onFailed callback; a null callback drops it.
 */
package com.jalvania.trevi.ad.ui.view

import com.jalvania.trevi.ad.exception.TreviAdException

// 동영상 광고 실패

private class V2VideoFailureHandler(
    private val onFailed: ((TreviAdException) -> Unit)?
) : (TreviAdException) -> Unit {
    override fun invoke(errorInfo: TreviAdException) {
        onFailed?.invoke(errorInfo)
    }
}
