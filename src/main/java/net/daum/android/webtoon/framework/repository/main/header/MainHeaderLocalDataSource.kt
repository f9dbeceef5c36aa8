/*
 * Caches main header lists in a file cache under a key built from the repository key. Gson is set
 * up to read and write the list through a sealed-class type adapter.
 */
package net.daum.android.webtoon.framework.repository.main.header

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainHeaderLocalDataSource : FileCacheDataSource<MainHeaderViewData, Unit>(), MainHeaderDataSource {
    override fun getCacheDataType(): TypeToken<List<MainHeaderViewData>> =
        object : TypeToken<List<MainHeaderViewData>>() {}

    override fun getCacheKey(repoKey: String): String {
        // For the repository key main:header this gives webtoon/main/header/main:header.
        return "webtoon/main/header/${repoKey}"
    }

    override fun createGson(): Gson {
        // The adapter is registered for the full list type from getCacheDataType, so the two must
        // describe the same type.
        return GsonBuilder().registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MainHeaderViewData>()).create()
    }
}
