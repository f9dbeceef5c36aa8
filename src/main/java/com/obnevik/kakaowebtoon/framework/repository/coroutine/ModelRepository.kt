package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.VisibleForTesting

import com.obnevik.kakaowebtoon.framework.repository.cache.CacheDuration
import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ModelRepository(@VisibleForTesting internal val cacheDataSource: CacheDataSource) {
    private suspend fun getRawData(getRawData: (suspend CoroutineScope.() -> Model?)?, getOriginRawData: suspend CoroutineScope.() -> Model): Model {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "getRawData thread name : ${Thread.currentThread().name}")
        /*
            1. getRawData 를 넣어주지 않았을 경우, getOriginRawData 만 호출한다.
        */
        if (getRawData == null) {
            return coroutineScope(getOriginRawData)
        }

        return try {
            /*
                2. getRawData 를 넣어준 경우, getRawData 를 먼저 호출한다.
             */
            coroutineScope(getRawData) ?: coroutineScope(getOriginRawData)
        } catch (e: Exception) {
            /*
                3. 호출 시 오류가 발생하면 throw 한다.
             */
            Logger.e(e)
            throw e
        }
    }

    private suspend fun getRawDataList(getRawData: (suspend CoroutineScope.() -> List<Model>)?, getOriginRawData: suspend CoroutineScope.() -> List<Model>): List<Model> {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "getRawData thread name : ${Thread.currentThread().name}")
        /*
            1. getRawData 를 넣어주지 않았을 경우, getOriginRawData 만 호출한다.
         */
        if (getRawData == null) {
            return coroutineScope(getOriginRawData)
        }

        return try {
            /*
                2. getRawData 를 넣어준 경우, getRawData 를 먼저 호출한다.
             */
            coroutineScope(getRawData).takeIf { it.isNotEmpty() } ?: coroutineScope(getOriginRawData)
        } catch (e: Exception) {
            /*
                3. 호출 시 오류가 발생하면 throw 한다.
                WebtoonException 인 경우에는 빈 목록을 리턴한다.
             */
            if (e is WebtoonException) {
                emptyList()
            } else {
                Logger.e(e)
                throw e
            }
        }
    }
    /**
     * True when no getMoreModels load is in progress. It is kept per repository instance and
     * shared by all keys.
     */
    private var isMoreLoadingEnded = true

    /**
     * 데이터를 요청할 때의 key 값으로 사용될 prefix
     * 이 prefix 를 기반으로 데이터가 저장됨.
     */
    protected abstract fun repoKeyPrefix(): String

    /**
     * 실제 데이터를 요청할 때의 key 값
     */
    fun getRepoKey(key: String = "") = "${repoKeyPrefix()}${key}"

    protected suspend fun addModels(metaKey: String, getMetasKey: (() -> List<Class<out Model>>), getRawData: (suspend CoroutineScope.() -> List<Model>)? = null, getOriginRawData: suspend CoroutineScope.() -> List<Model>): List<Model> {
        val models = getRawDataList(getRawData, getOriginRawData)
        val metas = getMetasKey()
        // If the check fails, the fetched models are discarded and whatever is already cached
        // under metaKey is returned.
        return if (cacheDataSource.checkCacheData(models, metas)) {
            useOneShotPermanentCache()
            val changedModels = cacheDataSource.addOrUpdateAndGetData(metaKey, models)
            return changedModels
        } else {
            cacheDataSource.getData(metaKey)
        }
    }
    protected suspend fun changeModels(metas: List<Model>, metaKey: String, changeMetas: (suspend (List<Model>) -> List<Model>?)? = null): List<Model> {
        useOneShotPermanentCache()
        // A null from changeMetas means the metas are stored unchanged.
        var changedModels = changeMetas?.invoke(metas) ?: metas
        return cacheDataSource.addOrUpdateAndGetData(metaKey, changedModels)
    }

    /**
     * cache 의 data 를 지운다.
     */
    fun clearCacheData(repoKey: String) {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "clearCacheData : $repoKey")
        // Runs detached on the computation dispatcher, so the method returns before the cache is
        // cleared. resetCacheData runs inline instead.
        CoroutineScope(WebtoonDispatcher.INSTANCE.computation()).launch {
            cacheDataSource.clearData(repoKey)
        }
    }

    /**
     * cache 의 data 를 reset 한다.
     */
    fun resetCacheData(repoKey: String) {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "resetCacheData : $repoKey")
        cacheDataSource.resetData(repoKey)
    }

    fun resetAllCacheData() {
        if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "resetCacheData all")
        cacheDataSource.resetAllData()
    }

    fun useOneShotPermanentCache() {
        cacheDataSource.changeCacheDuration(CacheDuration.PERMANENT_ONESHOT)
    }

    /**
     * 하나의 데이터를 불러온다 (cache 가 없다면 새로 불러온다.)
     * cacheIsDirty 인 경우 cache 를 삭제한 후 새로 불러온다.
     * getRawData 를 넣어주지 않았을 경우, 원본 데이터만 가져온다.
     *
     * @param repoKey repoKey
     * @param cacheCheck cache 검사에 사용할 데이터 조회
     *
     * return T
     */
    protected suspend fun <T : Model> getModel(repoKey: String, cacheIsDirty: Boolean = false, cacheCheck: (() -> List<Class<out Model>>)? = null, getRawData: (suspend CoroutineScope.() -> Model?)? = null, getOriginRawData: suspend CoroutineScope.() -> Model): T {

        val cacheStream = withContext(WebtoonDispatcher.INSTANCE.computation()) {
            var models = if (cacheIsDirty.not()) {
                cacheDataSource.getData(repoKey)
            } else {
                //cacheIsDirty 인 경우 repoKey 에 해당하는 cache 데이터를 삭제한다.
                isMoreLoadingEnded = true
                cacheCheck?.let {
                    cacheDataSource.removeAndGetData(repoKey, it())
                } ?: run {
                    cacheDataSource.clearData(repoKey)
                    emptyList<Model>()
                }
            }
            //캐시된 Data 가 checkCacheData 를 통과하지 못하면 emptyList 로 만든다.
            models = cacheCheck?.let {
                if (cacheDataSource.checkCacheData(models, it())) models
                else emptyList()
            } ?: models
            return@withContext models
        }

        if (cacheStream.isNotEmpty()) {
            return cacheStream.first() as T
        }

        val model = this.getRawData(getRawData, getOriginRawData)
        // The fetched model is stored under repoKey, and the first entry the cache returns is what
        // the caller gets.
        val changedModels = cacheDataSource.addOrUpdateAndGetData(repoKey, listOf(model))

        return changedModels.first() as T
    }

    /**
     * 데이터를 불러온다 (cache 가 없다면 새로 불러온다.)
     * cacheIsDirty 인 경우 cache 를 삭제한 후 새로 불러온다.
     * getRawData 를 넣어주지 않았을 경우, 원본 데이터만 가져온다.
     *
     * @param repoKey repoKey
     * @param cacheCheck cache 검사에 사용할 데이터 조회
     *
     * return List<Model>
     */
    protected suspend fun getModels(repoKey: String, cacheIsDirty: Boolean = false, cacheCheck: (() -> List<Class<out Model>>)? = null, getRawData: (suspend CoroutineScope.() -> List<Model>)? = null, getOriginRawData: suspend CoroutineScope.() -> List<Model>): List<Model> {

        val cacheStream = withContext(WebtoonDispatcher.INSTANCE.computation()) {
            var models = if (cacheIsDirty.not()) {
                cacheDataSource.getData(repoKey)
            } else {
                //cacheIsDirty 인 경우 repoKey 에 해당하는 cache 데이터를 삭제한다.
                isMoreLoadingEnded = true
                cacheCheck?.let {
                    cacheDataSource.removeAndGetData(repoKey, it())
                } ?: run {
                    cacheDataSource.clearData(repoKey)
                    emptyList<Model>()
                }
            }
            //캐시된 Data 가 checkCacheData 를 통과하지 못하면 emptyList 로 만든다.
            models = cacheCheck?.let {
                if (cacheDataSource.checkCacheData(models, it())) models
                else emptyList()
            } ?: models
            return@withContext models
        }

        if (cacheStream.isNotEmpty()) {
            return cacheStream
        }

        val models = getRawDataList(getRawData, getOriginRawData)
        val changedModels = cacheDataSource.addOrUpdateAndGetData(repoKey, models)

        return changedModels
    }

    /**
     * 캐시된 Meta 의 dataLoadType 을 기준으로 다음 데이터를 불러와 캐시에 이어 붙인다.
     *
     * @param metaKey
     * @param subItemClazz 새로 불러온 데이터 중 이 클래스들에 해당하는 것이 없으면 더 이상 데이터가 없는 것으로 본다.
     * @param getMetasKey 먼저 호출되는 데이터 요청
     * @param getRawData dataLoadType 에 맞는 데이터 요청을 돌려준다.
     *
     * @throws WebtoonException 100 이미 이전 데이터 로딩이 진행되고 있음.
     * @throws WebtoonException 300 meta 가 cache 에 존재하지 않거나, more data 가 없음.
     * @return List<Model>
     */
    suspend fun <T : Model> getMoreModels(metaKey: String,
                                          subItemClazz: List<Class<out T>>,
                                          getMetasKey: (suspend CoroutineScope.() -> List<Model>)? = null,
                                          getRawData: suspend (dataLoadType: MoreDataLoadType) -> (suspend CoroutineScope.() -> List<Model>)): List<Model> {
        useOneShotPermanentCache()
        // This fails with 300 if no Meta is cached under metaKey or if the cached Meta is not a
        // MoreLoadableMeta.
        val metas = getMetaFromCache(metaKey) as? MoreLoadableMeta ?: throw WebtoonException(WebtoonException.ERROR_CODE_NO_MORE_DATA, "meta is null")
        if (Logger.LOG_ENABLE_MVI) {
            Logger.debug(Logger.Tag.MVI, "getMoreModels thread name : ${Thread.currentThread().name}")
            Logger.info(Logger.Tag.MVI, "getMoreModels meta : $metas")
        }

        val models = cacheDataSource.getData(metaKey)

        // The last page is already cached: it is returned without a request and without touching
        // isMoreLoadingEnded.
        if (metas.noMoreData) {
            // 현재 meta 가 보유하고있는 Dto 가 마지막 more data 를 담고있는 case
            return models
        }

        // Offset and Page are moved to their next position before the request; a Cursor is sent
        // unchanged.
        val dataLoadType = checkDataLoadType(metas.dataLoadType)
        if (isMoreLoadingEnded.not())
            throw WebtoonException(WebtoonException.ERROR_CODE_MORE_LOAD_RUNNING, "LoadMoreData running")

        isMoreLoadingEnded = false
        try {
        // Cleared before any fetch and set back to true when this call ends, whether it returns
        // or throws, including the 300 below, so a later call is not refused with 100.
        val resultList = mutableListOf<Model>()
        // Drops the cached Meta and MoreLoadInterface items and keeps the plain items. The new
        // response, which is appended after them, supplies these again.
        models.filter { it !is MoreLoadInterface && it !is Meta }
            .apply { resultList.addAll(this) }

        val pagedRequest = getRawData(dataLoadType)
        // getMetasKey is tried first; the paged request runs only if it is null or returns an
        // empty list. A WebtoonException from either gives an empty list, which then ends in 300.
        val dataList = getRawDataList(getMetasKey, pagedRequest)
        if (Logger.LOG_ENABLE_MVI) {
            Logger.debug(Logger.Tag.MVI, "getMoreModels getRawData thread name : ${Thread.currentThread().name}")
            Logger.info(Logger.Tag.MVI, "getMoreModels getRawData loadType : $dataLoadType")
        }
        resultList.addAll(dataList)

        // The cache is replaced before the no-more-data check, so the newly loaded page stays
        // cached even when 300 is thrown below.
        val data = cacheDataSource.replaceAndGetData(metaKey, resultList)

        // 새로 불러온 데이터 중 subItemClazz 에 해당하는 것이 없으면 more data 가 없는 것으로 본다.
        val filteredDataList = dataList.filter { data -> subItemClazz.isNotEmpty() && subItemClazz.any { clazz ->
            clazz.isInstance(data)
        }}.toList()

        if (filteredDataList.isEmpty()) {
            throw WebtoonException(WebtoonException.ERROR_CODE_NO_MORE_DATA, "no more data")
        }

        return data
        } finally {
            isMoreLoadingEnded = true
        }
    }

    /**
     * 메모리 캐시를 모두 reset 한다.
     */
    @VisibleForTesting
    fun memoryCacheClear() {
        cacheDataSource.resetAllData()
    }

    /**
     * Get all meta data in local cache
     */
    suspend fun getAllMetas(): List<Meta> {
        return withContext(WebtoonDispatcher.INSTANCE.computation()){
            if (Logger.LOG_ENABLE_MVI) Logger.info(Logger.Tag.MVI, "getAllMetas thread name : ${Thread.currentThread().name}")
            return@withContext cacheDataSource.getAllMetas() as List<Meta>
        }
    }

    protected suspend fun replaceModels(models: List<Model>, metaKey: String, changeMetas: (suspend (List<Model>) -> List<Model>?)? = null): List<Model> {
        // A null from changeMetas means the models are stored unchanged.
        var changedModels = changeMetas?.invoke(models) ?: models
        return cacheDataSource.replaceAndGetData(metaKey, changedModels)
    }

    /**
     * Offset, Page 인 경우 다음 위치로 바꾼 dataLoadType 을 돌려준다.
     */
    private fun checkDataLoadType(metaLoadType: MoreDataLoadType): MoreDataLoadType {
        return when(metaLoadType) {
            is MoreDataLoadType.Cursor -> {
                metaLoadType
            }
            is MoreDataLoadType.Offset -> {
                val next = metaLoadType.nextOffset()
                metaLoadType.copy(next)
            }
            is MoreDataLoadType.Page -> {
                val next = metaLoadType.nextPage()
                metaLoadType.copy(next)
            }
        }
    }

    protected fun List<*>.toItemList(): List<Item> = filterIsInstance<Item>()
    protected fun List<*>.toMeta(): Meta? = filterIsInstance<Meta>().firstOrNull()

    private suspend fun getMetaFromCache(metaKey: String): Meta? {
        return cacheDataSource.getData(metaKey).toMeta()
    }
}
