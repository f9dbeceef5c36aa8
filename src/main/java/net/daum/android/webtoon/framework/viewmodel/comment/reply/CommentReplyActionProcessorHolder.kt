/*
 * Turns a stream of reply-screen actions into a stream of results by routing each action type to
 * its own Rx transformer that calls CommentReplyRepository. Every branch emits a loading result
 * first, then either a success result built from the repository's output or a failure result
 * carrying an error message, observed on the UI scheduler. Paging state (currentPage, pagingSize,
 * previousTotal, moreLoading) is shared across branches: a load resets it, scroll actions advance
 * it, and reply writes and deletes recompute it, so a load should run before any scroll action.
 * Delete, write, like and dislike actions are dropped without any result while the user is not
 * logged in.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.comment.reply.CommentReplyRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class CommentReplyActionProcessorHolder @JvmOverloads
/**
 * Passing null, or nothing, falls back to the repository singleton from getInstance; a caller can
 * pass its own repository instead.
 */
constructor(repo: CommentReplyRepository? = null) : ActionProcessorHolder<CommentReplyAction, CommentReplyResult>() {
    // Gates only the Logger calls and is never set to true here.
    private var DEBUG = false

    val repository: CommentReplyRepository = repo ?: CommentReplyRepository.getInstance()
    private val webtoonUserManager = WebtoonUserManager.instance

    // True from the moment a next-page request is fired until the list is seen to grow past
    // previousTotal or the request fails; while true, scroll actions cannot start another request.
    private var moreLoading: Boolean = false
    // Item count recorded when the last next-page request was fired; later counts are compared
    // against it to tell that the new page has arrived.
    private var previousTotal: Int = 0
    // Starts at 25 and is restored to 25 by a load, but a reply delete may set it to the returned
    // list size.
    private var pagingSize: Int = 25
    // Number of items left below the last visible one at which the next page is requested.
    private val visibleThreshold = 5
    // Pages are counted from 1; this holds the last page requested or inferred from a result.
    private var currentPage: Int = 1

    override val actionProcessor: ObservableTransformer<CommentReplyAction, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: actionProcessor create")
            // publish subscribes to the upstream once and hands the same actions to every ofType
            // branch, so each type is filtered out of one shared source and all branch results are
            // merged into one output.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: actionProcessor publish")
                // Merge all the actions into a single stream
                Observable.mergeArray(
                        shared.ofType(CommentReplyAction.DataLoad::class.java).compose(loadProcessor),
                        shared.ofType(CommentReplyAction.DataMoreLoad::class.java).compose(moreLoadProcessor),
                        shared.ofType(CommentReplyAction.CommentDataDelete::class.java).compose(commentDeleteProcessor),
                        shared.ofType(CommentReplyAction.ReplyDataDelete::class.java).compose(replyDeleteProcessor),
                        shared.ofType(CommentReplyAction.ReplyDataWrite::class.java).compose(replyWriteProcessor),
                        shared.ofType(CommentReplyAction.DataLike::class.java).compose(likeProcessor),
                        shared.ofType(CommentReplyAction.DataDislike::class.java).compose(dislikeProcessor))
            }
        }

    private val loadProcessor: ObservableTransformer<CommentReplyAction.DataLoad, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: loadProcessor create")
            // flatMap lets overlapping loads run at once, so their results can interleave; each
            // one still resets paging before its request.
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: loadProcessor flatMap : " + action)
                // A forced update refreshes the repository and drops its cache before fetching, so
                // the first page is not served from cache.
                if (action.forceUpdate) {
                    repository.refreshData()
                    repository.clearCacheData()
                }
                // Any new load restarts paging from page 1 with 25 items per page, discarding what
                // earlier scrolls or deletes left.
                previousTotal = 0
                pagingSize = 25
                currentPage =1

                repository.getData(
                        repository.getRepoKey(action.extra.commentId),
                        currentPage,
                        pagingSize,
                        action.extra)
                        .toObservable()
                        .map{
                            // Infers how many pages the returned list covers, leaving two items
                            // out of the count: with 52 items count is 50, which exceeds 25, so
                            // currentPage becomes ceil(50 / 25) = 2; with 27 items count is 25 and
                            // currentPage stays 1.
                            var count = it.size-2
                            if (count>pagingSize) { // 다음 페이지가 있는 경우
                                currentPage = Math.ceil(count.toDouble()/pagingSize).toInt()
                            }
                            CommentReplyResult.DataChanged(it)
                        }
                        .cast(CommentReplyResult::class.java)
                        .onErrorReturn { CommentReplyResult.DataLoadFailure(ErrorUtils.getErrorMessage(it)) }
                        .observeOn(schedulerProvider.ui())
                        .startWith(CommentReplyResult.DataLoading)
            }
        }

    private val moreLoadProcessor: ObservableTransformer<CommentReplyAction.DataMoreLoad, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: moreLoadProcessor create")
            // Decides whether a scroll position should trigger the next page; a false result drops
            // the action with no result emitted.
            actions.filter{
                val totalItemCount = it.totalItemCount
                val visibleItemCount = it.visibleItemCount
                val firstVisibleItem = it.firstVisibleItem

                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: moreLoadProcessor - totalItemCount : "
                        + totalItemCount + ", previousTotal : " + previousTotal + ", visibleItemCount : "
                        + visibleItemCount + ", firstVisibleItem : " + firstVisibleItem)

                // Fewer items than full pages so far means the last page was short: with
                // pagingSize 25 and currentPage 2, a total of 45 is below 50 and nothing more is
                // requested.
                if (totalItemCount<pagingSize*currentPage) { // 다음 페이지가 없는 경우
                    return@filter false
                }

                // While a request is pending, the action that first shows the list grown past
                // previousTotal only clears the flag and is itself dropped; the next scroll action
                // can then trigger.
                if (moreLoading) {
                    if (totalItemCount-1 > previousTotal) {
                        moreLoading = false
                    }
                    return@filter false
                } else if (!(totalItemCount-visibleItemCount <= firstVisibleItem + visibleThreshold)) {
                    return@filter false
                }

                // Set before returning true so that scroll actions arriving while the request runs
                // are rejected by the check above.
                moreLoading = true
                previousTotal = totalItemCount

                true
            }.flatMap {
                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: moreLoadProcessor flatMap : " + it
                        + ", currentPage : " + currentPage + ", pagingSize : " + pagingSize)
                repository.refreshData()
                // Advanced before the request so the request asks for the next page; requestedPage
                // keeps that value for the error path.
                currentPage++ // 1부터 시작
                val requestedPage = currentPage

                repository.getData(
                        repository.getRepoKey(it.extra.commentId),
                        currentPage,
                        pagingSize,
                        it.extra)
                        .toObservable()
                        .map { CommentReplyResult.DataMoreLoad(it) }
                        .cast(CommentReplyResult::class.java)
                        .onErrorReturn {
                            // Rolls the page back only if nothing else changed currentPage
                            // meanwhile, so a load or delete that reset it is not undone, and
                            // clears moreLoading so a later scroll can retry the same page.
                            if (currentPage == requestedPage) currentPage = requestedPage - 1
                            moreLoading = false
                            CommentReplyResult.DataMoreLoadFailure(ErrorUtils.getErrorMessage(it))
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(CommentReplyResult.DataMoreLoading)
            }
        }

    private val commentDeleteProcessor: ObservableTransformer<CommentReplyAction.CommentDataDelete, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: commentDeleteProcessor create")
            // Actions arriving while logged out are discarded silently; the check is made per
            // action at the time it arrives.
            actions.filter { webtoonUserManager.isLogin }
            .flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: commentDeleteProcessor flatMap : " + action)
                // Deleting the parent comment leaves paging state untouched, unlike a reply
                // delete.
                repository.removeComment(action.commentId)
                        .toObservable()
                        .map { CommentReplyResult.CommentDataDeleted}
                        .cast(CommentReplyResult::class.java)
                        .onErrorReturn {
                            // Errors that are not WebtoonException are reported with code 0, so 0
                            // means no error code was available; the other failure branches follow
                            // the same rule.
                            val code = if (it is WebtoonException) it.errorCode else 0
                            CommentReplyResult.CommentDataDeleteFailure(code, ErrorUtils.getErrorMessage(it))
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(CommentReplyResult.DataItemLoading)
            }
        }

    private val replyDeleteProcessor: ObservableTransformer<CommentReplyAction.ReplyDataDelete, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: replyDeleteProcessor create")
            actions.filter { webtoonUserManager.isLogin }
                    .flatMap { action ->
                        if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: replyDeleteProcessor flatMap : " + action)

                        repository.removeReply(
                                action.repoKey,
                                action.commentId)
                                .toObservable()
                                .map {
                                    // After a reply delete the returned list defines the page
                                    // size: an empty list restores 25 and clears previousTotal,
                                    // otherwise pagingSize becomes the list size; either way
                                    // currentPage goes back to 1, so later next-page checks
                                    // compare totals against that size.
                                    var size = it.size
                                    if (size == 0) {
                                        previousTotal = 0
                                        pagingSize = 25
                                    } else {
                                        pagingSize = size // 댓글 길이로 설정
                                    }
                                    currentPage = 1
                                    CommentReplyResult.ReplyDataDeleted(it)
                                }
                                .cast(CommentReplyResult::class.java)
                                .onErrorReturn {
                                    val code = if (it is WebtoonException) it.errorCode else 0
                                    CommentReplyResult.ReplyDataDeleteFailure(code, ErrorUtils.getErrorMessage(it))
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(CommentReplyResult.DataItemLoading)
                    }
        }

    private val replyWriteProcessor: ObservableTransformer<CommentReplyAction.ReplyDataWrite, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: replyWriteProcessor create")
            actions.filter { webtoonUserManager.isLogin }
            .flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: replyWriteProcessor flatMap : " + action)

                // Refreshes and clears the cache before writing so the list returned with the new
                // reply is not mixed with cached pages.
                repository.refreshData()
                repository.clearCacheData()

                repository.writeReplyComment(
                        action.repoKey,
                        action.articleId,
                        action.articleType,
                        action.commentId,
                        action.content)
                        .toObservable()
                        .map {
                            // Same page inference as after a load, but against the current
                            // pagingSize, which an earlier reply delete may have changed;
                            // currentPage is left alone when count does not exceed it.
                            var count = it.size - 2
                            if (count > pagingSize) { // 다음 페이지가 있는 경우
                                currentPage = Math.ceil(count.toDouble()/pagingSize).toInt()
                            }
                            CommentReplyResult.ReplyDataWritten(it)
                        }
                        .cast(CommentReplyResult::class.java)
                        .onErrorReturn {
                            val code = if (it is WebtoonException) it.errorCode else 0
                            CommentReplyResult.CommentDataWriteFailure(code, ErrorUtils.getErrorMessage(it))
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(CommentReplyResult.DataWriteLoading)
            }
        }


    // Mirrors dislikeProcessor apart from the repository call and result types; both emit
    // DataItemLoading first and neither touches paging state.
    private val likeProcessor: ObservableTransformer<CommentReplyAction.DataLike, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: likeProcessor create")
            actions.filter { webtoonUserManager.isLogin }
                    .flatMap { action ->
                        if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: likeProcessor flatMap : " + action)
                        repository.likeComment(action.repoKey, action.commentId, action.isCommentData)
                                .toObservable()
                                .map { CommentReplyResult.DataLiked(it) }
                                .cast(CommentReplyResult::class.java)
                                .onErrorReturn {
                                    val code = if (it is WebtoonException) it.errorCode else 0
                                    CommentReplyResult.DataLikeFailure(code, ErrorUtils.getErrorMessage(it))
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(CommentReplyResult.DataItemLoading)
            }
        }

    private val dislikeProcessor: ObservableTransformer<CommentReplyAction.DataDislike, CommentReplyResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: dislikeProcessor create")
            actions.filter { webtoonUserManager.isLogin }
                    .flatMap { action ->
                        if (DEBUG) Logger.info(Logger.Tag.MVI, "CommentReplyActionProcessor: dislikeProcessor flatMap : " + action)
                        repository.dislikeComment(action.repoKey, action.commentId, action.isCommentData)
                                .toObservable()
                                .map { CommentReplyResult.DataDisliked(it) }
                                .cast(CommentReplyResult::class.java)
                                .onErrorReturn {
                                    val code = if (it is WebtoonException) it.errorCode else 0
                                    CommentReplyResult.DataDislikeFailure(code, ErrorUtils.getErrorMessage(it))
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(CommentReplyResult.DataItemLoading)
            }
        }

    // Clears only the repository's cache; the paging fields keep their values until the next load.
    override fun clearCacheData() {
        repository.clearCacheData()
    }
}
