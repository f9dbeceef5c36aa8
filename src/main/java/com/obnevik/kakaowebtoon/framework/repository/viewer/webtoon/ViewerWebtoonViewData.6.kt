package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.serialization.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date

@Serializable
sealed class ViewerWebtoonViewData(viewType: ViewerViewHolderType): BaseItemViewHolderData<ViewerViewHolderType>(viewType) {

    enum class SellingStatus {
        BeingPublished,				// 발행 중
        Selling,					// 판매 중
        StopSelling,				// 판매 중지
        Prohibited,					// 심의 금지
        Removal						// 폐기
    }

    @Serializable
    data class Episode(
        val episodeId: Long,
        val episodeNo: Int = -1,
        val episodeTitle: String? = null,
        val seoId: String? = null,
        val contentId: Long,
        val contentTitle: String? = null,
        val contentAgeGrade: Int = 0,
        val seasonNo: Int = -1,
        val seasonEpisodeNo: Int = -1,
        val language: String?,
        val ageGrade: Int = 0,
        val adult: Boolean = false,
        val bgmUrl: String? = null,
        val currentViewerType: ViewerType = ViewerType.UNKNOWN,
        val originViewerType: ViewerType = ViewerType.UNKNOWN,
        val canScrollViewer: Boolean = false,
        val canPageViewer: Boolean = false,
        val isPageReverse: Boolean = false,
        val selling: Boolean = false,
        val readable: Boolean = false,
        val useType: EpisodeUseType = EpisodeUseType.NONE,
        val serialStartDateTime: String? = null,
        val useEndDateTime: String? = null,
        val alreadyPass: Boolean = false,
        val downloadDate: Date? = null,
        val gidamooPlusBadge: List<BadgeType>? = null,      // 기다무 배지 타입
        val isGidamooPlus: Boolean = false,                 // 기다무 플러스 상태 (플러스 시간, 일반 시간)
        val gidamooInterval: Int = 0,                       // 기다무 플러스 시간
        // status
        private val status: String? = null,
        private val contentStatus: String? = null
    ): ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {
        /**
         * There is one key per episode, so episodeId 42 gives "viewer:info:42".
         */
        override val dataSourceKey: String
            get() {
            return String.format("viewer:info:%d", episodeId)
        }

        /**
         * StopSelling is checked first, so it wins when one status is STOP_SELLING and the other
         * PROHIBITED. Either the content status or the episode status alone is enough, and null
         * means neither matched.
         */
        val invalidSellingStatus: SellingStatus?
            get() {
                if (contentStatus == "STOP_SELLING" || status == "STOP_SELLING") {
                    return SellingStatus.StopSelling
                }
                if (contentStatus == "PROHIBITED" || status == "PROHIBITED") {
                    return SellingStatus.Prohibited
                }
                return null
            }

        @Throws(UnsupportedEncodingException::class)
        fun getShareString(): String {
            // A null title is joined as the text "null". seoId is form-encoded, so spaces become
            // "+". For episodeId 42 the string ends in "/viewer/<encoded seoId>/42".
            return (contentTitle + " " + episodeTitle
                    + " - " + KWHostInfo.webViewServer
                    + "/viewer/" + URLEncoder.encode(seoId, "UTF-8") + "/" + episodeId.toString())
        }

        val isViewerTypeChangeable: Boolean
            get() {
                // && binds tighter than ||, so this is true when a page episode (either direction)
                // may scroll, or a scroll episode may page. An UNKNOWN origin always gives false.
                return canScrollViewer && (originViewerType == ViewerType.PAGE || originViewerType == ViewerType.PAGE_REVERSE) || canPageViewer && originViewerType == ViewerType.SCROLL
            }

        fun isGidamoo(): Boolean {
            return useType == EpisodeUseType.GIDAMOO
        }

        fun isFree(): Boolean {
            return useType == EpisodeUseType.FREE
        }

        fun isInExpireDate(): Boolean {
            return KWDateCompat.isInDate(useEndDateTime)
        }

    }

}
