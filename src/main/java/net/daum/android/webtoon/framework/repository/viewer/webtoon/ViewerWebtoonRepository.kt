/*
 * Serves the webtoon episode viewer from a cached, key-ordered map of view items per episode,
 * whose first value is read as the episode's EpisodeInfo, and rewrites that map when history
 * position, viewer type, recommendation, score or best comments change, persisting it with
 * memoryCacheToFileCache. A run mode joins consecutive episodes of one webtoon into one scroll
 * list. createRunModeInfo seeds it from one episode, ensureEpisodeInfo appends or prepends each
 * newly loaded neighbour, and checkRunModeInfo maps a list position back to the episode it falls
 * in. The three run mode fields are state shared by these calls and are dropped together by
 * clearCacheData or when run mode is switched off. loadViewDataGetEpisodeInfo fills the map
 * through getData before reading it back, while the other readers only call getSavedData.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

import android.annotation.SuppressLint
import androidx.collection.LongSparseArray

import io.reactivex.Observable
import io.reactivex.Single

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.MessageType
import net.daum.android.webtoon.framework.constant.RunModeType
import net.daum.android.webtoon.framework.constant.ViewerType
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.comment.list.CommentListRepository
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreViewData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.AutoPassInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.BestComment
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeChatData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeImage
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeMovie
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodeMultiData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.Participation
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.TicketUseResult
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.ViewerFooter
import net.daum.android.webtoon.framework.sync.HistorySendWorker
import net.daum.android.webtoon.framework.sync.SyncManager
import net.daum.android.webtoon.framework.util.TiaraUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * Constructed only through the companion singleton holder; a null data source argument falls back
 * to a new ViewerWebtoonRemoteDataSource, while the local source is always a new
 * ViewerWebtoonLocalDataSource.
 */
