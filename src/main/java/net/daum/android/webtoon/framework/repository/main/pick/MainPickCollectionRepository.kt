/*
 * Singleton list repository for the pick collection. It pairs the file cache source with a remote
 * source, which falls back to the collection remote source when none is given.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository

class MainPickCollectionRepository private constructor(remoteCabinetDataSource: MainPickCollectionDataSource?): ListRepository<MainPickViewData, Unit>(MainPickCollectionLocalDataSource(), remoteCabinetDataSource ?: MainPickCollectionRemoteDataSource()) {

    override fun getHeaderData(): MainPickViewData? {
        return null
    }

    /**
     * Ignores the key, so every caller uses the one repo key main:collection.
     */
    override fun getRepoKey(key: Any?): String {
        return REPO_KEY
    }

    companion object: SingletonHolderSingleArg<MainPickCollectionRepository, MainPickCollectionDataSource>(::MainPickCollectionRepository) {
        private const val REPO_KEY: String = "main:collection"
    }
}
