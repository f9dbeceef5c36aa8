/*
 * Serves lists of Model objects per repository key from two levels: a per-key map in the
 * MemoryCache object, backed by a JSON file in the injected FileCache. Reads try memory first
 * unless the key is flagged dirty. On a miss they fall back to the file and merge its contents
 * into the memory map; files with an older version code, or older than the current cache duration,
 * count as absent. Each write updates the memory map under the mutex, then launches a background
 * save of a snapshot, tracked per key in the pending map and count. The cache duration is resolved
 * from initCacheDuration on first check; it can be pinned permanent, or set to a one-shot
 * permanent mode that reverts after the next read.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.VisibleForTesting
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obnevik.kakaowebtoon.framework.repository.cache.ByteProviderUtils
import com.obnevik.kakaowebtoon.framework.repository.cache.CacheDuration
import com.obnevik.kakaowebtoon.framework.repository.cache.FileCache
import com.obnevik.kakaowebtoon.framework.repository.cache.MemoryCache
import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.withContextComputation
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonDispatcher
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * The opt-in covers the KClass-based serializer() lookup that jsonParser uses to register each
 * subclass.
 */
@OptIn(InternalSerializationApi::class)
abstract class TemporaryCacheDataSource(
    private val fileCache: FileCache
) : CacheDataSource {

    companion object {
        /**
         * Stored in every file as versionCode, and getDataFromFile discards any file whose stored
         * code is lower, so raising this value makes every existing file read as absent.
         */
        internal const val FILE_CACHE_VERSION_CODE = 2412
    }

    /**
     * Each entry must be a Model subclass with a generated serializer. jsonParser registers them
     * as polymorphic subtypes of Model, and a Model of an unlisted class cannot be encoded or
     * decoded.
     */
    abstract val serializerClass: List<KClass<*>>

    /**
     * Lazy because it reads the abstract serializerClass, and a subclass's property initializer
     * has not yet run while this base constructor does.
     */
    private val jsonParser by lazy {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            allowSpecialFloatingPointValues = true
            allowStructuredMapKeys = true
            classDiscriminator = "class"
            coerceInputValues = true
            // Array polymorphism writes each Model as a pair of serial name and object, so the
            // discriminator key is not used for them. ignoreUnknownKeys and coerceInputValues let
            // files with extra or mismatched fields still decode.
            this.useArrayPolymorphism = true
            prettyPrint = false
            serializersModule = SerializersModule {
                polymorphic(Model::class) {
                    serializerClass.forEach { model ->
                        @Suppress("UNCHECKED_CAST")
                        (model as KClass<Model>).let { subclass(it, it.serializer()) }
                    }
                }
            }
        }
    }

    /**
     * Shape of each stored file; its field names match the keys putDataToFile writes, which is how
     * that plain JSON object decodes back into this class.
     */
    @Serializable
    private data class FileTimestamp(
        val timestamp: Long,
        val versionCode: Int,
        val data: JsonElement
    )

    /**
     * Holds the MemoryCache object itself, so every instance of every subclass shares one store,
     * and repository keys from different data sources land in the same place.
     */
    internal val cachedDataList: MemoryCache = MemoryCache

    /**
     * Set only by memoryCacheClear; once true, getDataFromFile rethrows read and decode failures
     * instead of returning null.
     */
    private var isFileCacheTest = false

    /**
     * Per key, the live memory map last handed to a background save, kept until every launched
     * save for that key finishes; this map's monitor also guards pendingSaveCount.
     */
    internal val pendingCacheDataList: HashMap<String, MutableMap<String, Model>> = HashMap()

    /**
     * Number of launched saves per key that have not finished yet.
     */
    private val pendingSaveCount: HashMap<String, Int> = HashMap()

    /**
     * Only resetData adds keys and only ever stores true; resetAllData flips existing keys,
     * clearData removes one, and getAllMetas walks the keys. Every access holds this map's
     * monitor.
     */
    internal var isDirtyList: HashMap<String, Boolean> = HashMap()

    /**
     * NONE means not yet resolved; isValidCache replaces it with initCacheDuration on first use.
     */
    private var cacheDuration: CacheDuration = CacheDuration.NONE

    /**
     * Guards reads and writes of the per-key memory maps; isDirtyList and the pending maps use
     * their own monitors.
     */
    internal val mutex = Mutex()

    /**
     * Must not be NONE: isValidCache throws if it is, and getDataFromFile catches that, so every
     * file then reads as absent.
     */
    protected open val initCacheDuration: CacheDuration
        get() = CacheDuration.ONE_HOUR

    /**
     * valuesToList copies under the mutex, so the caller gets a snapshot that later writes do not
     * change.
     */
    override suspend fun getData(repoKey: String): List<Model> {
        return valuesToList(getCacheData(repoKey))
    }

    /**
     * Returns the live memory map, not a copy. A non-empty memory map wins; otherwise the file is
     * read on the IO dispatcher and merged in. Either path spends a one-shot permanent duration.
     * includeExpiredCache skips the age check but not the version check.
     */
    internal suspend fun getCacheData(
        repoKey: String,
        includeExpiredCache: Boolean = false
    ): MutableMap<String, Model> {
        val cacheData = withContextComputation {
            if (Logger.LOG_ENABLE_MVI) {
                Logger.info(
                    Logger.Tag.MVI,
                    "getData from memory, thread name : ${Thread.currentThread().name}"
                            + ", isDirty : ${synchronized(isDirtyList) { isDirtyList[repoKey] }}"
                )
            }
            // The flag is never reset to false here, so a dirty key keeps bypassing memory on
            // every read until clearData removes it.
            if (synchronized(isDirtyList) { isDirtyList[repoKey] } == true) {
                return@withContextComputation null
            }
            ensureMemCachedData(repoKey)
        }
        // An empty map counts as a miss, so a key with no entries rereads its file on every call.
        if (!cacheData.isNullOrEmpty()) {
            rollbackOneShot()
            return cacheData
        }
        return withContext(WebtoonDispatcher.INSTANCE.io()) {
            // Merged, not replaced: entries already in memory but absent from the file stay in the
            // returned map, and a missing or expired file returns the existing map unchanged.
            putAndGetMemoryCache(repoKey, getDataFromFile(repoKey, includeExpiredCache) ?: emptyList())
        }.also {
            rollbackOneShot()
        }
    }

    /**
     * Callers mutate the returned map directly, outside this lock.
     */
    private suspend fun ensureMemCachedData(repoKey: String): MutableMap<String, Model> {
        return mutex.withLock {
            cachedDataList.get(repoKey).also {
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.info(
                        Logger.Tag.MVI,
                        "ensureCachedData : $repoKey - ${it.size}, ${System.identityHashCode(it)}"
                    )
                }
            }
        }
    }

    /**
     * Returns null for no entry, a stored version code below FILE_CACHE_VERSION_CODE, an age
     * beyond the current duration, or any read failure. Example: a file holding version code 2411
     * is dropped whatever its age.
     */
    internal fun getDataFromFile(repoKey: String, includeExpiredCache: Boolean): List<Model>? {
        return fileCache.get(repoKey)?.let { fileEntry ->
            try {
                val fileTimestamp = fileEntry.getInputStream().use {
                    jsonParser.decodeFromStream<FileTimestamp>(it)
                }
                // Short-circuit: with includeExpiredCache true, isValidCache is not called, so
                // cacheDuration is neither resolved nor checked.
                if (fileTimestamp.versionCode >= FILE_CACHE_VERSION_CODE
                    && (includeExpiredCache || isValidCache(fileTimestamp.timestamp))
                ) {
                    jsonParser.decodeFromJsonElement<List<Model>?>(fileTimestamp.data)
                } else {
                    Logger.info(Logger.Tag.MVI, "repoKey : $repoKey / local data expired")
                    null
                }
            } catch (e: Exception) {
                // Each failure, including the NONE-duration exception from isValidCache, is
                // reported before it is swallowed or rethrown.
                FirebaseCrashlytics.getInstance().recordException(e)
                if (isFileCacheTest.not()) {
                    null
                } else {
                    throw e
                }
            }
        }
    }

    /**
     * 순수 메모리 데이터에 대한 초기화 함수(저장소 데이터는 건드리지 않음)
     */
    @VisibleForTesting
    fun memoryCacheClear() {
        cachedDataList.clear()
        pendingCacheDataList.clear()
        // This also switches getDataFromFile to rethrow failures; dirty flags, pending counts and
        // cache duration stay as they are.
        isFileCacheTest = true
    }

    /**
     * Covers only keys in isDirtyList, all flagged true, so each is read from its file. The
     * one-shot duration is set again before each key because getCacheData reverts it, letting
     * every file pass the age check unless the duration is already PERMANENT.
     */
    override suspend fun getAllMetas(): List<Model> {
        return ArrayList<Model>().also { metas ->
            synchronized(isDirtyList) { isDirtyList.keys.toList() }.forEach {
                changeCacheDuration(CacheDuration.PERMANENT_ONESHOT)
                metas.addAll(getData(it).filterIsInstance<Meta>())
            }
        }
    }

    /**
     * Dropping the dirty flag lets the next read use memory again; the memory map and file for the
     * key are removed under the same mutex hold.
     */
    override suspend fun clearData(repoKey: String) {
        withContextComputation {
            if (Logger.LOG_ENABLE_MVI) {
                Logger.error(Logger.Tag.MVI, "clearData, repoKey : $repoKey")
            }
            mutex.withLock {
                synchronized(isDirtyList) { isDirtyList.remove(repoKey) }
                cachedDataList.clear(repoKey)
                fileCache.remove(repoKey)
            }
        }
    }

    /**
     * PERMANENT is sticky: once set, no later call changes it, including getAllMetas's one-shot
     * request.
     */
    override fun changeCacheDuration(cacheDuration: CacheDuration) {
        if (this.cacheDuration != CacheDuration.PERMANENT) {
            this.cacheDuration = cacheDuration
        }
    }

    /**
     * Returns a copy of the input, not the merged map. Empty input returns an empty list without
     * touching either cache.
     */
    override suspend fun addOrUpdateAndGetData(
        repoKey: String,
        cacheData: List<Model>
    ): List<Model> {
        return withContext(WebtoonDispatcher.INSTANCE.computation()) {
            if (cacheData.isNotEmpty()) {
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.info(
                        Logger.Tag.MVI,
                        "addOrUpdateAndGetData, repoKey : $repoKey, thread : ${Thread.currentThread().name}, size : ${cacheData.size}"
                    )
                }
                val memoryCached =
                    putAndGetMemoryCache(repoKey = repoKey, cacheData = cacheData)
                memoryCacheToFileCache(repoKey, memoryCached)
                cacheData.toMutableList()
            } else {
                mutableListOf()
            }

        }
    }

    /**
     * Items with the same dataSourceKey overwrite each other in order: putting A then B, both
     * keyed k1, leaves only B. The map is fetched and filled under two separate mutex holds, and
     * that same map object is returned.
     */
    internal suspend fun putAndGetMemoryCache(
        repoKey: String,
        cacheData: List<Model>,
        clearBeforePut: Boolean = false
    ): MutableMap<String, Model> {
        val cacheDataMap = ensureMemCachedData(repoKey)
        if (Logger.LOG_ENABLE_MVI) {
            Logger.info(
                Logger.Tag.MVI,
                "putMemoryCache before : $repoKey - ${cacheDataMap.size}, ${cacheData.size}, ${Thread.currentThread()}"
            )
        }
        mutex.withLock {
            if (clearBeforePut) {
                cacheDataMap.clear()
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.info(Logger.Tag.MVI, "clear mem cache : $repoKey - ${cacheDataMap.size}")
                }
            }
            cacheData.forEach {
                cacheDataMap[it.dataSourceKey] = it
            }
        }
        if (Logger.LOG_ENABLE_MVI) {
            Logger.info(
                Logger.Tag.MVI,
                "putMemoryCache after : $repoKey - ${cacheDataMap.size}, ${Thread.currentThread()}"
            )
        }
        return cacheDataMap
    }

    /**
     * The memory map is cleared before inserting, so empty input leaves an empty map and saves an
     * empty list to the file.
     */
    override suspend fun replaceAndGetData(
        repoKey: String,
        cacheData: List<Model>
    ): List<Model> {
        return withContext(WebtoonDispatcher.INSTANCE.computation()) {
            if (Logger.LOG_ENABLE_MVI) {
                Logger.info(
                    Logger.Tag.MVI,
                    "replaceData, repoKey : $repoKey, thread : ${Thread.currentThread()}, currentSize : ${cacheData.size}"
                )
            }
            val memoryCached = putAndGetMemoryCache(repoKey, cacheData, true)
            memoryCacheToFileCache(repoKey, memoryCached)
            cacheData.toMutableList()
        }
    }

    /**
     * Removes entries that are instances of any listed class, subclasses included, then returns
     * the remaining entries and queues a save of them.
     */
    override suspend fun removeAndGetData(
        repoKey: String,
        cacheClassList: List<Class<out Model>>
    ): List<Model> {
        return withContext(WebtoonDispatcher.INSTANCE.computation()) {
            if (Logger.LOG_ENABLE_MVI) {
                Logger.info(
                    Logger.Tag.MVI,
                    "removeAndGetData, repoKey : $repoKey, thread : ${Thread.currentThread()}, cacheClassList : $cacheClassList"
                )
            }
            val cacheDataMap = repoKey to ensureMemCachedData(repoKey)
            mutex.withLock {
                // filterValues builds a separate map first, so nothing is removed from the live
                // map while it is being iterated.
                cacheDataMap.second.filterValues { cacheData ->
                    return@filterValues cacheClassList.any {
                        it.isInstance(cacheData)
                    }
                }.forEach {
                    cacheDataMap.second.remove(it.key)
                }
            }
            valuesToList(cacheDataMap.second).toMutableList().also {
                memoryCacheToFileCache(cacheDataMap.first, cacheDataMap.second)
            }
        }
    }

    /**
     * Accepts every item; subclasses can override it to narrow what checkCacheData counts as a
     * match.
     */
    override fun conditionCheck(data: Model): Boolean {
        return true
    }

    /**
     * True if any item's runtime class equals one of clazzs exactly and passes conditionCheck. A
     * subclass does not match, unlike in removeAndGetData, and empty input gives false.
     */
    override fun checkCacheData(cacheData: List<Model>, clazzs: List<Class<out Model>>): Boolean {
        cacheData.forEach { data ->
            clazzs.forEach {
                if (data::class.java == it && conditionCheck(data)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Memory and file are left untouched; only later reads change, going to the file.
     */
    override fun resetData(repoKey: String) {
        synchronized(isDirtyList) { isDirtyList[repoKey] = true }
    }

    /**
     * Only keys already in isDirtyList are marked; a key never passed to resetData can still be
     * served from memory.
     */
    override fun resetAllData() {
        synchronized(isDirtyList) {
            isDirtyList.keys.forEach {
                isDirtyList[it] = true
            }
        }
    }

    /**
     * Returns before the file is written. The count is raised before launch so saveDataList's
     * finally block knows whether a later save is pending: two quick writes give 2, the first to
     * finish leaves 1 and keeps the entry.
     */
    internal fun memoryCacheToFileCache(
        repoKey: String, memoryCache: MutableMap<String, Model>
    ) {
        synchronized(pendingCacheDataList) {
            pendingCacheDataList[repoKey] = memoryCache
            pendingSaveCount[repoKey] = (pendingSaveCount[repoKey] ?: 0) + 1
        }
        if (Logger.LOG_ENABLE_MVI) {
            Logger.info(
                Logger.Tag.MVI,
                "memoryCacheToFileCache put pending list count : ${memoryCache.size}, repoKey : $repoKey"
            )
        }
        CoroutineScope(WebtoonDispatcher.INSTANCE.computation()).launch {
            // The snapshot is taken inside the launched coroutine, so it reflects the map when the
            // coroutine runs, including changes made after this call returned.
            saveDataList(repoKey, valuesToList(memoryCache))
        }
    }

    /**
     * An IOException from putDataToFile propagates out after the finally block has updated the
     * pending count.
     */
    internal suspend fun saveDataList(repoKey: String, cacheData: List<Model>) {
        withContext(WebtoonDispatcher.INSTANCE.io()) {
            try {
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.info(
                        Logger.Tag.MVI,
                        "saveDataList start, size : ${cacheData.size}, repoKey : $repoKey, thread name : ${Thread.currentThread().name}"
                    )
                }
                putDataToFile(repoKey, cacheData)
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.info(
                        Logger.Tag.MVI,
                        "saveDataList end, size : ${cacheData.size}, repoKey : $repoKey, thread name : ${Thread.currentThread().name}"
                    )
                }
            } finally {
                if (Logger.LOG_ENABLE_MVI) {
                    Logger.debug(Logger.Tag.MVI, "remove cacheData, repoKey : $repoKey")
                }
                // The pending entry is removed, whether or not the write succeeded, once no later
                // save for the key is pending.
                synchronized(pendingCacheDataList) {
                    // A missing count is treated as one, so remaining becomes 0 and the entry is
                    // removed.
                    val remaining = (pendingSaveCount[repoKey] ?: 1) - 1
                    if (remaining > 0) {
                        pendingSaveCount[repoKey] = remaining
                    } else {
                        pendingSaveCount.remove(repoKey)
                        pendingCacheDataList.remove(repoKey)
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    internal fun putDataToFile(repoKey: String, cacheData: List<Model>) {
        // The keys match FileTimestamp's fields so getDataFromFile can decode this object, and the
        // stored timestamp is the write time that isValidCache measures age from.
        fileCache.put(
            repoKey,
            ByteProviderUtils.create(buildJsonObject {
                put("timestamp", System.currentTimeMillis())
                put("versionCode", FILE_CACHE_VERSION_CODE)
                put("data", jsonParser.encodeToJsonElement<List<Model>>(cacheData))
            })
        )
    }

    /**
     * Copies under the mutex, so a put or remove that also holds it cannot change the map
     * mid-copy.
     */
    internal suspend fun valuesToList(map: MutableMap<String, Model>): List<Model> {
        mutex.withLock {
            return map.values.toList()
        }
    }

    /**
     * Runs after each getCacheData, so PERMANENT_ONESHOT covers exactly one read.
     */
    private fun rollbackOneShot() {
        if (cacheDuration == CacheDuration.PERMANENT_ONESHOT) {
            // This reverts to initCacheDuration.
            cacheDuration = initCacheDuration
        }
    }

    /**
     * Resolves NONE to initCacheDuration on first call. Permanent modes accept any age; otherwise
     * an entry is valid while strictly younger than expiredCacheTime. Example: written at 1000
     * with expiry 500, it is valid at 1499 and expired at 1500.
     */
    private fun isValidCache(timestamp: Long): Boolean {
        if (cacheDuration == CacheDuration.NONE) {
            val initDuration = initCacheDuration
            if (initDuration == CacheDuration.NONE) {
                throw WebtoonException("getInitCacheDuration() must not return CacheDuration.NONE")
            }
            cacheDuration = initDuration
        }

        return when (cacheDuration) {
            CacheDuration.PERMANENT,
            CacheDuration.PERMANENT_ONESHOT -> {
                true
            }
            else -> {
                timestamp + cacheDuration.expiredCacheTime > System.currentTimeMillis()
            }
        }
    }
}
