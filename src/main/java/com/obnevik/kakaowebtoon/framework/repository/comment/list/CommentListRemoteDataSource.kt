/*
 * Loads and changes comments through a CommentApi resolved from Koin, and maps the server
 * responses into view data. Each remote operation passes ApiHelper.checkCoroutineResponse a call
 * lambda, which resolves the API and sends the request, and a success lambda, which maps the
 * response. A loaded page becomes a flat List<Model> in this order: an optional header with the
 * total count, one CommentData per comment, and then a CommentListMeta that carries the cursor for
 * the next page. Writing a comment yields a CommentData holding the creation and ban details;
 * delete and feedback calls yield 1, and block calls yield a user id.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toDateFormat
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData.CommentData
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.comment.CommentApiData
import com.obnevik.kakaowebtoon.serverapi.api.CommentApi
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.java.KoinJavaComponent.get

class CommentListRemoteDataSource : CommentListRemoteDataSourceInterface {

    override suspend fun getCommentData(
        dataLoadType: DataLoadType?,
        relationId: Long,
        relationType: RelationType,
        sortType: CommentListViewModel.SortType,
    ): List<Model> {
        // dataLoadType must be a DataLoadType.Cursor, because the cast inside the call lambda
        // throws on null or any other subtype; after the cast, the cursor and pageSize are read
        // from it directly.
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                dataLoadType as DataLoadType.Cursor
                api.getCommentList(
                    relationId,
                    relationType.name,
                    sortType.typeString,
                    dataLoadType.cursor,
                    dataLoadType.pageSize
                )
            },
            success = {
                convertApiDataToViewData(it.result, it.meta, relationType)
            }
        )
    }

    /**
     * Builds the page list in a fixed order: header, comments, then meta; the meta entry is always
     * the last element.
     */
    fun convertApiDataToViewData(
        apiData : CommentApiData?,
        meta : ApiResult.Meta?,
        relationType: RelationType
    ): List<Model> {
        val result = mutableListOf<Model>()

        // A missing payload gives an empty list, with no header and no CommentListMeta, so no next
        // cursor is produced.
        if (null == apiData) return result

        // The header is added only when at least one comment exists; a null commentList counts as
        // zero.
        if (0 < (apiData.commentList?.size ?: 0)) {
            result.add(
                CommentListViewData.CommentListHeaderData(
                    totalCount = meta?.pagination?.totalCount ?: 0
                )
            )
        }

        // Every CommentData repeats the page-level pagination values (totalCount, nextCursor,
        // isLast) next to its own fields, so any single item carries them.
        apiData.commentList?.forEachIndexed { index, item ->
            result.add(
                CommentData(
                    commentId = item.id,
                    relationType = relationType,
                    itemType = convertCommentType(item.type),
                    userName = item.writer,
                    childCount = item.replyCount ?: 0,
                    likeCount = item.likeCount ?: 0,
                    dislikeCount = item.dislikeCount ?: 0,
                    regDate = item.createdDateTime?.toPastString(KoinHelper.resContext, 6),
                    content = item.text,
                    isSpoiler = item.spoiling,
                    isMine = item.my?.mine ?: false,
                    isBest = item.best,
                    isWithdraw =item.withdraw,
                    totalCount = meta?.pagination?.totalCount ?: 0,
                    nextCursor = meta?.pagination?.cursor,
                    isLast = meta?.pagination?.last ?: false,
                    isLiked = item.my?.feedback == "LIKE",
                    isDisliked = item.my?.feedback == "DISLIKE",
                    // true only for the final item of the last page
                    isLastItem =
                        if (meta?.pagination?.last == true) {
                            // On a last page with 3 comments, only index 2 gives 2 + 1 == 3, so
                            // only that item is marked as the last item.
                            apiData.commentList?.let { resData ->
                                resData.size == (index + 1)
                            } ?: false
                        } else false,
                    isBlocked = item.block,
                    userId = item.writerUserId,
                    episodeTitle = item.episodeTitle
                )
            )
        }

        // The meta entry is appended even when the page has no comments; the page size falls back
        // to 30 when the response has no limit.
        result.add(
            CommentListMeta(
                noMoreData = meta?.pagination?.last ?: false,
                dataLoadType = DataLoadType.Cursor(
                    cursor = meta?.pagination?.cursor,
                    pageSize = meta?.pagination?.limit ?: 30
                )
            )
        )
        return result
    }

    /**
     * Any unrecognized or null relation type string maps to EPISODE.
     */
    fun convertRelationType(relationType : String?): RelationType {
        return when(relationType) {
            "EPISODE" -> RelationType.EPISODE
            "EVENT" -> RelationType.EVENT
            "CONTENT" -> RelationType.CONTENT
            else -> RelationType.EPISODE
        }
    }

    /**
     * Unknown or null comment types fall back to NORMAL.
     */
    fun convertCommentType(type: String?): CommentListViewData.ItemType {
        return when(type) {
            "NORMAL" -> CommentListViewData.ItemType.NORMAL
            "AUTHOR_MESSAGE" -> CommentListViewData.ItemType.AUTHOR_MESSAGE
            "ADMIN_DELETE" -> CommentListViewData.ItemType.ADMIN_DELETE
            "TEMPORARY" -> CommentListViewData.ItemType.TEMPORARY
            else -> CommentListViewData.ItemType.NORMAL
        }
    }

    /**
     * Posts one JSON body built from the arguments and maps the result with
     * convertWriteApiDataToViewData, not with the list converter.
     */
    override suspend fun writeComment(
        webtoonId: Long,
        relationId: Long,
        relationType: RelationType,
        spoil: Boolean,
        text: String
    ): CommentListViewData {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.writeComment(
                    buildJsonObject {
                        // The webtoon id is sent under the "contentId" key.
                        put("contentId", webtoonId)
                        put("relationId", relationId)
                        // The relation type is sent as its enum constant name.
                        put("relationType", relationType.name)
                        put("spoiling", spoil)
                        put("text", text)
                    }
                )
            },
            success = {
                convertWriteApiDataToViewData(it.result)
            }
        )
    }

    /**
     * Fills only the write-outcome fields of CommentData; a null payload gives created = false and
     * permanentBan = false.
     */
    fun convertWriteApiDataToViewData(apiData: CommentApiData?) : CommentListViewData {
        return CommentData(
            created = apiData?.created ?: false,
            bannedFrom = apiData?.banInfo?.bannedFromDateTime.toDateFormat(),
            bannedTo = apiData?.banInfo?.bannedToDateTime.toDateFormat(),
            permanentBan = apiData?.banInfo?.permanentBan ?: false
        )
    }

    /**
     * Success always maps to 1, whatever the response body holds.
     */
    override suspend fun deleteComment(commentId: Long): Int {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.deleteComment(commentId)
            },
            success = {
                1
            }
        )
    }

    /**
     * Uses the same feedback endpoint as feedbackLike; only the value in the body differs.
     */
    override suspend fun feedbackDislike(commentId: Long, isCancel: Boolean): Int {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.feedback(
                    commentId,
                    buildJsonObject {
                        // Cancelling sends "CANCEL" rather than "DISLIKE", so the same call both
                        // sets and clears a dislike.
                        put("feedback", if (isCancel) "CANCEL" else "DISLIKE")
                    }
                )
            },
            success = {
                1
            }
        )
    }

    override suspend fun feedbackLike(commentId: Long, isCancel: Boolean): Int {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.feedback(
                    commentId,
                    buildJsonObject {
                        // Cancelling sends "CANCEL" rather than "LIKE"; success again maps to 1.
                        put("feedback", if (isCancel) "CANCEL" else "LIKE")
                    }
                )

            },
            success = {
                1
            }
        )
    }

    /**
     * Returns the userId from the response result, or an empty string when the result or its
     * userId is null.
     */
    override suspend fun block(commentId: Long): String {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.block(commentId)
            },
            success = {
                it.result?.userId ?: ""
            }
        )
    }

    /**
     * Mirrors block: returns the userId from the response result, or an empty string when either
     * is null.
     */
    override suspend fun unBlock(commentId: Long): String {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val api = get<CommentApi>(CommentApi::class.java)
                api.unBlock(commentId)
            },
            success = {
                it.result?.userId ?: ""
            }
        )
    }
}
