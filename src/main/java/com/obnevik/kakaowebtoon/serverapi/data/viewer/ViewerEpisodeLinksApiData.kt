package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

@Serializable
data class ViewerEpisodeLinksApiData(
    val prev: ViewerEpisodeApiData.Episode? = null,
    val next: ViewerEpisodeApiData.Episode? = null,
    val position: Position? = null
) {
    /**
     * Omitted offsets decode as -1; only an explicit null becomes 0 in newIndex.
     */
    @Serializable
    data class Position(
        val currentOffset: Int? = -1,
        val lastOffset: Int? = -1
    ) {
        // Distance from the current offset to the last offset; a missing value counts as 0.
        fun newIndex(): Int {
            // For example, currentOffset 3 and lastOffset 10 give 7.
            return (lastOffset ?: 0) - (currentOffset ?: 0)
        }
    }
}
