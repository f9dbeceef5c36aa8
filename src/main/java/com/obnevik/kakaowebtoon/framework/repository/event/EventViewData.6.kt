/*
 * Defines the serializable row data for an event screen's list, as a sealed hierarchy with two
 * kinds of row: comment rows and content rows. Each subclass passes a fixed EventViewHolderType to
 * the base constructor, and the base exposes it as viewHolderType, so list code can choose a view
 * holder from the row object alone. The content row also implements HomeTransitionInfo and
 * CommonContentWideViewHolderData. It fills their properties straight from its own constructor
 * parameters.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

// Each module passes its own holder type; it is also used as the view holder type.
@Serializable
sealed class EventViewData(
    private val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>() {

    /**
     * Set once at construction. Both subclasses hard-code their type, so every EventCommentModule
     * reports COMMENT and every EventContentModule reports CONTENT.
     */
    override val viewHolderType: EventViewHolderType = holderType

    /**
     * Every parameter has a default, so any field left out of serialized data takes its default.
     * The two enum fields default to the first declared constant, so reordering RelationType or
     * CommentListViewData.ItemType silently changes those defaults.
     */
    @Serializable
    class EventCommentModule(
        val id: Long = 0L,
        val eventId: Long = 0L,
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.values().first(),
        val itemType: CommentListViewData.ItemType = CommentListViewData.ItemType.values().first(),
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
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val isBlock: Boolean = false,
        val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.COMMENT)

    /**
     * The override parameters fill the two interfaces' properties directly. keywords defaults to a
     * fresh empty ArrayList for each instance and stays mutable after construction.
     */
    @Serializable
    class EventContentModule(
        override val id: Long = 0L,
        val eventId: Long = 0L,
        val headerTitle: String? = null,
        val title: String? = null,
        val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val characterImageUrl: String? = null,
        val featuredCharacterImageB: String? = null,
        val description: String? = null,
        val keywords: ArrayList<String> = arrayListOf(),
        val isFirstRow: Boolean = false,
        val isLike: Boolean = false,
        override val bgColor: Int = 0,
        val drawTopLine: Boolean = false,
        val isTopContent: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val beforeSelling: Boolean = false,
        val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType> = emptyList(),
        override val subInfo: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val bottomBadgeTypeList: List<BadgeType> = emptyList(),
        val isLastModule: Boolean = false
    ) : EventViewData(EventViewHolderType.CONTENT), HomeTransitionInfo, CommonContentWideViewHolderData
}
