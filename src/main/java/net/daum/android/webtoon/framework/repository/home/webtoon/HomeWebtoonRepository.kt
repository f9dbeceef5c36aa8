/*
 * Keeps one cached, per-webtoon map of home-screen view data and turns it into display lists,
 * writing user changes back to it. Entries live under string keys such as "home:info" (the
 * HomeInfo with sort, like and selection state), "home:episode:<id>", "home:alive:<id>" and
 * "home:gidamoo". Most methods follow one pattern: read the map with getSavedData, replace entries
 * with copies, call memoryCacheToFileCache, and emit a list. Ticket info arrives through
 * updateGidamooInfo and waits in pendingGidamooInfo until syncGidamooInfoWithEpisodeInfo applies
 * it. Many methods hard-cast "home:info", so they expect the map to be loaded first and fail their
 * Single when that entry is absent.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.constant.WebtoonType
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetRepository
import net.daum.android.webtoon.framework.util.StorageUtils
import net.daum.android.webtoon.framework.util.TiaraUtils

/**
 * Created only through the companion singleton holder; when no remote data source is passed, a
 * default HomeWebtoonRemoteDataSource is used alongside a fresh local one.
 */
class HomeWebtoonRepository private constructor(webtoonRemoteDataSource: HomeWebtoonDataSource?) :
    ListRepository<HomeWebtoonViewData, Long>(
        HomeWebtoonLocalDataSource(),
        webtoonRemoteDataSource ?: HomeWebtoonRemoteDataSource()
    ) {
    /***
     * syncGidamooInfoWithEpisodeInfo 에서 반영할 기다무 이용권 정보
     */
    private var pendingGidamooInfo: HomeWebtoonViewData.HomeGidamooInfo? = null

    override fun getRepoKey(key: Any?): String {
        // Builds the cache key from REPO_KEY, e.g. webtoon 123 gives "home:webtoon:123"; a null
        // key gives "home:webtoon:null".
        return String.format(REPO_KEY, key?.toString())
    }

    override fun clearCacheData(repoKey: String) {
        super.clearCacheData(repoKey)
        // Also drops ticket info still waiting for syncGidamooInfoWithEpisodeInfo, so it cannot be
        // applied after the cache is cleared.
        pendingGidamooInfo = null
    }

    fun ticketUse(repoKey: String, episodeId: Long): Single<HomeWebtoonViewData.TicketUseResult> {
        val remoteDataSource =
            HomeWebtoonRemoteDataSource()
        // The result passes through unchanged; as a side effect, a ticket use of the gidamoo kind
        // stores its episode id in preferences.
        return remoteDataSource.ticketUse(episodeId).doOnSuccess { ticketUseResult ->
            if (ticketUseResult.isGidamoo)
                PreferHelper.setUseGidamooId(ticketUseResult.episodeId)
        }
    }

    override fun getHeaderData(): HomeWebtoonViewData {
        return HomeWebtoonViewData.HomeHeader().apply {
            isHeaderData = true
        }
    }

    /**
     * Each call loads data with getData and then returns the whole saved map, not only the
     * requested page.
     */
    fun loadViewDataList(
        repoKey: String,
        page: Int,
        pageSize: Int,
        webtoonId: Long
    ): Single<List<HomeWebtoonViewData>> {
        // Reads the reverse-order flag before loading, because the reload below may replace the
        // "home:info" entry.
        return getSavedData(repoKey, webtoonId).flatMap {
            // Safe cast: with an empty cache this yields null and the order defaults to false.
            val myCabinet = it["home:info"] as? HomeWebtoonViewData.HomeInfo?
            Single.just(myCabinet?.isReverseOrder ?: false)
        }.flatMap { isReverseOrder ->
            getData(repoKey, page, pageSize, webtoonId).flatMap {
                // Reads the map again so that the result includes what getData just stored.
                getSavedData(repoKey, webtoonId)
            }.flatMap { savedMap ->
                val map: HomeWebtoonViewData.HomeInfo = savedMap["home:info"] as HomeWebtoonViewData.HomeInfo
                // When the list had been reversed before the load, the reloaded HomeInfo gets
                // isASC inverted and isReverseOrder set to true again, and the change is saved to
                // the file cache.
                if (isReverseOrder) {
                    savedMap["home:info"] = map.copy(
                        isASC = !map.isASC,
                        isReverseOrder = true
                    )
                    memoryCacheToFileCache(repoKey)
                }
                // Emits every value in map order, including HomeInfo and other non-episode
                // entries, without sorting.
                Single.just(savedMap.values.toList())
            }
        }
    }

    fun getHomeInfo(repoKey: String, webtoonId: Long): HomeWebtoonViewData {
        // Runs synchronously through blockingGet, so it blocks the calling thread until the saved
        // data is read.
        return getSavedData(repoKey, webtoonId).flatMap {
            val myCabinet: HomeWebtoonViewData? = it["home:info"]
            Single.just(myCabinet ?: HomeWebtoonViewData.NO_DATA)
        }.onErrorReturn {
            Logger.error(null, it)
            FirebaseCrashlytics.getInstance().recordException(it)
            HomeWebtoonViewData.NO_DATA
        }.blockingGet()
    }


    /**
     * Keeps only the rows the episode list displays, in input order: header, DA, alive info,
     * episodes and, if there are zero or at least two season rows, the season rows too. With
     * exactly one season the season row is dropped. HomeInfo, gidamoo and any other entries are
     * always removed.
     */
    fun getEpisodeList(savedList: List<HomeWebtoonViewData>): List<HomeWebtoonViewData> {
        val seasonList = savedList.filterIsInstance<HomeWebtoonViewData.HomeSeasonInfo>()
        val seasonListCount = seasonList.count()
        return ArrayList<HomeWebtoonViewData>().apply {
            savedList.forEach { vewData ->
                if (seasonListCount == 1) {
                    if (vewData is HomeWebtoonViewData.HomeEpisodeInfo || vewData is HomeWebtoonViewData.HomeHeader || vewData is HomeWebtoonViewData.AliveInfo || vewData is HomeWebtoonViewData.HomeDaInfo) {
                        add(vewData)
                    }
                } else {
                    if (vewData is HomeWebtoonViewData.HomeSeasonInfo || vewData is HomeWebtoonViewData.HomeEpisodeInfo || vewData is HomeWebtoonViewData.HomeHeader || vewData is HomeWebtoonViewData.AliveInfo || vewData is HomeWebtoonViewData.HomeDaInfo) {
                        add(vewData)
                    }
                }
            }
        }
    }

    fun getHomeEpisodeListWithHistory(
        repoKey: String,
        webtoonId: Long
    ): Single<List<HomeWebtoonViewData>> {
        // Refreshes derived state in the cache (viewing progress, remaster link row, alive
        // download flag), saves it, and then emits the sorted display list.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            if (savedData.isEmpty()) {
                // An empty cache returns an empty list here, before the hard cast of "home:info"
                // below could fail.
                return@flatMap Single.just(emptyList())
            }

            val homeInfo = savedData["home:info"] as HomeWebtoonViewData.HomeInfo
            val isReverseOrder = homeInfo.isReverseOrder
            var savedViewDataList = getEpisodeList(savedData.values.toList())
            // Each episode's progress is read from the local viewer history and written back as a
            // copy under its own key; the list itself still holds the old objects.
            savedViewDataList.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>()
                .toList()
                .forEach { episodeInfo ->
                    savedData[episodeInfo.dataSourceKey] = episodeInfo.copy(
                        episodeProgress = ContentHistoryManager.getInstance()
                            .viewerHistoryPositionProgress(
                                episodeInfo.episodeId,
                                EpisodeShowHistory.ContentType.WEBTOON
                            )
                    )
                }

            // For remaster webtoons a link row is added only when none exists. Its source is the
            // last licensed episode that has no productInfo, copied with episodeId -1000 and its
            // original id kept in remasterLinkEpisodeId.
            if (homeInfo.webtoonType == WebtoonType.remaster) {
                savedViewDataList.find {
                    it is HomeWebtoonViewData.HomeEpisodeInfo && it.isRemasterLinkEpisode
                } ?: savedViewDataList.findLast {
                    it is HomeWebtoonViewData.HomeEpisodeInfo && it.productInfo == null && it.isLicense
                }?.let {
                    val orgInfo = it as? HomeWebtoonViewData.HomeEpisodeInfo
                    val remasterInfo = orgInfo?.copy(
                        episodeId = -1000L,
                        isRemasterLinkEpisode = true,
                        remasterLinkEpisodeId = orgInfo.episodeId
                    )
                    remasterInfo?.let { savedData[remasterInfo.dataSourceKey] = remasterInfo }
                }
            }

            // Only the first alive row is checked: its isDownload is recomputed from the files on
            // storage and stored at "home:alive:<aliveId>".
            savedViewDataList.filterIsInstance<HomeWebtoonViewData.AliveInfo>()
                .toList().firstOrNull()?.let { aliveInfo ->
                    val isDownloadComplete = StorageUtils.isExistDownloadCompleteAndVersionFile(
                        aliveInfo.aliveId,
                        aliveInfo.aliveVersion
                    )
                    savedData[String.format("home:alive:%d", aliveInfo.aliveId)] =
                        aliveInfo.copy(isDownload = isDownloadComplete)
                }

            // Saves the refreshed progress, link row and download flag before the result is built.
            memoryCacheToFileCache(repoKey)

            savedViewDataList = getEpisodeList(savedData.values.toList())
            return@flatMap if (isReverseOrder) {
                Single.just(reverseOrderList(savedViewDataList))
            } else {
                Single.just(ensureViewDataList(savedViewDataList))
            }
        }
    }

    fun getHomeViewDataList(repoKey: String, webtoonId: Long): Single<List<HomeWebtoonViewData>> {
        // Emits the raw map values, with HomeInfo and every other entry, unsorted.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val homeViewDataList = savedData.values
            Single.just(homeViewDataList.toList())
        }
    }

    fun getHomeEpisodeList(
        repoKey: String,
        webtoonId: Long
    ): Single<List<HomeWebtoonViewData>> {
        // Read-only counterpart of getHomeEpisodeListWithHistory: no progress, remaster or
        // download refresh and no save. An empty map makes the cast below fail the Single.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val homeInfo = savedData["home:info"] as HomeWebtoonViewData.HomeInfo
            val isReverseOrder = homeInfo.isReverseOrder
            val savedViewDataList = getEpisodeList(savedData.values.toList())
            return@flatMap if (isReverseOrder) {
                Single.just(reverseOrderList(savedViewDataList))
            } else {
                Single.just(ensureViewDataList(savedViewDataList))
            }
        }
    }

    /**
     * Pure helper that applies the same filtering and ordering to a list the caller already has,
     * without touching the cache.
     */
    fun getSortedEpisodeList(isReverseOrder: Boolean, savedList: List<HomeWebtoonViewData>): List<HomeWebtoonViewData> {
        val orderList = getEpisodeList(savedList)
        return if (isReverseOrder) {
            reverseOrderList(orderList)
        } else {
            ensureViewDataList(orderList)
        }
    }

    /**
     * Builds the display order starting at the HomeHeader: header, then DA info, then either alive
     * info, the remaster link row and all other episodes, or, with two or more seasons, each
     * season row followed by its episodes. In the multi-season case alive info is left out.
     * Example: seasons S1, S2, link L, episodes e1 (S1) and e2 (S2) give [H, DA, S1, L, e1, S2,
     * e2]. Rows are grouped by type, so their positions relative to the header do not matter.
     */
    private fun ensureViewDataList(orgList: List<HomeWebtoonViewData>): List<HomeWebtoonViewData> {
        val resultList = ArrayList<HomeWebtoonViewData>()
        val episodes = orgList.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>()
        // With no episodes the result is empty even if a header exists.
        if (episodes.isEmpty()) {
            return resultList
        }
        val daInfo = orgList.filterIsInstance<HomeWebtoonViewData.HomeDaInfo>().firstOrNull()
        val aliveInfo = orgList.filterIsInstance<HomeWebtoonViewData.AliveInfo>().firstOrNull()
        val seasons = orgList.filterIsInstance<HomeWebtoonViewData.HomeSeasonInfo>()

        // A var because it is cleared after the first season, so the link row appears only once,
        // under the first season.
        var staticRemasterEpisodeInfo = episodes.find { it.isRemasterLinkEpisode }

        orgList.forEach { viewData ->
            when (viewData) {
                is HomeWebtoonViewData.HomeHeader -> {
                    resultList.add(viewData)
                    daInfo?.let {
                        resultList.add(it)
                    }
                    if (seasons.size <= 1) {
                        aliveInfo?.let { resultList.add(it) }
                        staticRemasterEpisodeInfo?.let { resultList.add(it) }
                        episodes.filterNot {
                            it.isRemasterLinkEpisode
                        }.forEach {
                            resultList.add(it)
                        }
                    } else {
                        seasons.forEach { seasonInfo ->
                            resultList.add(seasonInfo)
                            staticRemasterEpisodeInfo?.let { resultList.add(it) }
                            episodes.filter {
                                (it.seasonId == seasonInfo.seasonId)
                                        && !it.isRemasterLinkEpisode
                            }.forEach { seasonEpisode ->
                                resultList.add(seasonEpisode)
                            }
                            staticRemasterEpisodeInfo = null
                        }
                    }
                    // Returns at the first header found; any rows before or after it come only
                    // from the pre-filtered groups.
                    return resultList
                }
                else -> {
                }
            }
        }
        // Reached only when episodes exist but no HomeHeader does, for example a list already run
        // through a filter that removed the header.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Reversing before ensureViewDataList reverses both season order and episode order while the
     * header still leads; e.g. e1, e2, e3 become H, e3, e2, e1.
     */
    private fun reverseOrderList(orgList: List<HomeWebtoonViewData>): List<HomeWebtoonViewData> =
        ensureViewDataList(orgList.reversed())

    /**
     * Each call flips the stored order and saves it, so two calls return to the first order.
     */
    fun getSortToggleEpisodeList(
        repoKey: String,
        webtoonId: Long
    ): Single<List<HomeWebtoonViewData>> {
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = (savedData["home:info"] as HomeWebtoonViewData.HomeInfo)

            val reverseOrder = infoMap.isReverseOrder.not()
            savedData["home:info"] =
                infoMap.copy(
                    isASC = !infoMap.isASC,
                    isReverseOrder = reverseOrder
                )
            memoryCacheToFileCache(repoKey)

            // The reverse branch passes all map values directly; ensureViewDataList only picks the
            // row types it lays out, so other entries are still dropped.
            return@flatMap if (reverseOrder) {
                val savedViewDataList = savedData.values.toList()
                val reverseOrderList = reverseOrderList(savedViewDataList)
                Single.just(reverseOrderList)
            } else {
                val ensureOrderList = getEpisodeList(savedData.values.toList())
                val ensuredViewDataList = ensureViewDataList(ensureOrderList)
                Single.just(ensuredViewDataList)
            }
        }
    }

    fun getHomeNewestEpisode(
        repoKey: String,
        webtoonId: Long
    ): Single<HomeWebtoonViewData> {
        // Looks up the episode most recently viewed according to local history; with no history
        // the id is null and the key becomes "home:episode:null".
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val contentHistory =
                ContentHistoryManager.getInstance().getNewestEpisodeContentHistory(
                    webtoonId,
                    EpisodeShowHistory.ContentType.WEBTOON
                )
            // The map lookup is deferred until subscription, and a missing entry gives NO_DATA
            // instead of an error.
            Single.fromCallable {
                savedData[String.format("home:episode:%d", contentHistory?.episodeId)]
                    ?: HomeWebtoonViewData.NO_DATA
            }
        }
    }

    /**
     * Toggles the like by adding or removing the webtoon in the cabinet and emits the new state.
     */
    fun likeEvent(repoKey: String, webtoonId: Long): Single<Boolean> {
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = (savedData["home:info"] as HomeWebtoonViewData.HomeInfo)
            if (infoMap.isLike) {
                MyCabinetRepository.getInstance().removeCabinet(webtoonId, ContentType.WEBTOON)
                    .flatMap {
                        savedData["home:info"] = infoMap.copy(isLike = false)
                        memoryCacheToFileCache(repoKey)
                        Single.just(false)
                    }
            } else {
                MyCabinetRepository.getInstance().createCabinet(webtoonId, ContentType.WEBTOON)
                    .flatMap {
                    savedData["home:info"] = infoMap.copy(isLike = true)
                    memoryCacheToFileCache(repoKey)
                    Single.just(true)
                }
            }
        }
    }

    /**
     * Toggles the passed episode based on its own isSelected flag, so the caller must pass the
     * episode's current state. Emits the whole map for redrawing.
     */
    fun selectEpisode(
        repoKey: String, webtoonId: Long,
        episodeInfo: HomeWebtoonViewData.HomeEpisodeInfo
    ): Single<List<HomeWebtoonViewData>> {
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = (savedData["home:info"] as HomeWebtoonViewData.HomeInfo)
            // The episode entry is written inside each branch, before HomeInfo is replaced with
            // the new totals.
            savedData["home:info"] = if (episodeInfo.isSelected.not()) {
                savedData[episodeInfo.dataSourceKey] =
                    episodeInfo.copy(isSelected = true)
                // Selecting adds the price, counted as 0 when the product or price is missing, and
                // turns on payment mode.
                infoMap.copy(
                    selectCount = infoMap.selectCount + 1,
                    selectPaymentPrice = infoMap.selectPaymentPrice + (episodeInfo.productInfo?.price?.toInt()
                        ?: 0),
                    isPaymentMode = true
                )
            } else {
                savedData[episodeInfo.dataSourceKey] =
                    episodeInfo.copy(isSelected = false)
                // Deselecting the last selected episode resets count and price to zero and leaves
                // payment mode, instead of subtracting.
                if ((infoMap.selectCount - 1) == 0) {
                    infoMap.copy(
                        selectCount = 0,
                        selectPaymentPrice = 0,
                        isPaymentMode = false
                    )
                } else {
                    // Otherwise subtracts one and the price, e.g. count 2 with total 300, minus an
                    // episode priced 100, gives count 1 with total 200.
                    infoMap.copy(
                        selectCount = infoMap.selectCount - 1,
                        selectPaymentPrice = infoMap.selectPaymentPrice - (episodeInfo.productInfo?.price?.toInt()
                            ?: 0)
                    )
                }
            }
            memoryCacheToFileCache(repoKey)
            Single.just(savedData.values.toList())
        }
    }

    fun selectedEpisodeClear(repoKey: String, webtoonId: Long): Single<HomeWebtoonViewData.HomeInfo> {
        // Resets the selection totals and payment mode and unselects every selected episode, then
        // emits the new HomeInfo.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = (savedData["home:info"] as HomeWebtoonViewData.HomeInfo).copy(
                selectCount = 0,
                selectPaymentPrice = 0,
                isPaymentMode = false
            )
            savedData["home:info"] = infoMap
            savedData.values.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().filter { it.isSelected }.forEach { info ->
                savedData[info.dataSourceKey] = info.copy(isSelected = false)
            }
            memoryCacheToFileCache(repoKey)
            Single.just(infoMap)
        }
    }

    /**
     * Selects every episode that is not licensed and whose product is on sale. The totals are
     * recounted from scratch over those episodes, e.g. two selling episodes at 200 give count 2
     * and total 400. Payment mode is turned on.
     */
    fun selectedEpisodeAll(repoKey: String, webtoonId: Long): Single<HomeWebtoonViewData.HomeInfo> {
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = (savedData["home:info"] as HomeWebtoonViewData.HomeInfo)
            var selectCount = 0
            var selectPaymentPrice = 0

            savedData.values.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().filter {
                !it.isLicense && (it.productInfo?.selling == true)
            }.forEach {
                selectCount += 1
                selectPaymentPrice += it.productInfo?.price?.toInt() ?: 0
                savedData[it.dataSourceKey] = it.copy(isSelected = true)
            }
            savedData["home:info"] = infoMap.copy(
                selectCount = selectCount,
                selectPaymentPrice = selectPaymentPrice,
                isPaymentMode = true
            )
            memoryCacheToFileCache(repoKey)
            Single.just(savedData["home:info"] as HomeWebtoonViewData.HomeInfo)
        }
    }

    fun clickLogSend(webtoonId: Long) {
        val webtoonUser = WebtoonUserManager.instance.webtoonUser
        val uuid = TiaraUtils.getTiaraUUID()

        // Sends a content-view click log. Age is sent only for a logged-in user, gender always,
        // and the empty callback ignores the response.
        ClickInteractor.instance.contentView(
            "webtoon",
            webtoonId,
            "android",
            if (WebtoonUserManager.instance.isLogin) {
                webtoonUser.age.toString()
            } else null,
            webtoonUser.gender,
            uuid,
            "2.4.3",
            object : ApiHelper.ApiResponseVoidCallback {}
        )
    }

    /**
     * 좋아요 업데이트
     */
    fun updateLike(webtoonId: Long, isLike: Boolean) {
        // Fire-and-forget: subscribes at once and only changes the in-memory HomeInfo. Unlike
        // likeEvent it does not call memoryCacheToFileCache, and it does nothing when no HomeInfo
        // is cached.
        val repoKey = getRepoKey(webtoonId)
        getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val infoMap = savedData["home:info"] as? HomeWebtoonViewData.HomeInfo
            infoMap?.let { info ->
                savedData["home:info"] = info.copy(isLike = isLike)
            }
            return@flatMap Single.just(0)
        }.ignoreElement().subscribe()
    }

    /**
     * 기다무 정보를 대기 상태로 저장한다.
     */
    fun updateGidamooInfo(gidamooInfo: HomeWebtoonViewData.HomeGidamooInfo) {
        // A later call replaces an earlier one that has not yet been synced.
        pendingGidamooInfo = gidamooInfo
    }

    /**
     * GIDAMOO 정보 업데이트
     * 대기 중인 gidamooInfo를 Repository의 "home:gidamoo" 에 저장하고 회차 정보에 반영한다.
     */
    fun syncGidamooInfoWithEpisodeInfo(
        repoKey: String,
        webtoonId: Long
    ): Single<List<HomeWebtoonViewData>> {
        // With nothing pending the map values are returned unchanged.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val gidamooInfo = pendingGidamooInfo ?: return@flatMap Single.just(savedData.values.toList())
            // Cleared before use, so each pending value is applied by exactly one sync.
            pendingGidamooInfo = null
            savedData["home:gidamoo"] = gidamooInfo
            // Every episode gets the same flag: usable only when tickets are available and the
            // count is above zero, e.g. available with a count of 0 gives false.
            savedData.values.filterIsInstance<HomeWebtoonViewData.HomeEpisodeInfo>().forEach { info ->
                savedData[info.dataSourceKey] = info.copy(
                    usableTicket = gidamooInfo.availableTicket && gidamooInfo.ticketCount > 0
                )
            }
            memoryCacheToFileCache(repoKey)
            Single.just(savedData.values.toList())
        }
    }

    /**
     * Recomputes the alive download flag after a download, saves the change, then delegates to
     * getHomeEpisodeList, which reads the updated map again.
     */
    fun downloadComplete(webtoonId: Long): Single<List<HomeWebtoonViewData>> {
        val repoKey = getRepoKey(webtoonId)
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val savedViewDataList = getEpisodeList(savedData.values.toList())

            savedViewDataList.filterIsInstance<HomeWebtoonViewData.AliveInfo>()
                .toList().firstOrNull()?.let { aliveInfo ->
                    val isDownloadComplete = StorageUtils.isExistDownloadCompleteAndVersionFile(
                        aliveInfo.aliveId,
                        aliveInfo.aliveVersion
                    )
                    savedData[String.format("home:alive:%d", aliveInfo.aliveId)] =
                        aliveInfo.copy(isDownload = isDownloadComplete)
                }

            memoryCacheToFileCache(repoKey)
            getHomeEpisodeList(repoKey, webtoonId)
        }
    }

    fun getAliveInfo(webtoonId: Long): Single<HomeWebtoonViewData.AliveInfo> {
        val repoKey = getRepoKey(webtoonId)
        // Only looks at the cache. When no alive row exists it emits a default AliveInfo instead
        // of an error, so callers always get a value.
        return getSavedData(repoKey, webtoonId).flatMap { savedData ->
            val aliveInfo =
                getEpisodeList(savedData.values.toList())
                    .filterIsInstance<HomeWebtoonViewData.AliveInfo>()
                    .toList().firstOrNull()

            if (aliveInfo == null) {
                Single.just(HomeWebtoonViewData.AliveInfo())
            } else {
                Single.just(aliveInfo)
            }
        }
    }

    fun loadCrmPromotionCoupon(
        webtoonId: Long,
        webtoonTitle: String?
    ): Single<HomeWebtoonViewData.CouponPromotionInfo> {
        val remoteDataSource =
            HomeWebtoonRemoteDataSource()
        // A null title is sent as an empty string; the flatMap emits the response unchanged.
        return remoteDataSource.getPromotionCouponInfo(webtoonId, webtoonTitle.orEmpty()).flatMap {
            Single.just(it)
        }
    }

    /**
     * Holds one shared instance; the data source argument applies when that instance is created.
     */
    companion object :
        SingletonHolderSingleArg<HomeWebtoonRepository, HomeWebtoonDataSource?>(::HomeWebtoonRepository) {
        const val REPO_KEY = "home:webtoon:%s"
        private const val DEBUG = false
    }
}
