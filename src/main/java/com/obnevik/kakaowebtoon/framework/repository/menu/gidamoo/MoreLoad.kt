/*
 * Serializable news-list entry with the MORELOAD view-holder type and a total count.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.model.MoreLoadItem
import kotlinx.serialization.Serializable

@Serializable
data class MoreLoad(val id: String="news.moreload.id", val totalCount :Int) : GidamooNewsListViewData(GidamooNewsViewHolderType.MORELOAD), MoreLoadItem {
    /**
     * The key is id, so every instance built with the default id shares one key.
     */
    override val dataSourceKey: String
        get() = id

}
