/*
 * Models the rows of a league title's home screen as one sealed family of view data, each subtype
 * carrying a list key that dataSourceKey returns. Fixed sections use constant keys, while episode
 * and ad rows build their keys from their own id, so several of them can coexist in one list.
 * Equality and hashing are routed to each data-class subtype. The agency and episode types can
 * travel through a Parcel, and an agency carries its related episodes inside its own parcel.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

import android.os.Parcel
import android.os.Parcelable
import java.math.BigInteger
import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.repository.ViewData

sealed class HomeLeaguetoonViewData(
    val listId: String
) : ViewData() {

    override val dataSourceKey: String get() {
        return listId
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HomeLeaguetoonViewData) return false
        // Each branch calls the other object's data-class equals with this, so a match needs the
        // same subtype and equal properties. For example, a HomeNotice compared with a HomeInfo
        // goes through HomeNotice's equals and returns false. The when covers every sealed
        // subtype, so a new subtype needs a branch here and in hashCode.
        return when (other) {
            is HomeInfo -> other == this
            is HomeNotice -> other == this
            is HomeEpisodeInfo -> other == this
            is NoData -> other == this
            is HomeHeader -> other == this
            is HomeDaInfo -> other == this
            is HomeAgency -> other == this
        }
    }

    // Every subtype is a data class, so these calls dispatch to the subtype's own hashCode
    override fun hashCode(): Int {
        return when (this) {
            is HomeInfo -> hashCode()
            is HomeNotice -> hashCode()
            is HomeEpisodeInfo -> hashCode()
            is NoData -> hashCode()
            is HomeHeader -> hashCode()
            is HomeDaInfo -> hashCode()
            is HomeAgency -> hashCode()
        }
    }

    data class NoData(val id: Int = 0): HomeLeaguetoonViewData("no.data")
    data class HomeHeader(val id: Int = 0): HomeLeaguetoonViewData("leaguehome.header")

    data class HomeInfo(
        val leaguetoonId: Long = 0L,

        val firstEpisodeId: Long = 0L,

        val thumbnailImage: String? = null,

        val title: String? = null,

        val introduction: String? = null,

        val webtoonType: WebtoonType? = null,

        val score: Float = 0.0f,

        val recommendCount: Int = 0,

        val viewCount: BigInteger? = null,

        val isFinish: Boolean = false,

        val isLike: Boolean = false,

        val artistNames: String? = null,

        val artistImage: String? = null,

        val genres: List<String>? = null,

        val genreNames: String? = null,

        // 연재 페이지
        val homeContent: List<HomeContentViewData>? = null,

        // 공지사항
        val noticeContent: HomeNotice? = null,

        // 작가 소개
        val agency: HomeAgency? = null,

        val isASC: Boolean = false,

        val isReverseOrder: Boolean = false
    ) : HomeLeaguetoonViewData(KEY_HOME_INFO)

    data class HomeNotice(
        val title: String? = null,

        val content: String? = null,

        val dateCreated : String? = null
    ) : HomeLeaguetoonViewData(KEY_NOTICE)

    data class HomeAgency(
        val introduction: String? = null,

        val careers: ArrayList<String>? = null,

        val skills: ArrayList<String>? = null,

        // 포트폴리오
        val portfolioUrl: String? = null,

        // 홈페이지
        val homepageUrl: String? = null,

        // 연관 콘텐츠
        val relateContent: ArrayList<HomeEpisodeInfo>? = null
    ) : HomeLeaguetoonViewData(KEY_AGENCY), Parcelable {

        // Reads fields in exactly the order writeToParcel writes them, so reordering either side
        // shifts every later value. Related episodes are rebuilt through HomeEpisodeInfo's
        // creator, which makes that class's parcel layout part of this one.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(HomeEpisodeInfo.CREATOR)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(introduction)
            dest.writeStringList(careers)
            dest.writeStringList(skills)
            dest.writeString(portfolioUrl)
            dest.writeString(homepageUrl)
            // A null list is written as a length marker that createTypedArrayList reads back as
            // null, so null survives the round trip.
            dest.writeTypedList(relateContent)
        }

        // Returns 0 because no field is a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HomeAgency> {
            override fun createFromParcel(parcel: Parcel): HomeAgency {
                return HomeAgency(parcel)
            }

            override fun newArray(size: Int): Array<HomeAgency?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The key embeds episodeId: episodeId 42 gives "leaguehome:episode:42", and the default -1
     * gives "leaguehome:episode:-1". The parcel constructor passes episodeId back through the
     * primary constructor, so the key is rebuilt after unparceling.
     */
    data class HomeEpisodeInfo(
        val episodeId: Long = -1L,

        val title: String? = null,

        val thumbnailImage: String? = null,

        val displayDate: String? = null,

        val remasterLinkEpisodeId: Long = -1L,

        val episodeProgress: Float = -1.0f
    ) : HomeLeaguetoonViewData(String.format(KEY_EPISODE_INFO, episodeId)), Parcelable {

        /**
         * Reads a long, three strings, a long and a float, which must mirror the order in
         * writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readFloat()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(episodeId)
            parcel.writeString(title)
            parcel.writeString(thumbnailImage)
            parcel.writeString(displayDate)
            parcel.writeLong(remasterLinkEpisodeId)
            parcel.writeFloat(episodeProgress)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<HomeEpisodeInfo> {
            override fun createFromParcel(parcel: Parcel): HomeEpisodeInfo {
                return HomeEpisodeInfo(parcel)
            }

            override fun newArray(size: Int): Array<HomeEpisodeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * postfixADKey is the only property without a default, so it must always be supplied. The key
     * comes from daId: the default "-1" gives "leaguehome:da:-1", and a null daId is formatted as
     * "leaguehome:da:null".
     */
    data class HomeDaInfo(
        val daId: String? = "-1",

        val isDaOn: Boolean = false,

        val defaultDAImageUrl: String? = null,

        val defaultDALink: String? = null,

        val defaultDAText1: String? = null,

        val defaultDAText2: String? = null,

        val isSingleLineType: Boolean = false,

        val postfixADKey: String,

        val isEventBanner: Boolean = false
    ) : HomeLeaguetoonViewData(String.format(KEY_DA_INFO, daId))

    companion object {
        /**
         * A shared NoData with id 0. Because NoData is a data class, any NoData() built with the
         * default id equals this instance.
         */
        val NO_DATA: NoData = NoData()
        const val KEY_AGENCY = "leaguehome:agency"
        const val KEY_DA_INFO = "leaguehome:da:%s"
        const val KEY_EPISODE_INFO = "leaguehome:episode:%d"
        const val KEY_HOME_INFO = "leaguehome:info"
        const val KEY_NOTICE = "leaguehome:notice"
    }
}
