/*
 * Kotlinx-serializable model of one special section: the section holds card groups, each group
 * holds cards, and each card's operation carries a link, title image, labels and images. Every
 * property has a default, so keys absent from the input decode to null, zero or false instead of
 * failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class MainSpecialApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val cardGroups: List<CardGroup>? = null
) {

    @Serializable
    data class CardGroup(
        val cards: List<CardData>? = null
    )

    @Serializable
    data class CardData(
        val id: String? = null,
        val key: String? = null,
        val operationId: String? = null,
        val operation: Operation? = null
    )

    /**
     * An absent titleImageHeight decodes as 0.
     */
    @Serializable
    data class Operation(
        val url: String? = null,
        val titleImage: String? = null,
        val titleImageHeight: Int = 0,
        val labels: List<Label>? = null,
        val backgroundImage: ImageInfo? = null,
        val backgroundColor: String? = null,
        val characterImages: List<ImageInfo>? = null,
        val decorationImages: List<ImageInfo>? = null
    )

    /**
     * Labels decode as not emphasized unless the input says otherwise.
     */
    @Serializable
    data class Label(
        val text: String? = null,
        val emphasized: Boolean = false
    )

    /**
     * The same image shape serves background, character and decoration images, with parallaxValue
     * defaulting to 0f.
     */
    @Serializable
    data class ImageInfo(
        val image: String? = null,
        val parallaxValue: Float = 0f,
        val resourceType: String? = null,
        val video: String? = null,
        val videoFirstFrame: String? = null
    )
}
