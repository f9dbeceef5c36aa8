/*
 * Defines the serializable item types shown in the webtoon viewer, all under one sealed parent
 * typed by ViewerViewHolderType. MostSimilarRecommendation carries an AI-result flag and nests
 * Content, the card data for one recommended title, which feeds HomeTransitionInfo and
 * CommonContentViewHolderData from its own fields. NextEpisode bundles the next episode's
 * identity, display data and access flags.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import java.util.HashMap
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData : BaseItemViewHolderData<ViewerViewHolderType>(){

    @Serializable
    class MostSimilarRecommendation(private val isAiResult: Boolean) : ViewerWebtoonViewData() {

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
             * The Long id becomes the transition id as text, e.g. 1024 gives "1024".
             */
            override val transitionInfoContentId: String
                get() = contentId.toString()

            override val transitionInfoBackgroundImageUrl: String?
                get() = bgImageUrl

            override val transitionInfoBackgroundColor: Int
                get() = bgColor

            /**
             * Always null, so transitions get no character image even though characterImageUrl is
             * set.
             */
            override val transitionInfoCharactorImageUrl: String?
                get() = null

            /**
             * Built only from contentId, e.g. 77 gives "viewer:recommendations:77", so two Content
             * items with the same id share one key.
             */
            override val dataSourceKey: String
                get() = "viewer:recommendations:$contentId"
        }
    }

    @Serializable
    class NextEpisode(
        private val episodeId: Long,
        private val nextEpisodeId: Long,
        private val nextEpThumbnailImageUrl: String,
        private val nextEpTitle: String,
        private val nextEpUseType: EpisodeUseType,
        private val nextEpStatus: EpisodeStatus,
        private val regDate: String,
        private val hasWaitForFreeTicket: Boolean,
        private val isWaitingGidamoo: Boolean,
        private val isGidamoo: Boolean,
        private val isFree: Boolean,
        private val isRental: Boolean,
        private val isPossession: Boolean,
        private val hasRegDate: Boolean
    ) : ViewerWebtoonViewData()
}
