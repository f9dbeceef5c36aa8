/*
 * Keeps lists of ViewData for each repoKey in an in-memory map keyed by dataSourceKey, backed by a
 * JSON file cache that stores a timestamp and a version code with each list. Reads go through
 * getCacheData or getCacheDataValues: memory is tried first, and the file is read only when the
 * memory map is empty, with file items merged into memory. The replace, update, add and remove
 * methods change the memory map under memLock, start an asynchronous write of the whole list to
 * file, and clear the repoKey's dirty flag on success. cacheDuration starts unset and is filled in
 * from initCacheDuration the first time a file's age is checked.
 */
package com.obnevik.kakaowebtoon.framework.repository

import androidx.annotation.VisibleForTesting
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.obnevik.kakaowebtoon.framework.di.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.cache.ByteProviderUtils
import com.obnevik.kakaowebtoon.framework.repository.cache.CacheDuration
import com.obnevik.kakaowebtoon.framework.repository.cache.OldFileCacheFactory
import com.obnevik.kakaowebtoon.framework.repository.cache.OldMemoryCache
import com.obnevik.kakaowebtoon.log.Logger
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.schedulers.WebtoonScheduler
import io.reactivex.Completable
import io.reactivex.Single
import java.io.InputStreamReader

/**
 * dataClass is the element type Gson uses, through cacheDataType, to read and write the list
 * stored for each repoKey.
 */
abstract class TemporaryCacheDataSource(private val dataClass: Class<ViewData>) : CacheViewDataSource<ViewData> {
    /**
     * True for a repoKey after resetData, until a replace, update, add or remove Single succeeds.
     * While true, both read sources fail, so a read returns the current memory map and never loads
     * the file.
     */
    private val isDirtyList = HashMap<String, Boolean>()
    /**
     * Holds the map being written for a repoKey from the start of a file write until it ends;
     * clearData empties the entry in place if one is present.
     */
    private val pendingCacheDataList = HashMap<String, MutableMap<String, ViewData>>()

    /**
     * Created lazily by the ensure methods; memoryCacheClear empties it.
     */
    private var cachedDataList: OldMemoryCache? = null
    /**
     * Guards the two HashMaps, cachedDataList and changes made to each per-key map.
     */
    private val memLock = Object()

    /**
     * Filled once by getGson.
     */
    private var gson: Gson? = null
    protected open fun createGson(): Gson? = null

    /**
     * Copied into cacheDuration on the first isValidCache call; returning NONE there throws.
     */
    protected open val initCacheDuration: CacheDuration
        get() = CacheDuration.ONE_HOUR

    /**
     * NONE means not yet initialized; isValidCache replaces it with initCacheDuration.
     */
    private var cacheDuration = CacheDuration.NONE

    private val oldFileCache = OldFileCacheFactory.getOrCreateIfNeed()
    /**
     * Returns the live map held in memory, not a copy, so callers that change it change what later
     * reads see. A missing key gets a new empty map.
     */
    private fun ensureMemCachedData(repoKey: String): MutableMap<String, ViewData> {
        val memoryCache = synchronized(memLock) { this.cachedDataList ?: OldMemoryCache().also { this.cachedDataList = it } }
        return synchronized(memLock) {
            @Suppress("UNCHECKED_CAST")
            val checkCachedData = memoryCache.get(repoKey) as MutableMap<String, ViewData>?
            Logger.info(Logger.Tag.MVI, "ensureCachedData : $repoKey - ${checkCachedData?.size}, ${System.identityHashCode(checkCachedData)}")
            if(checkCachedData != null)
                return@synchronized checkCachedData
            // LinkedHashMap keeps first-insertion order, so value lists follow the order items
            // first arrived; overwriting a key keeps its position.
            LinkedHashMap<String, ViewData>().also { memoryCache.put(repoKey, it) }
        }
    }

    /**
     * Same lookup as ensureMemCachedData, but it returns a copied list of the values, so later
     * changes to the map do not affect it.
     */
    private fun ensureMemCachedDataValues(repoKey: String): List<ViewData> {
        val memoryCache = synchronized(memLock) { this.cachedDataList ?: OldMemoryCache().also { this.cachedDataList = it } }
        return synchronized(memLock) {
            @Suppress("UNCHECKED_CAST")
            val checkCachedData = memoryCache.get(repoKey) as MutableMap<String, ViewData>?
            Logger.info(Logger.Tag.MVI, "ensureCachedData : $repoKey - ${checkCachedData?.size}, ${System.identityHashCode(checkCachedData)}")
            if(checkCachedData != null)
                return@synchronized checkCachedData.values.toList()

            LinkedHashMap<String, ViewData>().also { memoryCache.put(repoKey, it) }.values.toList()
        }
    }

