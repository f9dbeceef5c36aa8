/*
 * Serializable model of a schedule sorting response: nullable lists of sort options and
 * completed-genre options, each with a title, identifier and default flag.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode as null, or as false for
 * the flags.
 */
@Serializable
data class MainScheduleSortingApiData(
    val sorting: List<Sorting>? = null,
    val completedGenreOptions: List<CompletedGenreOptions>? = null
) {
    @Serializable
    data class Sorting(
        val title: String? = null,
        val key: String? = null,
        val defaultFlag: Boolean = false
    )

    @Serializable
    data class CompletedGenreOptions(
        val title: String? = null,
        val genre: String? = null,
        val defaultFlag: Boolean = false
    )
}
