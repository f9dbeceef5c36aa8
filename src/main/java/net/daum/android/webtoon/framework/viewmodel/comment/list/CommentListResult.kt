/*
 * Models every outcome of a comment list action as one sealed MviResult, so a consumer's when over
 * it can be exhaustive. Successes carry CommentListViewData lists, failures carry messages and
 * mostly error codes, and loading states carry nothing.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData

sealed class CommentListResult : MviResult {
    /**
     * Here and in DataMoreLoad the list is nullable, unlike the other successes, so consumers must
     * handle null.
     */
    data class DataChanged(val data: List<CommentListViewData>?) : CommentListResult()
    data class DataMoreLoad(val data: List<CommentListViewData>?) : CommentListResult()
    /**
     * Both load failures carry only a message, with no error code.
     */
    data class DataLoadFailure(val errorMessage: String) : CommentListResult()
    data class DataMoreLoadFailure(val errorMessage: String) : CommentListResult()

    data class DataDeleted(val data: List<CommentListViewData>) : CommentListResult()
    data class DataDeleteFailure(val errorCode: Int, val errorMessage: String) : CommentListResult()
    data class DataDeleteRefreshed(val data: List<CommentListViewData>) : CommentListResult()
    data class DataDeleteRefreshFailure(val errorCode: Int, val errorMessage: String) :
        CommentListResult()

    data class DataWritten(val data: List<CommentListViewData>) : CommentListResult()
    data class DataWriteFailure(val errorCode: Int, val errorMessage: String) : CommentListResult()

    data class DataLiked(val data: List<CommentListViewData>) : CommentListResult()
    data class DataLikeFailure(val errorCode: Int, val errorMessage: String) : CommentListResult()

    data class DataDisliked(val data: List<CommentListViewData>) : CommentListResult()
    data class DataDislikeFailure(val errorCode: Int, val errorMessage: String) : CommentListResult()

    /**
     * Payload-free singletons: every use is the same instance.
     */
    object DataLoading : CommentListResult()
    object DataMoreLoading : CommentListResult()
    object DataItemLoading : CommentListResult()
    object DataWriteLoading : CommentListResult()
}
