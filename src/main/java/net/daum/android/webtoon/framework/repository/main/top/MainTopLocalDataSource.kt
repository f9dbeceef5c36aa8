/*
 * Gives the file cache base class the list type, Gson instance and cache key for main top view
 * data.
 */
package net.daum.android.webtoon.framework.repository.main.top

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainTopLocalDataSource : FileCacheDataSource<MainTopViewData, Unit>(), MainTopDataSource {

    /**
     * The anonymous subclass keeps the generic List<MainTopViewData> type at runtime, which
     * createGson reads through .type.
     */
    override fun getCacheDataType(): TypeToken<List<MainTopViewData>> =
        object : TypeToken<List<MainTopViewData>>() {}

    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(
                getCacheDataType().type,
                SealedClassTypeAdapter<MainTopViewData>()
            )
            .create()
    }

    /**
     * repoKey is ignored, so every call returns the same fixed key.
     */
    override fun getCacheKey(repoKey: String): String = "webtoon/main/top"
}
