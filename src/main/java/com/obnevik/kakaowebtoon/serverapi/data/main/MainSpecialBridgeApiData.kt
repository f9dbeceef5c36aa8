/*
 * Models a serializable bridge payload: ids plus optional Pages made of a first page, any number
 * of middle pages and a last page, each layered from Resource entries. Every property has a
 * default, so JSON missing a key decodes to 0 or null instead of failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class MainSpecialBridgeApiData(
    val id: Long = 0,
    val contentId: Long = 0,
    val pages: Pages? = null,
    val contentSeoId: String? = null
){

    @Serializable
    data class Button(
        val decorationImage: String? = null,
        val text: String? = null,
        val color: String? = null,
        val url: String? = null
    )

    @Serializable
    data class FirstPage(
        val titleImage: String? = null,
        val backgroundImage: String? = null,
        val frontResource: Resource? = null
    )

    /**
     * Only the last page carries a Button.
     */
    @Serializable
    data class LastPage(
        val button: Button? = null,
        val backResource: Resource? = null,
        val frontResource: Resource? = null
    )

    @Serializable
    data class MiddlePage(
        val backResource: Resource? = null,
        val frontResource: Resource? = null
    )

    /**
     * A missing middlePages gives null, distinct from an empty list; readers must handle both.
     */
    @Serializable
    data class Pages(
        val middlePages: List<MiddlePage>? = null,
        val description: String? = null,
        val lastPage: LastPage? = null,
        val firstPage: FirstPage? = null
    )

    /**
     * Nothing ties resourceType to which of image or video is set, so any combination can arrive.
     */
    @Serializable
    data class Resource(
        val videoLoop: Boolean? = null,
        val image: String? = null,
        val video: String? = null,
        val videoFirstFrame: String? = null,
        val resourceType: String? = null
    )
}
