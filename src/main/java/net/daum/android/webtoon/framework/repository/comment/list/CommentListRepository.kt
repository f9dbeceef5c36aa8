/*
 * Keeps a per-article comment list on top of ListRepository, with a local data source and a remote
 * one (the injected source, or CommentListRemoteDataSource when null). Loaded pages live in a
 * cached map keyed by comment id as a string, plus a header entry under HEADER_ID that carries the
 * total count. Delete, like and dislike first call the remote source, then edit that map in place,
 * write it out with memoryCacheToFileCache, and emit every cached value. Writing a comment instead
 * drops the cached state and reloads the first page. totalServerCount is shared state that page
 * loads and removals overwrite.
 */
package net.daum.android.webtoon.framework.repository.comment.list

import io.reactivex.Observable
import io.reactivex.Single

import net.daum.android.webtoon.core.remote.ApiResponse
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.withBase
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListApiExtra
import net.daum.android.webtoon.framework.viewmodel.comment.list.CommentListViewModel

/**
 * The constructor is private, so instances come from the companion. Every remote call below casts
 * remoteDataSource to CommentListDataSource.
 */
class CommentListRepository private constructor(commentListDataSource: CommentListDataSource?) : ListRepository<CommentListViewData, CommentListApiExtra>(
        CommentListLocalDataSource(),
        commentListDataSource ?: CommentListRemoteDataSource
) {

    /**
     * Hands the constructor to SingletonHolderSingleArg, whose single argument is the optional
     * data source.
     */
    companion object : SingletonHolderSingleArg<CommentListRepository, CommentListDataSource?>(::CommentListRepository) {
        /**
         * Filled by getRepoKey, so article 42 gives "comment:list:42".
         */
        private const val REPO_KEY = "comment:list:%s"
    }

    /**
     * After a page load this is the loaded page's total; after a removal it is the header count
     * before the decrement. For example, a header count of 10 leaves this at 10 and the header at
     * 9.
     */
    var totalServerCount = 0

    /**
     * A placeholder row with id -1. The removal methods only change the count on an entry flagged
     * isHeaderData.
     */
    override fun getHeaderData(): CommentListViewData =
            CommentListViewData(-1).apply { this.isHeaderData = true }

    /**
     * key.toString() means a null key yields "comment:list:null", which is a distinct cache key.
     */
    override fun getRepoKey(key: Any?): String = String.format(REPO_KEY, key.toString())

    // After loading a page, the header item takes over the total count reported by the server
    override fun getAndSaveRemoteDatas(repoKey: String, page: Int, pageSize: Int, extras: CommentListApiExtra)
            : Single<List<CommentListViewData>> =
            super.getAndSaveRemoteDatas(repoKey, page, pageSize, extras)
                    .flatMap { listData ->
                        if (listData.isEmpty()) return@flatMap Single.just(listData)

                        // The total count is taken from the item at index 1 of the freshly loaded
                        // page (or its only item) and copied into the cached header, so the whole cached list is
                        // emitted, not just this page.
                        getSavedData(getRepoKey(extras.articleId), CommentListApiExtra())
                                .flatMap { cachedData ->
                                    val totalCount = listData[minOf(1, listData.lastIndex)].totalCount
                                    // The header is read from the cached map for this article. The
                                    // extras passed to getSavedData are empty defaults; only
                                    // articleId picks the key.
                                    val headerItem = cachedData[HEADER_ID]

                                    // Every non-empty page overwrites the count. For a 3-item page
                                    // the count is read at index 1; for a 1-item page minOf(1, 0)
                                    // picks index 0.
                                    totalServerCount = totalCount
                                    cachedData[HEADER_ID] = headerItem!!.copy(totalCount = totalCount).withBase(headerItem)
                                    Observable.fromIterable(cachedData.values).toList()
                                }
                    }

    /**
     * An empty cache errors with ERROR_CODE_NO_DATA before any network call. Otherwise the remote
     * delete runs, and the cache changes only when it returns ApiSuccess and the id is cached. Any
     * other outcome emits the cached list unchanged.
     */
    fun removeComment(articleId: Long, commentId: Long): Single<List<CommentListViewData>> {
        return getSavedData(getRepoKey(articleId), CommentListApiExtra())
                .flatMap { cachedData ->
                    if (cachedData.isEmpty()) {
                        Single.create<List<CommentListViewData>> {
                            it.onError(WebtoonException(WebtoonException.ERROR_CODE_NO_DATA, "Please data selected"))
                        }
                    } else {
                        (remoteDataSource as CommentListDataSource).removeComment(commentId)
                                .observeOn(WebtoonScheduler.getInstance().computation())
                                .flatMap { deleteResponse ->
                                    if (deleteResponse is ApiResponse.ApiSuccess && cachedData.containsKey(commentId.toString())) {
                                        cachedData.remove(commentId.toString())

                                        // Sizes are counted after the removal. More than one entry
                                        // left means the header is decremented. Exactly one left
                                        // means HEADER_ID is dropped whatever that entry is.
                                        // Header plus one comment (2) becomes an empty list after
                                        // deleting the comment.
                                        if (cachedData.size > 1) {
                                            cachedData[HEADER_ID]?.let { headerData ->
                                                if (headerData.isHeaderData) {
                                                    val count = headerData.totalCount
                                                    // The value is stored before the decrement, so it
                                                    // holds the count as it was before this removal.
                                                    totalServerCount = count

                                                    cachedData[HEADER_ID] = headerData.copy(
                                                            totalCount = count - 1
                                                    ).withBase(headerData)
                                                }
                                            }
                                        } else if (cachedData.size == 1) {
                                            cachedData.remove(HEADER_ID)
                                        }

                                        // Only reached when the map actually changed, so failed
                                        // deletes touch no file.
                                        memoryCacheToFileCache(getRepoKey(articleId))
                                    }
                                    Observable.fromIterable(cachedData.values).toList()
                                }
                    }
                }
    }

    /**
     * Removes from the cache only, with no remote call. It uses the same size rules as
     * removeComment, but it copies the header without withBase. The work runs on the computation
     * scheduler through subscribeOn.
     */
    fun removeRefreshComment(articleId: Long, commentId: Long): Single<List<CommentListViewData>> {
        return getSavedData(getRepoKey(articleId), CommentListApiExtra())
                .flatMap { cachedData ->
                    Single.create<List<CommentListViewData>> { emitter ->
                        if (cachedData.isEmpty()) {
                            // The return stops the emitter from also calling onSuccess.
                            emitter.onError(WebtoonException(WebtoonException.ERROR_CODE_NO_DATA, "Already Deleted"))
                            return@create
                        }
                        // An id that is not cached still succeeds and emits the list unchanged.
                        if (cachedData.containsKey(commentId.toString())) {
                            cachedData.remove(commentId.toString())

                            if (cachedData.size > 1) {
                                cachedData[HEADER_ID]?.let { headerData ->
                                    if (headerData.isHeaderData) {
                                        val count = headerData.totalCount
                                        totalServerCount = count

                                        cachedData[HEADER_ID] = headerData.copy(totalCount = count - 1)
                                    }
                                }
                            } else if (cachedData.size == 1) {
                                cachedData.remove(HEADER_ID)
                            }

                            memoryCacheToFileCache(getRepoKey(articleId))
                        }
                        emitter.onSuccess(cachedData.values.toList())
                    }.subscribeOn(WebtoonScheduler.getInstance().computation())
                }
    }

    /**
     * On ApiSuccess, refreshData and clearCacheData run before getData, so the reload starts
     * without the old cached pages. The reload fetches page 1 of 25 with the given sort order. Any
     * other response is cast to ApiFailure, and its errorMessage becomes the error.
     */
    fun writeCommentWithList(articleId: Long, articleType: ArticleType, content: String, spoiler: Boolean, sortType: CommentListViewModel.SortType)
            : Single<List<CommentListViewData>> {
        return (remoteDataSource as CommentListDataSource).writeComment(articleId, articleType, content, spoiler)
                .flatMap {
                    if(it is ApiResponse.ApiSuccess) {
                        refreshData()
                        clearCacheData()
                        getData(getRepoKey(articleId), page = 1, pageSize = 25,
                                extras = CommentListApiExtra(articleId, articleType, sortType))
                    } else {
                        Single.create<List<CommentListViewData>> { emitter ->
                            emitter.onError(WebtoonException((it as ApiResponse.ApiFailure).errorMessage))
                        }
                    }
                }
    }

    /**
     * The remote response is not inspected, so any emitted response adds 1 to the cached likeCount
     * (4 becomes 5). Unlike dislikeComment, an empty cache just emits an empty list.
     */
    fun likeComment(articleId: Long, commentId: Long): Single<List<CommentListViewData>> {
        return (remoteDataSource as CommentListDataSource).likeComment(commentId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap {
                    getSavedData(getRepoKey(articleId), CommentListApiExtra())
                            .flatMap { cachedData ->
                                cachedData[commentId.toString()]?.let { commentItem ->
                                    cachedData[commentItem.commentId.toString()] = commentItem.copy(
                                            likeCount = commentItem.likeCount + 1
                                    )
                                    // The file cache is written only when the comment was found in
                                    // the cache.
                                    memoryCacheToFileCache(getRepoKey(articleId))
                                }
                                Observable.fromIterable(cachedData.values).toList()
                            }
                }
    }

    /**
     * The remote dislike is sent before the cache is checked. An empty cache then errors with
     * ERROR_CODE_NO_DATA after the request has already gone out.
     */
    fun dislikeComment(articleId: Long, commentId: Long): Single<List<CommentListViewData>> {
        return (remoteDataSource as CommentListDataSource).dislikeComment(commentId)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap {
                    getSavedData(getRepoKey(articleId), CommentListApiExtra())
                            .flatMap { cachedData ->
                                if (cachedData.isEmpty()) {
                                    Single.create<List<CommentListViewData>> {
                                        it.onError(WebtoonException(WebtoonException.ERROR_CODE_NO_DATA, "Please data selected"))
                                    }
                                } else {
                                    // A cached comment gets dislikeCount + 1 (for example 2
                                    // becomes 3) and is saved to file. A missing id leaves the map
                                    // untouched.
                                    cachedData[commentId.toString()]?.let { commentItem ->
                                        cachedData[commentItem.commentId.toString()] = commentItem.copy(
                                                dislikeCount = commentItem.dislikeCount + 1
                                        )
                                        memoryCacheToFileCache(getRepoKey(articleId))
                                    }
                                    Observable.fromIterable(cachedData.values).toList()
                                }
                            }
                }
    }

    /**
     * Passes straight through to the remote source; best comments never enter the cached map.
     */
    fun getBestCommentData(episodeId: Long, articleType: ArticleType): Single<List<CommentListViewData>> =
            (remoteDataSource as CommentListDataSource).getBestCommentData(episodeId, articleType)

}
