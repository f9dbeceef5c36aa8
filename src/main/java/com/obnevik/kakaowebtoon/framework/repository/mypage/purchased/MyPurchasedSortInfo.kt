/*
 * A list row carrying the selected sort type and the offered sort types, both nullable, always
 * under the fixed key "sortType".
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import kotlinx.serialization.Serializable

@Serializable
data class MyPurchasedSortInfo(
        val currentSortType : MyPageSortType?,
        val sortTypes: List<MyPageSortType>?
) : MyPurchasedViewData(MyPurchasedViewHolderType.SORT_INFO, "sortType")
