/*
 * Defines search data access: list loading inherited from ListDataSource and keyed by
 * SearchApiExtra, plus Single-returning fetches of suggestions, popular keywords for a uuid and
 * recommended picture styles, and view and click notifications that return nothing.
 */
package net.daum.android.webtoon.framework.repository.search

import io.reactivex.Single

import net.daum.android.webtoon.framework.repository.ListDataSource
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra

interface SearchDataSource : ListDataSource<SearchViewData, SearchApiExtra> {

    fun getSuggest(searchApiExtra: SearchApiExtra): Single<List<SuggestViewData>>

    fun getPopularKeyword(uuid: String): Single<List<PopularKeywordViewData>>

    fun getRecommendPictureStyle(): Single<List<RecommendPictureStyleViewData>>

    fun notifyViewToros(keywordId: Int, keywordIds: ArrayList<Int>, tiaraUUID: String?, impressionId: String?)

    fun notifyClickToros(keywordId: Int, tiaraUUID: String?, impressionId: String?)
}
