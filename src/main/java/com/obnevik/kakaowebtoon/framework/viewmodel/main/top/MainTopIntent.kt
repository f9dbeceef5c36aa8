/*
 * Declares LoadData, whose force flag, tag and span count MainTopViewModel forwards unchanged to
 * the use case.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.top

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainTopIntent: ViewIntent {

    data class LoadData(val forceLoad: Boolean, val tag: String, val spanCount: Int) : MainTopIntent()

}
