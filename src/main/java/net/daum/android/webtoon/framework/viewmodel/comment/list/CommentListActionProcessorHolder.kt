/*
 * Turns the comment list screen's stream of user actions into a stream of results. Each action
 * type goes through its own transformer, which calls the comment repository and wraps the returned
 * list, or the error, in a result. The public actionProcessor shares one action stream, splits it
 * by type and merges what the seven transformers emit. The load, more-load, write and both delete
 * paths read and rewrite a small shared paging state: current page, page size, last seen total and
 * an in-flight flag. The more-load filter uses that state to decide when the next page may be
 * fetched. Every request emits a loading result first, and errors become failure results instead
 * of ending the stream.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import kotlin.math.ceil

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.comment.list.CommentListRepository
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * When repo is null, the instance from CommentListRepository.getInstance() is used. The paging
 * fields below are plain vars changed from inside stream operators, so their values depend on the
 * order in which actions and responses arrive.
 */
class CommentListActionProcessorHolder(repo: CommentListRepository? = null) : ActionProcessorHolder<CommentListAction, CommentListResult>(){
    /**
     * Gates every debug log call in this class; it starts false and nothing here changes it.
     */
    private var DEBUG = false
    private val repository: CommentListRepository  = repo?: CommentListRepository.getInstance()
    /**
     * Checked in the filters of the delete, write, like, dislike and delete-refresh paths; when
     * the user is not logged in, those actions are dropped without any result.
     */
    private val webtoonUserManager: WebtoonUserManager = WebtoonUserManager.instance

    /**
     * Becomes true when a next-page request passes the filter. It goes back to false when the list
     * grows past previousTotal + 1 or when that request fails. While it is true, more-load actions
     * are filtered out.
     */
    private var moreLoading = false
    /**
     * Item count of the list when the last next-page request was let through. A full load resets
     * it to 0, and so does a delete that returns an empty list.
     */
    private var previousTotal = 0
    /**
     * Items per requested page. It starts at 25 and a full load resets it to 25, but a delete can
     * set it to the size of the list it returns.
     */
    private var pagingSize = 25
    /**
     * How close to the end of the list, in items, the visible window must come before the next
     * page is requested.
     */
    private val visibleThreshold = 5
    /**
     * 1-based number of the last page loaded; currentPage * pagingSize is treated as the count of
     * items already fetched.
     */
    private var currentPage = 1


