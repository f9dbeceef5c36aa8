/*
 * Caches theme view data in a file through FileCacheDataSource, supplying the list type, a Gson
 * set up for it and a fixed cache key.
 */
package net.daum.android.webtoon.framework.repository.crm.theme

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class CrmThemeLocalDataSource : FileCacheDataSource<CrmThemeViewData, Long>(), CrmThemeDataSource {

    override fun getCacheDataType(): TypeToken<List<CrmThemeViewData>> {
        return object : TypeToken<List<CrmThemeViewData>>() {}
    }

    /**
     * The adapter is registered for the exact type from getCacheDataType, so both methods must
     * name the same List<CrmThemeViewData> type.
     */
    override fun createGson(): Gson {
        return GsonBuilder().registerTypeAdapter(
            getCacheDataType().type,
            SealedClassTypeAdapter<CrmThemeViewData>()
        ).create()
    }

    /**
     * The key ignores repoKey, and no theme id reaches this method, so all themes share one cache
     * entry.
     */
    override fun getCacheKey(repoKey: String): String = "crm/theme"
}
