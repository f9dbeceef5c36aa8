/*
 * Serves the main Gidamoo list through ListRepository, pairing a file-cache local source with a
 * remote source. The remote source is the one passed in, or MainGidamooRemoteDataSource when null
 * is given.
 */
package net.daum.android.webtoon.framework.repository.main.gidamoo

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

/**
 * 메인 기다리다 무료 레포지토리
 *
 * Singleton으로 사용.
 */
class MainGidamooRepository private constructor(
    remoteDataSource: MainGidamooDataSource?
): ListRepository<MainGidamooViewData, MainGidamooExtra>(
    MainGidamooLocalDataSource(),
    remoteDataSource ?: MainGidamooRemoteDataSource()
) {

    companion object : SingletonHolderSingleArg<MainGidamooRepository, MainGidamooDataSource>(
        ::MainGidamooRepository
    ) {

        private const val REPO_KEY = "main:gidamoo"
    }

    /**
     * Returns the same key for any argument, so every caller reads and writes one shared cache
     * entry.
     */
    override fun getRepoKey(key: Any?): String = "main:gidamoo"

    override fun getHeaderData(): MainGidamooViewData? = null

    /**
     * Copies the values of the saved data into a new list and adds a GidamooMoreLoading entry at
     * the end, so cached content is shown with a trailing loading row.
     */
    fun getCacheDataWithMoreLoading(repoKey: String, extra: MainGidamooExtra): Single<List<MainGidamooViewData>> {
        return getSavedData(repoKey, extra).map {
            ArrayList(it.values).apply {
                add(MainGidamooViewData.GidamooMoreLoading())
            }
        }
    }
}