    // memory first, then file cache; the first non-empty result wins
    private fun getCacheData(repoKey: String, isForce: Boolean = false): Single<MutableMap<String, ViewData>> {
        // Emits the live map even when it is empty; the filter below drops an empty map so the
        // file source gets a turn.
        val readMemoryData = Single.create<MutableMap<String, ViewData>> {
            Logger.info(Logger.Tag.MVI, "getData from memory, thread name : ${Thread.currentThread().name}")
            if(synchronized(memLock) { isDirtyList[repoKey] } == true) {
                it.onError(WebtoonException("cache is dirty"))
            }
            else {
                it.onSuccess(ensureMemCachedData(repoKey))
            }
        }.subscribeOn(WebtoonScheduler.INSTANCE.computation())

        val fsData = Single.create<List<ViewData>> { emitter ->
            Logger.info("getData from file, thread name : ${Thread.currentThread().name}")
            if(synchronized(memLock) { isDirtyList[repoKey] } == true) {
                emitter.onError(WebtoonException("cache is dirty"))
                return@create
            }
            val dataFromFile = getDataFromFile(repoKey, isForce)
            Logger.info("get file cache data : ${dataFromFile?.size}")
            // A disposed subscriber gets nothing, because the file was read off-thread and no one
            // is waiting.
            if (emitter.isDisposed) return@create
            if (!dataFromFile.isNullOrEmpty()) {
                emitter.onSuccess(dataFromFile)
            } else {
                // A missing, expired or unreadable file ends here; onErrorReturn then falls back
                // to the memory map.
                emitter.onError(WebtoonException("FileCache is empty"))
            }
        }.subscribeOn(WebtoonScheduler.INSTANCE.io())
            .observeOn(WebtoonScheduler.INSTANCE.computation())
            .map {
                // Merges the file items into memory by dataSourceKey; memory entries with other
                // keys stay.
                putMemmoryCache(repoKey, it)
                ensureMemCachedData(repoKey)
            }

        // concat subscribes one source after the other. Memory holding 3 items returns them and
        // the file is never read. Empty memory with 5 items on file returns the merged 5-item map.
        // If both are empty, the error from the file source is turned into the empty memory map.
        return Single.concat(readMemoryData, fsData)
            .filter{it.isNotEmpty()}
            .firstOrError()
            .onErrorReturn {
                // oneshot이 적용된 상태에서 FileCache에서 데이터를 못가져올경우 기존대로 원복을 해줘야함.
                rollbackOneShot()
                // In test mode, set by memoryCacheClear, read failures reach the subscriber
                // instead of the fallback.
                if(isFileCacheTest) throw it // when file cache test throw
                ensureMemCachedData(repoKey)
            }.doOnSuccess{
                // Runs after the fallback too, so any completed read turns a oneshot duration into
                // ONE_HOUR.
                rollbackOneShot()
            }
    }

    // memory first, then file cache; the first non-empty result wins
    private fun getCacheDataValues(repoKey: String, isForce: Boolean = false): Single<List<ViewData>> {
        // Same flow as getCacheData, but each branch yields a copied list of values instead of the
        // live map.
        val readMemoryData = Single.create<List<ViewData>> {
            Logger.info(Logger.Tag.MVI, "getData from memory, thread name : ${Thread.currentThread().name}")
            if(synchronized(memLock) { isDirtyList[repoKey] } == true) {
                it.onError(WebtoonException("cache is dirty"))
            }
            else {
                it.onSuccess(ensureMemCachedDataValues(repoKey))
            }
        }.subscribeOn(WebtoonScheduler.INSTANCE.computation())

        val fsData = Single.create<List<ViewData>> { emitter ->
            Logger.info("getData from file, thread name : ${Thread.currentThread().name}")
            if(synchronized(memLock) { isDirtyList[repoKey] } == true) {
                emitter.onError(WebtoonException("cache is dirty"))
                return@create
            }
            val dataFromFile = getDataFromFile(repoKey, isForce)
            Logger.info("get file cache data : ${dataFromFile?.size}")
            if (emitter.isDisposed) return@create
            if (!dataFromFile.isNullOrEmpty()) {
                emitter.onSuccess(dataFromFile)
            } else {
                emitter.onError(WebtoonException("FileCache is empty"))
            }
        }.subscribeOn(WebtoonScheduler.INSTANCE.io())
            .observeOn(WebtoonScheduler.INSTANCE.computation())
            .map {
                putMemmoryCache(repoKey, it)
                ensureMemCachedDataValues(repoKey)
            }

        return Single.concat(readMemoryData, fsData)
            .filter{it.isNotEmpty()}
            .firstOrError()
            .onErrorReturn {
                // oneshot이 적용된 상태에서 FileCache에서 데이터를 못가져올경우 기존대로 원복을 해줘야함.
                rollbackOneShot()
                if(isFileCacheTest) throw it // when file cache test throw
                ensureMemCachedDataValues(repoKey)
            }.doOnSuccess{
                rollbackOneShot()
            }
    }

