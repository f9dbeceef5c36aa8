/*
 * Sealed base for login view data; every subtype supplies its own data source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.ViewData

sealed class LoginViewData : ViewData() {
    abstract override val dataSourceKey: String
}
