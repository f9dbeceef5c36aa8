/*
 * Model whose data source key defaults to the fixed value model:meta unless an implementer
 * overrides it.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.Keep

@Keep
interface Meta : Model {
    override val dataSourceKey: String get() = "model:meta"
}
