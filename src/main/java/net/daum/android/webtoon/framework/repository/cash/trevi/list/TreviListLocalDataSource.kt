/*
 * Stores the Trevi list in a file cache. It supplies the list type token, a Gson built around that
 * token, and one fixed cache key.
 */
package net.daum.android.webtoon.framework.repository.cash.trevi.list

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class TreviListLocalDataSource : FileCacheDataSource<TreviListViewData, Unit>(), TreviListDataSource {
    override fun getCacheDataType(): TypeToken<List<TreviListViewData>> {
        return object : TypeToken<List<TreviListViewData>>() {
        }
    }

    /**
     * The adapter is registered for the exact type returned by getCacheDataType, so the two must
     * change together.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<TreviListViewData>())
                .create()
    }

    override fun getCacheKey(repoKey: String): String {
        // repoKey is ignored, so every repository key reads and writes this one cache entry.
        return "webtoon/cash/trevi"
    }
}