class ViewerWebtoonRepository private constructor(remoteDataSource: ViewerWebtoonDataSource?) :
    ListRepository<ViewerWebtoonViewData, Long>(
        ViewerWebtoonLocalDataSource(),
        remoteDataSource ?: ViewerWebtoonRemoteDataSource()
    ) {

    /**
     * Cache keys combine the given key with the current user id, so each user gets separate cached
     * data, e.g. key 123 and user "abc" give "viewer:123:abc", and with no user id it is
     * "viewer:123:".
     */
    override fun getRepoKey(key: Any?): String {
        val userId = WebtoonUserManager.instance.getUserId()
        return String.format(REPO_KEY, key.toString(), userId ?: "")
    }

    /**
     * Besides the base cache, drops all run mode state and any pending auto pass info, so the next
     * load starts outside run mode.
     */
    override fun clearCacheData() {
        super.clearCacheData()
        runModeInfoMap?.clear()
        runModeInfoMap = null
        runModeDataMap?.clear()
        runModeDataMap = null
        runModeEpisodeInfo = null
        autoPassInfo = null
    }

    override fun getHeaderData(): ViewerWebtoonViewData? {
        return null
    }

    /**
     * One-shot value filled by popAutoPassInfo and handed out once by getAutoPassInfo.
     */
    private var autoPassInfo: AutoPassInfo? = null

    /**
     * Merged EpisodeInfo for the current run mode span; its prevEpisodeId and nextEpisodeId bound
     * the joined episodes, and when it is set getEpisodeInfo returns it instead of the cached one.
     */
    internal var runModeEpisodeInfo: EpisodeInfo? = null
    /**
     * Per webtoon id, the joined episodes in display order with their image counts;
     * checkRunModeInfo sums these counts to locate an episode.
     */
    internal var runModeInfoMap: LongSparseArray<ArrayList<RunModeInfo>>? = null
    /**
     * Per webtoon id, the concatenated image items of all joined episodes, kept in the same order
     * as runModeInfoMap.
     */
    internal var runModeDataMap: LongSparseArray<ArrayList<ViewerWebtoonViewData>>? = null

    /**
     * Length in list items of one joined episode within the run mode list.
     */
    data class RunModeInfo(val episodeId: Long, val imageCount: Int)


    /**
     * Keeps only the scrollable content items (images, movies, chat and multi items), which are
     * the units that positions and image counts refer to.
     */
    private fun getEpisodeImage(list: Collection<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        return list.filter { it is EpisodeImage || it is EpisodeMovie || it is EpisodeChatData || it is EpisodeMultiData }
    }

    /**
     * 뷰어 데이터를 불러온 뒤 저장된 데이터에서 EpisodeInfo를 만든다.
     */
    @SuppressLint("CheckResult")
    fun loadViewDataGetEpisodeInfo(repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        // Page 1 with size 1000 loads the episode's data into the cache; the saved map is then
        // read back on the computation scheduler.
        return getData(repoKey, 1, 1000, episodeId)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { getSavedData(repoKey, episodeId) }
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    // An empty saved map means nothing was cached for this key, so the chain fails
                    // instead of building an EpisodeInfo.
                    Single.error(WebtoonException("getSavedData() return null"))
                } else {
                    // autopass 추출하고
                    popAutoPassInfo(cachedData)
                    // 자져온 data에서 episode info 뽑아냄
                    Single.just(ensureEpisodeInfo(repoKey, cachedData))
                }
            }
    }

    /**
     * Moves the cached auto pass info into the field so it is shown only once.
     */
    private fun popAutoPassInfo(cachedData: MutableMap<String, ViewerWebtoonViewData>) {
        autoPassInfo = cachedData["viewer:autopass:info"] as? AutoPassInfo
        // pop
        autoPassInfo?.run {
            // Overwrites the entry with an empty AutoPassInfo, so a later load of the same cached
            // map does not pick up the original info again.
            cachedData["viewer:autopass:info"] = AutoPassInfo()
        }
    }

    /**
     * Returns the pending info and clears it, so a second call returns null until the next load.
     */
    fun getAutoPassInfo(): AutoPassInfo? {
        val autoPassInfo = this.autoPassInfo
        this.autoPassInfo = null
        return autoPassInfo
    }

    /**
     * Builds the EpisodeInfo for a freshly loaded episode. When run mode data exists for its
     * webtoon, the episode is joined to the run list; otherwise the saved history position is
     * applied and written back to the cache. The result of the run mode branch is not stored in
     * runModeEpisodeInfo here; saveEpisodeInfoIfRunMode does that.
     */
    @SuppressLint("CheckResult")
    private fun ensureEpisodeInfo(
        repoKey: String,
        cachedData: MutableMap<String, ViewerWebtoonViewData>
    ): EpisodeInfo {
        val episodeInfo = cachedData.values.first() as EpisodeInfo
        val episodeId = episodeInfo.episodeId
        val webtoonId = episodeInfo.webtoonId
        val listData = getEpisodeImage(cachedData.values)
        val data = listData.size
        // The episode counts as the next one only if its id equals the current span's
        // nextEpisodeId; any other id is treated as the previous episode and prepended.
        if (runModeEpisodeInfo != null &&
            runModeInfoMap?.get(webtoonId) != null &&
            runModeDataMap?.get(webtoonId) != null
        ) {
            // 이전화/다음화 유무 결정
            val nextRun = episodeId == runModeEpisodeInfo!!.nextEpisodeId
            // 런모드 정보 갈아끼우고
            if (nextRun) {
                // Appending keeps runModeInfoMap in the same order as runModeDataMap, which
                // checkRunModeInfo and the index lookups depend on.
                runModeInfoMap!![webtoonId]!!.add(RunModeInfo(episodeId, data))
            } else {
                runModeInfoMap!![webtoonId]!!.add(0, RunModeInfo(episodeId, data))
            }
            // Position to scroll to in the joined list, computed before the items are added: when
            // appending to 30 existing items it is 29 (the last item of the old content); when
            // prepending an episode of 20 items it is 19 (the last item of the new episode).
            var firstIndex = if (nextRun) runModeDataMap!![webtoonId]!!.size - 1 else data - 1

            if (nextRun) {
                // Appending adds the items after the existing ones and prepending puts them at
                // index 0, matching the order used for runModeInfoMap.
                runModeDataMap!![webtoonId]!!.addAll(listData)
            } else {
                runModeDataMap!![webtoonId]!!.addAll(0, listData)
            }
            // 런모드의 EpisodeInfo 업데이트
            return episodeInfo.copy(
                nextEpisodeId = if (nextRun) episodeInfo.nextEpisodeId else runModeEpisodeInfo!!.nextEpisodeId,
                prevEpisodeId = if (nextRun) runModeEpisodeInfo!!.prevEpisodeId else episodeInfo.prevEpisodeId,
                runModeType = RunModeType.RUN,
                historyPosition = firstIndex
            )
        } else {
            // 히스토리에 저장된 스크롤 위치 반영
            val historyPosition = ContentHistoryManager.getInstance()
                .viewerHistoryPosition(episodeId, EpisodeShowHistory.ContentType.WEBTOON)
            // History outside the episode is clamped. With 40 items, a saved -1 gives 0 and
            // isViewedEpisode false, 55 gives 39, and 40 is kept, which is the value savePosition
            // writes for a finished episode.
            return changeEpisodeInfo(
                repoKey,
                cachedData,
                episodeInfo.copy(
                    historyPosition = when {
                        historyPosition < 0 -> 0
                        data < historyPosition -> data - 1
                        else -> historyPosition
                    },
                    isViewedEpisode = historyPosition >= 0
                )
            )
        }
    }

    /**
     * Only run mode infos are kept as the current span; other infos leave the field unchanged.
     */
    fun saveEpisodeInfoIfRunMode(episodeInfo: EpisodeInfo) {
        if (episodeInfo.isRunMode()) {
            runModeEpisodeInfo = episodeInfo
        }
    }

    /**
     * Replaces the EpisodeInfo in the cached map under its own data source key and persists the
     * whole map, so later reads of the same repoKey see the new values.
     */
    private fun changeEpisodeInfo(
        repoKey: String,
        cachedData: MutableMap<String, ViewerWebtoonViewData>,
        episodeInfo: EpisodeInfo
    ): EpisodeInfo {
        cachedData[episodeInfo.dataSourceKey] = episodeInfo

        memoryCacheToFileCache(repoKey)
        return episodeInfo
    }

    /**
     * Emits an empty list when best comments are already cached for this episode, and also when
     * fetching them fails; otherwise emits the full viewer list after any fetched comments are
     * merged in.
     */
    fun getEpisodeDataWithBestComment(
        repoKey: String,
        episodeId: Long
    ): Single<List<ViewerWebtoonViewData>> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                val ticketAlready = LinkedHashMap<String, ViewerWebtoonViewData>().run {
                    cachedData.forEach {
                        if (it.value is BestComment) put(it.key, it.value)
                    }
                    this
                }

                if (ticketAlready.isNotEmpty()) {
                    // this episode no need show bestComment
                    Single.create<List<ViewerWebtoonViewData>> { emitter ->
                        emitter.onSuccess(emptyList<ViewerWebtoonViewData>())
                    }
                } else {
                    // Fetches best comments for the episode as article type webtoon_ep.
                    CommentListRepository.getInstance()
                        .getBestCommentData(
                            episodeId,
                            ArticleType.webtoon_ep
                        ).flatMap {
                            // it : List<CommentListViewData>
                            if (it.isNotEmpty()) {
                                // The first comment's totalCount is used as the total for the
                                // whole episode.
                                val realTotalCount = it.get(0).totalCount
                                // 0건일 수 있으므로 totalCount를 갖고 있는 인기
                                // 의 총 건수를 참여정보(맨하단)에 추가
                                val participate =
                                    cachedData["viewer:participation"] as Participation
                                // Participation is immutable, so an updated copy replaces the
                                // cached entry.
                                cachedData["viewer:participation"] = participate.copy(
                                    commentTotalCount = realTotalCount
                                )

                                // commentId가 있는 댓글만 추가
                                it.filter { it.commentId > 0 }.forEach {
                                    // Each comment with a positive commentId becomes a BestComment
                                    // stored under its own data source key, so
                                    // convertCachedDataToViewerData later picks it up by type.
                                    val bestComment = BestComment(
                                        commentId = it.commentId,
                                        writerName = it.daumName,
                                        isSecessionUser = it.isWithdraw,
                                        regDate = it.regDate,
                                        comment = it.getReplaceHestiaContent()
                                    )
                                    cachedData[bestComment.dataSourceKey] = bestComment
                                }

                                // Persists only when comments were merged; with an empty result
                                // the cache is not changed.
                                memoryCacheToFileCache(repoKey)

                                Single.just(convertCachedDataToViewerData(cachedData))
                            } else {
                                Single.just(convertCachedDataToViewerData(cachedData))
                            }
                        }.onErrorReturnItem(emptyList<ViewerWebtoonViewData>())
                }
            }
    }

    /**
     * An empty cache yields a default EpisodeInfo; while run mode is active the span's info is
     * returned whatever episodeId is passed.
     */
    fun getEpisodeInfo(repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    if (runModeEpisodeInfo == null) {
                        Single.just(cachedData.values.first() as EpisodeInfo)
                    } else {
                        Single.just(runModeEpisodeInfo!!)
                    }
                }
            }
    }

    /**
     * Reuses the current span if one exists, otherwise starts a new span from this episode.
     */
    fun getRunModeEpisodeInfo(repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        return runModeEpisodeInfo?.run {
            Single.just(this)
        } ?: createRunModeInfo(repoKey, episodeId)
    }

    // 현재 화로 런모드 정보를 새로 만든다
    private fun createRunModeInfo(repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        // Starts run mode from one cached episode, replacing both run mode maps with one entry for
        // its webtoon. Any span held for another webtoon is dropped.
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo

                    val list =
                        LongSparseArray<java.util.ArrayList<RunModeInfo>>().run {
                            val infoArray = getEpisodeImage(cachedData.values)
                            val modeInfo = java.util.ArrayList<RunModeInfo>()
                            modeInfo.add(RunModeInfo(episodeInfo.episodeId, infoArray.size))
                            put(episodeInfo.webtoonId, modeInfo)
                            this
                        }
                    runModeInfoMap = list

                    val dataList =
                        LongSparseArray<java.util.ArrayList<ViewerWebtoonViewData>>().run {
                            // Takes a copy of the filtered items, because ensureEpisodeInfo later
                            // adds to this list in place.
                            put(episodeInfo.webtoonId, java.util.ArrayList(getEpisodeImage(cachedData.values)))
                            this
                        }

                    runModeDataMap = dataList

                    // The starting episode is marked RUN and viewed, and becomes the current span.
                    val newEpisodeInfo = episodeInfo.copy(
                        runModeType = RunModeType.RUN,
                        isViewedEpisode = true
                    )

                    runModeEpisodeInfo = newEpisodeInfo
                    Single.just(newEpisodeInfo)
                }
            }
    }

    /**
     * Switches run mode on or off. The episode is resolved from the middle of the visible range,
     * e.g. positions 10 and 25 give 17, and its saved data is loaded under its own repo key.
     */
    fun getEpisodeInfoWithRunModeChange(
        repoKey: String,
        episodeId: Long,
        webtoonId: Long,
        isRunMode: Boolean,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int
    ): Single<EpisodeInfo> {

        return checkRunModeInfo(episodeId, webtoonId, (lastVisiblePosition + firstVisiblePosition) / 2)
            .flatMap {
                val killObserverRepoKey = getRepoKey(it)
                getSavedData(killObserverRepoKey, it!!)
            }
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo

                    if (isRunMode) {
                        // Turning run mode on restarts the span from the episodeId argument;
                        // historyPosition -1 clears any stored scroll target in the span info.
                        createRunModeInfo(repoKey, episodeId)
                            .map {
                                val clearCopy = it.copy(
                                    historyPosition = -1 // clearing
                                )

                                runModeEpisodeInfo = clearCopy
                                return@map clearCopy
                            }
                    } else {
                        // 현재 보이지 않는 이전 런모드 화들은 이미지 숫자 만큼 빼줌
                        val newScrollPosition = run {
                            // Turning run mode off converts the joined-list position into one
                            // within the resolved episode. With a previous episode of 30 items
                            // before it, position 45 becomes 15; results below 0 become 0.
                            var newScrollPosition = firstVisiblePosition
                            val dataList = getEpisodeImage(cachedData.values)
                            // indexOf로 런모드 목록 안의 실제 데이터 index를 구함.
                            runModeDataMap?.run {
                                val runModeDataList = this[episodeInfo.webtoonId]
                                runModeDataList?.run {
                                    newScrollPosition -= indexOf(dataList.first())

                                    if (newScrollPosition < 0) newScrollPosition = 0
                                }
                            }
                            newScrollPosition
                        }

                        // All run mode state is dropped together so no later call sees a partial
                        // span.
                        runModeInfoMap?.clear()
                        runModeInfoMap = null

                        runModeDataMap?.clear()
                        runModeDataMap = null

                        runModeEpisodeInfo = null

                        // Stores the episode-relative position in the resolved episode's cached
                        // info under that episode's own repo key, not the repoKey argument.
                        Single.just(
                            changeEpisodeInfo(
                                getRepoKey(episodeInfo.episodeId),
                                cachedData,
                                episodeInfo.copy(
                                    historyPosition = newScrollPosition
                                )
                            )
                        )
                    }
                }
            }
    }

    /**
     * 캐시 데이터를 이미지, gotop, 배너, 참여정보, 베스트 댓글, 푸터 순의 뷰어 목록으로 정리한다
     */
    internal fun convertCachedDataToViewerData(cachedDatas: Map<String, ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        // Relies on the first value of the map being the EpisodeInfo, as the other readers in this
        // class do.
        val episodeInfo = cachedDatas.values.first() as EpisodeInfo
        val imageList =
            cachedDatas.values
                .filter { it is EpisodeImage || it is EpisodeMovie || it is EpisodeMultiData || it is EpisodeChatData }
        val list = java.util.ArrayList(imageList)
        val viewerType = episodeInfo.viewerType
        if (viewerType == ViewerType.chat) {
            // The chat end item id is built from the episode id and the item count, e.g. episode
            // 100 with 12 items gives "100_12".
            val chatId = "${episodeInfo.episodeId}_${imageList.size}"
            // A cached chat item with that id is appended; when none exists a new item with
            // MessageType.last is appended in its place.
            cachedDatas.values.find { (it as? EpisodeChatData)?.imageId == chatId }?.also {
                list.add(it)
            } ?: list.add(
                // 채팅 종료 게시물 추가
                EpisodeChatData(
                    imageId = chatId,
                    messageType = MessageType.last
                )
            )
        }

        // 채팅보기/스크롤보기에서는 GOTOP 보이기 (카툰보기는 안보임)
        if (viewerType == ViewerType.scroll || viewerType == ViewerType.chat || viewerType == ViewerType.scrollChanged) {
            cachedDatas["viewer:gototop"]?.also {
                list.add(it)
            }
        }
        // 배너는 항상 추가한다
        cachedDatas["viewer:ad"]?.also {
            list.add(it)
        }
        // 재미있다, 별점 영역
        cachedDatas["viewer:participation"]?.also {
            list.add(it)
        }
        // 베스트 댓글
        val bestCommentList = cachedDatas.values.filterIsInstance<BestComment>()
        // Best comments keep the map's insertion order.
        list.addAll(bestCommentList)

        // webtoon footer
        if (viewerType == ViewerType.scroll || viewerType == ViewerType.chat || viewerType == ViewerType.scrollChanged) {
            // The footer is a new item built on each call and is never read from the cache.
            list.add(ViewerFooter())
        }

        return list
    }

    /**
     * Switching to scroll sets scrollChanged; switching back restores viewerTypeOrg. The result is
     * stored and persisted.
     */
    fun getEpisodeInfoWithViewerTypeChange(
        repoKey: String,
        episodeId: Long,
        isScrollType: Boolean
    ): Single<EpisodeInfo> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo
                    val newEpisodeInfo = episodeInfo.copy(
                        viewerType = if (isScrollType) {
                            ViewerType.scrollChanged
                        } else {
                            episodeInfo.viewerTypeOrg
                        }
                    )
                    Single.just(
                        changeEpisodeInfo(
                            repoKey,
                            cachedData,
                            newEpisodeInfo
                        )
                    )
                }
            }
    }

    /**
     * Returns the cached EpisodeInfo of the episode containing the given position in run mode, or
     * of episodeId otherwise; nothing is written back.
     */
    fun getEpisodeInfoByPosition(
        episodeId: Long,
        webtoonId: Long,
        firstVisiblePosition: Int
    ): Single<EpisodeInfo> {
        return checkRunModeInfo(episodeId, webtoonId, firstVisiblePosition)
            .flatMap {
                val repoKey = getRepoKey(it)
                getSavedData(repoKey, it!!)
            }
            .flatMap { cachedData ->
                Single.just(cachedData.values.first() as EpisodeInfo)
            }
    }

    fun getEpisodeData(
        repoKey: String,
        episodeId: Long,
        webtoonId: Long
    ): Single<List<ViewerWebtoonViewData>> {
        // The list is passed through an Observable only to get a Single of the list.
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                Observable.fromIterable(convertCachedDataToViewerData(cachedData))
                    .toList()
            }
    }

    fun getRunModeEpisodeData(
        repoKey: String,
        episodeId: Long,
        webtoonId: Long
    ): Single<List<ViewerWebtoonViewData>> {
        // Emits the list held in runModeDataMap itself, so episodes that ensureEpisodeInfo adds
        // later also show up in it; with no span for the webtoon it fails with WebtoonException.
        return Single.create<List<ViewerWebtoonViewData>> { emitter ->
            val list = runModeDataMap?.get(webtoonId)

            if (list == null) {
                emitter.onError(WebtoonException("No run mode data"))
            } else {
                emitter.onSuccess(list)
            }
        }
    }

    fun ticketUse(
        repoKey: String,
        episodeId: Long
    ): Single<TicketUseResult> {
        // Passed straight to the remote data source; nothing in the cache is changed here.
        return (remoteDataSource as ViewerWebtoonDataSource).ticketUse(episodeId)
    }

    // 게시물 조회 클릭 로그 전송
    fun clickLogSend(episodeId: Long) {
        // Sends a content view log for the episode. Age is sent only when logged in, and the empty
        // callback means the response is not handled.
        val user = WebtoonUserManager.instance.webtoonUser
        val tiaraUUID = TiaraUtils.getTiaraUUID()
        val age = if (WebtoonUserManager.instance.isLogin) {
            user.age.toString()
        } else {
            null
        }
        ClickInteractor.instance.contentView(
            "webtoon_ep",
            episodeId,
            "android",
            age,
            user.gender,
            tiaraUUID,
            "2.4.3",
            object : ApiHelper.ApiResponseVoidCallback {
            })
    }

    /**
     * Updates this user's recommendation in the cached participation: with a count of 10, upDown 1
     * gives 11 and recommended, and -1 gives 9 and not recommended. The map is persisted and the
     * rebuilt viewer list is emitted.
     */
    @SuppressLint("CheckResult")
    fun recommendChange(
        repoKey: String,
        episodeId: Long,
        upDown: Int
    ): Single<List<ViewerWebtoonViewData>> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                // 내 투표여부 & 추천수 변경.
                val participate = cachedData["viewer:participation"] as Participation
                val changedData = participate.copy(
                    isRecommended = upDown > 0,
                    recommendCount = participate.recommendCount + upDown
                )
                cachedData["viewer:participation"] = changedData

                memoryCacheToFileCache(repoKey)

                Observable.fromIterable(convertCachedDataToViewerData(cachedData))
                    .toList()
            }
    }

    fun blockingRecommendChange(
        repoKey: String,
        episodeId: Long,
        upDown: Int
    ): List<ViewerWebtoonViewData> {
        // Blocks the calling thread until the cache update completes.
        return recommendChange(repoKey, episodeId, upDown).blockingGet()
    }

    fun recommendSend(
        repoKey: String,
        episodeId: Long
    ): String {
        // Blocks the calling thread; any error becomes an empty string.
        return (remoteDataSource as ViewerWebtoonDataSource).recommendSend(episodeId)
            .onErrorReturnItem("")
            .blockingGet()
    }

    /**
     * Same blocking and error handling as recommendSend.
     */
    fun recommendCancel(
        repoKey: String,
        episodeId: Long
    ): String {
        return (remoteDataSource as ViewerWebtoonDataSource).recommendCancel(episodeId)
            .onErrorReturnItem("")
            .blockingGet()
    }

    /**
     * Writes only the two score fields into the cached participation and persists; the given score
     * data is emitted as is.
     */
    fun saveScoreData(
        episodeId: Long,
        scoreData: ViewerScoreViewData
    ): Single<ViewerScoreViewData> {
        // The repo key is derived from episodeId, so this works without a key from the caller.
        val repoKey = getRepoKey(episodeId)
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                // 별점 정보만 바뀐다.
                val participate = cachedData["viewer:participation"] as Participation

                cachedData["viewer:participation"] = participate.copy(
                    score = scoreData.score,
                    userScore = scoreData.userScore
                )

                memoryCacheToFileCache(repoKey)

                Single.just(scoreData)
            }
    }

    // 런모드일 때 보이는 위치가 속한 화의 episodeId를 구한다
    private fun checkRunModeInfo(
        episodeId: Long,
        webtoonId: Long,
        firstVisiblePosition: Int
    ): Single<Long> {
        // Finds the episode that a run mode position falls in; with no run mode data, or none for
        // this webtoon, it emits episodeId unchanged. Runs on the computation scheduler.
        return Single.create<Long> { emitter ->
            runModeInfoMap?.run {
                this[webtoonId]?.run {
                    var imageIndex = 0
                    // Walks the joined episodes in order, summing image counts. With episodes (1,
                    // 30) and (2, 20), position 29 maps to episode 1 and positions 30 to 49 map to
                    // episode 2.
                    forEach {
                        imageIndex += it.imageCount
                        if (firstVisiblePosition < imageIndex) {
                            emitter.onSuccess(it.episodeId)
                            return@create
                        }
                    }
                } ?: emitter.onSuccess(episodeId)
            } ?: emitter.onSuccess(episodeId)
        }.subscribeOn(WebtoonScheduler.getInstance().computation())
    }


    /**
     * Saves the reading position for the episode under firstVisiblePosition, adjusted to be
     * relative to that episode, to local history and to its cached info, and queues a history
     * upload. Runs fire-and-forget: the result and any error are ignored.
     */
    @SuppressLint("CheckResult")
    fun savePosition(
        repoKey: String,
        episodeId: Long,
        webtoonId: Long,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int
    ) {
        // position 구하기
        checkRunModeInfo(episodeId, webtoonId, firstVisiblePosition)
            .flatMap {
                // The resolved episode's data is read under its own repo key, not the repoKey
                // argument.
                val killObserverRepoKey = getRepoKey(it)
                getSavedData(killObserverRepoKey, it!!)
            }
            .flatMap { cachedData ->
                if (cachedData.values.isEmpty()) {
                    // Empty data ends the chain without saving anything.
                    Single.just(0L)
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo

                    val imageTotalCount = getEpisodeImage(cachedData.values).size

                    var newFirstVisiblePosition = firstVisiblePosition
                    var newLastVisiblePosition = lastVisiblePosition
                    // 런모드 빼기
                    runModeDataMap?.run {
                        val runModeDataList = this[episodeInfo.webtoonId]
                        runModeDataList?.run {
                            val img = getEpisodeImage(cachedData.values)
                            // Offset of this episode's first image in the joined list; subtracting
                            // it makes both positions relative to the episode.
                            val index = indexOf(img.first())
                            newFirstVisiblePosition -= index
                            newLastVisiblePosition -= index
                        }
                    }

                    // 마지막 이미지까지 보였으면 끝까지 본 것으로 저장
                    if (firstVisiblePosition != lastVisiblePosition
                        && newLastVisiblePosition >= imageTotalCount - 1
                    ) {
                        // When more than one position is visible and the last one reaches the
                        // final image, the position is stored as the image count, e.g. 40 with 40
                        // images, which ensureEpisodeInfo keeps as is when the episode is
                        // reopened.
                        newFirstVisiblePosition = imageTotalCount
                    }

                    // Local history stores the adjusted position and total count; a missing
                    // license end date is passed as an empty string.
                    ContentHistoryManager.getInstance()
                        .addContentHistory(
                            episodeInfo,
                            newFirstVisiblePosition,
                            imageTotalCount,
                            episodeInfo.isLicense,
                            episodeInfo.licenseEndDate ?: ""
                        )

                    // The cached info is updated under the resolved episode's own repo key and
                    // marked viewed.
                    changeEpisodeInfo(
                        getRepoKey(episodeInfo.episodeId),
                        cachedData,
                        episodeInfo.copy(
                            historyPosition = newFirstVisiblePosition,
                            isViewedEpisode = true
                        )
                    )

                    // The work name includes the episode id, so each episode has its own queued
                    // history upload.
                    SyncManager.getInstance()
                        .enqueueKeepPreWork(
                            HistorySendWorker.getWorker(episodeId),
                            String.format("work.name.history.send.%d", episodeId)
                        )

                    Single.just(episodeId)
                }
            }
            .subscribe({ }, { })
    }

    /**
     * Returns the saved map's values when present; otherwise loads data for aliveId from the local
     * source and puts it into the memory cache under repoKey first.
     */
    fun getAliveFileData(
        repoKey: String,
        aliveId: Long
    ): Single<List<ViewerWebtoonViewData>> {
        return getSavedData(repoKey, aliveId)
            .flatMap { savedData ->
                if (savedData.isEmpty()) {
                    (localDataSource as ViewerWebtoonLocalDataSource).getAliveData(aliveId)
                        .flatMap {
                            putMemmoryCache(repoKey, it)
                            Single.just(it)
                        }
                } else {
                    Single.just(savedData.values.toList())
                }
            }
    }

    /**
     * Holds the single instance, built from the optional data source passed on first access.
     */
    companion object :
        SingletonHolderSingleArg<ViewerWebtoonRepository, ViewerWebtoonDataSource?>(::ViewerWebtoonRepository) {
        /**
         * Format for getRepoKey: the key, then the user id.
         */
        private const val REPO_KEY = "viewer:%s:%s"

        private const val DEBUG = false
    }
}
