/*
 * Caches pick collection view items in a file, under a collection path keyed by repository key,
 * and reads them back as a list. The Gson it builds registers the sealed-class adapter for the
 * exact list type that getCacheDataType describes.
 */
package net.daum.android.webtoon.framework.repository.main.pick

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainPickCollectionLocalDataSource : FileCacheDataSource<MainPickViewData,Unit>(), MainPickCollectionDataSource {

    override fun getCacheKey(repoKey: String): String {
        // For example, repo key main:collection gives
        // webtoon/main/pick/collection/main:collection.
        return "webtoon/main/pick/collection/$repoKey"
    }

    override fun createGson(): Gson {
        return GsonBuilder().registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MainPickViewData>()).create()
    }

    /**
     * An anonymous TypeToken subclass keeps the generic list type available at runtime.
     */
    override fun getCacheDataType(): TypeToken<List<MainPickViewData>> = object : TypeToken<List<MainPickViewData>>() {}
}
