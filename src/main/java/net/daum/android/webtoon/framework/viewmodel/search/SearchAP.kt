/*
 * Turns a stream of search-screen actions into a stream of results. The actionProcessor splits the
 * incoming actions by type, sends each kind through its own transformer and merges what they emit
 * back into one stream. Each transformer calls the shared repository, maps success or failure to a
 * SearchResult, and observes on the UI scheduler. The keyword search and suggestion paths both use
 * getEncodedSearchKeyword to build the encoded form of the text before calling the repository.
 */
package net.daum.android.webtoon.framework.viewmodel.search

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.search.SearchRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import org.apache.commons.lang.StringUtils
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

class SearchAP(repo: SearchRepository? = null) : ActionProcessorHolder<SearchAction, SearchResult>() {
    /**
     * Only gates the Logger calls below; nothing else reads it.
     */
    private var DEBUG = false

    /**
     * When the constructor gets null, the instance from SearchRepository.getInstance() is used
     * instead.
     */
    private val repository: SearchRepository = repo ?: SearchRepository.getInstance()

    override val actionProcessor = ObservableTransformer<SearchAction, SearchResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")
        // publish shares one subscription to the upstream actions among all six ofType branches,
        // so each action is delivered once to the branch matching its class.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")

            Observable.mergeArray(
                    shared.ofType(SearchAction.Search::class.java).compose(searchProcessor),
                    shared.ofType(SearchAction.PopularKeywordLoad::class.java).compose(popularKeywordProcessor),
                    shared.ofType(SearchAction.RecommendPictureStyleLoad::class.java).compose(recommendPictureStyleProcessor),
                    shared.ofType(SearchAction.SuggestLoad::class.java).compose(suggestProcessor),
                    shared.ofType(SearchAction.NotifyClickToros::class.java).compose(torosClickProcessor),
                    shared.ofType(SearchAction.NotifyViewToros::class.java).compose(torosViewProcessor)
            )
        }
    }


    override fun clearCacheData() {
        repository.clearCacheData()
    }

    /**
     * 검색어 검색 API post process
     */
    private val searchProcessor = ObservableTransformer<SearchAction.Search, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "searchProcessor create")
        action.flatMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "searchProcessor flatMap : $it")

            // With forceUpdate, the repository is refreshed and its cache cleared before getData,
            // so this request does not reuse cached results.
            if (it.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }

            val encodedSearchKeyword = getEncodedSearchKeyword(it.searchText)
            val repoKey = repository.getRepoKey(it.searchText)
            // onErrorReturn turns a failure into SearchFailure carrying the original text, so one
            // failed search does not end the merged stream; startWith makes DataLoading the first
            // result emitted for each search.
            repository.getData(repoKey, 1, 1000, SearchApiExtra(encodedSearchKeyword, it.searchText))
                    .toObservable()
                    .map{ data -> SearchResult.SearchDataChanged(data) as SearchResult }
                    .onErrorReturn { error -> SearchResult.SearchFailure(it.searchText, ErrorUtils.getErrorMessage(error)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(SearchResult.DataLoading) // 검색 결과보다 먼저 로딩 상태를 방출
        }
    }

    fun getEncodedSearchKeyword(content: String?): String {
        var encodedStr = ""
        if (content.isNullOrEmpty()) {
            return encodedStr
        }
        // Slashes become spaces and dots become %2E before encoding; for example "a/b.c" becomes
        // "a b%2Ec".
        var decodedStr = StringUtils.replaceEach(content, arrayOf("/", ".", ".."), arrayOf(" ", "%2E", "%2E%2E"))
        try {
            encodedStr = Uri.encode(decodedStr, "UTF-8")
        } catch (e: UnsupportedEncodingException) { }
        // Returns an empty string for null or empty input.
        return encodedStr
    }

    /**
     * 인기 검색어 API post process
     */
    private val popularKeywordProcessor = ObservableTransformer<SearchAction.PopularKeywordLoad, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "popularKeywordProcessor create")
        action.flatMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "popularKeywordProcessor flatMap : $it")

            // Failures become PopularKeywordFailure with the error message, so the stream keeps
            // running.
            repository.getPopularKeyword(it.uuid)
                    .toObservable()
                    .map{ data -> SearchResult.PopularKeywordDataChanged(data) as SearchResult }
                    .onErrorReturn { error -> SearchResult.PopularKeywordFailure(ErrorUtils.getErrorMessage(error)) }
                    .observeOn(schedulerProvider.ui())
        }
    }

    /**
     * 추천 작품 이미지 스타일 API post process
     */
    private val recommendPictureStyleProcessor = ObservableTransformer<SearchAction.RecommendPictureStyleLoad, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendPictureStyleProcessor create")
        action.flatMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendPictureStyleProcessor flatMap : $it")

            // Failures are swallowed: onErrorResumeNext completes with no result, so the UI gets
            // no failure state for this load.
            repository.getRecommendPictureStyle()
                    .toObservable()
                    .map{ data -> SearchResult.RecommendPictureStyleDataChanged(data) as SearchResult }
                    .onErrorResumeNext(Observable.empty<SearchResult>())
                    .observeOn(schedulerProvider.ui())
        }
    }

    /**
     * 자동완성 API post process
     */
    private val suggestProcessor = ObservableTransformer<SearchAction.SuggestLoad, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "suggestProcessor create")
        // debounce waits until 400 ms pass with no new SuggestLoad, and switchMap drops any
        // earlier in-flight request; for example, typing "ab" then "abc" within 400 ms sends only
        // "abc".
        action.debounce(400, TimeUnit.MILLISECONDS).switchMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "suggestProcessor flatMap : $it")

            // Null, blank or exactly "/" text skips the API and emits SuggestDataChanged(null) so
            // the suggestion list is cleared.
            if (!(it.searchText?.isBlank() ?: true) && !(it.searchText.equals("/"))) {
                val encodedSearchKeyword = getEncodedSearchKeyword(it.searchText)
                repository.getSuggest(SearchApiExtra(encodedSearchKeyword, it.searchText))
                        .toObservable()
                        .map { data -> SearchResult.SuggestDataChanged(data) as SearchResult }
                        .onErrorReturn { SearchResult.SuggestDataChanged(null) }
                        .observeOn(schedulerProvider.ui())
            } else {
                Observable.just(SearchResult.SuggestDataChanged(null) as SearchResult)
                        .observeOn(schedulerProvider.ui())
            }
        }
    }

    /**
     * 토로스 click API post process
     */
    private val torosClickProcessor = ObservableTransformer<SearchAction.NotifyClickToros, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "torosClickProcessor create")
        action.flatMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "torosClickProcessor flatMap : $it")

            // The repository call is made as a side effect, and the returned observable completes
            // at once without emitting, so nothing reaches the merged result stream.
            repository.notifyClickToros(it.keywordId, it.tiaraUUID, it.impressionId)
            Observable.create<SearchResult> { it.onComplete() }
        }
    }

    /**
     * 토로스 view API post process
     */
    private val torosViewProcessor = ObservableTransformer<SearchAction.NotifyViewToros, SearchResult> { action ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "torosViewProcessor create")
        action.flatMap {
            if (DEBUG) Logger.info(Logger.Tag.MVI, "torosViewProcessor flatMap : $it")

            // The first element of keywordIds is passed on its own as well as the whole list, so
            // the list must hold at least one item.
            repository.notifyViewToros(it.keywordIds[0], it.keywordIds, it.tiaraUUID, it.impressionId)
            Observable.create<SearchResult> { it.onComplete() }
        }
    }
}
