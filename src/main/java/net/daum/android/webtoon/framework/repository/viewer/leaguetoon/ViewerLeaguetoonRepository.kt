/*
 * Reads the viewer data for one league-toon episode from a keyed in-memory cache, reshapes it into
 * the ordered item list the viewer shows, and writes user actions back into that cache. Most reads
 * go through getSavedData with a repo key built by getRepoKey, and each change to the returned map
 * is followed by memoryCacheToFileCache with the same key. The EpisodeInfo methods first call
 * getData and then clamp the saved reading position to the number of episode images. Best
 * comments, recommendation counts, scores and reading positions are merged into the shared
 * "viewer:league:participation" entry or added under their own keys. The single instance comes
 * from the companion's singleton holder.
 */
package net.daum.android.webtoon.framework.repository.viewer.leaguetoon

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.comment.list.CommentListRepository
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreViewData
import net.daum.android.webtoon.framework.sync.HistorySendWorker
import net.daum.android.webtoon.framework.sync.SyncManager
import net.daum.android.webtoon.framework.util.TiaraUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

class ViewerLeaguetoonRepository : ListRepository<ViewerLeaguetoonViewData, Long> {

    /**
     * The local data source is always a new ViewerLeaguetoonLocalDataSource; a null remote source
     * falls back to a new ViewerLeaguetoonRemoteDataSource.
     */
    private constructor(remoteDataSource: ViewerLeaguetoonDataSource?) : super(ViewerLeaguetoonLocalDataSource(), remoteDataSource ?: ViewerLeaguetoonRemoteDataSource())

    // 별도 헤더가 없음
    override fun getHeaderData(): ViewerLeaguetoonViewData? = null

    /**
     * Any key is stringified into REPO_KEY, so episode 42 gives "viewer:leaguetoon:42" and a null
     * key gives "viewer:leaguetoon:null".
     */
    override fun getRepoKey(key: Any?): String = String.format(REPO_KEY, key.toString())

    /**
     * getData runs before getSavedData so the cache is filled for this episode; the later steps
     * run on the computation scheduler.
     */
    fun loadViewDataGetEpisodeInfo(repoKey: String, episodeId: Long): Single<ViewerLeaguetoonViewData.EpisodeInfo> =
            getData(repoKey, 1, 1000, episodeId)
                    .observeOn(WebtoonScheduler.getInstance().computation())
                    .flatMap { getSavedData(repoKey, episodeId) }
                    .flatMap { cachedDatas ->
                        if (cachedDatas.isEmpty()) throw WebtoonException("getSavedData() return null")
                        // Relies on the EpisodeInfo being the first value in the map's iteration
                        // order; any other type there makes the cast throw and the Single fail.
                        val first = cachedDatas.values.asSequence().first() as ViewerLeaguetoonViewData.EpisodeInfo

                        val size = getEpisodeImage(cachedDatas.values).size
                        val viewerHistoryPosition = ContentHistoryManager.getInstance().viewerHistoryPosition(episodeId, EpisodeShowHistory.ContentType.LEAGUETOON)

                        val finalViewerHistoryPosition = when {
                            // Keeps the saved position within the image count: with 20 images, a
                            // saved position of 25 becomes 19, while 20 stays 20, the value
                            // savePosition stores for a finished episode.
                            size < viewerHistoryPosition -> size - 1
                            else -> viewerHistoryPosition
                        }
                        // Unlike loadNextViewDataGetEpisodeInfo, the clamped position is also
                        // written back to the cache and persisted.
                        Single.just(changeEpisodeInfo(repoKey, cachedDatas,
                                first.copy(historyPosition = finalViewerHistoryPosition)))
                    }

