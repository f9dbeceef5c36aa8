/*
 * Groups detail text with its Explanation list; every property defaults to null.
 */
package net.daum.android.webtoon.advertisement.domain

data class Detail (
    val name: String? = null,
    val title: String? = null,
    val detailSubtitle1: String? = null,
    val explanationList: ArrayList<Explanation>? = null,
)
