/*
 * Keeps per-key lists of models in a shared CacheDataSource and serves them to subclasses as
 * items, a meta, or both together. Every read goes through getModelList, which checks the cache on
 * the default dispatcher and, if the cache counts as empty, fetches from a local then a remote
 * stream on the io dispatcher and stores the result. A more-load reads the cached
 * MoreLoadableMeta, advances its DataLoadType, fetches the next chunk and replaces the cache with
 * the merged list. The isMoreLoadingEnded flag is shared between more-loads and dirty reads, and
 * upserts and more-loads switch the cache duration to PERMANENT_ONESHOT before they write.
 */
package com.jalvania.data.repository

import com.jalvania.base.ErrorCode
import com.jalvania.coroutines.BaseDispatcherProvider
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.cache.CacheDataSource
import com.jalvania.data.cache.CacheDuration
import com.jalvania.exception.KException
import com.jalvania.logging.DefaultLogger
import com.jalvania.logging.Logger
import com.jalvania.model.DataLoadType
import com.jalvania.model.Item
import com.jalvania.model.Meta
import com.jalvania.model.Model
import com.jalvania.model.ModelPack
import com.jalvania.model.MoreLoadItem
import com.jalvania.model.MoreLoadableMeta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ModelRepository 클래스로 [Model]을 구체적으로 사용하는 Repository 구현체를 위한 클래스입니다.<br/>
 * 아래와 같이 일반화하여 사용합니다.<br/>
 *
 * ### < Model을 구체화하는 법 ><br/>
 * 1. [Item]과 [Meta]를 구현하는 구체화된 타입을 정의합니다. 이 타입들은 Repository 에서 사용되는 Model 두 가지 종류를 구체화한 것입니다.<br/>
 * 2. ```class MyRepository: ModelRepository<Item\'named\', Meta\'named\'>``` 과 같이 Repostitory 를 구현합니다.<br/>
 *
 * [ModelPack] 을 통해 Item 목록과 Meta 를 함께 가져올 수 있도록 제공합니다.<br/>
 */
