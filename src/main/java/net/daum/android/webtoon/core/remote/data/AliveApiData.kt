/*
 * Holds one alive item parsed by Gson. Every property has a default, so Kotlin provides a
 * no-argument constructor, and fields absent from the JSON keep those defaults.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

data class AliveApiData(
        @SerializedName("id")
        val aliveId: Long = 0L,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val gifImage: String? = null,
        @SerializedName("aliveFile")
        val aliveFile: String? = null,
        @SerializedName("displayFileSize")
        val displayFileSize: String? = null,
        @SerializedName("fileSize")
        val fileSize: String? = null,
        @SerializedName("androidVersion")
        val androidVersion: Long = 0L)
