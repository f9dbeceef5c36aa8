/*
 * Serializable paging metadata for a news list; its defaults describe a finished, cursor-paged
 * list with no cursor, no landing URL and no login requirement.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class MyNewsListMeta(
    override val noMoreData: Boolean = true,
    val cursor: String? = null,
    val landingUrl: String? = null,
    val needLogin: Boolean = false,
    override val dataLoadType: DataLoadType = DataLoadType.Cursor()
) : MoreLoadableMeta