    /**
     * Same lookup and clamping as loadViewDataGetEpisodeInfo, but it has no empty check, so an
     * empty map makes first() throw and the Single fail, and the result is not written back to the
     * cache.
     */
    fun loadNextViewDataGetEpisodeInfo(repoKey: String, episodeId: Long, leaguetoonId: Long, loadNext: Boolean): Single<ViewerLeaguetoonViewData.EpisodeInfo> =
            getData(repoKey, 1, 1000, episodeId)
                    .observeOn(WebtoonScheduler.getInstance().computation())
                    .flatMap { getSavedData(repoKey, episodeId) }
                    .flatMap { cachedDatas ->
                        val first = cachedDatas.values.asSequence().first() as ViewerLeaguetoonViewData.EpisodeInfo

                        val size = getEpisodeImage(cachedDatas.values).size
                        val viewerHistoryPosition = ContentHistoryManager.getInstance().viewerHistoryPosition(episodeId, EpisodeShowHistory.ContentType.LEAGUETOON)

                        val finalViewerHistoryPosition = when {
                            size < viewerHistoryPosition -> size - 1
                            else -> viewerHistoryPosition
                        }
                        Single.just(first.copy(historyPosition = finalViewerHistoryPosition))
                    }

    private fun changeEpisodeInfo(repoKey: String, cachedDatas: MutableMap<String, ViewerLeaguetoonViewData>, episodeInfo: ViewerLeaguetoonViewData.EpisodeInfo): ViewerLeaguetoonViewData.EpisodeInfo {
        // The entry is replaced under its own dataSourceKey before memoryCacheToFileCache runs, so
        // the persisted copy has the new value.
        cachedDatas[episodeInfo.dataSourceKey] = episodeInfo
        memoryCacheToFileCache(repoKey)
        return episodeInfo
    }

    fun getEpisodeDataWithBestComment(repoKey: String, episodeId: Long): Single<List<ViewerLeaguetoonViewData>> =
            getSavedData(repoKey, episodeId)
                    .flatMap { cachedDatas ->

                        val HashMap = HashMap<String, ViewerLeaguetoonViewData>()
                        // Collects cached best comments to decide whether a remote request is
                        // needed at all.
                        cachedDatas.forEach { (key: String, data: ViewerLeaguetoonViewData) ->
                            if(data is ViewerLeaguetoonViewData.BestComment){
                                HashMap[key] = data
                            }
                        }
                        if(HashMap.isNotEmpty()){
                            // When best comments are already cached, the result is an empty list
                            // and no request is made.
                            return@flatMap Single.create<List<ViewerLeaguetoonViewData>>{ emitter -> emitter.onSuccess(emptyList()) }
                        }else{
                            return@flatMap CommentListRepository.getInstance()
                                .getBestCommentData(episodeId, ArticleType.league_ep)
                                .flatMap { bestCommentDatas ->
                                    if(bestCommentDatas.isNotEmpty()){
                                        // The total comment count is taken from the first returned
                                        // item.
                                        val commentCount = bestCommentDatas[0].totalCount

                                        // Casting a missing participation entry throws; that
                                        // error, like any other in this chain, becomes an empty
                                        // list through onErrorReturnItem below.
                                        val participation = cachedDatas.get("viewer:league:participation") as ViewerLeaguetoonViewData.Participation
                                        cachedDatas["viewer:league:participation"] = participation.copy(commentTotalCount = commentCount)

                                        // Comments with an id of 0 or below are not cached; the
                                        // rest are stored by dataSourceKey, so a comment with the
                                        // same key replaces the earlier entry.
                                        bestCommentDatas.filter { it.commentId > 0 }
                                                .map { data ->
                                                    val commentId = data.commentId
                                                    val daumName = data.daumName
                                                    val regDate = data.regDate
                                                    val replaceHestiaContent = data.getReplaceHestiaContent()
                                                    val isWithdraw = data.isWithdraw
                                                    ViewerLeaguetoonViewData.BestComment(commentId, daumName, isSecessionUser = isWithdraw, regDate = regDate, comment = replaceHestiaContent)
                                                }.forEach { data -> cachedDatas[data.dataSourceKey] = data }
                                        memoryCacheToFileCache(repoKey)
                                    }
                                    Single.just(convertCachedDataToViewerData(cachedDatas))
                                }
                                .onErrorReturnItem(emptyList())
                        }
                     }

