/*
 * File cache for the complete tab's list, keyed by a path prefix and serialised with a Gson that
 * sends the list type through a sealed-class adapter.
 */
package net.daum.android.webtoon.framework.repository.main.complete

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource

class MainCompleteLocalDataSource : FileCacheDataSource<MainCompleteViewData, MainCompleteExtra>(),
    MainCompleteDataSource {
    /**
     * For example, repoKey "main:complete" gives "webtoon/main/complete/main:complete".
     */
    override fun getCacheKey(repoKey: String): String {
        return "webtoon/main/complete/" + repoKey
    }

    override fun getCacheDataType(): TypeToken<List<MainCompleteViewData>> {
        return object : TypeToken<List<MainCompleteViewData>>() {}
    }

    /**
     * The adapter is registered for the exact List<MainCompleteViewData> type from
     * getCacheDataType, so both must stay in step.
     */
    override fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<MainCompleteViewData>())
            .create()
    }
}
