/*
 * Serializable menu row holding the autoplay and Wi-Fi preferences, keyed by a fixed ID.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MenuSystemPreferenceViewData(
    val id: String = ID,
    val autoPlayEnabled: Boolean = false,
    val wifiDataEnabled: Boolean = false
) : MenuViewData(MenuViewHolderType.SYSTEM_PREFERENCE) {
    override val dataSourceKey
        get() = id

    /**
     * The hash covers only the two flags, not id, so rows with equal flags share a payload hash.
     */
    override val payloadHash: Int
        get() {
        return HashCodeBuilder()
            .append(autoPlayEnabled)
            .append(wifiDataEnabled)
            .hashCode()
    }

    companion object {
        const val ID = "menu.system.preference"
    }
}
