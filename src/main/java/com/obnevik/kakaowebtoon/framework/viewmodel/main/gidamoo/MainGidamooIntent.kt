/*
 * Defines the two requests the gidamoo screen can send to its view model: load the list for a
 * sub-tab, or load a title.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.gidamoo

import com.obnevik.kakaowebtoon.framework.repository.main.MainSubTabType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MainGidamooIntent: ViewIntent {
    data class LoadData(val forceLoad: Boolean = true, val subTabType: MainSubTabType): MainGidamooIntent()
    data class LoadTitle(val subTabType: MainSubTabType, val applicationId: String) : MainGidamooIntent()
}
