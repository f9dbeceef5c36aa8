/*
 * Requires every model to expose a data source key as a string.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.Keep

@Keep
interface Model {
    val dataSourceKey: String
}
