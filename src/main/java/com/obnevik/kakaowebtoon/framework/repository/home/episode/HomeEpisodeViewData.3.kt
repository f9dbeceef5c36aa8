package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import kotlinx.serialization.Serializable

import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class HomeEpisodeViewData: BaseItemViewHolderData<HomeEpisodeViewHolderType> {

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
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.EpisodeInfo) {
        /**
         * Built only from episodeId, so an episode keeps the same key when any other field
         * changes. The prefix sets it apart from any key without it.
         */
        override fun getDataSourceKey(): String = "EpisodeInfo#$episodeId"
        /**
         * Only downloadStatus feeds this hash, so items that differ only in title, read progress
         * or any other field give the same value. With commons-lang defaults it is 17 * 37 +
         * downloadStatus.hashCode().
         */
        override fun getPayloadHash(): Int {
            return HashCodeBuilder()
                .append(downloadStatus)
                .hashCode()
        }

        /**
         * Every constructor property is compared here and again in hashCode. A new property left
         * out of both is ignored by equality, and one added to only one side breaks the
         * equals/hashCode contract.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EpisodeInfo) return false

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
         * Uses the same fields as equals, so equal items always hash alike. Each step multiplies
         * by 31, so reordering fields changes the result, and null nullable fields add 0.
         */
        override fun hashCode(): Int {
            var result = episodeId.hashCode()
            result = 31 * result + (episodeImageUrl?.hashCode() ?: 0)
            result = 31 * result + (episodeTitle?.hashCode() ?: 0)
            result = 31 * result + adult.hashCode()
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
            return result
        }
    }
}
