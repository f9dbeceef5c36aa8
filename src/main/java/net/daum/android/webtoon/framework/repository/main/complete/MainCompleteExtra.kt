package net.daum.android.webtoon.framework.repository.main.complete

import net.daum.android.webtoon.framework.viewmodel.main.SortType

/**
 * The defaults give the default sort, an empty genre list and a content size of zero.
 */
data class MainCompleteExtra(
    val sortType: SortType = SortType.Default, // 정렬타입(최신, 인기, 꼭보기)
    val genres: List<Int> = listOf(), // 장르 리스트
    val contentSize: Int = 0 // 아이템 노출 개수
)
