/*
 * Serializable data model for an ad or gift section payload: the top level carries identifiers and
 * flags, Attribute wraps one Components set of display fields, and ExceptionComponent holds a
 * second set of similar fields.
 */
package com.obnevik.kakaowebtoon.serverapi.data.section

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode to null, moment to true and
 * external to false.
 */
@Serializable
data class AdGiftApiData(
    val id: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val moment: Boolean = true,
    val external: Boolean = false,
    val attribute: Attribute? = null,
    val exceptionComponent: ExceptionComponent? = null
) {
    @Serializable
    data class Attribute(
        val id: String? = null,
        val operationId: String? = null,
        val key: String? = null,
        val components: Components? = null
    )

    /**
     * An absent status key decodes as true.
     */
    @Serializable
    data class Components(
        val backgroundColor: String? = null,
        val titleColor: String? = null,
        val subtitle: String? = null,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val url: String? = null,
        val status: Boolean = true
    )

    /**
     * Unlike Components, this class carries its own operationId and has no status flag.
     */
    @Serializable
    data class ExceptionComponent(
        val operationId: String? = null,
        val backgroundColor: String? = null,
        val titleColor: String? = null,
        val subtitle: String? = null,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val url: String? = null
    )
}
