/*
 * Keeps one Media3 SimpleCache for the process and builds cache-backed HTTP data source factories
 * on top of it. The cache is created lazily on the first factory request, evicts least recently
 * used data beyond 200 MiB, and reuses one database provider across rebuilds; releaseCache drops
 * it so the next request builds a new one.
 */
package com.jalvania.trevi.ad.ui.v2

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.jalvania.trevi.ad.util.TreviLog
import java.io.File

internal object ExoCacheHelper {
    private const val TAG = "ExoCacheHelper"
    private const val EXO_CACHE_MAX_SIZE: Long = 200 * 1024L * 1024L // 200mb
    private var cacheInstance: SimpleCache? = null
    private var databaseProvider: DatabaseProvider? = null

    fun releaseCache() {
        cacheInstance?.release()
        cacheInstance = null
    }

    @OptIn(UnstableApi::class)
    fun getCacheDataSourceFactory(context: Context): DataSource.Factory {
        TreviLog.d(TAG, "getCacheDataSourceFactory")
        return CacheDataSource.Factory()
            .setCache(getSimpleCacheInstance(context))
            .setUpstreamDataSourceFactory(
                DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "Trevi")),
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR or CacheDataSource.FLAG_BLOCK_ON_CACHE)
    }

    private fun getSimpleCacheInstance(context: Context): SimpleCache {
        // single cache instance 유지
        if (cacheInstance != null) {
            return cacheInstance!!
        }

        cacheInstance = buildCache(context)
        return cacheInstance!!
    }

    @UnstableApi
    private fun buildCache(context: Context): SimpleCache {
        return SimpleCache(
            getCacheDirectory(context),
            LeastRecentlyUsedCacheEvictor(EXO_CACHE_MAX_SIZE),
            getDatabaseProvider(context),
        )
    }

    private fun getDatabaseProvider(context: Context): DatabaseProvider {
        // The provider is kept after releaseCache, so a rebuilt cache uses the same database.
        return databaseProvider ?: StandaloneDatabaseProvider(context).also {
            databaseProvider = it
        }
    }

    /**
     * externalCacheDir can be null, and the internal cache directory is used then.
     */
    private fun getCacheDirectory(context: Context): File {
        // Media3 allows one SimpleCache per directory at a time, so the single instance must be
        // released before another is built for this fixed path.
        return File(
            context.externalCacheDir ?: context.cacheDir,
            "trevi.exo.cache",
        )
    }
}
