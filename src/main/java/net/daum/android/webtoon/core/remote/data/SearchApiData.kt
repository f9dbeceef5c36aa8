/*
 * Holds one search result as plain data: a content type string plus two nullable payloads,
 * webtoon-shaped and leaguetoon-shaped, sharing the nested Artist type. Every property has a
 * default, so each class can be built with no arguments.
 */
package net.daum.android.webtoon.core.remote.data

/**
 * The outer properties are var while nested ones are val; nothing here ties contentType to which
 * payload is set, so readers null-check both.
 */
data class SearchApiData constructor(
    var contentType: String? = null,
    var webtoon: Webtoon? = null,
    var leaguetoon: Leaguetoon? = null
) {

    data class Webtoon constructor(
        val id: Long = 0,
        val title: String? = null,
        val ageGrade: Int = 0,
        val nickname: String? = null,
        val rest: Boolean = false,
        val finish: Boolean = false,
        val webtoonType: String? = null,
        val thumbnailImage: String? = null,
        val artists: ArrayList<Artist>? = null,
        val genres: ArrayList<Genre>? = null,
        val weekdays: ArrayList<String>? = null,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null
    )

    /**
     * Unlike Webtoon, holds a single Artist rather than a list, and genres as plain strings
     * instead of Genre objects.
     */
    data class Leaguetoon constructor(
        val id: Long = 0,
        val title: String? = null,
        val webtoonType: String? = null,
        val thumbnailImage: String? = null,
        val artist: Artist? = null,
        val genres: ArrayList<String>? = null
    )

    data class Artist constructor(
        val penName: String? = null,
        val artistType: String? = null
    )

    data class Genre constructor(
        val name: String? = null,
        val priority: Int = 0
    )
}
