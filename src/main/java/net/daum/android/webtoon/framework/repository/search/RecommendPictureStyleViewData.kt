/*
 * Holds one recommended picture style name, which is null when none is given.
 */
package net.daum.android.webtoon.framework.repository.search

data class RecommendPictureStyleViewData(
    val styleName: String? = null
)
