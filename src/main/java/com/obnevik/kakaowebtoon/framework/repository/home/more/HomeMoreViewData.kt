/*
 * Serializable meta model holding a single red-dot flag, false by default, under a fixed data
 * source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more

import com.jalvania.model.Meta
import kotlinx.serialization.Serializable

@Serializable
data class HomeMoreViewData(
    val isRedDot: Boolean = false
) : Meta {
    override val dataSourceKey: String
        get() = "home.more.red.dot"
}
