/*
 * Singleton list repository for pick league items. It pairs the file cache source with a remote
 * source, which defaults to the league remote source. Callers choose major or normal loading
 * through wrappers that pass the league type as extras.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

class MainPickLeagueRepository private constructor(remoteCabinetDataSource: MainPickLeagueDataSource?): ListRepository<MainPickViewData, Int>(MainPickLeagueLocalDataSource(), remoteCabinetDataSource ?: MainPickLeagueRemoteDataSource()) {

    fun getCacheDataWithMoreLoading(repoKey: String): Single<List<MainPickViewData>> {
        // Reads saved data with extras 2, the normal league type, copies its values into a new
        // list and appends a more-loading marker at the end.
        return getSavedData(repoKey, 2).map { cacheData ->
            val dataList = ArrayList<MainPickViewData>(cacheData.values)
            dataList.add(MainPickViewData.PickMoreLoading())
            dataList
        }
    }

    fun getMajorLeagueData(repoKey: String): Single<List<MainPickViewData>> {
        // Page 1 makes the remote add the header; the page size of 1000 is passed along, but the
        // major remote call takes no page size.
        return getData(repoKey, 1, 1000, MainPickLeagueRemoteDataSource.LEAGUE_TYPE_MAJOR)
    }

    fun getNormalLeagueData(repoKey: String, page: Int, pageSize: Int): Single<List<MainPickViewData>> {
        return getData(repoKey, page, pageSize, MainPickLeagueRemoteDataSource.LEAGUE_TYPE_NORMAL)
    }

    override fun getHeaderData(): MainPickViewData? {
        return null
    }

    override fun getRepoKey(key: Any?): String {
        // Every key maps to main:league.
        return REPO_KEY
    }

    companion object: SingletonHolderSingleArg<MainPickLeagueRepository, MainPickLeagueDataSource>(::MainPickLeagueRepository) {
        private const val REPO_KEY: String = "main:league"
    }
}
