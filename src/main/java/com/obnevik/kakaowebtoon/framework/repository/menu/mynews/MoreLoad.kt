/*
 * Immutable, serializable news-list row of the MORELOAD type that carries a total count and also
 * acts as a MoreLoadItem.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import androidx.compose.runtime.Immutable
import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
@Immutable
data class MoreLoad(
    val id: String = "news.moreload.id",
    val totalCount: Int
) : MyNewsListViewData(MyNewsViewHolderType.MORELOAD), MoreLoadItem {
    /**
     * Unless another id is passed, every instance yields the same default key.
     */
    override val dataSourceKey: String get() = id
}
