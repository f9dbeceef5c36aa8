/*
 * The two requests the home info view model accepts: both carry a string content id, and LoadData
 * also carries a force-load flag that defaults to true.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.info

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class HomeInfoIntent : ViewIntent {
    data class LoadData(val forceLoad: Boolean = true, val contentId: String) : HomeInfoIntent()
    data class LoadDataByShowFlag(val contentId: String) : HomeInfoIntent()
}
