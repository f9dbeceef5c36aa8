/*
 * Typed headline plus content lines; all three properties default to null.
 */
package net.daum.android.webtoon.advertisement.domain

class Explanation (
    val type: String? = null,
    val headline: String? = null,
    val contents: ArrayList<String>? = null,
)
