package net.daum.android.webtoon.framework.repository

import io.reactivex.Observable
import io.reactivex.Single
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.repository.common.memory.MemoryCache
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * 다양한 datasource를 이용하여 데이터를 가져오는 기능 (원격, 로컬, 메모리 캐시 등등...)
 */
abstract class ListRepository<DATA : ViewData, in ARG>(
        val localDataSource: ListDataSource<DATA, ARG>,
        val remoteDataSource: ListDataSource<DATA, ARG>
) {

    /**
     * Set by refreshData and cleared only after a remote fetch succeeds. While it is true, getData
     * skips memory and local data.
     */
    private var cacheIsDirty = false
    /**
     * For each repoKey, a map from item key to item. Created lazily by ensureCachedData.
     */
    private var cachedDatas: MemoryCache<String, MutableMap<String, DATA>>? = null

    /* Request Header Data, Footer Data 처리를 위한 기능 구현.
     * Repository 가 사용되는 환경은 다양하기 때문에 실제 처리하는 로직은 추상 메소드로 노출하여
     * 세부 로직은 구현부에서 처리 할 수 있도록 합니다. */
    abstract fun getRepoKey(key: Any? = ""): String
    abstract fun getHeaderData(): DATA?
    protected open fun getFooterData(): DATA? { return null }

    /**
     * Memory-cache key for the header item. The header is stored under this key, not under its
     * dataSourceKey.
     */
    val HEADER_ID = "header"

    /**
     * refresh 를 강제하기위해 데이터가 dirty 함을 확실하게 전달합니다.
     * 이 메소드를 호출한 후 getData()를 호출하면 갱신된 데이터를 받습니다.
     */
    fun refreshData() {
        cacheIsDirty = true
    }

    /**
     * 메모리 캐시를 클리어 한다.
     */
    open fun clearCacheData() {
        cachedDatas?.clear()
    }

    /**
     * 주어진 키값에 해당하는 메모리 캐시를 클리어 한다.
     */
    open fun clearCacheData(repoKey: String) {
        // Empties the map in place, so the key stays and later reads see an empty cache for it.
        cachedDatas?.get(repoKey)?.clear()
        localDataSource.removeDatas(repoKey)
    }

    /**
     * 페이지 단위로 저장되어있는 데이터를 파라메터를 넘겨받은 datasource 에서 가져옴.
     * 메모리 캐시 --> 로컬(디바이스) --> 리모트(원격 API) 순으로 데이타를
     * 체크하여 데이터를 반환한다.
     */
    fun getData(repoKey: String, page: Int, pageSize: Int, extras: ARG): Single<List<DATA>> {
        // Creates the per-key map if it is absent, so the emptiness check below never sees null.
        val memoryCachedDatas = ensureCachedData(repoKey)

        return if (cacheIsDirty || memoryCachedDatas.isEmpty()) {
            //Cache 가 비었거나, refresh 상태이면 cache 를 remote data 로 재설정. (remote, header, footer data)
            val remoteDatas = getAndSaveRemoteDatas(repoKey, page, pageSize, extras)
                    .map { remoteCache ->
                        memoryCacheToFileCache(repoKey)
                        remoteCache
                    }
            // cacheIsDirty is read when getData is called, not when the Single is subscribed.
            if (cacheIsDirty) remoteDatas //refresh 인 경우 remote data 만 리턴
            else {
                //로컬 --> 리모트 순으로 데이타 노출. (첫번째로 비어있지 않을 때 리턴)
                Single.concat(
                        getAndCacheLocalDatas(repoKey, page, pageSize, extras),
                        remoteDatas
                )
                        .filter { it.isNotEmpty() }.first(listOf())
            }
        } else {
            //Cache 가 있는 경우 cache 데이터를 리턴 (remote, header, footer data)
            Single.fromCallable { synchronized(this) { memoryCachedDatas.values.toList() } }
        }
    }

    /**
     * checks whether there is any cached saved data;
     * if not, it loads saved from file
     */
    fun getSavedData(repoKey: String, extras: ARG): Single<MutableMap<String, DATA>> {
        val memoryCachedDatas = ensureCachedData(repoKey)
        return if (memoryCachedDatas.isNotEmpty()) {
            Single.just(memoryCachedDatas)
                    .subscribeOn(WebtoonScheduler.getInstance().computation())
        } else {
            // pageSize 10000 loads all saved items in one request. Errors yield an empty map
            // instead of failing.
            localDataSource.getData(repoKey, 1, 10000, extras)
                    .observeOn(WebtoonScheduler.getInstance().computation())
                    .flatMap { loadedLocalData ->
                        putMemmoryCache(repoKey, loadedLocalData)
                        Single.just(ensureCachedData(repoKey))
                    }.onErrorReturnItem(mutableMapOf())
        }
    }

    fun memoryCacheToFileCache(repoKey: String) {
        localDataSource.saveDatas(repoKey, ensureCachedData(repoKey).values.toList())
    }

    private fun getAndCacheLocalDatas(repoKey: String, page: Int, pageSize: Int, extras: ARG): Single<List<DATA>> {
        return localDataSource.getData(repoKey, page, pageSize, extras)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { newCacheLocalData ->
                    putMemmoryCache(repoKey, newCacheLocalData)
                    // Like getData, this returns all cached items for the key, not only this page.
                    Observable.fromIterable(ensureCachedData(repoKey).values).toList()
                }.onErrorReturnItem(listOf())
    }

    protected open fun getAndSaveRemoteDatas(repoKey: String, page: Int, pageSize: Int, extras: ARG): Single<List<DATA>> {
        return remoteDataSource.getData(repoKey, page, pageSize, extras)
                .observeOn(WebtoonScheduler.getInstance().computation())
                .flatMap { remoteCache ->
                    // Put header for first page request
                    if (page == 1) {
                        // The repository adds the header itself on page 1. Remote data whose first
                        // item is already a header is rejected with WebtoonException.
                        if (remoteCache.isNotEmpty() && remoteCache[0].isHeaderData) {
                            throw WebtoonException("Wrong used header data. do not add header data when api data convert to view data")
                        }
                        // Inserted before the page's items, so in a newly created map the header
                        // comes first in iteration order.
                        if (cacheIsDirty) synchronized(this) { ensureCachedData(repoKey).clear() }
                        putHeaderToMemmoryCache(repoKey, remoteCache)
                    }
                    putMemmoryCache(repoKey, remoteCache)
                    putFooterToMemmoryCache(repoKey, remoteCache)
                    Observable.fromIterable(ensureCachedData(repoKey).values).toList()
                }.doOnSuccess {
                    // Only a successful remote fetch clears the flag. After an error, the next
                    // getData fetches from remote again.
                    cacheIsDirty = false
                }
    }

    /**
     * Synchronized on the repository, so two threads cannot create separate maps for the same key.
     */
    @Synchronized
    private fun ensureCachedData(repoKey: String):MutableMap<String, DATA> {
        if (cachedDatas == null) {
            cachedDatas = MemoryCache()
        }
        val memoryCachedDatas = this.cachedDatas?.get(repoKey)
        return if (memoryCachedDatas == null) {
            mutableMapOf<String, DATA>().also { this.cachedDatas!!.put(repoKey, it) }
        } else {
            memoryCachedDatas
        }
    }

    /**
     * memory cache 를 insert or update 함.
     * key: datasource#key (unique key)
     */
    @Synchronized
    fun putMemmoryCache(repoKey: String, datas: List<DATA>) {
        val keyValueDatas = ensureCachedData(repoKey)
        datas.forEach { item ->
            keyValueDatas[item.dataSourceKey] = item
        }
    }

    @Synchronized
    private fun putHeaderToMemmoryCache(repoKey: String, datas: List<DATA>) {
        val headerData = getHeaderData()
        // The header is added only when the page returned items; the footer follows the same rule.
        if (headerData != null && datas.isNotEmpty()) {
            ensureCachedData(repoKey)[HEADER_ID] = headerData
        }
    }

    @Synchronized
    private fun putFooterToMemmoryCache(repoKey: String, datas: List<DATA>) {
        val footerData = getFooterData()
        if (footerData != null && datas.isNotEmpty()) {
            ensureCachedData(repoKey)[footerData.dataSourceKey] = footerData
        }
    }

}
