/*
 * Callback a content row uses to report a requested terms change.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

interface SettingsUserTermsClickHolder {
    fun onClick(termsId: Int, termsVersion: String, isChecked: Boolean)
}