    /**
     * Each call of apply wires a new publish over the action stream it is given; the seven
     * processor fields it composes are shared by all such calls.
     */
    override  val actionProcessor : ObservableTransformer<CommentListAction, CommentListResult> = object :ObservableTransformer<CommentListAction, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction>): ObservableSource<CommentListResult>  {

            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")

            // publish shares one upstream subscription among all the ofType branches, so each
            // action reaches the branch for its type without re-subscribing the source per branch.
            return actions.publish(object: Function<Observable<CommentListAction>, ObservableSource<CommentListResult>> {
                override fun apply(shared: Observable<CommentListAction>): ObservableSource<CommentListResult> {
                    if(DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")
                    // mergeArray interleaves results from all branches in arrival order; an action
                    // type not listed here produces no result at all.
                    return Observable.mergeArray<CommentListResult>(
                        shared.ofType(CommentListAction.DataLoad::class.java).compose(dataLoadProcessor),
                        shared.ofType(CommentListAction.DataMoreLoad::class.java).compose(dataMoreLoadProcessor),
                        shared.ofType(CommentListAction.DataDelete::class.java).compose(dataDeleteProcessor),
                        shared.ofType(CommentListAction.DataWrite::class.java).compose(dataWriteProcessor),
                        shared.ofType(CommentListAction.DataLike::class.java).compose(dataLikeProcessor),
                        shared.ofType(CommentListAction.DataDislike::class.java).compose(dataDislikeProcessor),
                        shared.ofType(CommentListAction.DataDeleteRefresh::class.java).compose(dataRefreshProcessor))
                }

            })
        }
    }

    /**
     * Handles full loads of page 1. flatMap starts a request for each DataLoad without cancelling
     * earlier ones, so overlapping loads may each emit a result and each rewrite the paging state.
     */
    private val dataLoadProcessor = object: ObservableTransformer<CommentListAction.DataLoad, CommentListResult> {
            override fun apply(actions: Observable<CommentListAction.DataLoad>): Observable<CommentListResult> {
                if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataLoadProcessor create")
                return actions.flatMap(object : Function<CommentListAction.DataLoad, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataLoad): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataLoadProcessor flatMap : "+action)

                        // With forceUpdate, the repository's refreshData and clearCacheData are
                        // both called before the request is built.
                        if(action.forceUpdate){
                            repository.refreshData()
                            repository.clearCacheData()
                        }
                        // A full load starts paging over at page 1 with 25 items and no recorded
                        // previous total.
                        previousTotal = 0
                        pagingSize = 25
                        currentPage = 1

                        // The repository key comes from the article id, and currentPage is always
                        // 1 here. The mapped result is delivered on the schedulerProvider's ui
                        // scheduler. DataLoading from startWith is emitted first, on the
                        // subscribing thread, before the request completes.
                        return repository.getData(repository.getRepoKey(action.extra.articleId),
                            currentPage,
                            pagingSize,
                            action.extra)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataChanged>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataChanged {
                                    // The list size minus one is taken as the number of loaded
                                    // comments. If that is more than one page, currentPage jumps
                                    // to the last page the list covers. For example, 61 items give
                                    // 60, and ceil(60 / 25.0) = 3. With 26 items, loadCount is 25,
                                    // which is not above 25, so currentPage stays 1.
                                    val loadCount = response.size-1

                                    if(loadCount > pagingSize){
                                        currentPage = ceil(loadCount/pagingSize.toDouble()).toInt()
                                    }
                                    return CommentListResult.DataChanged(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object :Function<Throwable, CommentListResult>{
                                // Any error becomes a DataLoadFailure carrying the message from
                                // ErrorUtils, so the merged result stream keeps running.
                                override fun apply(it: Throwable): CommentListResult {
                                    return CommentListResult.DataLoadFailure(ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataLoading)

                    }
                })
            }

        }

    /**
     * Scroll events pass through a stateful filter, and only the ones that pass start a page
     * request. Results arrive after DataMoreLoading, which is emitted first.
     */
    private val dataMoreLoadProcessor = object: ObservableTransformer<CommentListAction.DataMoreLoad, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataMoreLoad>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataMoreLoadProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataMoreLoad>{
                    override fun test(action: CommentListAction.DataMoreLoad): Boolean {
                        // Example with currentPage 1, pagingSize 25 and totalServerCount 100. With
                        // totalItemCount 26, visibleItemCount 10 and firstVisibleItem 12, we get
                        // 26 - 10 = 16, which is not above 12 + 5 = 17, so the request goes ahead.
                        // With firstVisibleItem 10, 16 is above 15 and the event is dropped.
                        val totalItemCount : Int = action.totalItemCount
                        val visibleItemCount: Int = action.visibleItemCount
                        val firstVisibleItem: Int = action.firstVisibleItem

                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataMoreLoadProcessor - totalItemCount : "+totalItemCount
                            +", previousTotal : "+previousTotal
                            +", visibleItemCount : "+visibleItemCount
                            +", firstVisibleItem : "+firstVisibleItem
                            +", totalServerCount : "+repository.totalServerCount)

                        // 서버의 전체 댓글을 이미 다 불러왔으면 Filter 해줌
                        if(repository.totalServerCount <= currentPage * pagingSize) return false

                        // 새로운 아이템을 로딩해야하는 상태 Check, 1페이지 포함 pagingSize개 데이터가 로딩이 안됐다면, 다음페이지 호출 하지 않음...
                        if(totalItemCount < currentPage * pagingSize) return false

                        // 이전에 Load한 뒤 데이터가 바뀌지 않았다면, 더이상 데이터 Load하지 않음(total이 previours와 같음 로딩바 하나가 아직존재함...)
                        return if (moreLoading) {
                            // Once the previous request's items have arrived, the list is more
                            // than one item longer than previousTotal. The flag is cleared, but
                            // this event still returns false, so a later scroll event makes the
                            // next request.
                            if (totalItemCount - 1 > previousTotal) {
                                moreLoading = false
                            }
                            false
                        } else if (totalItemCount - visibleItemCount > firstVisibleItem + visibleThreshold) {
                            // 더 로딩해야할 대상이 아님
                            false
                        } else {
                            // 새로운 아이템을 로딩해야 함
                            moreLoading = true
                            // The current size is stored so that the moreLoading branch above can
                            // tell when this page's items have been added.
                            previousTotal = totalItemCount
                            true
                        }
                    }
                })
                .flatMap(object : Function<CommentListAction.DataMoreLoad, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataMoreLoad): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataMoreLoadProcessor flatMap : "+action+", currentPage : "+currentPage+", pagingSize : "+pagingSize)

                        // refreshData is called on the repository before every next-page request.
                        repository.refreshData()
                        // currentPage advances before the request so that the repository is asked
                        // for the following page. requestedPage keeps that number for the error
                        // handler.
                        currentPage++
                        val requestedPage = currentPage

                        return repository.getData(repository.getRepoKey(action.extra.articleId),
                            currentPage,
                            pagingSize,
                            action.extra)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataMoreLoad>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataMoreLoad {
                                    // On success, moreLoading stays true; only the filter clears
                                    // it, once the list has grown.
                                    return CommentListResult.DataMoreLoad(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object : Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    // The page is rolled back only if nothing else changed
                                    // currentPage while the request was in flight. For example, a
                                    // failed page 3 moves it back to 2, but not if a full load has
                                    // meanwhile set it to 1. Clearing moreLoading lets the next
                                    // qualifying scroll event retry.
                                    if (currentPage == requestedPage) currentPage = requestedPage - 1
                                    moreLoading = false
                                    return CommentListResult.DataMoreLoadFailure(ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataMoreLoading)

                    }
                })
        }

    }

    /**
     * Delete requests are ignored unless the user is logged in. The repository removes the comment
     * and returns the list to show, which is delivered on the ui scheduler after DataItemLoading.
     */
    private val dataDeleteProcessor = object: ObservableTransformer<CommentListAction.DataDelete, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataDelete>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataDeleteProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataDelete>{
                    override fun test(it: CommentListAction.DataDelete): Boolean {
                        return webtoonUserManager.isLogin
                    }

                })
                .flatMap(object : Function<CommentListAction.DataDelete, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataDelete): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataDeleteProcessor flatMap : "+action)
                        return repository.removeComment(action.articleId, action.commentId)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataDeleted>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataDeleted {
                                    // Unlike load and write, the whole list size is used here,
                                    // with no minus one. A non-empty list becomes the new page
                                    // size and counts as page 1. For example, 49 items set
                                    // pagingSize to 49 and currentPage to 1, so the next more-load
                                    // asks for page 2 of 49 items and its filter compares against
                                    // 1 * 49. An empty list restores the defaults of 25 and
                                    // previousTotal 0.
                                    val loadCount = response.size

                                    if(loadCount == 0){
                                        previousTotal = 0
                                        pagingSize = 25
                                    }else{
                                        pagingSize = loadCount
                                    }
                                    currentPage = 1
                                    return CommentListResult.DataDeleted(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object :Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    // The error code is read from a WebtoonException and is 0 for
                                    // any other throwable.
                                    var errorCode = 0
                                    if(it is WebtoonException){
                                        errorCode = it.errorCode
                                    }
                                    return CommentListResult.DataDeleteFailure(errorCode, ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataItemLoading)
                    }
                })
        }
    }

    /**
     * Writes run only when logged in and report DataWriteLoading first.
     */
    private val dataWriteProcessor = object: ObservableTransformer<CommentListAction.DataWrite, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataWrite>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataWriteProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataWrite>{
                    override fun test(it: CommentListAction.DataWrite): Boolean {
                        return webtoonUserManager.isLogin
                    }

                })
                .flatMap(object : Function<CommentListAction.DataWrite, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataWrite): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataWriteProcessor flatMap : "+action)

                        // 댓글 작성 전 캐시 초기화
                        repository.refreshData()
                        repository.clearCacheData()

                        // Posts the comment with its type, content, spoiler flag and sort type,
                        // and receives the updated list from the same call. Paging state is not
                        // reset first, so pagingSize may still hold a size that a delete set.
                        return repository.writeCommentWithList(action.articleId, action.articleType, action.content,action.spoiler, action.sortType)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataWritten>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataWritten {
                                    // Same page calculation as a full load, against the current
                                    // pagingSize. With 25, a list of 31 gives 30, and ceil(1.2) =
                                    // 2. With 25 or fewer loaded comments, currentPage is left
                                    // unchanged.
                                    val loadCount = response.size-1

                                    if(loadCount > pagingSize){
                                        currentPage = ceil(loadCount/pagingSize.toDouble()).toInt()
                                    }
                                    return CommentListResult.DataWritten(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object :Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    // Same error-code rule as delete, but the failure is reported
                                    // as DataWriteFailure.
                                    var errorCode = 0
                                    if(it is WebtoonException){
                                        errorCode = it.errorCode
                                    }
                                    return CommentListResult.DataWriteFailure(errorCode, ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataWriteLoading)
                    }
                })
        }

    }

    /**
     * Likes run only when logged in and do not touch the paging state.
     */
    private val dataLikeProcessor = object: ObservableTransformer<CommentListAction.DataLike, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataLike>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataRecommendProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataLike>{
                    override fun test(it: CommentListAction.DataLike): Boolean {
                        return webtoonUserManager.isLogin
                    }

                })
                .flatMap(object : Function<CommentListAction.DataLike, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataLike): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataRecommendProcessor flatMap : "+action)
                        // The repository applies the like and returns the list, which is mapped to
                        // DataLiked and emitted after DataItemLoading.
                        return repository.likeComment(action.articleId,
                            action.commentId)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataLiked>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataLiked {
                                    return CommentListResult.DataLiked(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object : Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    // Failures become DataLikeFailure, with 0 as the code unless
                                    // the error is a WebtoonException.
                                    var errorCode = 0
                                    if(it is WebtoonException){
                                        errorCode = it.errorCode
                                    }
                                    return CommentListResult.DataLikeFailure(errorCode, ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataItemLoading)
                    }
                })
        }

    }

    /**
     * Mirrors the like path: logged-in check, no paging change and DataItemLoading first.
     */
    private val dataDislikeProcessor = object: ObservableTransformer<CommentListAction.DataDislike, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataDislike>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataDisagreeProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataDislike>{
                    override fun test(it: CommentListAction.DataDislike): Boolean {
                        return webtoonUserManager.isLogin
                    }

                })
                .flatMap(object : Function<CommentListAction.DataDislike, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataDislike): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataDisagreeProcessor flatMap : "+action)

                        // The list returned by dislikeComment becomes DataDisliked; failures
                        // become DataDislikeFailure with the same error-code rule.
                        return repository.dislikeComment(action.articleId,
                            action.commentId)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataDisliked>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataDisliked {
                                    return CommentListResult.DataDisliked(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object : Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    var errorCode = 0
                                    if(it is WebtoonException){
                                        errorCode = it.errorCode
                                    }
                                    return CommentListResult.DataDislikeFailure(errorCode, ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataItemLoading)
                    }
                })
        }

    }

    /**
     * Handles DataDeleteRefresh actions, again only when logged in.
     */
    private val dataRefreshProcessor = object: ObservableTransformer<CommentListAction.DataDeleteRefresh, CommentListResult> {
        override fun apply(actions: Observable<CommentListAction.DataDeleteRefresh>): Observable<CommentListResult> {
            if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataRefreshProcessor create")
            return actions
                .filter(object : Predicate<CommentListAction.DataDeleteRefresh>{
                    override fun test(it: CommentListAction.DataDeleteRefresh): Boolean {
                        return webtoonUserManager.isLogin
                    }

                })
                .flatMap(object : Function<CommentListAction.DataDeleteRefresh, ObservableSource<out CommentListResult>> {
                    override fun apply(action: CommentListAction.DataDeleteRefresh): ObservableSource<out CommentListResult>{
                        if(DEBUG) Logger.info(Logger.Tag.MVI, "CommentListActionProcessor: dataRefreshProcessor flatMap : "+action)
                        // Uses removeRefreshComment and then applies the same paging rules as the
                        // delete path to the returned list: the list size becomes pagingSize and
                        // currentPage goes back to 1.
                        return repository.removeRefreshComment(action.articleId, action.commentId)
                            .toObservable()
                            .map(object : Function<List<CommentListViewData>, CommentListResult.DataDeleteRefreshed>{
                                override fun apply(response: List<CommentListViewData>): CommentListResult.DataDeleteRefreshed {
                                    val loadCount = response.size

                                    if(loadCount == 0){
                                        previousTotal = 0
                                        pagingSize = 25
                                    }else{
                                        pagingSize = loadCount
                                    }
                                    currentPage = 1
                                    return CommentListResult.DataDeleteRefreshed(response)
                                }
                            })
                            .cast(CommentListResult::class.java)
                            .onErrorReturn (object :Function<Throwable, CommentListResult>{
                                override fun apply(it: Throwable): CommentListResult {
                                    var errorCode = 0
                                    if(it is WebtoonException){
                                        errorCode = it.errorCode
                                    }
                                    // Failures here use the same DataDeleteFailure type as a plain
                                    // delete, so the result type does not tell the two paths
                                    // apart.
                                    return CommentListResult.DataDeleteFailure(errorCode, ErrorUtils.getErrorMessage(it))
                                }

                            })
                            .observeOn(schedulerProvider.ui())
                            .startWith(CommentListResult.DataItemLoading)
                    }
                })
        }

    }

    /**
     * Delegates to the repository's clearCacheData; the paging fields in this holder are left
     * unchanged.
     */
    override fun clearCacheData(){
        repository.clearCacheData()
    }
}
