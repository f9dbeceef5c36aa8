/*
 * Holds serializable load-more state, plus a login flag and a selected count;
 * kotlinx.serialization fills any missing field with its default.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import com.jalvania.model.DataLoadType
import com.jalvania.model.MoreLoadableMeta
import kotlinx.serialization.Serializable

/**
 * A no-argument instance reports noMoreData as true and uses DataLoadType.Offset(0, 30).
 */
@Serializable
data class GidamooNewsMeta(
    override val noMoreData: Boolean = true,
    override val dataLoadType: DataLoadType = DataLoadType.Offset(0, 30),
    val needLogin: Boolean = false,
    val selectedCount: Int = 0,
) : MoreLoadableMeta
