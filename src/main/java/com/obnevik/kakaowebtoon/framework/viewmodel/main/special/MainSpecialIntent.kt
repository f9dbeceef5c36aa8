/*
 * Lists the requests MainSpecialViewModel accepts, each carrying the one flag it hands to its use
 * case.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.special

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainSpecialIntent : ViewIntent {
    /**
     *  fetch special data
     */
    data class LoadData(val forceLoad: Boolean = true) : MainSpecialIntent()

    data class TickerDataLoad(val isNew: Boolean = false) : MainSpecialIntent()
}
