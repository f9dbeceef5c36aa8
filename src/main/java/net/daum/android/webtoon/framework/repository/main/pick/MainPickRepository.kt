/*
 * Combines the league and collection pick repositories behind one process-wide instance, obtained
 * through the companion's SingletonHolder. Cache clearing and refresh go to both sub-repositories,
 * league first. Each data request goes to only one of them, and its Single of MainPickViewData is
 * returned unchanged.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import io.reactivex.Single

import net.daum.android.webtoon.framework.SingletonHolder

class MainPickRepository private constructor() {
    companion object : SingletonHolder<MainPickRepository>({ MainPickRepository() }) {
        private const val REPO_KEY = "main:pick"
    }

    /**
     * Exposes the fixed key so callers can pass it back in; the get methods read the key from
     * their parameter, not from this field.
     */
    val repoKey: String = REPO_KEY

    private val mainPickLeagueRepository = MainPickLeagueRepository.getInstance()

    private val mainPickCollectionRepository = MainPickCollectionRepository.getInstance()

    fun clearCacheData() {
        mainPickLeagueRepository.clearCacheData()
        mainPickCollectionRepository.clearCacheData()
    }

    fun refreshData() {
        mainPickLeagueRepository.refreshData()
        mainPickCollectionRepository.refreshData()
    }

    fun getLeagueData(repoKey: String, page: Int, pageSize: Int): Single<List<MainPickViewData>> {
        return mainPickLeagueRepository.getNormalLeagueData(repoKey, page, pageSize)
    }

    fun getCollectionData(repoKey: String, page: Int, pageSize: Int): Single<List<MainPickViewData>> {
        // Unit fills the collection repository's final getData argument, since this facade passes
        // no extra value.
        return mainPickCollectionRepository.getData(repoKey, page, pageSize, Unit)
    }

    fun getCacheDataWithMoreLoading(repoKey: String): Single<List<MainPickViewData>> {
        return mainPickLeagueRepository.getCacheDataWithMoreLoading(repoKey)
    }
}
