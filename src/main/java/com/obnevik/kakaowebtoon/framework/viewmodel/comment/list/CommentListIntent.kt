/*
 * Defines the fixed set of actions a comment list screen can send, each as an immutable data class
 * under one sealed parent, so a `when` over the intent can cover every case. Every subtype except
 * Report carries the relation type, relation id and sort type, which name the list the action
 * applies to.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.list

import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CommentListIntent : ViewIntent {

    /**
     * Only relationType, relationId and sortType are required. A plain load defaults to no forced
     * update, no paging flag, a null cursor and animation on.
     */
    data class LoadData (
        val forceUpdate: Boolean = false,
        val isMoreLoad : Boolean = false,
        val relationType : RelationType,
        val relationId : Long,
        val sortType : CommentListViewModel.SortType,
        val cursor : String? = null,
        val animation : Boolean = true,
    ) : CommentListIntent()

    /**
     * Callers must supply webtoonId and spoil. If text is omitted, it falls back to an empty
     * string.
     */
    data class DataWrite(
        val forceUpdate: Boolean = false,
        val webtoonId : Long,
        val spoil: Boolean,
        val text: String = "",
        val relationType: RelationType,
        val relationId: Long,
        val sortType: CommentListViewModel.SortType,
    ) : CommentListIntent()

    data class DataDelete (
        val commentId: Long = 0L,
        val relationType: RelationType,
        val relationId: Long,
        val sortType: CommentListViewModel.SortType,
    ) : CommentListIntent()

    data class SpoilClick(
        val commentId: Long,
        val relationType: RelationType,
        val relationId: Long,
        val sortType: CommentListViewModel.SortType,
    ) : CommentListIntent()

    /**
     * FeedbackLike and FeedbackDislike have identical fields. isCancel has no default, so every
     * caller must state it, while fromReply defaults to false.
     */
    data class FeedbackLike(
        val commentId: Long = 0L,
        val isCancel : Boolean,
        val fromReply : Boolean = false,
        val relationType : RelationType,
        val relationId : Long,
        val sortType : CommentListViewModel.SortType,
    ) : CommentListIntent()

    data class FeedbackDislike(
        val commentId: Long = 0L,
        val isCancel : Boolean,
        val fromReply : Boolean = false,
        val relationType : RelationType,
        val relationId : Long,
        val sortType : CommentListViewModel.SortType,
    ) : CommentListIntent()

    /**
     * Report is the only intent that carries just the comment id, with no list context.
     */
    data class Report(
        val commentId  : Long,
    ) : CommentListIntent()

    /**
     * Block and UnBlock share one shape, and userName is optional.
     */
    data class Block(
        val commentId : Long,
        val isShownPopup : Boolean,
        val userName : String? = null,
        val relationType : RelationType,
        val relationId : Long,
        val sortType : CommentListViewModel.SortType,
    ) : CommentListIntent()

    data class UnBlock(
        val commentId : Long,
        val isShownPopup : Boolean,
        val userName : String? = null,
        val relationType : RelationType,
        val relationId : Long,
        val sortType : CommentListViewModel.SortType,
    ) : CommentListIntent()
}
