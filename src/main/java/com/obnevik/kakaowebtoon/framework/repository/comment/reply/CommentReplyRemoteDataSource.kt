/*
 * Talks to the comment API for the replies under one parent comment: it loads them, writes a new
 * reply, deletes, sends like or dislike feedback, and blocks or unblocks. Every call goes through
 * ApiHelper.checkCoroutineResponse with the shared error popup turned off, and each one looks up
 * the CommentApi from Koin at call time. Loaded replies become a flat display list: a header, then
 * the parent comment when currentPage is 1, then one item per reply, then a closing
 * CommentReplyMeta that holds the cursor for the next load. currentPage is read during that
 * conversion and is not assigned anywhere in this class.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toDateFormat
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent

class CommentReplyRemoteDataSource : CommentReplyRemoteDataSourceInterface {
    private var currentPage: Int = 1

    /**
     * Only the cursor and page size are sent with parentCommentId; the result is passed through
     * convertApiDataToViewData. A DataLoadType other than Cursor fails the cast inside the call
     * block.
     */
    override suspend fun getCommentReplyData(
        dataLoadType: DataLoadType,
        relationId: Long,
        relationType: RelationType,
        parentCommentId: Long,
    ): List<Model> = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            val loadType = (dataLoadType as DataLoadType.Cursor)
            commentApis.getReplyComment(parentCommentId, loadType.cursor, loadType.pageSize)
        }, success = { data ->
            convertApiDataToViewData(data.result, data.meta, relationType)
        }
    )

    /**
     * Builds the list the reply screen shows, in the order header, parent, replies, meta. If
     * apiDatas or its parentComment is null, the list comes back empty, with no header and no
     * meta.
     */
    fun convertApiDataToViewData(
        apiDatas: CommentApiData?, meta: ApiResult.Meta?, relationType: RelationType
    ): List<Model> {
        val viewDatas = mutableListOf<Model>()
        val parentComment = apiDatas?.parentComment ?: return viewDatas

        viewDatas.add(CommentReplyViewData.HeaderData())

        // Right after the header is added the size is 1, so in practice only currentPage decides
        // whether the parent row is added.
        if(currentPage == 1 && viewDatas.size == 1){
            // childCount is the server's total reply count from pagination, not the size of this
            // page. isArtist and isLiked/isDisliked come from raw type and feedback strings, and
            // both episodeNum and episodeTitle are filled from episodeTitle.
            viewDatas.add(CommentReplyViewData.CommentData(
                commentId = parentComment.id,
                relationType = relationType,
                itemType = convertParentCommentType(parentComment.type),
                userName = parentComment.writer,
                childCount = meta?.pagination?.totalCount ?: 0,
                likeCount = parentComment.likeCount ?: 0,
                dislikeCount = parentComment.dislikeCount ?: 0,
                regDate = parentComment.createdDateTime?.let {
                    it.toPastString(KoinHelper.resContext, 6)
                },
                content = parentComment.text,
                isArtist = parentComment.type == "AUTHOR_MESSAGE",
                isSpoiler = parentComment.spoiling,
                isMine = parentComment.my?.mine ?: false,
                isBest = parentComment.best,
                isParent = true,
                isWithdraw = parentComment.withdraw,
                isLiked = parentComment.my?.feedback == "LIKE",
                isDisliked = parentComment.my?.feedback == "DISLIKE",
                episodeNum = parentComment.episodeTitle,
                isBlocked = parentComment.block,
                userId = parentComment.writerUserId,
                episodeTitle = parentComment.episodeTitle
            ).apply { isCommentData = true })
        }

        // Each reply carries the same nextCursor from this response. isLastItem is set only on the
        // final element, and only when pagination says this is the last page. For example, with 3
        // replies and last = true, only index 2 gets isLastItem; with last = false, none does.
        apiDatas.commentList?.forEachIndexed { index, comment ->
            viewDatas.add(CommentReplyViewData.ReplyComment(
                commentId = comment.id,
                parentCommentId = comment.parentCommentId,
                itemType = convertChildCommentType(comment.type),
                relationType = relationType,
                nextCursor = meta?.pagination?.cursor,
                userName = comment.writer,
                likeCount = comment.likeCount ?: 0,
                dislikeCount = comment.dislikeCount ?: 0,
                regDate = comment.createdDateTime?.let {
                    it.toPastString(KoinHelper.resContext, 6)
                },
                content = comment.text,
                isMine = comment.my?.mine ?: false,
                isWithdraw = comment.withdraw,
                isLiked = comment.my?.feedback == "LIKE",
                isDisliked = comment.my?.feedback == "DISLIKE",
                isLastItem = (meta?.pagination?.last == true) && (apiDatas.commentList?.size == (index+1)),
                isBlocked = comment.block,
                userId = comment.writerUserId
            ).apply { isCommentData = false })
        }
        // The meta item is added whenever a parent exists, even if commentList is null or empty.
        // The next load reuses the returned cursor, and the page size falls back to 30 when the
        // server sends no limit.
        viewDatas.add(CommentReplyMeta(
            noMoreData = meta?.pagination?.last == true,
            dataLoadType = DataLoadType.Cursor(meta?.pagination?.cursor, meta?.pagination?.limit ?: 30)
        ))

        return viewDatas
    }

    /**
     * A null or unrecognised type shows as NORMAL. Admin-deleted and temporary parents get PARENT_
     * item types so they render differently from replies.
     */
    private fun convertParentCommentType(type: String?): CommentReplyViewData.ItemType {
        return when(type){
            "NORMAL" -> CommentReplyViewData.ItemType.NORMAL
            "AUTHOR_MESSAGE" -> CommentReplyViewData.ItemType.AUTHOR_MESSAGE
            "ADMIN_DELETE" -> CommentReplyViewData.ItemType.PARENT_ADMIN_DELETE
            "TEMPORARY" -> CommentReplyViewData.ItemType.PARENT_TEMPORARY
            else -> CommentReplyViewData.ItemType.NORMAL
        }
    }

    /**
     * Same mapping as for the parent, except that admin-deleted and temporary replies get the
     * CHILD_ item types.
     */
    private fun convertChildCommentType(type: String?): CommentReplyViewData.ItemType {
        return when(type){
            "NORMAL" -> CommentReplyViewData.ItemType.NORMAL
            "AUTHOR_MESSAGE" -> CommentReplyViewData.ItemType.AUTHOR_MESSAGE
            "ADMIN_DELETE" -> CommentReplyViewData.ItemType.CHILD_ADMIN_DELETE
            "TEMPORARY" -> CommentReplyViewData.ItemType.CHILD_TEMPORARY
            else -> CommentReplyViewData.ItemType.NORMAL
        }
    }

    /**
     * A null or unknown relation string falls back to EPISODE.
     */
    private fun convertRelationType(relationType: String?): RelationType {
        return when(relationType){
            "EPISODE" -> RelationType.EPISODE
            "EVENT" -> RelationType.EVENT
            "CONTENT" -> RelationType.CONTENT
            else -> RelationType.EPISODE
        }
    }

    /**
     * Posts to the same writeComment endpoint that top-level comments would use; setting
     * parentCommentId in the body is what makes it a reply. relationType is sent as the enum
     * constant's name.
     */
    override suspend fun writeReplyComment(
        contentId: Long,
        parentCommentId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String?
    ): CommentReplyViewData = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            val body = buildJsonObject {
                put("contentId", contentId)
                put("relationId", relationId)
                put("relationType", relationType.name)
                put("parentCommentId", parentCommentId)
                // A null text is written as JSON null, not left out.
                put("text", text)
                put("spoiling", spoil)
            }
            commentApis.writeComment(body)
        }, success = { data ->
            convertWriteApiDataToViewData(data.result)
        }
    )

    /**
     * Only the created flag and the ban details are filled in. A null apiData or banInfo gives
     * created = false and permanentBan = false, and the ban dates are passed through toDateFormat
     * even when they are null.
     */
    fun convertWriteApiDataToViewData(apiData: CommentApiData?): CommentReplyViewData {
        return CommentReplyViewData.CommentData(
            created = apiData?.created ?: false,
            bannedFrom = apiData?.banInfo?.bannedFromDateTime.toDateFormat(),
            bannedTo = apiData?.banInfo?.bannedToDateTime.toDateFormat(),
            permanentBan = apiData?.banInfo?.permanentBan ?: false
        )
    }

    /**
     * Returns 1 when the call succeeds. Failures are handled by checkCoroutineResponse, not here.
     */
    override suspend fun deleteComment(commentId: Long): Int = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            commentApis.deleteComment(commentId)
        }, success = {
            1
        })

    /**
     * Cancelling sends CANCEL instead of DISLIKE to the same feedback endpoint, so one method both
     * sets and clears a dislike.
     */
    override suspend fun feedbackDislike(commentId: Long, isCancel: Boolean): Int = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            val body = buildJsonObject {
                put("feedback", if(isCancel) "CANCEL" else "DISLIKE")
            }
            commentApis.feedback(commentId, body)
        }, success = { 1 })

    /**
     * Same as feedbackDislike but with LIKE; returns 1 when the call succeeds.
     */
    override suspend fun feedbackLike(commentId: Long, isCancel: Boolean): Int = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            val body = buildJsonObject {
                put("feedback", if(isCancel) "CANCEL" else "LIKE")
            }
            commentApis.feedback(commentId, body)
        }, success = {
            1
        })

    /**
     * Returns the blocked writer's userId, or an empty string if the response has no result or no
     * userId.
     */
    override suspend fun block(commentId: Long): String = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            commentApis.block(commentId)
        }, success = {
            it.result?.userId ?: ""
        })

    /**
     * Mirrors block: returns the userId from the response, or an empty string when it is absent.
     */
    override suspend fun unBlock(commentId: Long): String = ApiHelper.checkCoroutineResponse(useCommonErrorPopup = false,
        call = {
            val commentApis = KoinJavaComponent.get<CommentApi>(CommentApi::class.java)
            commentApis.unBlock(commentId)
        }, success = {
            it.result?.userId ?: ""
        })
}
