/*
 * Models a main header: its category, name and description, plus a list of items, each wrapping
 * optional content data and an order value.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson fills mainHeaderApiId from the JSON key id; items may be null as well as empty.
 */
data class MainHeaderApiData(
    @SerializedName("id")
    val mainHeaderApiId: String,
    val category: String?,
    val name: String?,
    val description: String?,
    val items: ArrayList<HeaderItem>?,
) {
    /**
     * The order value is kept as read; nothing here sorts items by it.
     */
    data class HeaderItem(
        @SerializedName("id")
        val headerItemId: String,
        val data: HeaderData?,
        val order: Int,
    )

    /**
     * The JSON key subTitle maps to subtitle, and outlink is false unless set.
     */
    data class HeaderData(
        @SerializedName("id")
        val headerDataId: String,
        val link: String?,
        val type: String?,
        val image: ImageApiData?,
        val title: String?,
        @SerializedName("subTitle")
        val subtitle: String?,
        val firstImage: ImageApiData?,
        val featureTitle: String?,
        val outlink: Boolean = false,
    )
}
