/*
 * Defines the requests the user-terms screen sends: load the terms, or change agreement to one
 * term.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class SettingsUserTermsIntent : ViewIntent {
    /**
     * forceLoad defaults to true when omitted.
     */
    data class LoadUserTerms(val forceLoad: Boolean = true) : SettingsUserTermsIntent()

    data class ChangeUserTerms(
        val termId: Int,
        val termVersion: String,
        val agreed: Boolean
    ) : SettingsUserTermsIntent()
}
