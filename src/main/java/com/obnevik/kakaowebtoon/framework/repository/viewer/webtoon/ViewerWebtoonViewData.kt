/*
 * Defines the records the webtoon viewer is built from: a sealed family of serializable data
 * classes, one for each kind of row, such as episode info, images, pass state, likes, best
 * comments, ads, videos, recommendations and page-end markers. Each subclass passes its
 * ViewerViewHolderType to the base constructor, which exposes it as viewHolderType. Each subclass
 * also overrides dataSourceKey with a "viewer:"-prefixed string built from its own id. Two
 * subclasses, BestComment and EpisodeThumbUp, also override payloadHash with a hash of a few
 * chosen fields. Apart from that, the records only hold small getters and checks derived from
 * their own fields, with no shared state and no required call order.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import android.graphics.Color
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.image.GlideModelImage
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.Statistics
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Subclasses pass only vhType, so viewHolderType takes the default and equals it. Several
 * subclasses pass EPISODE_INFO (Episode, EpisodeHistory, EpisodeLink, RunModeInfo), so for those
 * only the dataSourceKey prefix tells them apart.
 */
@Serializable
sealed class ViewerWebtoonViewData(private val vhType: ViewerViewHolderType, override val viewHolderType: ViewerViewHolderType = vhType)
    : BaseItemViewHolderData<ViewerViewHolderType>() {
    /**
     * These format strings produce the same keys that Episode, EpisodeHistory and EpisodeThumbUp
     * build in dataSourceKey. For example, String.format(KEY_EPISODE_INFO, 42) gives
     * "viewer:info:42", which matches Episode(episodeId = 42).dataSourceKey.
     */
    companion object {
        const val KEY_EPISODE_INFO = "viewer:info:%d" // 회차 정보 키
        const val KEY_EPISODE_HISTORY = "viewer:episode:history:%d" // 시청했던 회차 정보 키
        const val KEY_EPISODE_THUMB_UP = "viewer:thumbup:%s" // 회차 좋아요 키
    }

    @Serializable
    data class AliveData(
        val imageId: Int, val imageFilePath: String, val bgmFilePath: String? = null
    ) : ViewerWebtoonViewData(ViewerViewHolderType.ALIVE_DATA) {
        /**
         * The key depends only on imageId, so two AliveData with the same imageId but different
         * file paths share a key.
         */
        override val dataSourceKey: String
            get() = "viewer:alive:data:$imageId"
    }

    @Serializable
    data class AliveInfo(
        val aliveId: Long,
        val aliveEpisodeTitle: String,
        val webtoonId: Long = 0L
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.ALIVE_INFO) {
        /**
         * The key uses aliveId alone; webtoonId defaults to 0 and is not part of it.
         */
        override val dataSourceKey: String
            get() = "viewer:alive:$aliveId"
    }

    @Serializable
    data class BestComment(
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.EPISODE,
        val itemType: CommentListViewData.ItemType = CommentListViewData.ItemType.NORMAL,
        val userName: String? = null,
        val childCount: Int = 0,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isSpoiler: Boolean = false,
        val isMine: Boolean = false,
        val isBest: Boolean = false,
        val isWithdraw: Boolean = false,
        val totalCount: Int = 0,
        val nextCursor: String? = null,
        val isFirst: Boolean = false,
        val isLast: Boolean = false,

        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val hasBestOrCreatorComment: Boolean = false,
        val isBlocked: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.BEST_COMMENT) {
        /**
         * Only the spoiler, like, dislike and blocked flags feed this hash. A change to likeCount,
         * content or childCount leaves payloadHash unchanged, while toggling isLiked changes it.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
            .append(isSpoiler)
            .append(isLiked)
            .append(isDisliked)
            .append(isBlocked)
            .hashCode()

        /**
         * The key comes from commentId, whose default is 0, so BestComment records built without
         * an id all share "viewer:bestcomment:0".
         */
        override val dataSourceKey: String
            get() = "viewer:bestcomment:${commentId}"
    }

    @Serializable
    data class ContentInfo(
        val backgroundColor: Int,
        val backgroundImage: String?,
        val badges: List<Badge>?,
        val contentId: Long,
        val seoId: String?,
        val featuredCharacterImageA: String?,
        val featuredCharacterImageB: String?,
        val statistics: Statistics?,
        val title: String?,
        val titleImageB: String?
    ) : ViewerWebtoonViewData(ViewerViewHolderType.CONTENT_INFO) {

        /**
         * The key is built by plain concatenation; contentId 7 gives "viewer:content:7".
         */
        override val dataSourceKey: String
            get() {
            return "viewer:content:" + contentId
        }
    }

    /**
     * Of these values, only StopSelling and Prohibited are ever returned by
     * Episode.invalidSellingStatus.
     */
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
        @Serializable(with = DateSerializer::class)
        val downloadDate: Date? = null,
        val gidamooPlusBadge: List<BadgeType>? = null,      // 기다무 배지 타입
        val isGidamooPlus: Boolean = false,                 // 기다무 플러스 상태 (플러스 시간, 일반 시간)
        val gidamooInterval: Int = 0,                       // 기다무 플러스 시간
        // status
        private val status: String? = null,
        private val contentStatus: String? = null
    ): ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {
        /**
         * The key matches KEY_EPISODE_INFO formatted with episodeId, so a lookup through that
         * constant finds this record.
         */
        override val dataSourceKey: String
            get() {
            return String.format("viewer:info:%d", episodeId)
        }

        /**
         * Both the content-level and episode-level status strings are checked, and STOP_SELLING is
         * tested first. So status "STOP_SELLING" with contentStatus "PROHIBITED" yields
         * StopSelling. Any other combination, including both null, yields null.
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

        /**
         * URLEncoder.encode with the "UTF-8" name declares UnsupportedEncodingException, so
         * callers must handle or rethrow it even though UTF-8 is a standard charset.
         */
        @Throws(UnsupportedEncodingException::class)
        fun getShareString(): String {
            // A null seoId is encoded as an empty segment. For example, contentTitle "T",
            // episodeTitle "E", seoId "my title", episodeId 5 give "T E - " + webViewServer +
            // "/viewer/my+title/5", because URLEncoder turns a space into "+".
            return (contentTitle + " " + episodeTitle
                    + " - " + KWHostInfo.webViewServer
                    + "/viewer/" + URLEncoder.encode(seoId ?: "", "UTF-8") + "/" + episodeId.toString())
        }

        /**
         * Because && binds tighter than ||, this is true in two cases. The first is an original
         * PAGE or PAGE_REVERSE viewer with scroll allowed. The second is an original SCROLL viewer
         * with page allowed. For example, SCROLL with canPageViewer true gives true, while UNKNOWN
         * always gives false.
         */
        val isViewerTypeChangeable: Boolean
            get() {
                return canScrollViewer && (originViewerType == ViewerType.PAGE || originViewerType == ViewerType.PAGE_REVERSE) || canPageViewer && originViewerType == ViewerType.SCROLL
            }

        /**
         * This checks the episode's useType. EpisodePass.isFree instead checks episodePassType, so
         * the two can disagree.
         */
        fun isGidamoo(): Boolean {
            return useType == EpisodeUseType.GIDAMOO
        }

        fun isFree(): Boolean {
            return useType == EpisodeUseType.FREE
        }

        /**
         * Delegates the date check on useEndDateTime to KWDateCompat.isInDate;
         * EpisodePass.isInExpireDate does the same with its own field.
         */
        fun isInExpireDate(): Boolean {
            return KWDateCompat.isInDate(useEndDateTime)
        }

    }

    // Advertisement item shown in the webtoon viewer; its view type follows the module type.
    @Serializable
    data class EpisodeAdvertisement(
        val episodeId: Long = 0L,
        val moduleType: AdModuleType = AdModuleType.AD_NORMAL_EVENT,
        val subTitleColor: Int = Color.BLACK,
        val decorationImage: String? = null,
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
        override val adIndex: Int = -1,
    ) : ViewerWebtoonViewData(moduleType.viewHolderType), AdvertisementViewData {

        /**
         * The key depends only on itemId, so moduleType and episodeId do not change it.
         */
        override val dataSourceKey: String
            get() {
            return "viewer:advertisement:$itemId"
        }

        /**
         * AD_NORMAL_EVENT satisfies both this check and isNormalEventAndBigMomentType. A record
         * built with the default moduleType therefore passes both.
         */
        fun isEventType(): Boolean {
            return moduleType == AdModuleType.AD_NORMAL_EVENT || moduleType == AdModuleType.AD_SPECIAL_EVENT
        }

        /**
         * This is true for AD_NORMAL_EVENT or AD_BIG_MOMENT; AD_SPECIAL_EVENT is excluded here
         * although isEventType accepts it.
         */
        fun isNormalEventAndBigMomentType(): Boolean {
            return moduleType == AdModuleType.AD_NORMAL_EVENT || moduleType == AdModuleType.AD_BIG_MOMENT
        }
    }

    @Serializable
    data class EpisodeHistory(val episodeId: Long, val historyPosition: Int = -1, val isViewedEpisode : Boolean = false) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {
        /**
         * The key matches KEY_EPISODE_HISTORY for the same episodeId; historyPosition defaults to
         * -1 and isViewedEpisode to false.
         */
        override val dataSourceKey: String
            get() = "viewer:episode:history:%d".format(episodeId)
    }

    // One image of an episode in the webtoon viewer.
    @Serializable
    data class EpisodeImage(
        override val episodeId: Long = 0,
        override val contentId: Long = 0,
        val imageId: String,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        override val aid: String,
        override val zid: String,
        override val url: String
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_IMAGE), GlideModelImage {

        /**
         * The key uses imageId only, so episodeId and contentId do not separate images. A 720 by
         * 1280 image gives the dimensionRatio "H,720:1280".
         */
        override val dataSourceKey: String
            get() = "viewer:image:$imageId"

        // Ratio string in the "H,width:height" form used by layout constraints.
        val dimensionRatio: String
            get() = "H,$imageWidth:$imageHeight"
    }

    // Episode link shown in the viewer, with its progress and navigation helpers.
    @Serializable
    data class EpisodeLink(
        public val episodeId: Long,
        public val nextEpisodeId: Long = -1,
        public val prevEpisodeId: Long = -1,
        public val nextEpThumbnailImageUrl: String? = null,
        public val nextEpTitle: String? = null,
        public val nextEpUseType: EpisodeUseType? = null,
        public val nextEpStatus: EpisodeStatus = EpisodeStatus.None,
        public val regDate: String? = null,
        public val hasWaitForFreeTicket: Boolean = false,
        public val positionInWebtoon: Int = -1,
        public val totalCountInWebtoon: Int = -1,
        public val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {

        /**
         * The ":link:" segment keeps this key apart from Episode and EpisodeHistory, which share
         * the EPISODE_INFO view type.
         */
        override val dataSourceKey: String
            get() = "viewer:episode:link:$episodeId"

        /**
         * The default of -1, and also 0, both count as no next episode; only a positive id does.
         */
        fun hasNextEpisode(): Boolean {
            return nextEpisodeId > 0
        }

        /**
         * The same rule as hasNextEpisode applies: prevEpisodeId must be positive.
         */
        fun hasPrevEpisode(): Boolean {
            return prevEpisodeId > 0
        }

        /**
         * This is float division by an Int. Position 3 of 12 gives 0.25, and the default -1 over
         * -1 gives 1.0. A totalCountInWebtoon of 0 yields Infinity, or NaN when position is also
         * 0, rather than throwing.
         */
        fun getProgress(): Float = positionInWebtoon.toFloat().div(totalCountInWebtoon)

    }

    @Serializable
    data class EpisodePass(
        val episodeId: Long =0,
        val pass: Boolean =false,
        val message: String? =null,
        val episodePassType: EpisodePassType? =null,
        val availableTicketPossessionCount: Int =0,
        val availableTicketRentalCount: Int =0,
        val availableTotalRentalCount: Int =0,
        val giftTicketCount: Int =0,
        val waitForFreeTicketCount: Int =0,
        val latestEpisodeCount: Long =0,
        val nextEpisodeId: Long =0,
        val hasNextEpisode: Boolean =false,
        val useEndDateTime: String?=null,
        val viewerTicketType: ViewerTicketType? =null,
        val selling: Boolean =false,
        val alreadyRented: Boolean =false,
        val cashAmount: Long =0,
        val ticketPrice: Long =0,
        val canNotUseWaitForFree: Boolean =false
    ): ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_PASS) {
        /**
         * The key is built from episodeId, whose default is 0, so pass records built without an id
         * share "viewer:pass:0".
         */
        override val dataSourceKey: String
            get() {
            return "viewer:pass:$episodeId"
        }

        fun isInExpireDate(): Boolean {
            return KWDateCompat.isInDate(useEndDateTime)
        }

        /**
         * A null episodePassType gives false.
         */
        fun isFree(): Boolean {
            return episodePassType == EpisodePassType.FREE_EPISODE
        }
    }

    /**
     * Each entry sets only errorCode; errorType and errorMessage keep their null defaults.
     */
    enum class EpisodePassErrorInfo(val errorCode: Int = 0, val errorType: String? = null, val errorMessage: String? = null)
    {
        ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED(5000),
        ERR_CODE_INVALID_DOWNLOAD_EPISODE(6000)
    }

    @Serializable
    data class EpisodeThumbUp(
        val episodeId: Long = -1L,
        val totalCount: Long = 0,
        val noMyCount: Long = 0,
        val myLikeCount: Int = -1,
        val myReviewLoad: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_LIKE) {
        /**
         * The default episodeId of -1 gives the key "viewer:thumbup:-1". Like
         * KEY_EPISODE_THUMB_UP, the key is built from the episode id.
         */
        override val dataSourceKey: String
            get() = "viewer:thumbup:${episodeId}"
        /**
         * Only myLikeCount and totalCount feed this hash; noMyCount and myReviewLoad changes leave
         * it the same.
         */
        override val payloadHash: Int
            get() {
            return HashCodeBuilder().append(myLikeCount).append(totalCount).hashCode()
        }
    }

    /**
     * SerialName maps the serialized "videoType" field to videoTypeName, which leaves the name
     * videoType for the derived getter below.
     */
    @Serializable
    data class EpisodeVideo(
        @SerialName("videoType") val videoTypeName: String? = null,
        val videoKey: String? = null,
        val videoLocation: String? = null
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_VIDEO) {

        companion object;

        // Any type other than KAKAO_TV or YOUTUBE is treated as AFREECA_TV.
        val videoType: EventViewData.VideoType
            get() = when (videoTypeName) {
                "KAKAO_TV" -> EventViewData.VideoType.KAKAO_TV
                "YOUTUBE" -> EventViewData.VideoType.UTUBE
                else -> EventViewData.VideoType.AFREECA_TV
            }

        /**
         * A null or empty type or key gives null. For KAKAO_TV, videoKey is placed into a fixed
         * embed player address, while for YOUTUBE the key itself is returned. Other types give
         * null, even though videoType maps them to AFREECA_TV.
         */
        val videoPath: String?
            get() = when {
                videoTypeName.isNullOrEmpty() || videoKey.isNullOrEmpty() -> null
                videoTypeName == "KAKAO_TV" -> "https://tv.kakao.com/embed/player/cliplink/$videoKey?service=kakao_tv"
                videoTypeName == "YOUTUBE" -> videoKey
                else -> null
            }

        /**
         * A null videoKey still forms a key, since the string template writes it as "null".
         */
        override val dataSourceKey: String
            get() = "viewer:video:$videoKey"
    }

    @Serializable
    data class Footer(
        val id: String
    ) : ViewerWebtoonViewData(ViewerViewHolderType.FOOTER) {
        companion object;

        /**
         * The key is the caller-supplied id, so distinct footers need distinct ids.
         */
        override val dataSourceKey: String
            get() = "viewer:footer:$id"
    }

    @Serializable
    data class GidamooBanner(
        val fullText: String?,
        val contentTitle: String?,
        val ellipsizeText: String?,
        val badgeTypeList: List<BadgeType>?,
        val interval: Int = 0,
    ) : ViewerWebtoonViewData(ViewerViewHolderType.GIDAMOO_BANNER) {
        /**
         * The key is fixed and has no id part, so every GidamooBanner has the same dataSourceKey.
         */
        override val dataSourceKey: String
            get() = "viewer:gidamoo:banner"
    }

    @Serializable
    data class GoToTop(
        val id: String,
    ) : ViewerWebtoonViewData(ViewerViewHolderType.GO_TO_TOP) {
        /**
         * Uniqueness of the key rests on the caller-supplied id.
         */
        override val dataSourceKey: String
            get() = "viewer:gototop:$id"
    }

    @Serializable
    data class MostSimilarRecommendation(
        val id: String,
        val title: String,
        val description: String? = null,
        val isAiResult: Boolean = false,
        val contents: List<Content>? = null,
        val likeCount: Long = 0L,
        val viewCount: Long = 0L
    ) : ViewerWebtoonViewData(ViewerViewHolderType.MOST_SIMILAR_RECOMMENDATION) {
        /**
         * The key takes the String id of the recommendation block; its nested contents build their
         * own keys from contentId.
         */
        override val dataSourceKey: String
            get() {
            return "viewer:recommendations:$id"
        }

        @Serializable
        data class Content(
            val contentId: Long,
            override val characterImageUrl: String,
            override val titleImageUrl: String,
            override val bgImageUrl: String?,
            override val bgColor: Int,
            override val topBadgeTypeList: List<BadgeType>? = null,
            override val bottomBadgeTypeList: List<BadgeType>?,
            val index: Int = 0,
            val isAiResult: Boolean = false,
            val badgeMap: HashMap<String, String>? = null
        ) : Item(), HomeTransitionInfo, CommonContentViewHolderData {

            /**
             * The transition getters expose existing fields under the names that
             * HomeTransitionInfo uses. The numeric contentId becomes a string here.
             */
            override val transitionInfoContentId: String
                get() = contentId.toString()

            override val transitionInfoBackgroundImageUrl: String?
                get() = bgImageUrl

            override val transitionInfoBackgroundColor: Int
                get() = bgColor

            /**
             * This always returns null and does not use characterImageUrl.
             */
            override val transitionInfoCharactorImageUrl: String?
                get() = null

            override val dataSourceKey: String
                get() = "viewer:recommendations:$contentId"
        }
    }

    @Serializable
    data class NextEpisode(
        val episodeId: Long,
        val nextEpisodeId: Long = -1,

        val nextEpThumbnailImageUrl: String? = null,
        val nextEpTitle: String? = null,
        val nextEpUseType: EpisodeUseType? = null,
        val nextEpStatus: EpisodeStatus = EpisodeStatus.None,
        val regDate: String? = null,

        // 기다리면 무료
        val hasWaitForFreeTicket: Boolean = false,

        // 기다리면 기다무
        val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.NEXT_EPISODE) {

        // Derived flags: serialized, but outside equals/hashCode/toString/copy
        val isGidamoo: Boolean = (nextEpUseType == EpisodeUseType.GIDAMOO && !isWaitingGidamoo)
        /**
         * A null nextEpUseType makes isFree, isRental, isPossession and isGidamoo all false. A
         * GIDAMOO type with isWaitingGidamoo true also gives isGidamoo false.
         */
        val isFree: Boolean = nextEpUseType == EpisodeUseType.FREE
        val isRental: Boolean = nextEpUseType == EpisodeUseType.RENTAL
        val isPossession: Boolean = nextEpUseType == EpisodeUseType.POSSESSION
        /**
         * Both null and "" give false; any other non-empty regDate gives true.
         */
        val hasRegDate: Boolean = !regDate.isNullOrEmpty()

        /**
         * The key takes only the current episodeId, not nextEpisodeId.
         */
        override val dataSourceKey: String
            get() {
            return "viewer:episode:next:ep:$episodeId"
        }
    }

    @Serializable
    data class PageEnd(
        val episodeId: Long = -1,
        val contentId: Long = -1,
        val viewerType: ViewerType = ViewerType.UNKNOWN
    ) : ViewerWebtoonViewData(ViewerViewHolderType.PAGE_END) {
        /**
         * PageEndAdvertisementEvent adds ":event:" to this prefix, so both rows for the same
         * episode get different keys.
         */
        override val dataSourceKey: String
            get() {
            return "viewer:page:end:$episodeId"
        }
    }

    @Serializable
    data class PageEndAdvertisementEvent(
        val episodeId : Long = -1L,
        val contentId : Long = -1L,
        val viewerType : ViewerType = ViewerType.UNKNOWN,
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.PAGE_END_ADVERTISEMENT_EVENT) {
        override val dataSourceKey: String
            get() = "viewer:page:end:event:$episodeId"
    }

    @Serializable
    data class PageEndOffset(
        val id : String,
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.PAGE_END_OFFSET) {
        override val dataSourceKey: String
            get() = "viewer:page:offset:$id"
    }

    /**
     * Each SerialName repeats its property's own name, so the serialized field names stay the same
     * even if a property is renamed.
     */
    @Serializable
    data class PageNovel(
        @SerialName("title")
        val title: String? = null,
        @SerialName("contentTitle")
        val contentTitle: String? = null,
        @SerialName("id")
        val id: Long = 0,
        @SerialName("titleReplaceForm")
        val titleReplaceForm: String = "{CONTENT_TITLE}",
        @SerialName("titleImage")
        val titleImage: String? = null,
        @SerialName("thumbnailImage")
        val thumbnailImage: String? = null,
        @SerialName("isServiceVisible")
        val isServiceVisible: Boolean = false,
        @SerialName("isConnectVisible")
        val isConnectVisible: Boolean = false,
        @SerialName("linkUrl")
        val linkUrl: String? = null,
        @SerialName("backgroundColor")
        val backgroundColor: Int = Color.BLACK
    ) : ViewerWebtoonViewData(ViewerViewHolderType.PAGE_NOVEL) {
        /**
         * The key uses id, whose default is 0; titleReplaceForm defaults to the literal
         * "{CONTENT_TITLE}".
         */
        override val dataSourceKey: String
            get() = "viewer:page:novel:$id"
    }

    /**
     * This record also uses the EPISODE_INFO view type; its key is per contentId, so there is one
     * such key per content, whatever episodes it lists.
     */
    @Serializable
    data class RunModeInfo(
        val contentId: Long,
        val viewerType: ViewerType,
        val episodeInfos: ArrayList<RunModeEpisodeInfo>,
        val nextEpisodeId: Long = -1,
        val prevEpisodeId: Long = -1
    ) :
        ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {

        override val dataSourceKey: String
            get() = "viewer:runmode:$contentId"
    }

    @Serializable
    data class VerticalTopOffset(
        val id: String
    ) :
        ViewerWebtoonViewData(ViewerViewHolderType.VERTICAL_TOP_OFFSET) {
        /**
         * The key is the caller-supplied id, so one id gives one key.
         */
        override val dataSourceKey: String
            get() = "viewer:vertical:offset:$id"
    }
}
