/*
 * Serves the viewer data for contest episodes: it loads each episode's saved items (episode info,
 * images, participation, best comments, go-to-top) keyed by data-source key, builds them into the
 * ordered list the viewer shows, and records reading positions. A "run mode" joins several
 * episodes of one webtoon into a single image list. createRunModeInfo fills three shared fields
 * (runModeInfoMap, runModeDataMap, runModeEpisodeInfo), loadNextViewDataGetEpisodeInfo adds
 * episodes to either end, and checkRunModeInfo maps a position in the joined list back to its
 * episode. clearCacheData clears those fields, and so does leaving run mode in
 * getEpisodeInfoWithRunModeChange. Every change to saved data is written back with
 * memoryCacheToFileCache.
 */
package net.daum.android.webtoon.framework.repository.contest.viewer

import androidx.annotation.NonNull
import androidx.collection.LongSparseArray
import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.constant.RunModeType
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.comment.list.CommentListRepository
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory.ContentType
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.BestComment
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.EpisodeImage
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.EpisodeInfo
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.Participation
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData.ViewerFooter
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreViewData
import net.daum.android.webtoon.framework.util.TiaraUtils
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * The local source is always a new ContestViewerLocalDataSource, and a null remote source becomes
 * ContestViewerRemoteDataSource. The constructor is private, so instances come from the
 * companion's SingletonHolderSingleArg.
 */
