/*
 * Serializable keyword item holding keyword strings; a missing list becomes empty rather than
 * null, unlike the header's fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import kotlinx.serialization.Serializable

@Serializable
data class HomeInfoKeywordViewData(
    val keywordTextList: List<String> = emptyList()
) : HomeInfoViewData(HomeInfoHolderType.KEYWORD)
{
    override val dataSourceKey: String get() = "home.info.keywordId"
}
