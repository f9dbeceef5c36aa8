/*
 * Caches lists of webtoon cash view data through the file cache base class under one fixed key. It
 * supplies the list type token and a Gson that registers the sealed class adapter for that same
 * list type, so the stored type and the parsed type always match.
 */
package net.daum.android.webtoon.framework.repository.my.webtooncash

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MyWebtoonCashLocalDataSource : FileCacheDataSource<MyWebtoonCashViewData, Unit>(),
    MyWebtoonCashDataSource {

    /**
     * repoKey is ignored, so every repository key maps to the single key "my/webtooncash".
     */
    override fun getCacheKey(repoKey: String): String {
        return "$PATH/webtooncash"
    }

    override fun createGson(): Gson {
        return GsonBuilder().registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MyWebtoonCashViewData>())
            .create()
    }

    override fun getCacheDataType(): TypeToken<List<MyWebtoonCashViewData>> =
        object : TypeToken<List<MyWebtoonCashViewData>>() {}

    companion object {
        private const val PATH: String = "my"
    }
}
