/*
 * Singleton repository that pairs the file cache with a remote source. When no remote source is
 * passed, it uses MainHeaderRemoteDataSource. Every request resolves to one fixed key, so only a
 * single header list is cached.
 */
package net.daum.android.webtoon.framework.repository.main.header

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

class MainHeaderRepository private constructor(
        remoteCabinetDataSource: MainHeaderDataSource?
) : ListRepository<MainHeaderViewData, Unit>(
    MainHeaderLocalDataSource(), remoteCabinetDataSource ?: MainHeaderRemoteDataSource()
) {

    companion object : SingletonHolderSingleArg<MainHeaderRepository, MainHeaderDataSource>(::MainHeaderRepository) {
        private const val REPO_KEY = "main:header"
    }

    override fun getRepoKey(key: Any?): String {
        // The key argument is ignored. All lookups share main:header.
        return REPO_KEY
    }

    /**
     * Always reports no separate header data.
     */
    override fun getHeaderData(): MainHeaderViewData? {
        return null
    }
}
