/*
 * Caches Gidamoo view-data lists through the FileCacheDataSource base class. It supplies a cache
 * key for each repository key, the list element type, and a Gson that can read and write the
 * sealed view-data subclasses.
 */
package net.daum.android.webtoon.framework.repository.main.gidamoo

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainGidamooLocalDataSource: FileCacheDataSource<MainGidamooViewData, MainGidamooExtra>(),
    MainGidamooDataSource {

    override fun getCacheKey(repoKey: String): String {
        // The key is the repository key prefixed with a fixed path, so repoKey "main:gidamoo" maps
        // to "webtoon/main/gidamoo/main:gidamoo".
        return "webtoon/main/gidamoo/$repoKey"
    }

    override fun getCacheDataType(): TypeToken<List<MainGidamooViewData>> {
        return object : TypeToken<List<MainGidamooViewData>>() {}
    }

    /**
     * The adapter is registered for the whole List type that getCacheDataType returns, so it
     * handles each cached list as one unit.
     */
    override fun createGson(): Gson {
        // sealed class를 gson 하기 위해 SealedClassTypeAdapter 사용
        return GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MainGidamooViewData>())
            .create()
    }
}