class ContestViewerRepository private constructor(remoteDataSource: ContestViewerDataSource?) :
    ListRepository<ContestViewerViewData, Long>(
        ContestViewerLocalDataSource(),
        remoteDataSource ?: ContestViewerRemoteDataSource()
    ) {

    companion object :
        SingletonHolderSingleArg<ContestViewerRepository, ContestViewerDataSource>(::ContestViewerRepository) {
        private const val DEBUG = false
        /**
         * Format for repository keys; getRepoKey(123L) gives "contest:viewer:123".
         */
        private const val REPO_KEY = "contest:viewer:%s"
    }

    /**
     * One entry per episode in the joined run-mode list, giving the number of images that episode
     * adds; entries are kept in the same order as the images in runModeDataMap.
     */
    data class RunModeInfo(val episodeId: Long, val imageCount: Int)

    /**
     * Keyed by webtoonId; null whenever run mode is not active.
     */
    private var runModeInfoMap: LongSparseArray<ArrayList<RunModeInfo>>? = null
    /**
     * Keyed by webtoonId; holds the EpisodeImage items of every joined episode, concatenated in
     * reading order.
     */
    private var runModeDataMap: LongSparseArray<ArrayList<ContestViewerViewData>>? = null
    /**
     * Merged info for the whole joined range; while non-null, getEpisodeInfo returns it instead of
     * the saved episode info.
     */
    private var runModeEpisodeInfo: EpisodeInfo? = null

    @NonNull
    override fun getRepoKey(@NonNull key: Any?): String {
        return String.format(REPO_KEY, key.toString())
    }

    /**
     * Null means the list has no header item.
     */
    override fun getHeaderData(): ContestViewerViewData? {
        return null
    }

    /**
     * Run-mode state is dropped as well, so the next getRunModeEpisodeInfo builds it again from
     * saved data.
     */
    override fun clearCacheData() {
        super.clearCacheData()
        runModeInfoMap?.let {
            it.clear()
            runModeInfoMap = null
        }
        runModeDataMap?.let {
            it.clear()
            runModeDataMap = null
        }
        runModeEpisodeInfo = null;
    }

    /**
     * Fetches the episode (page 1, up to 1000 items), rereads what was saved, clamps the stored
     * reading position to the image count, and writes the episode info back. Fails when nothing
     * was saved.
     */
    fun loadViewDataGetEpisodeInfo(@NonNull repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        return getData(repoKey, 1,
            1000, episodeId)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { getSavedData(repoKey, episodeId) }
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.error<EpisodeInfo>(WebtoonException("getSavedData() return null"))
                } else {
                    // Every reader here relies on the first saved value being the EpisodeInfo.
                    val episodeInfo = cachedData.values.first() as EpisodeInfo
                    var savePosition =
                        ContentHistoryManager.getInstance().viewerHistoryPosition(
                            episodeId, ContentType.Contest)
                    val episodeImages = getEpisodeImage(cachedData.values)
                    val imageSize = episodeImages.size
                    // A position equal to imageSize is kept because savePosition stores imageSize
                    // to mean "read to the end". For example, with 12 images a stored 20 becomes
                    // 11, while a stored 12 stays 12.
                    savePosition = if (savePosition <= imageSize) {
                        savePosition
                    } else {
                        imageSize - 1
                    }
                    Single.just(
                        changeEpisodeInfo(
                        repoKey,
                        cachedData,
                        episodeInfo.copy(historyPosition = savePosition)
                    ))
                }
            }
    }

    /**
     * If run-mode lists exist for webtoonId, the new episode is appended (loadNext) or prepended
     * and merged run-mode info is returned. Otherwise it returns plain episode info with a clamped
     * position and RunModeType.NONE.
     */
    fun loadNextViewDataGetEpisodeInfo(@NonNull repoKey: String, episodeId: Long, webtoonId: Long, loadNext: Boolean): Single<EpisodeInfo> {
        return getData(repoKey, 1,
            1000, episodeId)
            .observeOn(WebtoonScheduler.getInstance().computation())
            .flatMap { getSavedData(repoKey, episodeId) }
            .flatMap { cachedData ->
                val episodeInfo = cachedData.values.first() as EpisodeInfo
                val episodeDatas = getEpisodeImage(cachedData.values)
                val imageSize = episodeDatas.size
                var offset = imageSize
                runModeInfoMap?.let {
                    // The RunModeInfo count is the new episode's image count, because offset still
                    // equals imageSize at this point.
                    it[webtoonId]?.let { infos ->
                        if (loadNext) infos.add(RunModeInfo(episodeInfo.episodeId, offset))
                        else infos.add(0, RunModeInfo(episodeInfo.episodeId, offset))
                    }
                }
                runModeDataMap?.let {
                    it[webtoonId]?.let { datas ->
                        offset = if (loadNext) datas.size else imageSize
                        if (loadNext) datas.addAll(episodeDatas)
                        else datas.addAll(0, episodeDatas)
                        // The far link comes from the newly added episode and the near one from
                        // the existing range, with -1 when no merged info exists yet.
                        val nextEpisodeId = if (loadNext) episodeInfo.nextEpisodeId else runModeEpisodeInfo?.nextEpisodeId ?: -1L
                        val prevEpisodeId = if (loadNext) runModeEpisodeInfo?.prevEpisodeId ?: -1L else episodeInfo.prevEpisodeId
                        runModeEpisodeInfo = episodeInfo.copy(nextEpisodeId = nextEpisodeId, prevEpisodeId = prevEpisodeId, runModeType = RunModeType.RUN, historyPosition = offset - 1)
                        // Returning here skips the saved-history lookup below.
                        return@flatMap Single.just(runModeEpisodeInfo)
                    }
                }
                // Reached only when no run-mode list exists for this webtoonId.
                var savePosition = ContentHistoryManager.getInstance().viewerHistoryPosition(episodeId, ContentType.Contest)
                savePosition = if (savePosition <= imageSize) {
                    savePosition
                } else {
                    imageSize - 1
                }
                Single.just(episodeInfo.copy(runModeType = RunModeType.NONE, historyPosition = savePosition))
            }
    }

    /**
     * Replaces the entry under its dataSourceKey in the caller's map, then persists the repository
     * to file.
     */
    private fun changeEpisodeInfo(@NonNull repoKey: String, cachedData: MutableMap<String, ContestViewerViewData>, episodeInfo: EpisodeInfo): EpisodeInfo {
        cachedData[episodeInfo.dataSourceKey] = episodeInfo
        memoryCacheToFileCache(repoKey)
        return episodeInfo
    }

    /**
     * Emits an empty list when best comments are already saved. Otherwise it fetches them for
     * ArticleType.entry_ep_final, stores them, and emits the full rebuilt list. Any failure in the
     * fetch or update also emits an empty list.
     */
    fun getEpisodeDataWithBestComment(@NonNull repoKey: String, episodeId: Long): Single<List<ContestViewerViewData>> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                val bestComments = cachedData.filter { it.value is BestComment }
                if (bestComments.isNotEmpty()) {
                    return@flatMap Single.create<List<ContestViewerViewData>> { it.onSuccess(emptyList()) }
                }
                CommentListRepository.getInstance().getBestCommentData(episodeId, ArticleType.entry_ep_final)
                    .flatMap<List<ContestViewerViewData>> {
                        if (it.isNotEmpty()) {
                            // Each returned item carries the total, so the first one sets
                            // commentTotalCount on the participation entry.
                            val totalCount = it[0].totalCount
                            // If no participation entry was saved, this cast throws, and
                            // onErrorReturnItem below turns that into an empty list.
                            val participation = cachedData["contest:viewer:participation"] as Participation
                            cachedData["contest:viewer:participation"] = participation.copy(commentTotalCount = totalCount)
                            val viewData: MutableList<CommentListViewData> = ArrayList()
                            for (comment in it) {
                                // Only items with a positive commentId become BestComment entries.
                                if (comment.commentId > 0) viewData.add(comment)
                            }
                            for (data in viewData) {
                                val bestComment = BestComment(data.commentId, data.daumName, data.isWithdraw, data.regDate, data.getReplaceHestiaContent())
                                cachedData[bestComment.dataSourceKey] = bestComment
                            }
                            memoryCacheToFileCache(repoKey)
                        }
                        // The rebuilt list is emitted even when no comments came back.
                        Single.just(convertCachedDataToViewerData(cachedData))
                    }
                    .onErrorReturnItem(emptyList())
            }
    }

    /**
     * Blocks the caller; any error yields a default EpisodeInfo.
     */
    fun blockingGetEpisodeInfo(@NonNull repoKey: String, episodeId: Long): EpisodeInfo {
        return getEpisodeInfo(repoKey, episodeId)
            .onErrorReturnItem(EpisodeInfo())
            .blockingGet()
    }

    fun getEpisodeInfo(@NonNull repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) Single.just(EpisodeInfo())
                else {
                    // While run mode is active this returns the merged info, whatever episodeId
                    // was asked for.
                    val episodeInfo = if (runModeEpisodeInfo == null) cachedData.values.first() as EpisodeInfo else runModeEpisodeInfo
                    Single.just(episodeInfo)
                }
            }
    }

    fun getRunModeEpisodeInfo(@NonNull repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        // Run-mode info is built once and reused until clearCacheData or leaving run mode resets
        // it.
        return if (runModeEpisodeInfo == null) createRunModeInfo(repoKey, episodeId)
        else {
            Single.just(runModeEpisodeInfo)
        }
    }

    /**
     * Starts run mode with just this episode, replacing any previous run-mode maps; both maps are
     * keyed by the episode's webtoonId.
     */
    private fun createRunModeInfo(@NonNull repoKey: String, episodeId: Long): Single<EpisodeInfo> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo
                    // set current episode run mode info
                    runModeInfoMap = LongSparseArray<ArrayList<RunModeInfo>>()
                    val episodeDatas = getEpisodeImage(cachedData.values)
                    val epInfos = ArrayList<RunModeInfo>()
                    epInfos.add(RunModeInfo(episodeInfo.episodeId, episodeDatas.size))
                    runModeInfoMap!!.put(episodeInfo.webtoonId, epInfos)

                    // webtoon run mode data save
                    runModeDataMap = LongSparseArray<ArrayList<ContestViewerViewData>>()
                    // A separate ArrayList, so later addAll/add calls change only the joined list.
                    runModeDataMap!!.put(episodeInfo.webtoonId, ArrayList<ContestViewerViewData>(getEpisodeImage(cachedData.values)))

                    runModeEpisodeInfo = episodeInfo.copy(runModeType = RunModeType.RUN)
                    Single.just(runModeEpisodeInfo)
                }
            }
    }

    fun getEpisodeInfoWithRunModeChange(repoKey: String, episodeId: Long,
                                        webtoonId: Long, isRunMode: Boolean,
                                        firstVisiblePosition: Int, lastVisiblePosition: Int): Single<EpisodeInfo> {
        // The midpoint of the visible range picks the episode, e.g. first 8 and last 14 give 11.
        return checkRunModeInfo(episodeId, webtoonId, (lastVisiblePosition + firstVisiblePosition) / 2)
            .flatMap { convertEpisodeId -> getSavedData(getRepoKey(convertEpisodeId), convertEpisodeId) }
            .flatMap { cachedData ->
                if (cachedData.isEmpty()) {
                    Single.just(EpisodeInfo())
                } else {
                    val episodeInfo = cachedData.values.first() as EpisodeInfo
                    if (isRunMode) {
                        // Entering run mode rebuilds from the given repoKey and episodeId, not
                        // from the episode resolved above, and clears historyPosition to -1.
                        createRunModeInfo(repoKey, episodeId).map {
                            runModeEpisodeInfo = it.copy(historyPosition = -1)
                            return@map runModeEpisodeInfo
                        }
                    } else {
                        val episodeImages = getEpisodeImage(cachedData.values)
                        var position = firstVisiblePosition
                        runModeDataMap?.let { dataMap ->
                            dataMap[episodeInfo.webtoonId]?.let { episodeDatas ->
                                val offset = episodeDatas.indexOf(episodeImages.first())
                                // Turns a position in the joined list into one inside this episode
                                // by subtracting the index of its first image, clamped at 0.
                                position -= offset
                                if (position < 0) {
                                    position = 0
                                }
                            }
                        }
                        // clear run mode data
                        runModeInfoMap?.let {
                            it.clear()
                            runModeInfoMap = null
                        }
                        runModeDataMap?.let {
                            it.clear()
                            runModeDataMap = null
                        }
                        runModeEpisodeInfo = null;
                        // The episode-relative position is stored on the resolved episode's own
                        // key after run mode is cleared.
                        Single.just(changeEpisodeInfo(getRepoKey(episodeInfo.episodeId), cachedData, episodeInfo.copy(historyPosition = position)))
                    }
                }
            }
    }

    fun getEpisodeData(repoKey: String, episodeId: Long, webtoonId: Long): Single<List<ContestViewerViewData>> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                Observable.fromIterable(convertCachedDataToViewerData(cachedData)).toList()
            }
    }

    /**
     * Emits the list held in runModeDataMap itself, so later appends by
     * loadNextViewDataGetEpisodeInfo show up in it. Fails when run mode was never started for
     * webtoonId.
     */
    fun getRunModeEpisodeData(repoKey: String, episodeId: Long, webtoonId: Long): Single<List<ContestViewerViewData>> {
        return Single.create { emitter ->
            val datas = runModeDataMap?.get(webtoonId)
            if (datas == null) {
                emitter.onError(WebtoonException("No run mode data"))
            } else {
                emitter.onSuccess(datas)
            }
        }
    }

    /**
     * Builds the display order: episode images, go-to-top, participation, best comments in map
     * order, then a new footer. Missing go-to-top or participation entries are skipped.
     */
    private fun convertCachedDataToViewerData(cachedDatas: Map<String, ContestViewerViewData>): List<ContestViewerViewData> {
        val episodeInfo = cachedDatas.values.first() as EpisodeInfo
        val episodeImages = getEpisodeImage(cachedDatas.values)
        val viewData = ArrayList<ContestViewerViewData>(episodeImages)
        cachedDatas["contest:viewer:gototop"]?.let { viewData.add(it) }
        cachedDatas["contest:viewer:participation"]?.let { viewData.add(it) }
        val bestComments = ArrayList<ContestViewerViewData>()
        for (viewd in cachedDatas.values) {
            if (viewd is BestComment) {
                bestComments.add(viewd)
            }
        }
        viewData.addAll(bestComments)
        viewData.add(ViewerFooter())
        return viewData
    }

    /**
     * Sends a content-view click log; age is sent only for logged-in users, and gender is always
     * taken from the current user.
     */
    fun clickLogSend(episodeId: Long) {
        val webtoonUserManager = WebtoonUserManager.instance
        val user = webtoonUserManager.webtoonUser
        val uuid = TiaraUtils.getTiaraUUID()
        val age = if (WebtoonUserManager.instance.isLogin) user.age.toString() else null
        val gender = user.gender
        ClickInteractor.instance.contentView(
            "entry_webtoon_ep", episodeId, "android", age, gender,
            uuid, "2.4.3", object : ApiHelper.ApiResponseVoidCallback{})
    }

    /**
     * Changes only the saved participation counts before re-emitting the list. For example, a
     * count of 5 with upDown -1 becomes 4 with isRecommended false, since only a positive upDown
     * marks it recommended.
     */
    fun recommendChange(repoKey: String, episodeId: Long, upDown: Int): Single<List<ContestViewerViewData>> {
        return getSavedData(repoKey, episodeId)
            .flatMap { cachedData ->
                val participation = cachedData["contest:viewer:participation"] as Participation
                val recommendCount = participation.recommendCount

                cachedData["contest:viewer:participation"] = participation.copy(recommendCount = recommendCount + upDown, isRecommended = upDown > 0)
                memoryCacheToFileCache(repoKey)
                Observable.fromIterable(convertCachedDataToViewerData(cachedData)).toList()
            }
    }

    /**
     * Blocks the caller; errors propagate as exceptions from blockingGet.
     */
    fun blockingRecommendChange(repoKey: String, episodeId: Long, upDown: Int): List<ContestViewerViewData> {
        return recommendChange(repoKey, episodeId, upDown).blockingGet()
    }

    /**
     * Blocks the caller on the remote call; an error returns "" instead of throwing.
     */
    fun recommendSend(@NonNull repoKey: String, episodeId: Long): String {
        return (remoteDataSource as ContestViewerDataSource).recommendSend(episodeId)
            .onErrorReturnItem("")
            .blockingGet()
    }

    fun recommendCancel(@NonNull repoKey: String, episodeId: Long): String {
        return (remoteDataSource as ContestViewerDataSource).recommendCancel(episodeId)
            .onErrorReturnItem("")
            .blockingGet()
    }

    /**
     * The key is derived from episodeId, and score and userScore are copied into the saved
     * participation entry.
     */
    fun saveScoreData(episodeId: Long, scoreData: ViewerScoreViewData): Single<ViewerScoreViewData> {
        val currentRepoKey = getRepoKey(episodeId)
        return getSavedData(currentRepoKey, episodeId).flatMap { cachedData ->
            val participation = cachedData["contest:viewer:participation"] as Participation
            cachedData["contest:viewer:participation"] = participation.copy(score = scoreData.score, userScore = scoreData.userScore)
            memoryCacheToFileCache(currentRepoKey)

            Single.just(scoreData)
        }
    }

    /**
     * Walks cumulative image counts, starting at -1 so each total is the last index of an episode.
     * With counts [10, 8] the totals are 9 and 17, so position 12 maps to the second episode.
     */
    private fun checkRunModeInfo(episodeId: Long, webtoonId: Long, firstVisiblePosition: Int): Single<Long> {
        return Single.create<Long> { emitter ->
            runModeInfoMap?.let { dataMap ->
                dataMap[webtoonId]?.let { runmodeInfos ->
                    var totalCount = -1
                    for (info in runmodeInfos) {
                        totalCount += info.imageCount
                        if (firstVisiblePosition <= totalCount) {
                            emitter.onSuccess(info.episodeId)
                            break
                        }
                    }
                    return@create
                }
            }
            // Without run-mode info for webtoonId, the given episodeId is used unchanged.
            emitter.onSuccess(episodeId)
        }.subscribeOn(WebtoonScheduler.getInstance().computation())
    }

    /**
     * Resolves the episode from the first visible position, converts positions to episode-relative
     * ones, records history, and stores the position. Runs fire-and-forget, and errors are only
     * printed.
     */
    fun savePosition(repoKey: String, episodeId: Long, webtoonId: Long, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        checkRunModeInfo(episodeId, webtoonId, firstVisiblePosition)
            .flatMap { convertEpisodeId -> getSavedData(getRepoKey(convertEpisodeId), convertEpisodeId) }
            .flatMap { cachedData ->
                val episodeInfo = if (cachedData.values.isEmpty()) {
                    // An empty saved map saves nothing.
                    return@flatMap Single.just(0L)
                } else {
                    cachedData.values.first() as EpisodeInfo
                }
                val episodeImages = getEpisodeImage(cachedData.values)
                val episodeImageSize = episodeImages.size
                var first = firstVisiblePosition
                var last = lastVisiblePosition
                runModeDataMap?.let { dataMap ->
                    dataMap[episodeInfo.webtoonId]?.let { episodeDatas ->
                        val offset = episodeDatas.indexOf(episodeImages.first())
                        first -= offset
                        last -= offset
                    }
                }
                // When more than one item is visible and the last reaches the final image,
                // imageSize is stored as "read to the end". For example, 10 images with first 7
                // and last 9 store 10; otherwise the first visible index is stored.
                val position = if (firstVisiblePosition != lastVisiblePosition && last >= episodeImageSize - 1) episodeImageSize else first
                ContentHistoryManager.getInstance().addContentHistory(episodeInfo, position, episodeImageSize)
                changeEpisodeInfo(getRepoKey(episodeInfo.episodeId), cachedData, episodeInfo.copy(historyPosition = position))
                Single.just(episodeId)
            }
            .subscribe({ }, { e -> e.printStackTrace() })
    }

    /**
     * Keeps only EpisodeImage items, in the collection's iteration order.
     */
    private fun getEpisodeImage(list: Collection<ContestViewerViewData>): List<ContestViewerViewData> {
        val episodeDatas: MutableList<ContestViewerViewData> = ArrayList()
        for (viewData in list) {
            if (viewData is EpisodeImage) {
                episodeDatas.add(viewData)
            }
        }
        return episodeDatas
    }
}
