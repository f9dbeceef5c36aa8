/*
 * Caches home webtoon lists in files through the shared file cache base. It names each cache entry
 * from the repository key and builds a Gson whose adapter restores the sealed HomeWebtoonViewData
 * subclasses. The nested adapter tells the base list adapter which stored items are HomeInfo and
 * how to create an empty one to fill.
 */
package net.daum.android.webtoon.framework.repository.home.webtoon

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import net.daum.android.webtoon.framework.repository.SealedClassSubListTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class HomeWebtoonLocalDataSource : HomeWebtoonDataSource, FileCacheDataSource<HomeWebtoonViewData, Long>() {
    /**
     * The repository key "home:webtoon:42" maps to the entry "home/webtoon/home:webtoon:42".
     */
    override fun getCacheKey(repoKey: String): String = "home/webtoon/$repoKey"

    override fun getCacheDataType(): TypeToken<List<HomeWebtoonViewData>> = object : TypeToken<List<HomeWebtoonViewData>>() {}

    override fun createGson(): Gson {
        // The adapter is registered for this exact list type, so Gson uses it only for
        // List<HomeWebtoonViewData>.
        return GsonBuilder().registerTypeAdapter(getCacheDataType().type, HomeClassTypeAdapter()).create()
    }

    class HomeClassTypeAdapter : SealedClassSubListTypeAdapter<HomeWebtoonViewData>() {
        /**
         * This overload tests a live object and the one below tests a stored class name, so both
         * must name the same subclass.
         */
        override fun isContainSubClass(baseClass: HomeWebtoonViewData): Boolean {
            return baseClass is HomeWebtoonViewData.HomeInfo
        }

        override fun isContainSubClass(className: String): Boolean {
            return className == HomeWebtoonViewData.HomeInfo::class.java.name
        }

        /**
         * This needs a HomeInfo constructor with all default arguments.
         */
        override fun newInstanceContainedSubClass(): HomeWebtoonViewData {
            return HomeWebtoonViewData.HomeInfo()
        }
    }
}