abstract class ModelRepository<ITEM : Item, META : Meta>(
    private val cacheDataSource: CacheDataSource,
    private val dispatcher: BaseDispatcherProvider = KDispatcher,
    private val logger: DefaultLogger = Logger
) {

    /**
     * Guards against overlapping more-loads. A more-load sets it back to true when it ends, whether
     * it succeeds or throws, and a read with cacheIsDirty sets it back to true as well.
     */
    private var isMoreLoadingEnded: Boolean = true // 이어받기 진행 중이 아니면 true

    /**
     * Subclasses supply the prefix; getRepoKey appends the key with no separator, so prefix "feed"
     * and key "42" give "feed42".
     */
    protected abstract fun repoKeyPrefix(): String

    fun getRepoKey(key: String = "") : String {
        return repoKeyPrefix() + key
    }

    fun clearCacheData(repoKey: String) {
        // Runs in a new scope on the default dispatcher and returns at once, so the clear may not
        // have finished when the caller next reads this key.
        CoroutineScope(dispatcher.default).launch {
            cacheDataSource.clearData(repoKey)
        }
    }

    /**
     * Unlike clearCacheData, this calls the data source directly on the caller's thread.
     */
    fun resetCacheData(repoKey: String) {
        cacheDataSource.resetData(repoKey)
    }

    fun resetAllCacheData() {
        cacheDataSource.resetAllData()
    }

    /**
     * [getModelList] 결과 중 Item 만 반환
     */
    @Suppress("UNCHECKED_CAST")
    protected suspend fun getItemList(repoKey: String,
                                      cacheIsDirty: Boolean = false,
                                      cacheCheck: (() -> List<Class<out Model>>)? = null,
                                      localStream: (suspend () -> List<Model>)? = null,
                                      remoteStream: suspend () -> List<Model>): List<ITEM> {

        // Any Meta in the result is dropped; only Item entries are kept.
        return getModelList(
            repoKey = repoKey,
            cacheIsDirty = cacheIsDirty,
            cacheCheck = cacheCheck,
            localStream = localStream,
            remoteStream = remoteStream
        ).toItemList()
    }

    /**
     * [getModelList] 결과 중 [cacheCheck] 타입의 첫 Item 반환
     */
    @Suppress("UNCHECKED_CAST")
    protected suspend fun <T : ITEM> getItem(repoKey: String,
                                             cacheIsDirty: Boolean = false,
                                             cacheCheck: Class<out T>,
                                             localStream: (suspend () -> List<Model>)? = null,
                                             remoteStream: suspend () -> List<Model>): T {

        // The single class is wrapped as the cache check, so a cache that checkCacheData rejects
        // for that class is refetched. If no entry of that class remains, this throws KException
        // with emptyMoreData.
        return getModelList(
            repoKey = repoKey,
            cacheIsDirty = cacheIsDirty,
            cacheCheck = {listOf(cacheCheck)},
            localStream = localStream,
            remoteStream = remoteStream
        ).toItemList().filterIsInstance(cacheCheck).firstOrNull()
            ?: throw KException(ErrorCode.emptyMoreData, "no item")
    }

    protected suspend fun getMeta(repoKey: String,
                                  cacheIsDirty: Boolean = false,
                                  cacheCheck: (() -> List<Class<out Model>>)? = null,
                                  localStream: (suspend () -> List<Model>)? = null,
                                  remoteStream: suspend () -> List<Model>): META? {

        // Returns the first Meta in the list, or null when there is none.
        return getModelList(
            repoKey = repoKey,
            cacheIsDirty = cacheIsDirty,
            cacheCheck = cacheCheck,
            localStream = localStream,
            remoteStream = remoteStream
        ).toMeta()
    }

    protected suspend fun getModelPack(repoKey: String,
                                       cacheIsDirty: Boolean = false,
                                       cacheCheck: (() -> List<Class<out Model>>)? = null,
                                       localStream: (suspend () -> List<Model>)? = null,
                                       remoteStream: suspend () -> List<Model>): ModelPack<ITEM, META> {

        return getModelList(
            repoKey = repoKey,
            cacheIsDirty = cacheIsDirty,
            cacheCheck = cacheCheck,
            localStream = localStream,
            remoteStream = remoteStream
        ).toModelPack()
    }

    /**
     *  캐시된 [MoreLoadableMeta] 의 다음 [DataLoadType] 으로 이어받기
     */
    protected suspend fun getMoreModelPack(repoKey: String,
                                           moreLoadDataTypes: List<Class<out Model>>,
                                           localStream: (suspend () -> List<Model>)? = null,
                                           remoteStream: suspend (DataLoadType) -> List<Model>): ModelPack<ITEM, META> {

        // Items and meta are split from the whole merged cache list, not just from the newly
        // loaded chunk.
        return getMoreModelList(
            repoKey = repoKey,
            moreLoadDataTypes = moreLoadDataTypes,
            localStream = localStream,
            remoteStream = remoteStream
        ).toModelPack()
    }

    /**
     * 캐시를 먼저 확인하고, 비어 있으면 Raw 데이터를 가져와 캐시에 저장 후 반환
     */
    private suspend fun getModelList(repoKey: String,
                                     cacheIsDirty: Boolean = false,
                                     cacheCheck: (() -> List<Class<out Model>>)? = null,
                                     localStream: (suspend () -> List<Model>)? = null,
                                     remoteStream: suspend () -> List<Model>): List<Model> {

        // A dirty read also sets isMoreLoadingEnded back to true, so a refresh releases the
        // more-load guard. With no cacheCheck the whole key is cleared; with one, removeAndGetData
        // is given the checked types and its result is used as the cache list.
        val cacheStream = withContext(dispatcher.default) {
            val cacheModelList: List<Model> = if (cacheIsDirty) {
                isMoreLoadingEnded = true
                if (cacheCheck == null) {
                    cacheDataSource.clearData(repoKey)
                    emptyList()
                } else {
                    cacheDataSource.removeAndGetData(repoKey, cacheCheck())
                }
            } else {
                cacheDataSource.getData(repoKey)
            }
            // cacheCheck 에 맞지 않는 캐시는 비어 있는 것으로 본다
            if (cacheCheck?.let {
                    cacheDataSource.checkCacheData(cacheModelList, cacheCheck())}?.not() ?: false) {
                emptyList()
            } else {
                cacheModelList
            }
        }

        return cacheStream.let { modelList ->
            if (modelList.isEmpty()) {
                // The stored list is what addOrUpdateAndGetData returns, which may differ from the
                // raw list if the key already held other models.
                cacheDataSource.addOrUpdateAndGetData(
                    repoKey = repoKey,
                    modelList = getRawDataList(localStream = localStream, remoteStream = remoteStream)
                )
            } else {
                modelList
            }
        }

    }


    /**
     * Same flow for a single value: the raw value is wrapped in a one-element list, and the first
     * model the cache returns is cast to T without a check.
     */
    @Suppress("UNCHECKED_CAST")
    @Deprecated("use getModelList() instead", ReplaceWith("getModelList(repoKey, cacheIsDirty, cacheCheck, localStream, remoteStream)"))
    private suspend fun <T : Model> getModel(repoKey: String,
                                             cacheIsDirty: Boolean = false,
                                             cacheCheck: (() -> List<Class<out Model>>)? = null,
                                             localStream: (suspend () -> T?)? = null,
                                             remoteStream: suspend () -> T): T {

        val cacheStream = withContext(dispatcher.default) {
            val cacheModelList: List<Model> = if (cacheIsDirty) {
                isMoreLoadingEnded = true
                if (cacheCheck == null) {
                    cacheDataSource.clearData(repoKey)
                    emptyList()
                } else {
                    cacheDataSource.removeAndGetData(repoKey, cacheCheck())
                }
            } else {
                cacheDataSource.getData(repoKey)
            }
            // cacheCheck 에 맞지 않는 캐시는 비어 있는 것으로 본다
            if (cacheCheck?.let {
                    cacheDataSource.checkCacheData(cacheModelList, cacheCheck())}?.not() ?: false) {
                emptyList()
            } else {
                cacheModelList
            }
        }

        return cacheStream.let { modelList ->
            if (modelList.isEmpty()) {
                cacheDataSource.addOrUpdateAndGetData(
                    repoKey = repoKey,
                    modelList = listOf(
                        getRawData(localStream = localStream, remoteStream = remoteStream)
                    ))
            } else {
                modelList
            }
        }.first() as T
    }

    /**
     *  localStream 결과가 비어 있거나 [KException] 이면 remoteStream 결과를 사용
     */
    private suspend fun getRawDataList(localStream : (suspend () -> List<Model>)?,
                                       remoteStream: suspend () -> List<Model>): List<Model> {
        // A missing local stream, an empty local result, or a KException from the local stream
        // each fall through to remoteStream. Any other exception is logged and rethrown, and
        // remote is never tried. Exceptions from remoteStream itself propagate without logging.
        return withContext(dispatcher.io) {
            localStream?.run {
                try {
                    invoke()
                } catch (e: Exception) {
                    // A KException here is treated as a local miss, not a failure.
                    if (e !is KException) {
                        logger.e(e)
                        throw e
                    } else {
                        emptyList()
                    }
                }
            }?.ifEmpty {
                remoteStream()
            } ?: remoteStream()
        }
    }

    /**
     *  localStream 결과가 null 이면 remoteStream 결과를 사용
     */
    private suspend fun <T> getRawData(localStream : (suspend () -> T?)?,
                                       remoteStream: suspend () -> T): T {
        // Only a null local result falls back to remote; an empty value does not. Every exception
        // inside the try is logged and rethrown, with no KException fallback, and this includes
        // one from remoteStream when local returned null.
        return withContext(dispatcher.io) {
            if (localStream == null) {
                remoteStream()
            } else {
                try {
                    localStream() ?: remoteStream()
                } catch (e: Exception) {
                    logger.e(e)
                    throw e
                }
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    private fun List<Model>.toItemList(): List<ITEM> { // Helper
        // The cast is unchecked, so elements are not tested against ITEM here; a mismatch only
        // surfaces where an element is used.
        return filter { it is Item } as List<ITEM>
    }

    @Suppress("UNCHECKED_CAST")
    private fun List<Model>.toMeta(): META? { // Helper
        // The generic cast is erased, so it does not check the META type; the result is null only
        // when the list has no Meta.
        return filter { it is Meta }.firstOrNull() as? META?
    }

    private fun List<Model>.toModelPack(): ModelPack<ITEM, META> { // Helper
        return ModelPack(toItemList(), toMeta())
    }

    private fun ModelPack<ITEM, META>.toModelList(): List<Model> { // Helper
        // The meta is appended after the items, so a repacked list always ends with its meta.
        return meta?.let { itemList + it } ?: itemList
    }

    private suspend fun getMetaFromCache(repoKey: String): META? { // Helper
        // Reads the raw cache with no cacheCheck and no dispatcher switch.
        return cacheDataSource.getData(repoKey).toMeta()
    }

    /**
     * [this@ModelRepository] 이 가지고 있는 모든 Meta 객체 반환
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getAllMetas(): List<META> {
        // The result of the data source is cast to List of META without checking each element.
        return withContext(dispatcher.default) {
            cacheDataSource.getAllMetas() as List<META>
        }
    }

    /**
     * [onUpsertWith] 가 있으면 그 결과로, 없거나 null 을 반환하면 원본으로 캐시를 갱신
     */
    protected suspend fun List<Model>.upsertModelList(repoKey: String,
                                                      onUpsertWith : (suspend (List<ITEM>, META?) -> List<Model>?)? = null): ModelPack<ITEM, META> {
        // The cache duration is changed before the write, so this write is stored with
        // PERMANENT_ONESHOT.
        useOneShotPermanentCache() // oneShotCache mode
        return cacheDataSource.addOrUpdateAndGetData( // Update 는 현재 Cache 만 관여
            repoKey = repoKey,
            modelList = onUpsertWith?.run {
                // The callback gets this list already split into items and meta; a null result
                // falls back to the unchanged receiver list.
                invoke(this@upsertModelList.toItemList(), this@upsertModelList.toMeta())
            } ?: this
        ).toModelPack()
    }

    /**
     * [onUpsertWith] 가 있으면 그 결과로, 없거나 null 을 반환하면 원본으로 캐시를 갱신
     */
    protected suspend fun ModelPack<ITEM, META>.upsertModelPack(repoKey: String,
                                                                onUpsertWith : (suspend (List<ITEM>, META?) -> List<Model>?)? = null): ModelPack<ITEM, META> {
        useOneShotPermanentCache() // oneShotCache mode
        return cacheDataSource.addOrUpdateAndGetData( // Update 는 현재 Cache 만 관여
            repoKey = repoKey,
            modelList = onUpsertWith?.run {
                // The callback receives the pack's own fields; if it returns null, the pack is
                // flattened with toModelList and stored.
                invoke(this@upsertModelPack.itemList, this@upsertModelPack.meta)
            } ?: toModelList()
        ).toModelPack()
    }

    /**
     * 캐시를 최신의 Data 객체로 교체
     */
    protected suspend fun List<Model>.replaceModelList(repoKey: String,
                                                       onReplaceWith : (suspend (List<Model>) -> List<Model>?)? = null): ModelPack<ITEM, META> {
        // Unlike the upsert helpers, replacing does not change the cache duration.
        return cacheDataSource.replaceAndGetData( // Update 는 현재 Cache 만 관여
            repoKey = repoKey,
            modelList = onReplaceWith?.run {
                invoke(this@replaceModelList)
            } ?: this
        ).toModelPack()
    }

    /**
     * 캐시를 최신의 Data 객체로 교체
     */
    protected suspend fun ModelPack<ITEM, META>.replaceModelPack(repoKey: String,
                                                                 onReplaceWith : (suspend (ModelPack<ITEM, META>) -> ModelPack<ITEM, META>?)? = null): ModelPack<ITEM, META> {
        return cacheDataSource.replaceAndGetData( // Update 는 현재 Cache 만 관여
            repoKey = repoKey,
            modelList = onReplaceWith?.run {
                // A null result from the callback falls back to this pack, flattened with the meta
                // last.
                invoke(this@replaceModelPack)
            }?.toModelList() ?: toModelList()
        ).toModelPack()
    }

    /**
     * Public, so callers outside the subclass can also switch the shared data source to
     * PERMANENT_ONESHOT.
     */
    fun useOneShotPermanentCache() {
        cacheDataSource.changeCacheDuration(cacheDuration = CacheDuration.PERMANENT_ONESHOT)
    }

    /**
     * 1. MoreLoad 요청 실제 함수
     */
    private suspend fun <T : Model> getMoreModelList(repoKey: String,
                        moreLoadDataTypes: List<Class<out T>>,
                        localStream : (suspend () -> List<Model>)? = null,
                        remoteStream: suspend (DataLoadType) -> List<Model>): List<Model> {

        // A missing meta, or one that is not a MoreLoadableMeta, throws emptyMoreData. When
        // noMoreData is set, the cached list is returned as it is, with no fetch and no change to
        // the guard.
        useOneShotPermanentCache() // oneShotCache mode
        return getMetaFromCache(repoKey = repoKey).let { _meta ->
            if (_meta is MoreLoadableMeta) {
                _meta
            } else {
                throw KException(ErrorCode.emptyMoreData, "meta is null")
            }
        }.let { cacheMeta ->
            val cacheModelList = cacheDataSource.getData(repoKey = repoKey)
            if (cacheMeta.noMoreData) {
                cacheModelList
            } else {
                // The next load type is worked out before the guard is taken, so a failure here
                // leaves isMoreLoadingEnded untouched.
                val checkedDataLoadType = checkDataLoadType(cacheMeta.dataLoadType)

                // A second more-load that starts while one is in progress fails with
                // moreLoadRunning instead of waiting. A dirty read in getModelList can release
                // this guard early.
                if (isMoreLoadingEnded) { // Loading End check
                    isMoreLoadingEnded = false
                } else { // Loading End check
                    throw KException(ErrorCode.moreLoadRunning, "LoadMoreData running")
                }

                try {
                // The old MoreLoadItem and Meta are removed, so the only ones left in the cache
                // are those in the new raw data. The local stream is used as it is; only the
                // remote stream receives the advanced DataLoadType.
                cacheModelList
                    .filter { it !is MoreLoadItem && it !is Meta } // MoreLoadItem 과 기존 Meta 제거
                    .let { filteredModelList ->
                        getRawDataList(
                            localStream = localStream,
                            remoteStream = {
                                remoteStream(checkedDataLoadType) // 다음 DataLoadType 주입
                            })
                            .let { rawModelList ->
                                // 필터된 캐시와 새로 받은 데이터로 캐시를 교체
                                cacheDataSource.replaceAndGetData(
                                    repoKey = repoKey,
                                    modelList = filteredModelList + rawModelList
                                ).run {
                                    // Success needs at least one new raw model matching
                                    // moreLoadDataTypes. For example, with moreLoadDataTypes
                                    // holding one item class and a raw chunk holding only a Meta,
                                    // the filtered list is empty and this throws.
                                    val moreLoadTypeModel = rawModelList.filter { rawModel ->
                                        moreLoadDataTypes.any { it.isInstance(rawModel) }
                                    }

                                    // moreLoadDataTypes 에 해당하는 데이터가 없으면 에러처리.
                                    if (moreLoadTypeModel.isEmpty()) {
                                        // By this point the cache has already been replaced with
                                        // the merged list, so the new data stays cached even
                                        // though the caller gets an error.
                                        throw KException(ErrorCode.emptyMoreData, "no more data")
                                    } else {
                                        isMoreLoadingEnded = true
                                        this
                                    }
                                }
                            }
                    }
                } finally {
                    // Runs on every exit, including a failed fetch or the emptyMoreData throw, so
                    // one failure cannot block later more-loads.
                    isMoreLoadingEnded = true
                }
            }
        }
    }

    /**
     * A Cursor is passed on unchanged; Offset and Page are copied with nextOffset() and
     * nextPage(). Because when is used as an expression, each new DataLoadType subtype needs a
     * branch here.
     */
    private fun checkDataLoadType(dataLoadType: DataLoadType): DataLoadType {
        return when(dataLoadType) {
            is DataLoadType.Cursor -> dataLoadType
            is DataLoadType.Offset -> dataLoadType.copy(dataLoadType.nextOffset())
            is DataLoadType.Page -> dataLoadType.copy(dataLoadType.nextPage())
        }
    }
}
