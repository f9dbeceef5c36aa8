/*
 * Gson-mapped model of a main-screen response: a top record holds an optional screen, the screen
 * holds a list of sections, and each section carries its header contents and a list of display
 * elements. JSON keys such as "id", "name" and "description" are renamed at each level, so
 * property names differ from the keys on the wire.
 */
package net.daum.android.webtoon.core.remote.data

import com.google.gson.annotations.SerializedName

data class MainTopApiData(
    @SerializedName("id")
    val topId: String,
    val opScreen: OpScreen?
) {
    /**
     * opSections may be null as well as empty, so callers must check both before iterating.
     */
    data class OpScreen(
        @SerializedName("id")
        val screenId: String,
        @SerializedName("name")
        val screenName: String?,
        @SerializedName("description")
        val screenDescription: String?,
        val opSections: ArrayList<OpSection>?
    )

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
        val tiaraActionName: String?,
        val tiaraClickCopy: String?,
        val contents: SectionContent?,
        val elements: ArrayList<SectionElement>?
    )

    /**
     * isTalkBoard reads as false whenever the JSON omits it.
     */
    data class SectionContent(
        val title: String?,
        val subtitle: String?,
        val moreButtonLink: String?,
        val displayTab: String?,
        val date: String?,
        val isTalkBoard: Boolean = false
    )

    /**
     * Unlike most fields here, contentId is a non-null Long, and ageGrade, likeCount and order
     * read as zero when absent.
     */
    data class SectionElement(
        val label: String?,
        val sublabel: String?,
        val contentType: String?,
        val contentId: Long,
        val title: String?,
        val subtitle: String?,
        val description: String?,
        val thumbnailImage: String?,
        val backgroundImage: String?,
        val link: String?,
        val ageGrade: Int = 0,
        val artists: String?,
        val artistImage: String?,
        val homeBackgroundImage: String?,
        val homeBackgroundColor: String?,
        val likeCount: Int = 0,
        val textBackgroundColor: String?,
        val imageBackgroundColor: String?,
        val reward: String?,
        val textField1: String?,
        val textField2: String?,
        val linkId: String?,
        val type: String?,
        val campaignTitle: String?,
        val campaignId: String?,
        val promotionId: String?,
        val order: Int = 0
    )
}
