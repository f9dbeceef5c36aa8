/*
 * Gson maps a rank list response onto these nested classes: a list id and an optional screen,
 * whose optional sections each carry optional display content and a list of elements. Each
 * @SerializedName ties a JSON key such as "id" or "name" to a property with a more specific name.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

data class RankListApiData(
    @SerializedName("id")
    val rankListId: String,
    val opScreen: OpScreen?
) {
    data class OpScreen(
        @SerializedName("id")
        val screenId: String,
        @SerializedName("name")
        val screenName: String?,
        @SerializedName("description")
        val screenDescription: String?,
        val opSections: ArrayList<OpSection>?
    )

    /**
     * Here sectionId and sectionName are non-null, but tag, description, module, contents and
     * elements may be absent.
     */
    data class OpSection(
        @SerializedName("id")
        val sectionId: String,
        @SerializedName("name")
        val sectionName: String,
        @SerializedName("tag")
        val sectionTag: String?,
        @SerializedName("description")
        val sectionDescription: String?,
        val module: String?,
        val contents: SectionContent?,
        val elements: ArrayList<SectionElement>?
    )

    data class SectionContent(
        val displayTab: String?
    )

    /**
     * contentId is the only non-null element field, and ageGrade falls back to 0.
     */
    data class SectionElement(
        val label: String?,
        val sublabel: String?,
        val contentType: String?,
        val contentId: Long,
        val title: String?,
        val subtitle: String?,
        val thumbnailImage: String?,
        val ageGrade: Int = 0,
        val artists: String?,
        val homeBackgroundImage: String?,
        val homeBackgroundColor: String?
    )
}
