/*
 * Stores series view data in a file cache. It supplies a Gson instance that can handle the sealed
 * MainSeriesViewData rows inside the cached list.
 */
package net.daum.android.webtoon.framework.repository.main.series

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainSeriesLocalDataSource: FileCacheDataSource<MainSeriesViewData, MainSeriesExtra>(), MainSeriesDataSource {
    override fun getCacheDataType(): TypeToken<List<MainSeriesViewData>> = object: TypeToken<List<MainSeriesViewData>>() {}
    /**
     * Each repoKey gets its own cache path under webtoon/main/series.
     */
    override fun getCacheKey(repoKey: String): String = "webtoon/main/series/$repoKey"
    /**
     * The adapter is registered for the whole List type rather than for single rows.
     */
    override fun createGson(): Gson = GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MainSeriesViewData>())
            .create()
}
