/*
 * Serves user info from an in-memory cache keyed by repo keys, or else from a data source, which
 * is the remote one unless another is passed to the singleton holder. refreshData marks the cache
 * dirty, so getMyInfoData refetches; a successful fetch stores the result and clears the flag.
 */
package net.daum.android.webtoon.framework.repository.my.info

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.common.memory.MemoryCache

class MyInfoRepository private constructor(dataSource: MyInfoDataSource?) {

    companion object : SingletonHolderSingleArg<MyInfoRepository, MyInfoDataSource?>(::MyInfoRepository) {
        private const val KEY_REPO = "key.repo.my.info.%s"
    }

    private var cachedDatas: MemoryCache<String, MyInfoViewData> = MemoryCache()

    private var cacheIsDirty = false

    private val dataSource: MyInfoDataSource

    init {
        this.dataSource = dataSource ?: MyInfoRemoteDataSource()
    }

    /**
     * For example, key 7 yields "key.repo.my.info.7".
     */
    fun getRepoKey(key: Any): String {
        return java.lang.String.format(KEY_REPO, key.toString())
    }

    fun refreshData() {
        cacheIsDirty = true
    }

    /**
     * Empties entries but leaves cacheIsDirty unchanged.
     */
    fun clearCacheData() {
        cachedDatas.clear()
    }

    private fun findMemoryCache(repoKey: String): MyInfoViewData? {
        return cachedDatas.get(repoKey)
    }

    private fun saveToMemoryCache(repoKey: String, data: MyInfoViewData) {
        cachedDatas.put(repoKey, data)
    }

    fun getMyInfoData(repoKey: String): Single<MyInfoViewData> {
        val cachedDatum = findMemoryCache(repoKey)
        // The dirty flag is shared by all keys, so after refreshData every key refetches until one
        // fetch succeeds.
        if (!cacheIsDirty && cachedDatum != null) {
            return Single.just(cachedDatum)
        }
        return dataSource.getMyInfoData()
            .doOnSuccess {
                saveToMemoryCache(repoKey, it)
                cacheIsDirty = false
            }
    }
}
