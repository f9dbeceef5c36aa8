/*
 * Stores each repository key's list as a JSON file in a shared file cache. Writes wrap the list
 * with the current time. Reads parse that wrapper, discard it once it is older than one hour, and
 * otherwise decode the list with the subclass's type token. Subclasses supply the key mapping, the
 * list type and, optionally, a Gson, which is built on first use and then reused. getData runs on
 * the io scheduler and fails when no usable list exists, while saves and removals start themselves
 * and only log their errors.
 */
package net.daum.android.webtoon.framework.repository.common.local.source

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single

import java.io.FileReader
import java.io.IOException

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.ListDataSource
import net.daum.android.webtoon.framework.repository.common.local.cache.ByteProviderUtils
import net.daum.android.webtoon.framework.repository.common.local.cache.FileCache
import net.daum.android.webtoon.framework.repository.common.local.cache.FileCacheFactory
import net.daum.android.webtoon.framework.util.schedulers.WebtoonScheduler

/**
 * 파일 캐시
 *
 * * 3가지 Extra Factor 설정이 필요합니다.
 * - CacheDataType <T>
 * - Gson
 * - CacheKey
 */
abstract class FileCacheDataSource<T : Any, ARG>(
) : ListDataSource<T, ARG> {
    /**
     * Every read, write and removal goes through this mapping, so it must return the same key for
     * the same repoKey.
     */
    abstract fun getCacheKey(repoKey: String): String

    /**
     * Returning null makes the gson property fall back to a default Gson.
     */
    open fun createGson(): Gson? = null

    abstract fun getCacheDataType(): TypeToken<List<T>>

    private val fileCache: FileCache =
        FileCacheFactory.getInstance(AppContextHolder.getContext()).getOrCreateIfNeed()

    private var cachedGson: Gson? = null
    protected val gson: Gson
        get() {
            // The first access builds and stores the instance, and later accesses return the
            // stored one.
            return cachedGson ?: (createGson() ?: Gson()).also { cachedGson = it }
        }

    private fun getDataFromFile(
        repoKey: String
    ): List<T>? {
        val file = fileCache.get(getCacheKey(repoKey))
        var fileResult: List<T>? = null

        file?.let {
            val reader = FileReader(it.file)
            try {
                // The data is parsed in two steps: the wrapper first, then datas with the subclass
                // type. For example, a timestamp of 1,000 expires once the clock passes 3,601,000.
                fileResult = gson.fromJson(reader, FileTimestamp::class.java).let { fileTimestamp ->
                    if (fileTimestamp.timestamp + FILE_CACHE_EXPIRE_MILLISECOND < System.currentTimeMillis()) {
                        if (Logger.enableLogging) Logger.info("local data expired : time over")
                        // This early return still runs the finally block that closes the reader.
                        return null
                    } else {
                        gson.fromJson<Any>(
                            fileTimestamp.datas,
                            getCacheDataType().type
                        ) as List<T>
                    }
                }
            } catch (e: Exception) {
                // Read and parse failures leave fileResult null, so getData reports them as an
                // empty result.
                e.printStackTrace()
                Logger.error(e.message, e)
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                try {
                    reader.close()
                } catch (e: IOException) {
                }
            }
        }
        return fileResult
    }

    private fun putDataToFile(
        repoKey: String,
        datas: List<T>
    ) {
        // The property names match FileTimestamp's fields, so the read path can parse what is
        // written here.
        val jsonObj = gson.toJsonTree(datas, getCacheDataType().type).let { result ->
            JsonObject().apply {
                addProperty("timestamp", System.currentTimeMillis())
                add("datas", result)
            }
        }
        fileCache.put(
            getCacheKey(repoKey),
            ByteProviderUtils.create(jsonObj.toString())
        )
    }

    override fun getData(
        repoKey: String,
        page: Int,
        pageSize: Int,
        extras: ARG
    ): Single<List<T>> {
        return Single.create<List<T>> { emitter ->
            val getJsonData = getDataFromFile(repoKey)
            if (Logger.enableLogging) Logger.info("get local data : $getJsonData")
            // If the subscriber has already gone, nothing is emitted.
            if (emitter.isDisposed) return@create
            // A missing file, an expired file and an empty list all produce the same error.
            if (getJsonData?.isNotEmpty() == true) {
                emitter.onSuccess(getJsonData)
            } else {
                emitter.onError(WebtoonException("FileCacheDataSource getData is empty"))
            }
        }.subscribeOn(WebtoonScheduler.getInstance().io())
    }

    override fun saveDatas(
        repoKey: String,
        datas: List<T>
    ) {
        // The method subscribes itself, so it returns before the write happens and the caller
        // never sees a failure.
        Completable.create { emitter ->
            try {
                if (Logger.enableLogging) Logger.info("save count : ${datas.size}, local data : $datas")
                putDataToFile(repoKey, datas)
            } catch (e: Exception) {
                Logger.error(e.message, e)
            } finally {
                // Completes even after a failure, which is only logged.
                emitter.onComplete()
            }
        }.subscribeOn(WebtoonScheduler.getInstance().io())
            .subscribe()
    }

    override fun removeDatas(repoKey: String) {
        // Removal follows the same pattern: it is fire-and-forget and only logs errors.
        Completable.create { emitter ->
            try {
                fileCache.remove(getCacheKey(repoKey))
            } catch (e: Exception) {
                Logger.error(e.message, e)
            } finally {
                emitter.onComplete()
            }
        }.subscribeOn(WebtoonScheduler.getInstance().io())
            .subscribe()
    }

    companion object {
        // cached data stays valid for one hour
        private const val FILE_CACHE_EXPIRE_MILLISECOND = 3600000L
    }

}
