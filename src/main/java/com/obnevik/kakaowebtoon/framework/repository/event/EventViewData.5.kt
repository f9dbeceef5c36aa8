package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its own view type through the constructor.
 */
@Serializable
sealed class EventViewData(
private val viewType : EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>() {

	/**
	 * Every field has a default, so missing fields decode to these values.
	 */
	@Serializable
	data class EventCommentModule constructor(
		val id : Long = 0L,
		val eventId : Long = 0L,
		val commentId : Long = 0L,
		val relationType : RelationType = RelationType.EVENT,
		
		val itemType : CommentListViewData.ItemType = CommentListViewData.ItemType.NORMAL,
		
		val userName : String? = null,
		
		val childCount : Int = 0,
		val likeCount : Int = 0,
		val dislikeCount : Int = 0,

		val regDate : String? = null,
		val content : String? = null,

		val isSpoiler : Boolean = false,
		val isMine : Boolean = false,
		val isBest : Boolean = false,
		val isWithdraw : Boolean = false,

		val totalCount: Int = 0,
		val isLiked: Boolean = false,
		val isDisliked: Boolean = false,

		val isFirstRow : Boolean = false,
		val isLastRow : Boolean = false,

		val isBlock : Boolean = false,
		val isLastModule : Boolean = false
	) : EventViewData(EventViewHolderType.EventCommentModule) {
		/**
		 * The key uses only commentId, so modules sharing a commentId under different eventIds
		 * collide; commentId 42 gives "event.comment.42", and unset ids all give
		 * "event.comment.0".
		 */
		override val dataSourceKey: String
		    get() = "event.comment.${commentId}"
	}

}
