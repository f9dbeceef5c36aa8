/*
 * Serializable text row for the gift list, created with holder type TEXT.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import kotlinx.serialization.Serializable

@Serializable
data class MainGiftTextViewData(
    val textId: String,
    val text: String? = null,
    val textType: TextType = TextType.CENTER
) : MainGiftViewData(MainGiftHolderType.TEXT) {

    /**
     * Rows are keyed by textId alone.
     */
    override val dataSourceKey: String
        get() = textId
}
