/*
 * Models every row of the home episode list as one closed set of types: advertisement, notice,
 * filter bar, alive item, episode and go-to-top entry. Each subtype passes its view holder type
 * and a fixed order number to the base constructor, and builds a dataSourceKey string from its own
 * fields. EpisodeInfo writes its own equals and hashCode over all of its fields. It also exposes a
 * payloadHash that is taken from the download status alone. The base class branches over the
 * closed set of subtypes in equals, hashCode and getEpisodeId, and every type carries
 * @Serializable for kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Each subclass passes a constant order: advertisement 0, notice 1, filter 2, alive 3, episode 4
 * and go-top 5. Because the class is sealed, the subclasses below are its only direct ones, so the
 * when blocks at the end need no else branch.
 */
@Serializable
sealed class HomeEpisodeViewData(
    override val viewHolderType: HomeEpisodeViewHolderType,
    val order: Int
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {

    /**
     * Every field has a default, so an AliveInfo can be built from any subset of its values;
     * downloadStatus starts at PENDING and isDownload at false.
     */
    @Serializable
    data class AliveInfo(
        val id: Long = 0,
        val contentId: Long = 0,
        val title: String? = null,
        val thumbnailImageUrl: String? = null,
        val gifImageUrl: String? = null,
        val aliveFileUrl: String? = null,
        val displayFileSize: String? = null,
        val fileSize: Long = 0,
        val fileVersion: Long = 0,
        val isDownload: Boolean = false,
        val downloadStatus: AliveDownloadStatus = AliveDownloadStatus.PENDING,
        val contentThumbnailUrl: String? = null,
        val contentTitle: String? = null
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.AliveInfo, 3) {
        /**
         * The key uses id alone, so two AliveInfo rows with the same id share a key even when
         * their titles or status differ; with the default id the key is AliveInfo#0.
         */
        override val dataSourceKey: String
            get() = "AliveInfo#${this.id}"
    }

    /**
     * Only episodeId has no default, so it must always be supplied; nullable text and image fields
     * default to null, and numeric fields default to zero.
     */
    @Serializable
    data class EpisodeInfo(
        val episodeId: String,
        val episodeImageUrl: String? = null,

        val episodeTitle: String? = null,
        /** 성인 시리즈 여부 */
        val adult: Boolean = false,
        val ageLimit: Long = 0L,
        val serialStartRegDate: String? = null,
        val regDate: String? = null,
        val contentId: Long = 0L,
        // 시즌 정보
        val seasonNo: Int = 0,
        val seasonEpisodeNo: Int = 0,

        val status: EpisodeStatus = EpisodeStatus.None,
        val useType: EpisodeUseType = EpisodeUseType.NONE,
        val useTypeImageUrl: String? = null,
        val useTypeImageKey: String? = null,

        val readable: Boolean = false,  // 구매한 화
        val read: Boolean = false,  // 완독했던 화
        val readProgress: Int = 0,  // 읽은 비율
        val downloadStatus: EpisodeDownloadStatus = EpisodeDownloadStatus.NOT_PURCHASED,
        val downloadInfo: DownloadInfo? = null,
        val isFirstEpisode: Boolean = false,
        val readDate: Long = 0L,
        val isWaitingGidamoo: Boolean = false,
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.EpisodeInfo, 4) {
        /**
         * Built from the string id, so episodeId "123" gives EpisodeInfo#123.
         */
        override val dataSourceKey: String
            get() = "EpisodeInfo#$episodeId"
        /**
         * Only downloadStatus feeds this value, so two EpisodeInfo values that differ in another
         * field, such as readProgress, give the same payloadHash while equals still tells them
         * apart.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
                .append(downloadStatus)
                .hashCode()

        override fun equals(other: Any?): Boolean {
            // The same instance returns true before any field is compared.
            if (this === other) return true
            // Only another EpisodeInfo can match; every other subtype of the sealed class returns
            // false here.
            if (other !is EpisodeInfo) return false

            // Every constructor property is compared with ==, so two null strings count as equal,
            // and a difference in any single field, down to readDate, makes the rows unequal.
            return episodeId == other.episodeId
                && episodeImageUrl == other.episodeImageUrl
                && episodeTitle == other.episodeTitle
                && adult == other.adult
                && ageLimit == other.ageLimit
                && serialStartRegDate == other.serialStartRegDate
                && regDate == other.regDate
                && contentId == other.contentId
                && seasonNo == other.seasonNo
                && seasonEpisodeNo == other.seasonEpisodeNo
                && status == other.status
                && useType == other.useType
                && useTypeImageUrl == other.useTypeImageUrl
                && useTypeImageKey == other.useTypeImageKey
                && readable == other.readable
                && read == other.read
                && readProgress == other.readProgress
                && downloadStatus == other.downloadStatus
                && downloadInfo == other.downloadInfo
                && isFirstEpisode == other.isFirstEpisode
                && readDate == other.readDate
                && isWaitingGidamoo == other.isWaitingGidamoo
        }

        /**
         * Folds in the same properties that equals checks, so equal instances always produce the
         * same hash.
         */
        override fun hashCode(): Int {
            // As a worked example, episodeId "1" hashes to 49; with a null episodeImageUrl, the
            // next step gives 31 * 49 + 0 = 1519.
            var result = episodeId.hashCode()
            // A null property adds 0, which keeps the hash consistent with equals treating two
            // nulls as equal.
            result = 31 * result + (episodeImageUrl?.hashCode() ?: 0)
            result = 31 * result + (episodeTitle?.hashCode() ?: 0)
            // A Boolean hashes to 1231 for true and 1237 for false, so each flag still changes the
            // result.
            result = 31 * result + adult.hashCode()
            // A Long hash XORs its high and low 32 bits into one Int.
            result = 31 * result + ageLimit.hashCode()
            result = 31 * result + (serialStartRegDate?.hashCode() ?: 0)
            result = 31 * result + (regDate?.hashCode() ?: 0)
            result = 31 * result + contentId.hashCode()
            result = 31 * result + seasonNo.hashCode()
            result = 31 * result + seasonEpisodeNo.hashCode()
            result = 31 * result + status.hashCode()
            result = 31 * result + useType.hashCode()
            result = 31 * result + (useTypeImageUrl?.hashCode() ?: 0)
            result = 31 * result + (useTypeImageKey?.hashCode() ?: 0)
            result = 31 * result + readable.hashCode()
            result = 31 * result + read.hashCode()
            result = 31 * result + readProgress.hashCode()
            result = 31 * result + downloadStatus.hashCode()
            result = 31 * result + (downloadInfo?.hashCode() ?: 0)
            result = 31 * result + isFirstEpisode.hashCode()
            result = 31 * result + readDate.hashCode()
            result = 31 * result + isWaitingGidamoo.hashCode()
            // Int arithmetic wraps silently on overflow, so a large or negative result is still a
            // valid hash.
            return result
        }
    }

    /**
     * With no arguments, this row shows zero episodes, the DEFAULT sort and the Grid show type.
     */
    @Serializable
    data class FilterInfo(
        val contentId: Long = 0L,
        val episodeTotalCount: Int = 0,
        val sortType: HomeEpisodeViewModel.SortType = HomeEpisodeViewModel.SortType.DEFAULT,
        val showType: HomeEpisodeShowType = HomeEpisodeShowType.Grid
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.FilterInfo, 2) {
        /**
         * The key is constant, so every FilterInfo gets the same key whatever its contentId,
         * count, sort type or show type.
         */
        override val dataSourceKey: String
            get() = "FilterInfo"
    }

    /**
     * Every property overrides AdvertisementViewData. Colors are ARGB Ints that default to black,
     * except defaultAdTitleColor, which defaults to white; adIndex defaults to -1.
     */
    @Serializable
    data class HomeEpisodeAdvertisement(
        override val itemId: String,
        override val externalAd: Boolean = false,
        override val backgroundColor: Int = Color.BLACK,
        override val titleColor: Int = Color.BLACK,
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = Color.BLACK,
        override val defaultAdTitleColor: Int = Color.WHITE,
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = -1
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.Advertisement, 0), AdvertisementViewData {
        /**
         * The key wraps itemId, so itemId "a1" gives Advertisement:a1:ad.
         */
        override val dataSourceKey: String
            get() = "Advertisement:$itemId:ad"
    }

    /**
     * isVisible defaults to false, so a GoTop built without arguments starts hidden.
     */
    @Serializable
    data class GoTop(
        val contentId: Long = 0,
        val isVisible: Boolean = false,
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.GoTop, 5) {

        /**
         * The key uses contentId, so the default instance gets GoTop#0.
         */
        override val dataSourceKey: String
            get() = "GoTop#${contentId}"
    }

    @Serializable
    data class NoticeInfo(
        val id : Long = 0,
        val contentId : Long = 0,
        val title: String? = null,
        val content: String? = null,
        val createdDateTime: String? = null,
        val updatedDateTime: String? = null

    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.NoticeInfo, 1) {
        /**
         * The key is constant, so every NoticeInfo shares it regardless of its id or content.
         */
        override val dataSourceKey: String
            get() = "NoticeInfo"
    }

    override fun equals(other: Any?): Boolean {
        // A value outside this hierarchy, null included, is unequal before any subtype check.
        if(other !is HomeEpisodeViewData) {
            return false
        }

        // The when branches on the other value's concrete subtype and is exhaustive, so adding a
        // subclass stops compilation until a branch is added here.
        return when(other) {
            is HomeEpisodeAdvertisement-> other == this
            is NoticeInfo-> other == this
            is FilterInfo -> other == this
            is EpisodeInfo-> other == this
            is AliveInfo-> other == this
            is GoTop-> other == this
        }

    }

    override fun hashCode(): Int {
        // This when also has one branch per subclass, so it must grow along with the sealed
        // hierarchy.
        return when(this) {
            is HomeEpisodeAdvertisement-> this.hashCode()
            is NoticeInfo-> this.hashCode()
            is FilterInfo -> this.hashCode()
            is EpisodeInfo-> this.hashCode()
            is AliveInfo-> this.hashCode()
            is GoTop-> this.hashCode()
        }
    }

    /**
     * Only EpisodeInfo yields a real id; every other row type returns 0. The string id is parsed
     * with toLong, so "12" gives 12, and a non-numeric id throws NumberFormatException.
     */
    fun getEpisodeId(): Long {
        return when(this) {
            is HomeEpisodeAdvertisement, is NoticeInfo, is FilterInfo -> 0
            is EpisodeInfo-> this.episodeId.toLong()
            is AliveInfo-> 0
            is GoTop-> 0
        }
    }
}
