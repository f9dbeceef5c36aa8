/*
 * Holds serializable paging state for coupon data: whether more data exists, an optional cursor
 * and how the data was loaded.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.coupon

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

@Serializable
data class CouponMeta(
        override val noMoreData: Boolean = false,
        val cursor: String? = null,
        override val dataLoadType: DataLoadType,
) : MoreLoadableMeta
