/*
 * Sealed verification view data, where each subclass must supply its own dataSourceKey.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.ViewData

sealed class VerificationViewData : ViewData() {
    abstract override val dataSourceKey: String
}
