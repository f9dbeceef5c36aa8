/*
 * Models each row of a CRM theme screen as one subtype of a sealed class whose list key is derived
 * from a string id. Headers use fixed string ids, while every content row passes its numeric `id`
 * as text, so `dataSourceKey` comes from that id. Mission rows carry a nested, non-row object
 * holding join and progress state. The webtoon row also answers the shared webtoon-info interface,
 * filling in defaults where its nullable fields are empty.
 */
package net.daum.android.webtoon.framework.repository.crm.theme

import android.graphics.Color

import java.util.ArrayList

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData

sealed class CrmThemeViewData(val listId: String) : ViewData() {

    /**
     * Rows left at the default id of 0 all get the key "0", even across different subtypes.
     */
    override val dataSourceKey: String get() = listId

    /**
     * Returns false for anything outside this hierarchy. Otherwise the exhaustive `when` over the
     * sealed subtypes defers to `other`'s own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CrmThemeViewData) {
            return when (other) {
                is ThemeHeader -> other == this
                is ThemeHeaderSpecial -> other == this
                is TitleViewData -> other == this
                is MissionViewData -> other == this
                is WebtoonListViewData -> other == this
                is InfoViewData -> other == this
                is NoticeViewData -> other == this
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // Dispatches on the concrete subtype. Each subtype is a data class, so its generated
        // hashCode, built from its constructor properties, supplies the value.
        return when (this) {
            is ThemeHeader -> this.hashCode()
            is ThemeHeaderSpecial -> this.hashCode()
            is TitleViewData -> this.hashCode()
            is MissionViewData -> this.hashCode()
            is WebtoonListViewData -> this.hashCode()
            is InfoViewData -> this.hashCode()
            is NoticeViewData -> this.hashCode()
        }
    }


    /**
     * Both headers default to a constant id, so any two default headers are equal and share one
     * key.
     */
    data class ThemeHeader(val headerId: String = "crm_theme_header") :
        CrmThemeViewData(headerId)

    data class ThemeHeaderSpecial(val headerId: String = "crm_theme_header_special") :
        CrmThemeViewData(headerId)

    data class TitleViewData(
        val id: Long = 0,
        val title: String? = null,
        val copyWriter: String? = null,
        val leftTime: String? = null,
        val imageUrl: String? = null,
        val circleColor: Int? = null,
        val isSpecialType: Boolean = false,
        val isExpire: Boolean = false
    ) : CrmThemeViewData(id.toString())

    data class MissionViewData(
        val id: Long = 0,
        val mission: String? = null,
        val reword: String? = null,
        val limit: String? = null,
        val imageUrl: String? = null,
        val isComplete: Boolean = false,
        val isFirstItem: Boolean = false,
        val isLastItem: Boolean = false,
        val userJoinInfo: UserJoinInfoViewData? = null
    ) : CrmThemeViewData(id.toString())

    /**
     * `artist` and `artistNames` are separate fields, and only `artistNames` is reported through
     * the interface.
     */
    data class WebtoonListViewData(
        val id: Long = 0,
        val webtoonId: Long = 0,
        val webtoonTitle: String? = null,
        val tag: String? = null,
        val artist: String? = null,
        val imageUrl: String? = null,
        val backgroundImageUrl: String? = null,
        val backgroundColor: Int? = 0,
        val webtoonAgeGrade: Int? = 0,
        val artistNames: String? = null,
        val isFirstItem: Boolean = false,
        val isLastItem: Boolean = false
    ) : CrmThemeViewData(id.toString()), WebtoonCommonInfo {

        override fun getContentId(): Long = webtoonId

        override fun getThumbnailImage(): String? = imageUrl

        override fun getTitle(): String? = webtoonTitle

        override fun getArtistsName(): String? = artistNames

        // A null colour falls back to white. The constructor default is 0, not null, so an
        // untouched row reports 0.
        override fun getBackgroundColor(): Int = backgroundColor ?: Color.WHITE

        override fun getBackgroundImage(): String? = backgroundImageUrl

        // A null grade is reported as 0.
        override fun getAgeGrade(): Int = webtoonAgeGrade ?: 0
    }

    data class InfoViewData(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val isFirstItem: Boolean = false,
        val isLastItem: Boolean = false
    ) : CrmThemeViewData(id.toString())

    data class NoticeViewData(
        val id: Long = 0,
        val notices: ArrayList<String>? = null
    ) : CrmThemeViewData(id.toString())

    /**
     * This type does not extend `CrmThemeViewData`, so it is never a list row. It only travels
     * inside `MissionViewData.userJoinInfo`.
     */
    data class UserJoinInfoViewData(
        val themeType: ThemeType? = ThemeType.pay_count,
        val joinStatus: JoinStatus? = JoinStatus.none,
        val joinStatusDesc: String? = null,
        val missionStatusDesc: String? = null,
        val current: String? = null,
        val goal: String? = null
    )


    enum class ThemeType {
        pay_amount, pay_count
    }

    enum class JoinStatus {
        none, apply, fail, complete
    }
}
