package net.daum.android.webtoon.core.remote.data

import java.util.ArrayList

/**
 * 인기 검색어 조회
 */
data class PopularKeywordApiData(
    val categories: ArrayList<Category>? = null,
    val impressionId: String? = null
) {
    /**
     * Every field has a default, so missing values yield null or id 0.
     */
    data class Category(
        val categoryType: String? = null, // 키워드 종류(e.g. taker)
        val id: Long = 0L, // 키워드/작품/작가/태그 아이디
        val name: String? = null, // 키워드/작품/작가/태그 명
    )
}
