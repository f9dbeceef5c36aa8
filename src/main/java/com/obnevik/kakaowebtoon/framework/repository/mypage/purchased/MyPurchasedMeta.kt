/*
 * Holds paging state for a list: whether more data remains and which load type produced it.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer covering both constructor properties.
 */
@Serializable
data class MyPurchasedMeta(
    override val noMoreData: Boolean,
    override val dataLoadType: DataLoadType,
) : MoreLoadableMeta
