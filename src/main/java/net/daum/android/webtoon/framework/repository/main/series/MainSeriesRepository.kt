/*
 * Serves series lists through a ListRepository that pairs a file-cache local source with a remote
 * source. The repository is held as one shared instance.
 */
package net.daum.android.webtoon.framework.repository.main.series

import io.reactivex.Single

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

/**
 * A null argument falls back to MainSeriesRemoteDataSource, and the local source is always
 * MainSeriesLocalDataSource.
 */
class MainSeriesRepository private constructor(remoteDataSource: MainSeriesDataSource?): ListRepository<MainSeriesViewData, MainSeriesExtra>(MainSeriesLocalDataSource(), remoteDataSource
        ?: MainSeriesRemoteDataSource()) {

    fun getCacheDataWithMoreLoading(repoKey: String, extra: MainSeriesExtra): Single<List<MainSeriesViewData>> =
            getSavedData(repoKey, extra).map {
                // Copies the saved values and appends a SeriesMoreLoading row as the last entry.
                ArrayList<MainSeriesViewData>(it.values).apply {
                    add(MainSeriesViewData.SeriesMoreLoading())
                }
            }

    /**
     * Ignores key, so every request maps to the same repo key.
     */
    override fun getRepoKey(key: Any?): String = "main:series"
    override fun getHeaderData(): MainSeriesViewData? {
        return null
    }

    companion object : SingletonHolderSingleArg<MainSeriesRepository, MainSeriesDataSource>(::MainSeriesRepository)
}
