/*
 * Holds the chosen sort type and the offered sort types, either may be null, as a serializable
 * sort-info row whose data source key is the fixed string "sortType".
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import kotlinx.serialization.Serializable

@Serializable
data class MyRecentSortInfo(val currentSortType: MyPageSortType?, val sortTypes: List<MyPageSortType>?) : MyRecentViewData(MyRecentViewHolderType.SORT_INFO, "sortType")