    /**
     * Blocks the calling thread; any error yields a default EpisodeInfo instead of an exception.
     */
    fun blockingGetEpisodeInfo(repoKey: String, episodeId: Long): ViewerLeaguetoonViewData.EpisodeInfo =
            getEpisodeInfo(repoKey, episodeId)
                    .onErrorReturnItem(ViewerLeaguetoonViewData.EpisodeInfo())
                    .blockingGet()

    fun getEpisodeInfo(repoKey: String, episodeId: Long): Single<ViewerLeaguetoonViewData.EpisodeInfo> =
            getSavedData(repoKey, episodeId)
                    .flatMap { cachedData ->
                        if (cachedData.isEmpty()) {
                            // An empty cache gives a default EpisodeInfo rather than an error.
                            Single.just(ViewerLeaguetoonViewData.EpisodeInfo())
                        } else {
                            Single.just(cachedData.values.asSequence().first() as ViewerLeaguetoonViewData.EpisodeInfo)
                        }
                    }

    fun getEpisodeData(repoKey: String, episodeId: Long, leaguetoonId: Long): Single<List<ViewerLeaguetoonViewData>> =
            getSavedData(repoKey, episodeId).flatMap { cachedData -> Single.just(convertCachedDataToViewerData(cachedData)) }

    /**
     * Builds the fixed display order: episode images in map order, then go-to-top, ad and
     * participation if present, then cached best comments, then a new footer on every call.
     */
    fun convertCachedDataToViewerData(cachedDatas: Map<String, ViewerLeaguetoonViewData>): List<ViewerLeaguetoonViewData> {
        // 만화 내용
        val list = ArrayList(getEpisodeImage(cachedDatas.values))

        // 상단으로 올라가기
        cachedDatas["viewer:league:gototop"]?.let { gototop -> list.add(gototop) }
        // 광고 배너
        cachedDatas["viewer:league:ad"]?.let { ad -> list.add(ad) }
        //조회수+평점+점수+추천수 데이터
        cachedDatas["viewer:league:participation"]?.let { viewer -> list.add(viewer) }
        // 베스트 코멘트
        list.addAll(cachedDatas.values.filterIsInstance<ViewerLeaguetoonViewData.BestComment>())
        // 푸터
        list.add(ViewerLeaguetoonViewData.ViewerFooter())

        return list
    }

    /**
     * Sends a content-view click without waiting on the result; age is sent only for a logged-in
     * user and is null otherwise.
     */
    fun clickLogSend(episodeId: Long) {
        val user = WebtoonUserManager.instance.webtoonUser
        val tiaraUuId = TiaraUtils.getTiaraUUID()
        var age:String? = null
        if(WebtoonUserManager.instance.isLogin){
            age = user.age.toString()
        }
        val mediaType: String = "android"
        val compatversion: String = "2.4.3"
        ClickInteractor.instance.contentView("leaguetoon_ep", episodeId, mediaType, age, user.gender, tiaraUuId, compatversion, object : ApiHelper.ApiResponseVoidCallback{})
    }

    /**
     * Adds upDown to the cached recommend count and marks it recommended only for a positive
     * delta: count 10 with -1 gives 9 and isRecommended false.
     */
    fun recommendChange(repoKey: String, episodeId: Long, upDown: Int): Single<List<ViewerLeaguetoonViewData>> =
            getSavedData(repoKey, episodeId)
                    .flatMap { cachedDatas ->
                        val participation = cachedDatas["viewer:league:participation"] as ViewerLeaguetoonViewData.Participation
                        val recommendCount = participation.recommendCount
                        cachedDatas["viewer:league:participation"] = participation.copy(recommendCount = recommendCount + upDown, isRecommended = upDown > 0)
                        memoryCacheToFileCache(repoKey)
                        // Wraps the rebuilt list in a Single so it matches the flatMap's return
                        // type.
                        Observable.fromIterable(convertCachedDataToViewerData(cachedDatas)).toList()
                    }

