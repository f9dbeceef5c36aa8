/*
 * The single intent for loading special-bridge content for a pagesId, with forceLoad defaulting to
 * true.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.bridge

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainSpecialBridgeIntent : ViewIntent {
    data class LoadData(
            val forceLoad: Boolean = true,
            val pagesId: Long
    ) : MainSpecialBridgeIntent()
}
