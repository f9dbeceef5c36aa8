/*
 * Keeps Model lists per repoKey in an in-memory map and persists each list as JSON through
 * FileCache, with a write time and app version code. Reads in getCacheData try memory first, fall
 * back to the file, and merge what they load into the memory map. Add, remove and replace change
 * that map under mutex, then memoryCacheToFileCache records it as pending and starts a background
 * save. isDirtyList marks keys whose cached data must be treated as empty until the next write,
 * and cacheDuration decides when file data counts as expired.
 */
package com.jalvania.data.cache

import com.jalvania.coroutines.BaseDispatcherProvider
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.io.ByteProviderUtils
import com.jalvania.exception.KException
import com.jalvania.logging.DefaultLogger
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.jalvania.model.Model
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializerModuleUtil
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import kotlin.reflect.KClass

/**
 * Temporary Cache 타입의 캐시 데이터 소스를 관리한다.
 * Model 에 대한 저장 및 로드를 담당한다.
 */
public abstract class TemporaryCacheDataSource(
    private val fileCache: FileCache,
    // 각 App 별 versionCode 저장 (Int)
    private val appVersionCode: Int,
    internal val dispatcher: BaseDispatcherProvider = KDispatcher,
    private val logger: DefaultLogger = Logger,
) : CacheDataSource {

    /**
     * Read only when jsonParser is first built, where it is passed with Model to build the
     * polymorphic serializers module; because jsonParser is lazy, a subclass value is never read
     * during superclass construction.
     */
    public abstract val serializerClass: List<KClass<*>>

    // memoryCacheClear() 호출 후 true. true 이면 파일 캐시 읽기 실패 시 예외를 다시 던진다.
    private var isFileCacheTest = false

    /**
     * repoKey 별 dirty 여부.
     * true 이면 캐시를 읽지 않고 빈 데이터로 처리한다.
     */
    internal var isDirtyList = hashMapOf<String, Boolean>()

    /**
     * 메모리 캐시에 저장된 값들 (original data) 관리.
     */
    internal val cachedDataList: MemoryCache = MemoryCache

    /**
     * 보류중인 캐시값들을 관리.
     * 이 Map은 실제 로컬로 캐시의 값을 저장하기을 마치기 전까지 보류된 데이터를 가지고 있음.
     * (M : repo key)
     */
    internal val pendingCacheDataList = hashMapOf<String, MutableMap<String, Model>>()

    /**
     * Guards reads and writes of the memory maps. It is not reentrant, so code holding it must not
     * call valuesToList, ensureMemCachedData or putAndGetMemoryCache.
     */
    internal val mutex = Mutex()

    private val jsonParser by lazy {
        Json {
            ignoreUnknownKeys = true
            serializersModule = SerializersModule {
                include(SerializerModuleUtil.getModule(Model::class, serializerClass))
            }
            // JSON key that names the concrete Model subclass in stored data; renaming it makes
            // earlier files fail to decode, which getDataFromFile logs and treats as no data.
            classDiscriminator = "serializerClassName"
        }
    }

    /**
     * Mirrors the object built in putDataToFile, so its field names must match the keys
     * "timestamp", "versionCode" and "data".
     */
    @Serializable
    private data class FileTimestamp(val timestamp: Long, val versionCode: Int, val data: JsonElement)

    /**
     * NONE means not yet set; isValidCache replaces it with initCacheDuration on first use.
     */
    private var cacheDuration = CacheDuration.NONE

    override fun changeCacheDuration(cacheDuration: CacheDuration) {
        // Once PERMANENT is set it is never replaced, while PERMANENT_ONESHOT can still be
        // overwritten.
        if (this.cacheDuration != CacheDuration.PERMANENT) {
            this.cacheDuration = cacheDuration
        }
    }

    /**
     * CacheDataSource 초기화 시 CacheDuration 지정 (override)
     */
    protected open val initCacheDuration: CacheDuration
        get() = CacheDuration.ONE_HOUR

    // 캐시 유효한지 체크
    @Throws(KException::class)
    private fun isValidCache(timestamp: Long): Boolean {
        if (cacheDuration == CacheDuration.NONE) {
            cacheDuration = initCacheDuration
            // A subclass returning NONE from initCacheDuration makes every expiry check throw.
            if (cacheDuration == CacheDuration.NONE) {
                throw KException("getInitCacheDuration() must not return CacheDuration.NONE")
            }
        }
        // For timed durations, a file written at time T stays valid while the current time is
        // before T plus the duration's expiry time.
        return when (cacheDuration) {
            CacheDuration.PERMANENT, CacheDuration.PERMANENT_ONESHOT -> true
            else -> timestamp + cacheDuration.getExpiredCacheTime() > System.currentTimeMillis()
        }
    }

    // cacheDuration oneshot 시 작동
    private fun rollbackOneShot() {
        // A one-shot reverts to initCacheDuration.
        if (cacheDuration == CacheDuration.PERMANENT_ONESHOT) {
            // Runs after every getCacheData, so PERMANENT_ONESHOT skips the expiry check for one
            // read only.
            cacheDuration = initCacheDuration
        }
    }

    // cacheData에 List의 Model이 있는지 확인
    override fun checkCacheData(cacheData: List<Model>, clazzs: List<Class<out Model>>): Boolean {
        // Matching uses the exact runtime class, so a subclass of a listed class does not count;
        // empty data or an empty class list gives false.
        cacheData.forEach { data ->
            clazzs.forEach { clazz ->
                if (data.javaClass == clazz && conditionCheck(data)) {
                    return true
                }
            }
        }
        return false
    }

    override suspend fun getData(repoKey: String): List<Model> {
        return valuesToList(getCacheData(repoKey))
    }

    override fun resetData(repoKey: String) {
        // A dirty key reads as empty and its memory map is cleared on the next getCacheData; only
        // add, remove or replace clear the flag.
        synchronized(isDirtyList) { isDirtyList[repoKey] = true }
    }

    override fun resetAllData() {
        synchronized(isDirtyList) {
            // Only keys already in the map are marked, so a key that was only ever read and never
            // written or reset stays clean.
            isDirtyList.keys.forEach { repoKey ->
                isDirtyList[repoKey] = true
            }
        }
    }

    override suspend fun getAllMetas(): List<Model> {
        val metas = mutableListOf<Meta>()

        // 각 repoKey 에 대해 데이터를 조회하여 Meta 타입인 Model을 가져온다.
        synchronized(isDirtyList) { isDirtyList.keys.toList() }.forEach { repoKey ->
            changeCacheDuration(CacheDuration.PERMANENT_ONESHOT)
            getData(repoKey).forEach { data ->
                if (data is Meta) {
                    metas.add(data)
                }
            }
        }

        return metas
    }

    override suspend fun clearData(repoKey: String) {
        // Memory and pending data are cleared under the mutex, then an empty list is written with
        // a new timestamp; the dirty flag stays unchanged.
        withContext(dispatcher.default) {
            mutex.withLock {
                cachedDataList.clear(repoKey)
                synchronized(pendingCacheDataList) { pendingCacheDataList[repoKey] }?.clear()
            }
            saveDataList(repoKey, listOf())
        }
    }

    /**
     * 캐시된 데이터 가져오기.
     * null이거나 empty할 시 다시받기 실행하도록
     * 최초 파일의 데이터를 메모리로 전환.
     * 각 읽기 및 저장은 dispatcher를 통해 쓰레드를 관리하고 코루틴을 통해 체이닝 처리한다.
     */
    internal suspend fun getCacheData(
        repoKey: String,
        forceGet: Boolean = false,
    ): MutableMap<String, Model> {
        val memCacheStream = withContext(dispatcher.default) {
            // A dirty key skips the memory map and goes straight to the file branch, which treats
            // it as empty.
            if (synchronized(isDirtyList) { isDirtyList[repoKey] } == true) {
                return@withContext null
            }

            ensureMemCachedData(repoKey)
        }
        if (!memCacheStream.isNullOrEmpty()) {
            rollbackOneShot()
            // Returns the live memory map, so callers that change it change the cache.
            return memCacheStream
        }

        val fileCacheStream = withContext(dispatcher.io) {
            val isDirty = synchronized(isDirtyList) { isDirtyList[repoKey] } == true
            val response = if (isDirty) {
                listOf()
            } else {
                // Data read by a cancelled coroutine is dropped; a missing, expired, old or
                // unreadable file gives an empty list.
                getDataFromFile(repoKey, forceGet)?.takeIf { isActive } ?: listOf()
            }

            // A dirty key's map is cleared first; otherwise file data is merged into whatever map
            // the memory cache already holds for this key.
            withContext(dispatcher.default) { putAndGetMemoryCache(repoKey, response, isDirty) }
        }
        rollbackOneShot()
        return fileCacheStream
    }

    /**
     * The non-null return type means the memory cache supplies a map for any key, empty when
     * nothing is stored.
     */
    private suspend fun ensureMemCachedData(repoKey: String): MutableMap<String, Model> {
        return mutex.withLock {
            cachedDataList[repoKey]
        }
    }

    /**
     * 변경된 데이터만 캐시저장하도록 처리
     */
    internal suspend fun memoryCacheToFileCache(
        repoKey: String,
        cacheData: MutableMap<String, Model>,
    ) {
        // Stores the map as pending until saveDataList finishes, and copies its values first so
        // the write holds the state at this call; the caller returns without waiting for the
        // write.
        synchronized(pendingCacheDataList) { pendingCacheDataList[repoKey] = cacheData }
        val list = valuesToList(cacheData)
        CoroutineScope(dispatcher.io).launch {
            saveDataList(repoKey, list)
        }
    }

    // 메모리 캐시에 List<Model>을 Put하고, Map으로 반환한다
    // @param data put할 데이터
    // @param isBeforeClearCache 기존 캐시를 clear 여부. get으로 가져온 후 add 작업 경우 false로. 최초 캐시화 시 true.
    internal suspend fun putAndGetMemoryCache(
        repoKey: String,
        data: List<Model>,
        isBeforeClearCache: Boolean = false,
    ) = ensureMemCachedData(repoKey).apply {
        mutex.withLock {
            if (isBeforeClearCache) {
                clear()
            }
            // Items are keyed by dataSourceKey, so for [a(k1), b(k1)] the map ends with k1 mapped
            // to b.
            data.forEach { item ->
                this[item.dataSourceKey] = item
            }
        }
    }

    internal suspend fun saveDataList(repoKey: String, data: List<Model>) {
        withContext(dispatcher.io) {
            try {
                logger.i("save count : ${data.size}")
                putDataToFile(repoKey, data)
            } catch (e: Exception) {
                logger.e(e, "[${this@TemporaryCacheDataSource}]")
            } finally {
                synchronized(pendingCacheDataList) { pendingCacheDataList.remove(repoKey) }
            }
        }
    }

    // 파일 캐시 (저장된 캐시데이터) 읽기
    @OptIn(ExperimentalSerializationApi::class)
    internal fun getDataFromFile(repoKey: String, forceGet: Boolean): List<Model>? {
        // Never reassigned, so every path that does not decode data returns null.
        val result: List<Model>? = null

        fileCache[repoKey]?.let {

            try {
                val fileTimestampData: FileTimestamp = it.inputStream.use { stream -> jsonParser.decodeFromStream(stream) }

                // A file written under a lower version code is ignored, e.g. versionCode 5 with
                // appVersionCode 6; forceGet skips only the expiry check.
                if (fileTimestampData.versionCode >= appVersionCode &&
                   (forceGet || isValidCache(fileTimestampData.timestamp))) {
                    // Data stored as JSON null decodes to null, which the caller treats as empty.
                    return jsonParser.decodeFromJsonElement(
                        ListSerializer(PolymorphicSerializer(Model::class)).nullable,
                        fileTimestampData.data,
                    )
                }

                logger.i("repoKey : $repoKey / local data expired")
            } catch (e: Exception) {
                logger.e(e, "repoKey : $repoKey")
                // After memoryCacheClear, decode and read errors propagate instead of reading as
                // no data.
                if (isFileCacheTest) {
                    throw e
                }
            }
        }

        return result
    }

    @Throws(IOException::class)
    private fun putDataToFile(repoKey: String, data: List<Model>) {
        val cacheDataObject = buildJsonObject {
            put("timestamp", System.currentTimeMillis())
            put("versionCode", appVersionCode)
            put("data", jsonParser.encodeToJsonElement(
                ListSerializer(PolymorphicSerializer(Model::class)), data,
            ))
        }

        fileCache.put(repoKey, ByteProviderUtils.create(cacheDataObject))
    }

    internal suspend fun valuesToList(map: Map<String, Model>): List<Model> {
        // Copies under the mutex so a concurrent update cannot change the map during the copy.
        return mutex.withLock {
            map.values.toList()
        }
    }

    // 메모리 캐시와 보류중인 캐시를 비우고, 이후 파일 캐시 읽기 실패 시 예외를 던지도록 한다.
    fun memoryCacheClear() {
        cachedDataList.clear()
        synchronized(pendingCacheDataList) { pendingCacheDataList.clear() }
        // The flag is never reset in this class, so file read errors keep propagating afterwards.
        isFileCacheTest = true
    }

    internal companion object {
        private const val USE_MEM_CACHE = true
    }

    override suspend fun addOrUpdateAndGetData(
        repoKey: String,
        data: List<Model>,
    ): List<Model> {
        return withContext(dispatcher.default) {
            // Returns the live memory map; a dirty key's map has just been cleared, so the result
            // holds only the new items.
            val cacheData = getCacheData(repoKey)
            var doSaveToLocal = false

            // The result is read under the same lock as the update, so a clearData running
            // meanwhile cannot empty the map between the two.
            val updatedData = mutex.withLock {
                data.forEach { item ->
                    val v = cacheData[item.dataSourceKey]
                    // Items are compared with equals; e.g. cache {k1: a} with data [a, b(k2)]
                    // changes only k2, triggers one save and returns [a, b].
                    if (v == null || v != item) {
                        cacheData[item.dataSourceKey] = item
                        doSaveToLocal = true
                    }
                }
                cacheData.values.toList()
            }
            if (doSaveToLocal) {
                memoryCacheToFileCache(repoKey, cacheData)
            }

            synchronized(isDirtyList) { isDirtyList[repoKey] = false }
            updatedData
        }
    }

    override suspend fun removeAndGetData(
        repoKey: String,
        dataClassList: List<Class<out Model>>,
    ): List<Model> {
        return withContext(dispatcher.default) {
            // forceGet loads file data even when expired, so removal works on everything that is
            // stored.
            val cachedData = getCacheData(repoKey, forceGet = true)
            val newData = mutex.withLock {
                cachedData.filter { item ->
                    dataClassList.all{ dataClass ->
                        item.value.javaClass != dataClass
                    }
                }
            }

            // When nothing matched, no save is scheduled and the dirty flag is left unchanged.
            if (newData.size == cachedData.size) return@withContext valuesToList(cachedData)

            // newData is a separate filtered map and is copied before the memory map is cleared,
            // so clearing cannot lose the kept items.
            val updatedCacheData = valuesToList(newData).run {
                putAndGetMemoryCache(repoKey, this, true)
            }
            synchronized(isDirtyList) { isDirtyList[repoKey] = false }

            memoryCacheToFileCache(repoKey, updatedCacheData)
            valuesToList(updatedCacheData)
        }
    }

    override suspend fun replaceAndGetData(
        repoKey: String,
        data: List<Model>,
    ): List<Model> {
        return withContext(dispatcher.default) {
            // Clears the key's map and fills it with data without reading the file, and a save is
            // scheduled even if nothing changed.
            val updatedCacheData = putAndGetMemoryCache(repoKey, data, true)
            synchronized(isDirtyList) { isDirtyList[repoKey] = false }

            memoryCacheToFileCache(repoKey, updatedCacheData)
            valuesToList(updatedCacheData)
        }
    }

    /**
     * Subclasses can override this to narrow which items checkCacheData counts as present.
     */
    override fun conditionCheck(data: Model): Boolean = true
}
