/*
 * Groups the series, pick-league and pick-collection repositories behind one object, so a
 * more-page screen can clear or refresh all three with one call and fetch paged data from each.
 * clearCacheData and refreshData call the three repositories in a fixed order: series, then
 * league, then collection. Each getter returns the delegate's Single unchanged, without merging or
 * caching anything here. Instances come from the companion's SingletonHolder factory.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.main.pick.MainPickCollectionRepository
import net.daum.android.webtoon.framework.repository.main.pick.MainPickLeagueRepository
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesExtra
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesRepository
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData

class MorePageRepository {
    private val mainSeriesRepository = MainSeriesRepository.getInstance()

    private val mainPickLeagueRepository = MainPickLeagueRepository.getInstance()

    private val mainPickCollectionRepository = MainPickCollectionRepository.getInstance()

    fun clearCacheData(){
        mainSeriesRepository.clearCacheData()
        mainPickLeagueRepository.clearCacheData()
        mainPickCollectionRepository.clearCacheData()
    }

    fun refreshData(){
        mainSeriesRepository.refreshData()
        mainPickLeagueRepository.refreshData()
        mainPickCollectionRepository.refreshData()
    }

    fun getSeriesNewData(repoKey: String, page: Int, pageSize: Int, extras: MainSeriesExtra): Single<List<MainSeriesViewData>> {
        return mainSeriesRepository.getData(repoKey, page, pageSize, extras)
    }

    /**
     * Only repoKey reaches the league repository; the page and pageSize arguments are not passed
     * on.
     */
    fun getMajorLeagueData(repoKey: String, page: Int, pageSize: Int): Single<List<MainPickViewData>> {
        return mainPickLeagueRepository.getMajorLeagueData(repoKey)
    }

    fun getCollectionData(repoKey: String, page: Int, pageSize: Int): Single<List<MainPickViewData>> {
        // The collection repository takes Unit as its extras argument, so callers only supply the
        // key and paging values.
        return mainPickCollectionRepository.getData(repoKey, page, pageSize, Unit)
    }


    companion object : SingletonHolder<MorePageRepository>({
        MorePageRepository()
    }) {
        private const val REPO_KEY = "main:morepage"
    }
}
