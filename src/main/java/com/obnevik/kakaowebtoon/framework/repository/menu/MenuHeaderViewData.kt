/*
 * Serializable state for the menu header row (points, auto-pay ratio, amounts, login flag), tagged
 * with the MENU_HEADER holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable

@Serializable
data class MenuHeaderViewData(
    val id: String = "menu.header",
    val point: Long = 0L,
    val animatedMaxPoint: Long = 0,
    val isAutoPayInUse: Boolean = false,
    val autoPayBenefitRatio: Int = 0,
    val eventAmount: Long = 0L,
    val realAmount: Long = 0L,
    val isLogin: Boolean = false
) : MenuViewData(MenuViewHolderType.MENU_HEADER) {
    /**
     * The key is the id, which defaults to "menu.header" unless another id is given.
     */
    override val dataSourceKey: String
        get() = id
}