    /**
     * PERMANENT_ONESHOT counts as permanent only for the file age checks made before the first
     * read completes; later checks use ONE_HOUR.
     */
    private fun rollbackOneShot() {
        when(cacheDuration) {
            CacheDuration.PERMANENT_ONESHOT -> {
                // 최초 permanent oneshot으로 캐쉬 Duration이 설정되었을 경우 1시간으로만 캐쉬가 살아있음
                cacheDuration = CacheDuration.ONE_HOUR
            }
            else -> {
                // Do Nothing
            }
        }
    }

    /**
     * Overwrites entries by dataSourceKey; when dataList repeats a key, the last item wins.
     */
    private fun putMemmoryCache(repoKey: String, dataList : List<ViewData>): MutableMap<String, ViewData> {
        val checkCachedData = ensureMemCachedData(repoKey)
        Logger.info(Logger.Tag.MVI, "putMemmoryCache before : $repoKey - ${checkCachedData.size}, ${dataList.size} ${Thread.currentThread()}")
        synchronized(memLock) {
            dataList.forEach { viewData ->
                checkCachedData[viewData.dataSourceKey] = viewData
            }
        }
        Logger.info(Logger.Tag.MVI, "putMemmoryCache after : $repoKey - ${checkCachedData.size}, ${Thread.currentThread()}")

        return checkCachedData
    }

