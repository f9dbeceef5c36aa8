/*
 * Models a CRM theme as an id, an expiry flag, a title section, the user's join progress, and four
 * lists of sections. Each section pairs a ui string with its content and a completion flag. Every
 * field except JoinInfo.goal has a default of null, false or 0.
 */
package net.daum.android.webtoon.core.remote.data

import java.util.ArrayList

data class CrmThemeApiData(
    val id: Long? = null,
    val expire: Boolean = false,
    val title: Section? = null,
    val user: JoinInfo? = null,
    val missions: ArrayList<Section>? = null,
    val webtoons: ArrayList<Section>? = null,
    val infos: ArrayList<Section>? = null,
    val notices: ArrayList<Section>? = null
) {
    data class Section(
        val id: Long? = null,
        val ui: String? = null,
        val content: Content? = null,
        val complete: Boolean = false,
    )

    /**
     * webtoonId and ageGrade are nullable but start at 0 rather than null.
     */
    data class Content(
        val image: String? = null,
        val webtoonId: Long? = 0,
        val title: String? = null,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val ageGrade: Int? = 0,
        val artistsName: ArrayList<String>? = null,
        val text: String? = null,
        val text1: String? = null,
        val text2: String? = null,
        val text3: String? = null,
        val remainTime: String? = null
    )

    /**
     * Building a JoinInfo requires goal, while current defaults to 0.
     */
    data class JoinInfo(
        val type: String? = null,
        val status: String? = null,
        val current: Int? = 0,
        val goal: Int
    )
}
