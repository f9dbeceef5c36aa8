/*
 * Complete-tab list repository that pairs a file cache with a remote source and offers a
 * cached-list view ending in a loading row.
 */
package net.daum.android.webtoon.framework.repository.main.complete

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

/**
 * The local source is always a new MainCompleteLocalDataSource, and a null remote falls back to
 * MainCompleteRemoteDataSource.
 */
class MainCompleteRepository private constructor(remoteDataSource: MainCompleteDataSource?) :
    ListRepository<MainCompleteViewData, MainCompleteExtra>(
        MainCompleteLocalDataSource(),
        remoteDataSource ?: MainCompleteRemoteDataSource()
    ) {
    /**
     * 캐시 데이터 + 더보기 로딩 데이터
     * @return Single<List<MainCompleteViewData>>
     */
    fun getCacheDataWithMoreLoading(
        repoKey: String,
        extra: MainCompleteExtra
    ): Single<List<MainCompleteViewData>> {
        // Copies the saved map's values into a new list and appends a more-loading row at the end.
        return getSavedData(repoKey, extra).map { cacheData ->
            ArrayList(cacheData.values).apply {
                add(MainCompleteViewData.CompleteMoreLoading())
            }
        }
    }

    override fun getHeaderData(): MainCompleteViewData? {
        return null
    }

    /**
     * The key argument is ignored, so all sort and genre extras share one repo key.
     */
    override fun getRepoKey(key: Any?): String {
        return REPO_KEY
    }

    companion object :
        SingletonHolderSingleArg<MainCompleteRepository, MainCompleteDataSource>(::MainCompleteRepository) {
        private const val REPO_KEY = "main:complete"
    }
}
