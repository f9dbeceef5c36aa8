/*
 * Serves the gift list as a singleton ListRepository backed by the file cache and by a remote
 * source. A supplied remote source is used if given, otherwise MyGiftRemoteDataSource. After each
 * remote fetch, it recomputes the isViewed flag of every cached item against a last-seen
 * start-date timestamp kept in preferences. On page 1 it then moves that timestamp forward.
 * Because the flags are computed before the timestamp is updated, items are judged against the
 * previous visit.
 */
package net.daum.android.webtoon.framework.repository.my.gift

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.DateUtils

class MyGiftRepository private constructor(
        remoteGiftDataSource: MyGiftDataSource?
) : ListRepository<MyGiftViewData, Unit>(MyGiftLocalDataSource(), remoteGiftDataSource
        ?: MyGiftRemoteDataSource()) {

    override fun getRepoKey(key: Any?): String {
        return KEY_REPO
    }

    override fun getHeaderData(): MyGiftViewData {
        return MyGiftViewData().apply {
            isHeaderData = true
        }
    }

    override fun getAndSaveRemoteDatas(repoKey: String, page: Int, pageSize: Int, extras: Unit): Single<List<MyGiftViewData>> {
        return super.getAndSaveRemoteDatas(repoKey, page, pageSize, extras)
                .flatMap { remoteDatas ->
                    if (remoteDatas.isEmpty()) {
                        // An empty page leaves the cached flags and the stored timestamp
                        // untouched.
                        return@flatMap Single.just(remoteDatas)
                    }

                    val lastSeenGiftStartDate = PreferHelper.getLastSeenGiftStartDate()

                    getSavedData(repoKey, Unit).flatMap { cachedMap ->
                        cachedMap.forEach { item ->
                            if (!item.value.isHeaderData) {
                                // An item counts as viewed when its parsed startDate is at or
                                // before the stored time. For example, a stored 1000 ms and a
                                // start of 900 ms gives true, while a start of 1100 ms gives
                                // false.
                                val isViewed = lastSeenGiftStartDate >= DateUtils.getMillSecForPattern("yyyy-MM-dd'T'HH:mm:ss", item.value.startDate)

                                if (item.value.isViewed != isViewed) {
                                    // Only changed items are replaced, with a copy that holds the
                                    // new flag.
                                    cachedMap[item.key] = item.value.copy(isViewed = isViewed)
                                }
                            }
                        }

                        // The check needs at least two items because it reads the second one. A
                        // first page with a single item does not move the timestamp.
                        if (page == 1 && remoteDatas.size > 1) {
                            PreferHelper.setLastSeenGiftStartDate(DateUtils.getMillSecForPattern("yyyy-MM-dd'T'HH:mm:ss", remoteDatas[1].startDate))
                        }

                        // The result is every value in the saved map, not just this remote page.
                        Observable.fromIterable(cachedMap.values).toList()
                    }
                }
    }

    /**
     * The companion builds one shared instance from a MyGiftDataSource argument through the
     * private constructor.
     */
    companion object : SingletonHolderSingleArg<MyGiftRepository, MyGiftDataSource>(::MyGiftRepository) {
        private const val KEY_REPO = "my.gift.repo.key"
    }
}
