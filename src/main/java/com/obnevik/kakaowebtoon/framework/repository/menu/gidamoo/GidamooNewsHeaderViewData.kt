/*
 * Header row of the gidamoo news list, built with the HEADER view holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import kotlinx.serialization.Serializable

@Serializable
data class GidamooNewsHeaderViewData(
    val id: String = "gidamoo.header.id"
) : GidamooNewsListViewData(GidamooNewsViewHolderType.HEADER) {
    /**
     * The key is the id, so headers with equal ids share a key.
     */
    override val dataSourceKey: String
        get() = id
}
