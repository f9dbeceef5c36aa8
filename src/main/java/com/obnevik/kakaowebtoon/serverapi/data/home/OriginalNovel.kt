/*
 * Holds a serializable novel entry whose fields all default to null, with checks for SERVICE or
 * CONNECT badge types.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

@Serializable
data class OriginalNovel(
    val id: String? = null,
    val titleImage: String? = null,
    val thumbnailImage: String? = null,
    val badges: List<Badge>? = null
){
    fun isServiceVisible(): Boolean {
        // A null badge list gives false, the same as an empty one.
        return badges?.any { it.type == "SERVICE" } ?: false
    }

    fun isConnectVisible(): Boolean {
        return badges?.any { it.type == "CONNECT" } ?: false
    }

}
