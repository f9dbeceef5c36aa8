/*
 * Fetches search suggestions from the server and turns each returned string into a suggestion row.
 * It gets SearchApi from Koin, lets ApiHelper.checkCoroutineResponse handle the call, then maps
 * response.result.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.suggest

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.SearchApi

class SearchSuggestRemoteDataSource : SearchSuggestRemoteDataSourceInterface {
    override suspend fun getSearchSuggestList(
        limit: Int, keyword: String
    ): List<SearchSuggestViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(SearchApi::class.java).getSuggestions(limit, keyword)
            }
        ) { response ->
            convertApiDataToItem(response.result, keyword)
        }
    }

    fun convertApiDataToItem(
        apiData: List<String>?,
        keyword: String
    ): List<SearchSuggestViewData> {
        // A null list gives an empty result, and ids follow the server's order, so ["ab","abc"]
        // for "a" gives ids 0 and 1, each highlighting "a".
        return apiData?.mapIndexed { index, s ->
            SearchSuggestListViewData(
                id = index,
                keyword = s,
                highlight = keyword
            )
        } ?: emptyList()
    }
}
