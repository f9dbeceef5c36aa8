/*
 * Forwards a creative binding failure to the optional onFailed; a null callback silently drops the
 * exception.
 */
package com.jalvania.trevi.ad.ui.view

import com.jalvania.trevi.ad.exception.TreviAdException

// 크리에이티브 바인딩 실패를 onFailed로 전달

private class V2CreativeFailureHandler2(
    private val onFailed: ((TreviAdException) -> Unit)?
) : (TreviAdException) -> Unit {
    override fun invoke(exception: TreviAdException) {
        onFailed?.invoke(exception)
    }
}
