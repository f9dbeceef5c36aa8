/*
 * Holds one cabinet entry's display state as an immutable value, with defaults for every field.
 * Content fields stay private and are read only through the WebtoonCommonInfo overrides, while
 * cabinet, push and gidamoo fields are public properties.
 */
package net.daum.android.webtoon.framework.repository.my.cabinet

import android.graphics.Color
import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData

data class MyCabinetViewData(
    val cabinetId: Long = -1,
    val type: String? = null,
    val typeName: String? = null,
    val pushOnOff: Boolean = false,
    val isUpdated: Boolean = false,
    val isChecked: Boolean = false,
    private val contentId: Long = 0,
    private val thumbnailImageUrl: String? = null,
    private val contentTitle: String? = null,
    private val artistNames: String? = null,
    private val backgroundColor: Int = Color.WHITE,
    private val backgroundImageUrl: String? = null,
    val weekdaysKorean: String? = null,
    private val ageGrade: Int = 0,
    val isRest: Boolean = false,
    val gidamooAvailableCount: Int = 0,
    val gidamooIsEnded: Boolean = false,
    val gidamooIsNextAvailable: Boolean = false,
    val gidamooRemainMinutes: Int = 0,
    val gidamooInterval: Int = 0
) : ViewData(), WebtoonCommonInfo {
    /**
     * The key is the cabinet id as text, so an entry built with the default id of -1 gets the key
     * "-1", the same as any other default-built entry.
     */
    override val dataSourceKey: String get() = cabinetId.toString()
    override fun getContentId(): Long = contentId
    override fun getThumbnailImage(): String? = thumbnailImageUrl
    override fun getTitle(): String? = contentTitle
    override fun getArtistsName(): String? = artistNames
    /**
     * Returns Color.WHITE when no background color was passed in.
     */
    override fun getBackgroundColor(): Int = backgroundColor
    override fun getBackgroundImage(): String? = backgroundImageUrl
    override fun getAgeGrade(): Int = ageGrade
}