    fun blockingRecommendChange(repoKey: String, episodeId: Long, upDown: Int): List<ViewerLeaguetoonViewData> = recommendChange(repoKey, episodeId, upDown).blockingGet()

    /**
     * Casts the remote source to its data source interface and blocks; any error returns an empty
     * string.
     */
    fun recommendSend(repoKey: String, episodeId: Long): String =
            (remoteDataSource as ViewerLeaguetoonDataSource).recommendSend(episodeId)
                    .onErrorReturnItem("")
                    .blockingGet()

    /**
     * The repo key is derived from the episode id, and the input scoreData is emitted unchanged
     * once the participation entry holds its score and userScore.
     */
    fun saveScoreData(episodeId: Long, scoreData: ViewerScoreViewData): Single<ViewerScoreViewData> {
        val repoKey = getRepoKey(episodeId)
        return getSavedData(repoKey, episodeId)
                .flatMap { cachedDatas ->
                    val participation = cachedDatas["viewer:league:participation"] as ViewerLeaguetoonViewData.Participation
                    cachedDatas["viewer:league:participation"] = participation.copy(score = scoreData.score, userScore = scoreData.userScore)
                    memoryCacheToFileCache(repoKey)
                    Single.just(scoreData)
                }
    }

    /**
     * Subscribes on its own and returns at once; errors are only printed, and an empty cache ends
     * the chain without any change.
     */
    fun savePosition(repoKey: String, episodeId: Long, leaguetoonId: Long, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        getSavedData(repoKey, episodeId)
                .flatMap { cachedDatas ->
                    if (cachedDatas.values.isEmpty()) return@flatMap Single.just(0L)
                    val first = cachedDatas.values.asSequence().first() as ViewerLeaguetoonViewData.EpisodeInfo
                    val size = getEpisodeImage(cachedDatas.values).size
                    // A scroll that reaches the last image counts as finished: with 20 images,
                    // first 15 and last 19 give 20; first and last both 15 give 15.
                    val finalVisiblePosition = if (firstVisiblePosition != lastVisiblePosition && lastVisiblePosition >= size - 1) size else firstVisiblePosition
                    // Records the history before updating the cached EpisodeInfo, then queues the
                    // history upload.
                    ContentHistoryManager.getInstance().addContentHistory(first, finalVisiblePosition, size)
                    changeEpisodeInfo(repoKey, cachedDatas, first.copy(historyPosition = finalVisiblePosition))
                    // The work name includes the episode id, so each episode has its own named
                    // history-send job.
                    SyncManager.getInstance().enqueueKeepPreWork(HistorySendWorker.getWorker(episodeId), String.format("work.name.history.send.%d", episodeId))
                    Single.just(episodeId)
                }
                .subscribe({ }, { e -> e.printStackTrace() })
    }

    /**
     * Episode images are the only items counted for sizes and clamped positions.
     */
    private fun getEpisodeImage(list: Collection<ViewerLeaguetoonViewData>): List<ViewerLeaguetoonViewData> =
            list.filterIsInstance<ViewerLeaguetoonViewData.EpisodeImage>()

    /**
     * Holds the single repository built from one ViewerLeaguetoonDataSource argument through the
     * private constructor.
     */
    companion object : SingletonHolderSingleArg<ViewerLeaguetoonRepository, ViewerLeaguetoonDataSource>(::ViewerLeaguetoonRepository) {

        // Format for repo keys; the %s receives the stringified key passed to getRepoKey.
        private const val REPO_KEY = "viewer:leaguetoon:%s"

        // developer level 로그 사용 여부
        private const val DEBUG = false
    }
}
