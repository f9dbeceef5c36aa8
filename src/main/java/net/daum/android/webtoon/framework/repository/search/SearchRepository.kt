/*
 * Builds the search list repository on the shared ListRepository base, pairing a local source with
 * a remote one that defaults to SearchRemoteDataSource when the caller passes null. One instance
 * is held by the companion singleton holder, which calls the private constructor. Cache keys come
 * from the search text and the list starts with a header item. Suggestion, popular keyword,
 * picture style and click or view reporting calls all go to the remote source.
 */
package net.daum.android.webtoon.framework.repository.search

import io.reactivex.Single
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.repository.ListRepository
import net.daum.android.webtoon.framework.viewmodel.search.SearchApiExtra

class SearchRepository private constructor(searchDataSource: SearchDataSource?) :
    ListRepository<SearchViewData, SearchApiExtra>(
        SearchLocalDataSource(),
        searchDataSource ?: SearchRemoteDataSource()
    ) {
    companion object : SingletonHolderSingleArg<SearchRepository, SearchDataSource>(::SearchRepository) {
        private const val REPO_KEY = "search_text:%s"
    }

    /**
     * Formats any key with toString, so "cat" gives "search_text:cat" and a null key gives
     * "search_text:null".
     */
    override fun getRepoKey(key: Any?): String {
        return String.format(REPO_KEY, key.toString())
    }

    /**
     * Supplies the list's header item, marked with isHeaderData = true.
     */
    override fun getHeaderData(): SearchViewData {
        return SearchViewData.SearchViewHeader().apply {
            isHeaderData = true
        }
    }

    /* remote source methods */
    fun getSuggest(searchApiExtra: SearchApiExtra): Single<List<SuggestViewData>> {
        // Casts the remote source to SearchDataSource and forwards the arguments unchanged, as
        // each method below does.
        return (remoteDataSource as SearchDataSource).getSuggest(searchApiExtra)
    }

    fun getPopularKeyword(uuid: String): Single<List<PopularKeywordViewData>> {
        return (remoteDataSource as SearchDataSource).getPopularKeyword(uuid)
    }

    fun getRecommendPictureStyle(): Single<List<RecommendPictureStyleViewData>> =
        (remoteDataSource as SearchDataSource).getRecommendPictureStyle()

    fun notifyClickToros(keywordId: Int, tiaraUUID: String?, impressionId: String?) {
        (remoteDataSource as SearchDataSource).notifyClickToros(keywordId, tiaraUUID, impressionId)
    }

    fun notifyViewToros(keywordId: Int, keywordIds: ArrayList<Int>, tiaraUUID: String?, impressionId: String?) {
        (remoteDataSource as SearchDataSource).notifyViewToros(keywordId, keywordIds, tiaraUUID, impressionId)
    }
}
