/*
 * Serializable home-info item of type REC_AUTHOR_RECYCLERVIEW, holding optional texts, an optional
 * content list and a title template defaulting to {AUTHOR}.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoRecAuthorRecyclerViewData(
    val viewId: String,
    val fixedText: String? = null,
    val authorText: String? = null,
    val titleReplaceForm: String = "{AUTHOR}",
    val contentList: List<HomeInfoRecAuthorViewData>? = null
): HomeInfoViewData(HomeInfoHolderType.REC_AUTHOR_RECYCLERVIEW){

    /**
     * The key is just viewId, so two items with the same viewId get the same key.
     */
    override val dataSourceKey: String
    get() = viewId
}
