/*
 * Fetches search results from the server through SearchApi and turns each returned content item
 * into list view data. Both public fetches pass the page offset, page limit and keyword to
 * different endpoints. They share mapResponse, which hands the call to
 * ApiHelper.checkCoroutineResponse and converts the result it receives. The SearchApi instance is
 * obtained through KoinHelper on each call rather than held in a field.
 */
package com.obnevik.kakaowebtoon.framework.repository.search.result

import android.graphics.Color
import com.jalvania.extensions.stringColorToInt
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.SearchApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.convertArtistNames
import com.obnevik.kakaowebtoon.serverapi.data.search.SearchApiData
import com.obnevik.kakaowebtoon.serverapi.data.search.SearchContent
import retrofit2.Response

class SearchResultRemoteDataSource :
    SearchResultRemoteDataSourceInterface {

    override suspend fun getSearchResultList(
        keyword: String,
        page: DataLoadType.Offset
    ): List<SearchResultViewData> =
        mapResponse {
            KoinHelper.getObj(SearchApi::class.java).search(page.offset, page.limit, keyword)
        }

    override suspend fun getKeyWordSearchData(
        keyword: String,
        page: DataLoadType.Offset
    ): List<SearchResultViewData> =
        mapResponse {
            KoinHelper.getObj(SearchApi::class.java).searchKeyword(page.offset, page.limit, keyword)
        }

    /**
     * Passes false as the first argument to checkCoroutineResponse; the trailing lambda receives
     * the checked response value and converts its result field into view data.
     */
    private suspend fun mapResponse(apiCall: suspend () -> Response<ApiResult<SearchApiData>>) =
        ApiHelper.checkCoroutineResponse(false, apiCall) {
            convertApiDataToViewData(it.result)
        }


    /**
     * A null apiData or null content list yields an empty list; otherwise one view item is added
     * per content entry, in the server's order.
     */
    fun convertApiDataToViewData(apiData: SearchApiData?): List<SearchResultViewData> {
        val list = mutableListOf<SearchResultViewData>()
        apiData?.content?.forEach { content ->
            list.add(createSearchResultListViewData(content))
        }
        return list
    }

    /**
     * Artist names are converted twice, for artistsName and subInfo. The background color is also
     * converted twice, by stringColorToInt and by Color.parseColor, with bgColor falling back to
     * -1 when the color is null; a non-null string Color.parseColor cannot read makes it throw.
     */
    private fun createSearchResultListViewData(
        content: SearchContent
    ) =
        SearchResultListViewData(
            contentId = content.id,
            description = content.catchphraseThreeLines,
            artistsName = content.authors.convertArtistNames(),
            isAdult = content.adult,
            backgroundColor = content.backgroundColor.stringColorToInt(),
            titleImageUrl = content.titleImageA,
            characterImageUrl = content.featuredCharacterImageA,
            bgImageUrl = content.backgroundImage,
            bgColor = content.backgroundColor?.let { Color.parseColor(it) } ?: -1,
            topBadgeTypeList = BadgeHelper.convertBadgeType(
                badgeList = content.badges,
                content.genre?.let {
                    // The genre becomes an extra badge styled with black text and isGenre set,
                    // with "#" prefixed to it, so genre "abc" gives "#abc"; with no genre, null is
                    // passed instead.
                    Additional(
                        italicMyBlueStar = "#${it}",
                        textColor = "#000000",
                        isGenre = true
                    )
                }
            ),
            null,
            subInfo = content.authors.convertArtistNames(),
            null,
            null,
            null
        )
}
