/*
 * Stores rank list items in the file cache through FileCacheDataSource. This class supplies the
 * list type, a cache key for each repoKey and a Gson instance for reading and writing the cached
 * list.
 */
package net.daum.android.webtoon.framework.repository.main.morelist

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

/**
 * 로컬 DataSource
 */
class RankListLocalDataSource : FileCacheDataSource<RankListViewData, Unit>(), RankListDataSource {
    override fun getCacheDataType(): TypeToken<List<RankListViewData>> {
        return object : TypeToken<List<RankListViewData>>() {}
    }

    /**
     * Appends repoKey to a fixed prefix, e.g. "main:ranklist" gives
     * "webtoon/main/ranklist/main:ranklist".
     */
    override fun getCacheKey(repoKey: String): String {
        val cacheKey = "webtoon/main/ranklist/"
        return cacheKey + repoKey
    }

    /**
     * Registers SealedClassTypeAdapter for the exact List<RankListViewData> type, so cached lists
     * of that type go through the adapter.
     */
    override fun createGson(): Gson {
        val gson = GsonBuilder()
                .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<RankListViewData>())
                .create();
        return gson
    }

}
