/*
 * Kotlinx-serializable data class for a content entry that holds optional tabs and sub-ids.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is missing from the input.
 */
@Serializable
data class MainContentApiData(
    val id: String? = null,
    val title: String? = null,
    val type: String? = null,

    val module: String? = null,

    val defaultPage: Boolean = false,

    val tabs: List<Tab>? = null,

    val subIds: List<String>? = null
) {
    /**
     * Tab decodes the same way: a missing key gives null, a width of zero or a false flag.
     */
    @Serializable
    data class Tab(
        val title: String? = null,

        val titleImageUrl: String? = null,

        val titleImageWidth: Int = 0,

        val titleBackgroundImageUrl: String? = null,

        val module: String? = null,

        val placement: String? = null,

        val defaultSection: Boolean = false,

        val tag: String? = null,

        val isBundle: Boolean = false
    )
}
