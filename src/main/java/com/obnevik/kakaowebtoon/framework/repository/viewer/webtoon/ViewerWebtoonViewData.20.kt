/*
 * Models recommendation data for the webtoon viewer as serializable view-holder items. The sealed
 * base holds the view-holder type in its own serialized field, which defaults to the constructor
 * argument. MostSimilarRecommendation sets that type, builds its data-source key from its id and
 * holds Content cards that implement the shared content and transition interfaces.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    // Serialized alongside vhType; defaults to the same type.
    @SerialName("viewHolderType")
    private val storedViewHolderType: ViewerViewHolderType = vhType

    /**
     * Reads the stored field, not vhType, so a decoded "viewHolderType" value is what callers get.
     */
    override val viewHolderType: ViewerViewHolderType
        get() {
        return storedViewHolderType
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
         * An id of "42" gives "viewer:recommendations:42", so recommendations sharing an id share
         * a key.
         */
        override val dataSourceKey: String?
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
            val badgeMap: HashMap<String, String>? = null,
        ) : Item(), HomeTransitionInfo, CommonContentViewHolderData {
            override fun equals(other: Any?): Boolean {
                if (other !is Content) {
                    return false
                }

                // Item's equals must agree, and contentId and index must both match, so the same
                // contentId at another index is unequal.
                return super.equals(other)
                        && this.contentId == other.contentId
                        && this.index == other.index
            }

            /**
             * The hash comes only from Item, so contentId and index do not change it.
             */
            override fun hashCode(): Int = super.hashCode()

            /**
             * This card never supplies a transition title.
             */
            override val transitionInfoTitle: String?
                get() = null
        }
    }
}
