/*
 * Models a serializable viewer-page response whose fields all default when absent, with a nested
 * original-novel record whose badge list drives two visibility checks.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

@Serializable
data class ViewerPageNovelApiData(
    val title: String? = null,
    val contentTitle: String? = null,
    val originalNovel: OriginalNovel? = null
) {
    
    @Serializable
    data class OriginalNovel(
        val id: Long = 0L,
        val titleImage: String? = null,
        val thumbnailImage: String? = null,
        val badges: List<Badge>? = null,
        val backgroundColor: String? = null
    ) {
        fun isServiceVisible(): Boolean {
            // Null or empty badges yield false; true once any badge has type SERVICE.
            return this.badges?.any { it.type == "SERVICE" } ?: false
        }

        fun isConnectVisible(): Boolean {
            // Same rule as the service check, matching type CONNECT.
            return this.badges?.any { it.type == "CONNECT" } ?: false
        }
    }
}
