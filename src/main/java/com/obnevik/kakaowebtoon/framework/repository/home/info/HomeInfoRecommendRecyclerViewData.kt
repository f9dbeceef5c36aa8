/*
 * Serializable data for one recommendation list row, tagged with the RECOMMEND_RECYCLERVIEW holder
 * type; its item list and texts default to null.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
data class HomeInfoRecommendRecyclerViewData(
    val viewId: String,
    val fixedText: String? = null,
    val authorText: String? = null,
    val titleReplaceForm: String = "{AUTHOR}",
    val contentList: List<HomeInfoRecommendViewData>? = null,
) : HomeInfoViewData(
    HomeInfoHolderType.RECOMMEND_RECYCLERVIEW
) {
    /**
     * The key is viewId alone, so two rows with equal viewId yield the same key.
     */
    override val dataSourceKey: String
        get() {
        return viewId
    }
}