    /**
     * Failures are logged and recorded, and onComplete still runs in finally, so subscribers never
     * see a write error.
     */
    private fun saveDataList(repoKey: String, dataList : List<ViewData>): Completable {
        return Completable.create {
            Logger.info("FileCacheDataSource saveDataList thread name : ${Thread.currentThread().name}")
            try {
                if (Logger.enableLogging) Logger.info("save count : ${dataList.size}")
                putDataToFile(repoKey, dataList)
            } catch (e: Exception) {
                Logger.e(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                it.onComplete()
            }
        }.subscribeOn(WebtoonScheduler.INSTANCE.io())
    }

    /**
     * Returns null when the repoKey has no file, the version code is below 2412, the data is
     * expired and isForce is false, or parsing fails outside test mode.
     */
    private fun getDataFromFile(repoKey: String, isForce: Boolean): List<ViewData>? {
        val fileCache = oldFileCache.get(repoKey)
        if (fileCache != null) {
            InputStreamReader(fileCache.getInputStream()).use {
                var readData : FileTimestamp? = null
                try {
                    // The first pass reads only the wrapper; data stays a JsonElement until the
                    // checks pass.
                    readData = getGson().fromJson(it, FileTimestamp::class.java)

                    // cache written with a version code below 2412 is discarded
                    if(readData.versionCode < 2412 || (!isForce && !isValidCache(readData.timestamp))) {
                        if (Logger.enableLogging) Logger.info("local data expired : time over")
                        return null
                    }

                    @Suppress("UNCHECKED_CAST")
                    return getGson().fromJson(readData.data, cacheDataType.type) as List<ViewData>
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.error("repoKey : $repoKey, data : ${readData?.data}")
                    Logger.e(e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // Outside test mode the error is swallowed and the method returns null below.
                    if(isFileCacheTest) throw e // when file cache test throw
                }
            }
        }
        return null
    }

    /**
     * Empties the memory cache and switches on test mode, which makes read failures propagate;
     * nothing switches it off.
     */
    @VisibleForTesting
    fun memoryCacheClear() {
        cachedDataList?.clear()
        isFileCacheTest = true
    }

    private var isFileCacheTest = false

    /**
     * Built once; an overridden createGson() takes precedence over KoinHelper.gson.
     */
    private fun getGson() = gson ?: (createGson() ?: KoinHelper.gson).also { gson = it }

    /**
     * A file is valid while timestamp plus expiredCacheTime is later than now in milliseconds. For
     * example, with expiredCacheTime 1000 and timestamp 5000, it is valid until 5999 and expired
     * at 6000. The permanent durations accept any age.
     */
    private fun isValidCache(time: Long): Boolean {
        if(cacheDuration == CacheDuration.NONE) {
            val initCacheDuration = this.initCacheDuration
            if(initCacheDuration == CacheDuration.NONE) throw WebtoonException("getInitCacheDuration() must not return CacheDuration.NONE")
            cacheDuration = initCacheDuration
        }

        return when(cacheDuration) {
            CacheDuration.PERMANENT,
            CacheDuration.PERMANENT_ONESHOT -> true
            else -> {
                val nowTime = System.currentTimeMillis()
                time + cacheDuration.expiredCacheTime > nowTime
            }
        }
    }

    /**
     * The write is started without waiting, so the Single that calls this completes before the
     * file is written. dataList, not cacheData, is what gets saved.
     */
    private fun memoryCacheToFileCache(repoKey: String, cacheData: MutableMap<String, ViewData>, dataList: List<ViewData>) {
        synchronized(memLock) { pendingCacheDataList[repoKey] = cacheData }
        Logger.info(Logger.Tag.MVI, "memoryCacheToFileCache put pending list count : ${cacheData.size}, repoKey : $repoKey")
        saveDataList(repoKey, dataList)
            .doOnTerminate {
                Logger.info(Logger.Tag.MVI, "memoryCacheToFileCache remove pending list count : ${cacheData.size}, repoKey : $repoKey")
                synchronized(memLock) { pendingCacheDataList.remove(repoKey) }
            }.subscribe()
    }

    /**
     * Writes {timestamp, versionCode 2412, data}, the shape FileTimestamp reads back, so new files
     * pass the version check.
     */
    private fun putDataToFile(repoKey: String, dataList : List<ViewData>) {
        Logger.info("FileCacheDataSource >>>> putDataToFile(${dataList.size})")
        val jsonArray = getGson().toJsonTree(dataList, cacheDataType.type)
        val jsonData = JsonObject()
        jsonData.addProperty("timestamp", System.currentTimeMillis())
        jsonData.addProperty("versionCode", 2412)
        jsonData.add("data", jsonArray)
        oldFileCache.put(repoKey, ByteProviderUtils.create(jsonData))
    }

    /**
     * Builds List<dataClass> on each access.
     */
    protected val cacheDataType: TypeToken<*>
        get() = TypeToken.getParameterized(MutableList::class.java, dataClass)

    /**
     * PERMANENT cannot be changed here. Setting NONE makes the next age check reload
     * initCacheDuration.
     */
    fun changeCacheDuration(cacheDuration: CacheDuration) {
        if(this.cacheDuration != CacheDuration.PERMANENT) this.cacheDuration = cacheDuration
    }

    /**
     * Returns true as soon as an item whose exact runtime class is in clazzs passes
     * conditionCheck; subclasses do not match. An empty clazzs or empty cacheData returns false.
     */
    fun checkCacheData(cacheData: List<ViewData>, clazzs: List<Class<ViewData>>): Boolean {
        cacheData.forEach { viewData ->
            if (clazzs.isEmpty()) return@forEach
            clazzs.forEach { clazz ->
                if (viewData::class.java == clazz) {
                    if(conditionCheck(viewData)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * With the default true, checkCacheData only tests whether a matching class is present.
     */
    override fun conditionCheck(viewData: ViewData): Boolean {
        return true
    }

    /**
     * Uses isForce false, so file data older than cacheDuration is not loaded.
     */
    override fun getData(repoKey: String) : Single<List<ViewData>> {
        return getCacheDataValues(repoKey)
    }

    // removes every cached item whose class is one of clazzs
    fun removeAndGetData(repoKey: String, clazzs: List<Class<ViewData>>) : Single<List<ViewData>> {
        // isForce true loads file data regardless of age, so removals apply to everything on file.
        return getCacheData(repoKey, true).map {
            val removeItems = LinkedHashMap<String, ViewData>()
            it.forEach { cache ->
                clazzs.forEach { clazz ->
                    if(cache.value::class.java == clazz) {
                        removeItems[cache.key] = cache.value
                        return@forEach
                    }
                }
            }
            if(removeItems.isNotEmpty()) {
                Logger.info(Logger.Tag.MVI, "removeAndGetData before data size : ${it.size}")
                synchronized(memLock) {
                    // Edits a copy and stores it as the new cached map, so the map passed in as it
                    // keeps its old entries and size.
                    val newMap = it.toMutableMap()
                    removeItems.forEach { (key, _) ->
                        newMap.remove(key)
                    }
                    cachedDataList?.put(repoKey, newMap)
                    // Called while memLock is held; this only starts the asynchronous write.
                    memoryCacheToFileCache(repoKey, newMap, newMap.values.toList())
                }
                Logger.info(Logger.Tag.MVI, "removeAndGetData after data size : ${it.size}")
            }

            // Reads back the newly stored map, so the result reflects the removals.
            ensureMemCachedDataValues(repoKey)
        }.doOnSuccess{
            synchronized(memLock) { isDirtyList[repoKey] = false }
        }
    }

    /**
     * The next read returns memory only, skipping the file, until a mutating call succeeds.
     */
    fun resetData(repoKey: String) {
        synchronized(memLock) { isDirtyList[repoKey] = true }
    }

    /**
     * Does not read the file; the memory map is replaced by dataList and the result is written to
     * file.
     */
    fun replaceAndGetData(repoKey: String, dataList: List<ViewData>) : Single<List<ViewData>> {
        return Single.fromCallable {
            val cacheData = synchronized(memLock) {
                (cachedDataList?.get(repoKey) as MutableMap<*, *>?)?.clear()
                putMemmoryCache(repoKey, dataList)
            }
            val cacheDataValues = ensureMemCachedDataValues(repoKey)
            memoryCacheToFileCache(repoKey, cacheData, cacheDataValues)
            cacheDataValues
        }.doOnSuccess{
            synchronized(memLock) { isDirtyList[repoKey] = false }
        }
    }

    /**
     * Uses isForce false, so expired file data is ignored. Compares by equals and writes only on a
     * difference. With cache {a:A1} and dataList [A1, C], C is added and the file is written; with
     * dataList [A1] nothing is written.
     */
    override fun updateAndGetData(repoKey: String, dataList: List<ViewData>) : Single<List<ViewData>>{
        return getCacheData(repoKey, isForce = false).map {
            var cacheChange = false
            synchronized(memLock) {
                val cacheDataMap = it
                Logger.info(Logger.Tag.MVI, run {
                    val identityHashCode = System.identityHashCode(it)
                    "cacheDataMap change before data : ${dataList.size}, cache : ${cacheDataMap.size}, $identityHashCode"
                })


                dataList.forEach { viewData ->
                    if (cacheDataMap[viewData.dataSourceKey] != viewData) {
                        cacheChange = true
                        cacheDataMap[viewData.dataSourceKey] = viewData
                    }
                }
                Logger.info(Logger.Tag.MVI, run {
                    val identityHashCode = System.identityHashCode(it)
                    "cacheDataMap change after data : ${dataList.size}, cache : ${cacheDataMap.size}, $identityHashCode"
                })
            }

            val cacheData = ensureMemCachedDataValues(repoKey)
            if(cacheChange) memoryCacheToFileCache(repoKey, it, cacheData)

            cacheData
        }.doOnSuccess {
            synchronized(memLock) { isDirtyList[repoKey] = false }
        }
    }

    fun addAndGetData(repoKey: String, addList: List<ViewData>) : Single<List<ViewData>>{
        // isForce true loads expired file data, and the file is always written, even when addList
        // is empty.
        return getCacheData(repoKey, isForce = true).map {
            Logger.info(Logger.Tag.MVI, "addAndGetData before data size : ${it.size}")
            var checkCachedData : List<ViewData>
            synchronized(memLock) {
                addList.forEach { viewData ->
                    it[viewData.dataSourceKey] = viewData
                }
            }
            Logger.info(Logger.Tag.MVI, "addAndGetData after data size : ${it.size}")
            checkCachedData = ensureMemCachedDataValues(repoKey)
            memoryCacheToFileCache(repoKey, it, checkCachedData)

            checkCachedData
        }.doOnSuccess {
            synchronized(memLock) { isDirtyList[repoKey] = false }
        }
    }

    /**
     * Empties the memory map and any pending map in place, then writes an empty list with a fresh
     * timestamp. Later reads of that file fail with "FileCache is empty" and fall back to memory.
     * The dirty flag is left as it is.
     */
    override fun clearData(repoKey: String): Completable {
        return Completable.create {
            Logger.info("FileCacheDataSource removeDataList thread name : ${Thread.currentThread().name}")
            synchronized(memLock) {
                (cachedDataList?.get(repoKey) as MutableMap<*, *>?)?.clear()
                pendingCacheDataList[repoKey]?.clear()
            }
            it.onComplete()
        }.subscribeOn(WebtoonScheduler.INSTANCE.io())
            .andThen(saveDataList(repoKey, emptyList()))
    }

    /**
     * Matches the JSON that putDataToFile writes; data is left unparsed until the version and age
     * checks pass.
     */
    data class FileTimestamp(
        val timestamp: Long,
        val versionCode: Int,
        val data: JsonElement
    )
}
