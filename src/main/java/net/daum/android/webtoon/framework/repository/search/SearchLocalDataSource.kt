/*
 * Supplies search data through FileCacheDataSource by giving it the cached list type, a key prefix
 * and a Gson that uses SealedClassTypeAdapter. Saving stores nothing here, and every other search
 * call returns an empty Single or does nothing.
 */
package net.daum.android.webtoon.framework.repository.search

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

import net.daum.android.webtoon.framework.repository.SealedClassTypeAdapter
import net.daum.android.webtoon.framework.repository.common.local.source.FileCacheDataSource
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra

class SearchLocalDataSource : FileCacheDataSource<SearchViewData, SearchApiExtra>(), SearchDataSource {

    override fun getCacheDataType(): TypeToken<List<SearchViewData>> {
        // The anonymous subclass keeps the generic List<SearchViewData> type at runtime, which
        // Gson needs despite type erasure.
        return object : TypeToken<List<SearchViewData>>() {}
    }

    override fun getCacheKey(repoKey: String): String {
        // Prefixes the repository key, so repoKey abc becomes webtoon/search/abc.
        return "webtoon/search/$repoKey"
    }

    override fun createGson(): Gson {
        // The adapter is registered for the exact List<SearchViewData> type, so Gson hands that
        // whole list to SealedClassTypeAdapter.
        return GsonBuilder()
            .registerTypeAdapter(getCacheDataType().type, SealedClassTypeAdapter<Any>())
            .create()
    }

    override fun saveDatas(repoKey: String, datas: List<SearchViewData>) {

    }

    /**
     * Emits an empty list at once, so this source yields no suggestions.
     */
    override fun getSuggest(searchApiExtra: SearchApiExtra): Single<List<SuggestViewData>> {
        return Single.just(emptyList())
    }

    override fun getPopularKeyword(uuid: String): Single<List<PopularKeywordViewData>> {
        return Single.just(emptyList())
    }

    override fun getRecommendPictureStyle(): Single<List<RecommendPictureStyleViewData>> {
        return Single.just(emptyList())
    }

    override fun notifyViewToros(keywordId: Int, keywordIds: ArrayList<Int>, tiaraUUID: String?, impressionId: String?) {
    }

    override fun notifyClickToros(keywordId: Int, tiaraUUID: String?, impressionId: String?) {
    }
}
