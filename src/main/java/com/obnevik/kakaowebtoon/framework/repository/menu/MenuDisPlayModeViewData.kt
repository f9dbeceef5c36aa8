/*
 * Serializable menu entry carrying the chosen display mode, dark by default, whose id defaults to
 * a fixed string and serves as its data source key.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MenuDisPlayModeViewData(
    val id: String = "menu.display.mode",
    val mode: DisplayModeType = DisplayModeType.DARK
) : MenuViewData(MenuViewHolderType.DISPLAY_MODE) {
    override val dataSourceKey: String
        get() = id
    /**
     * The hash is built from mode alone, so id never affects it.
     */
    override val payloadHash: Int
        get() = HashCodeBuilder().append(mode).hashCode()
}
