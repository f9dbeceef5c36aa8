/*
 * Holds serializable big-banner data (an id, plus an optional type and remaining date) of holder
 * type BANNER_BIG.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashadd

import kotlinx.serialization.Serializable

@Serializable
data class CashAddBannerBigViewData(
    val id: String,
    val type: String? = null,
    val remainDate: String? = null
) : CashAddViewData(CashAddHolderType.BANNER_BIG) {
    /**
     * The key is "BB" plus the id, so id "7" gives "BB7"; type and remainDate don't change it.
     */
    override val dataSourceKey: String
        get() = "BB$id"
}
