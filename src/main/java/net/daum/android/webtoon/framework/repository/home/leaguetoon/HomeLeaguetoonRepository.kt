/*
 * Serves the league-toon home screen from a cached map of view data that every public method reads
 * through getSavedData, looking up entries under string keys such as "leaguehome:info" and
 * "leaguehome:episode:<id>". Loading, sorting, progress, like and agency calls all start from that
 * map. Calls that change it replace an entry with a data-class copy, then call
 * memoryCacheToFileCache with the same repoKey. The HomeInfo entry holds the shared sort state
 * (isReverseOrder and isASC) and the like flag. List results are rebuilt so the header comes
 * first, then the ad entry, then the episodes.
 */
package net.daum.android.webtoon.framework.repository.home.leaguetoon

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.constant.ContentType
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.ClickInteractor
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetRepository
import net.daum.android.webtoon.framework.util.TiaraUtils

/**
 * Pairs a local data source with the given remote source, or with a new
 * HomeLeaguetoonRemoteDataSource when the argument is null.
 */
class HomeLeaguetoonRepository private constructor(
    source: HomeLeaguetoonDataSource?
) : ListRepository<HomeLeaguetoonViewData, Long>(
    HomeLeaguetoonLocalDataSource(),
    source ?: HomeLeaguetoonRemoteDataSource()
) {
    /**
     * The singleton is built from the first argument passed through the holder.
     */
    companion object : SingletonHolderSingleArg<HomeLeaguetoonRepository, HomeLeaguetoonDataSource?>(
        { HomeLeaguetoonRepository(it) }
    ) {
        private const val DEBUG = false
        // Filled by getRepoKey, so a key of 42 gives "home:leaguetoon:42", and a null key gives
        // "home:leaguetoon:null".
        const val REPO_KEY = "home:leaguetoon:%s"
    }

    override fun getRepoKey(key: Any?): String = String.format(REPO_KEY, key.toString())

    /**
     * The header is flagged with isHeaderData so it can be told apart from content entries.
     */
    override fun getHeaderData(): HomeLeaguetoonViewData = HomeLeaguetoonViewData.HomeHeader().apply {
        this.isHeaderData = true
    }

    /**
     * Reads the sort state before fetching, because the fetched page replaces cached entries,
     * including HomeInfo. If the list was reversed before, reverse order is written back after the
     * fetch. The result is the raw map values in map order, not the list rebuilt by
     * ensureViewDataList.
     */
    fun loadViewDataList(
        repoKey: String,
        page: Int,
        pageSize: Int,
        leaguetoonId: Long
    ): Single<List<HomeLeaguetoonViewData>> {
        return getSavedData(repoKey, leaguetoonId)
            .flatMap { savedDataMap ->
                val homeInfo = savedDataMap["leaguehome:info"] as? HomeLeaguetoonViewData.HomeInfo

                // A missing or non-HomeInfo entry counts as normal order.
                Single.just(homeInfo?.isReverseOrder ?: false)
            }.flatMap { isReverseOrder ->
                getData(repoKey, page, pageSize, leaguetoonId)
                    .flatMap {
                        getSavedData(repoKey, leaguetoonId)
                    }
                    .flatMap { savedDataMap ->
                        val homeInfo = savedDataMap["leaguehome:info"] as HomeLeaguetoonViewData.HomeInfo

                        // 이 상태가 되면 정렬을 바꾸어준다. 정렬을 바꾸어주기 위에서 리턴되는 데이터 리스트가 역순이 되어
                        // 잇어야한다. 참고로 더보기시에 데이터가 오기 때문에 더보기시에도 정렬순서 주의
                        if (isReverseOrder) {
                            // Flips isASC, so a stored true becomes false after a reload that
                            // keeps reverse order.
                            savedDataMap["leaguehome:info"] = homeInfo.copy(
                                isReverseOrder = true,
                                isASC = homeInfo.isASC.not()
                            )

                            memoryCacheToFileCache(repoKey)
                        }

                        val list = savedDataMap.values.toList()
                        Single.just(list)
                    }
            }
    }

    /**
     * Blocks the calling thread until the cached map is read. Any error is logged, recorded to
     * Crashlytics and turned into NO_DATA, as is a missing info entry.
     */
    fun getHomeInfo(repoKey: String, leaguetoonId: Long): HomeLeaguetoonViewData {
        return getSavedData(repoKey, leaguetoonId).flatMap { savedData ->
            val homeEpisodeInfo = savedData["leaguehome:info"]
                ?: HomeLeaguetoonViewData.NO_DATA

            Single.just(homeEpisodeInfo)
        }.onErrorReturn { exception ->
            Logger.error(null, exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
            HomeLeaguetoonViewData.NO_DATA
        }.blockingGet()
    }

    /**
     * 정렬 기능 때문에 데이터 소스를 그대로 사용하지 못하고
     * 새로운 데이터 리스트가 필요하다.
     */
    private fun getEpisodeList(savedList: List<HomeLeaguetoonViewData>): MutableList<HomeLeaguetoonViewData> {
        // Keeps episode, header and ad entries in map order. It drops HomeInfo and any other entry
        // type, so sorting works on a fresh list.
        return savedList.mapNotNullTo(mutableListOf()) { data ->
            when (data) {
                is HomeLeaguetoonViewData.HomeEpisodeInfo,
                is HomeLeaguetoonViewData.HomeHeader,
                is HomeLeaguetoonViewData.HomeDaInfo -> data
                else -> null
            }
        }
    }

    /**
     * Needs a HomeInfo entry; otherwise the cast fails and the Single errors.
     */
    fun getHomeEpisodeListWithHistory(
        repoKey: String,
        leaguetoonId: Long
    ): Single<List<HomeLeaguetoonViewData>> {
        return getSavedData(repoKey, leaguetoonId)
            .flatMap { savedData ->
                val isReverseOrder = (savedData["leaguehome:info"] as HomeLeaguetoonViewData.HomeInfo)
                    .isReverseOrder
                // The list is taken before the loop so the loop does not iterate the map it writes
                // to.
                val episodeList = getEpisodeList(savedData.values.toList())

                // Each episode is replaced under its dataSourceKey with a copy carrying the
                // viewer's saved progress.
                episodeList.filterIsInstance(HomeLeaguetoonViewData.HomeEpisodeInfo::class.java)
                    .forEach { epInfo ->
                        savedData[epInfo.dataSourceKey] = epInfo.copy(
                            episodeProgress = ContentHistoryManager.getInstance()
                                .viewerHistoryPositionProgress(
                                    epInfo.episodeId,
                                    EpisodeShowHistory.ContentType.LEAGUETOON
                                )
                        )
                    }

                memoryCacheToFileCache(repoKey)

                // Read again after the loop so the returned list holds the updated copies.
                val newList = getEpisodeList(savedData.values.toList())
                if (isReverseOrder) {
                    Single.just(reverseOrderList(newList))
                } else {
                    Single.just(ensureViewDataList(newList))
                }
            }
    }

    /**
     * 역순 비역순 로직을 위로 올려 리스트 정렬 확인
     */
    private fun ensureViewDataList(orgList: List<HomeLeaguetoonViewData>): MutableList<HomeLeaguetoonViewData> {
        val newList = mutableListOf<HomeLeaguetoonViewData>()

        val daInfoViewData = orgList.filterIsInstance<HomeLeaguetoonViewData.HomeDaInfo>().firstOrNull()
        val episodeInfoList = orgList.filterIsInstance<HomeLeaguetoonViewData.HomeEpisodeInfo>()

        val homeHeader = orgList.first { it is HomeLeaguetoonViewData.HomeHeader }
        newList.add(homeHeader)

        daInfoViewData?.let { newList.add(it) }

        episodeInfoList.forEach { newList.add(it) }

        return newList
    }

    /**
     * Only the episodes end up reversed, because ensureViewDataList puts the header and ad back on
     * top. For example, [H, D, E1, E2, E3] becomes [E3, E2, E1, D, H], then [H, D, E3, E2, E1].
     */
    private fun reverseOrderList(orgList: List<HomeLeaguetoonViewData>): MutableList<HomeLeaguetoonViewData> {
        return ensureViewDataList(orgList.reversed())
    }

    /**
     * Flips both sort flags together and stores them, so a later loadViewDataList or
     * getHomeEpisodeListWithHistory keeps the chosen order.
     */
    fun getSortToggleEpisodeList(repoKey: String, leaguetoonId: Long): Single<List<HomeLeaguetoonViewData>> {
        return getSavedData(repoKey, leaguetoonId)
            .flatMap { savedDataMap ->
                val homeInfo = savedDataMap["leaguehome:info"] as HomeLeaguetoonViewData.HomeInfo
                val isReverse = homeInfo.isReverseOrder.not()
                savedDataMap["leaguehome:info"] = homeInfo.copy(
                    isReverseOrder = isReverse,
                    isASC = homeInfo.isASC.not()
                )

                memoryCacheToFileCache(repoKey)

                val list = if (isReverse) {
                    // Passing the unfiltered values is fine here, because ensureViewDataList drops
                    // HomeInfo itself.
                    reverseOrderList(savedDataMap.values.toList())
                } else {
                    ensureViewDataList(getEpisodeList(savedDataMap.values.toList()))
                }
                Single.just(list)
            }
    }

    /**
     * The history lookup runs inside flatMap; the map lookup is deferred until the inner Single is
     * subscribed.
     */
    fun getHomeNewestEpisode(repoKey: String, leaguetoonId: Long): Single<HomeLeaguetoonViewData> {
        return getSavedData(repoKey, leaguetoonId)
            .flatMap { savedData ->
                val contentHistory = ContentHistoryManager
                    .getInstance()
                    .getNewestEpisodeContentHistory(
                        leaguetoonId, EpisodeShowHistory.ContentType.LEAGUETOON
                    )

                Single.fromCallable {
                    // With history for episode 7 the key is "leaguehome:episode:7". With no
                    // history the null id formats as "null", the lookup misses, and NO_DATA is
                    // returned.
                    val episodeId = String.format("leaguehome:episode:%d", contentHistory?.episodeId)
                    return@fromCallable (savedData[episodeId] ?: HomeLeaguetoonViewData.NO_DATA)
                }
            }
    }

    /**
     * Toggles the like through the cabinet repository and emits the new state. The cached flag
     * changes only after the cabinet call succeeds, so an error leaves the cached flag as it was.
     */
    fun likeEvent(repoKey: String, leaguetoonId: Long): Single<Boolean> {
        return getSavedData(repoKey, leaguetoonId)
            .flatMap { savedData ->
                val homeInfo = savedData["leaguehome:info"] as HomeLeaguetoonViewData.HomeInfo

                if (homeInfo.isLike) {
                    MyCabinetRepository.getInstance().removeCabinet(
                        leaguetoonId,
                        ContentType.LEAGUETOON
                    ).flatMap {
                        savedData["leaguehome:info"] = homeInfo.copy(
                            isLike = false
                        )

                        memoryCacheToFileCache(repoKey)

                        Single.just(false)
                    }
                } else {
                    MyCabinetRepository.getInstance()
                        .createCabinet(leaguetoonId, ContentType.LEAGUETOON)
                        .flatMap {
                            savedData["leaguehome:info"] = homeInfo.copy(
                                isLike = true
                            )
                            memoryCacheToFileCache(repoKey)

                            Single.just(true)
                        }
                }
            }
    }

    /**
     * Age is sent only for a logged-in user, and null otherwise. The empty callback means the
     * response is ignored.
     */
    fun clickLogSend(leaguetoonId: Long) {
        val user = WebtoonUserManager.instance.webtoonUser
        val tiaraId = TiaraUtils.getTiaraUUID()
        val age: String? = if (WebtoonUserManager.instance.isLogin) {
            (user.age).toString()
        } else {
            null
        }

        ClickInteractor.instance.contentView(
            "leaguetoon",
            leaguetoonId,
            "android",
            age,
            user.gender,
            tiaraId,
            "2.4.3",
            object : ApiHelper.ApiResponseVoidCallback {}
        )
    }

    /**
     * Derives the repo key from the id and subscribes at once, so the caller gets nothing back. If
     * there is no HomeInfo entry, nothing changes.
     */
    fun updateLike(leaguetoonId: Long, isLike: Boolean) {
        getSavedData(getRepoKey(leaguetoonId), leaguetoonId)
            .flatMap {
                val homeInfo = it["leaguehome:info"] as? HomeLeaguetoonViewData.HomeInfo

                homeInfo?.let { info ->
                    it["leaguehome:info"] = info.copy(isLike = isLike)
                }
                Single.just(0)
            }
            .ignoreElement()
            .subscribe()
    }

    /**
     * Emits the agency of the cached HomeInfo entry.
     */
    fun getAgency(repoKey: String, leaguetoonId: Long): Single<HomeLeaguetoonViewData.HomeAgency?> {
        return getSavedData(repoKey, leaguetoonId).flatMap {
            val homeInfo = it["leaguehome:info"] as? HomeLeaguetoonViewData.HomeInfo
            Single.just(homeInfo?.agency)
        }
    }
}
