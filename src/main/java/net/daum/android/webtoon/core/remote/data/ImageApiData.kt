/*
 * Describes one image by id, URL, size, pixel dimensions and media type.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key id into imageId.
 */
data class ImageApiData(
    @SerializedName("id")
    val imageId: String? = null,
    val url: String? = null,
    val size: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    val mediaType: String? = null
)
