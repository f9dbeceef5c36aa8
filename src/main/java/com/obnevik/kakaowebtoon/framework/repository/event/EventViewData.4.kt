/*
 * Holds serializable list-item data for event screens. Each nested class passes one fixed
 * EventViewHolderType constant to the base class as both its holder type and its view-holder type.
 * EventButtonModule carries button text, a landing URL and layout flags. EventCommentModule
 * carries a comment's ids, text, counts and per-viewer state. Every constructor parameter has a
 * default.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import kotlinx.serialization.Serializable

/**
 * The base accepts two type arguments, but both subclasses here pass the same constant for each.
 */
@Serializable
abstract class EventViewData(
    holderType: EventViewHolderType,
    viewHolderType: EventViewHolderType,
) : BaseItemViewHolderData<EventViewHolderType>(
    holderType = holderType,
    viewHolderType = viewHolderType
) {
    /**
     * With no arguments, every text field and the landing URL are null and every flag is false.
     */
    @Serializable
    class EventButtonModule(
        val id: String? = null,
        val title: String? = null,
        val description: String? = null,
        val buttonTitle: String? = null,
        val landingUrl: String? = null,
        val drawTopLine: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val isUnionModule: Boolean = false,
        val isSameType: Boolean = false,
        val isUnion: Boolean = false,
        val hasTitle: Boolean = false,
        val isLastRow: Boolean = false,
        val isAdult: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(
        holderType = EventViewHolderType.MODULE_EVENT_BUTTON,
        viewHolderType = EventViewHolderType.MODULE_EVENT_BUTTON
    )

    /**
     * Ids and counts default to 0, relationType to EVENT and itemType to NORMAL, so an instance
     * built with no arguments describes an empty event comment.
     */
    @Serializable
    class EventCommentModule(
        val id: Long = 0L,
        val eventId: Long = 0L,
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.EVENT,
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
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val isFirstRow: Boolean = false,
        val isLastRow: Boolean = false,
        val isBlock: Boolean = false,
        val isLastModule: Boolean = false,
    ) : EventViewData(
        holderType = EventViewHolderType.MODULE_EVENT_COMMENT,
        viewHolderType = EventViewHolderType.MODULE_EVENT_COMMENT
    )
}
