/*
 * Fetches the recent-read list from the MyPage API and deletes entries there. getMyRecentData
 * requests up to 100 items from offset 0 with an optional sort, then converts the response. Sort
 * options become one MyRecentSortInfo header placed first, followed by one content item per entry
 * that has content. deleteMyRecent turns an API failure into a WebtoonException and otherwise
 * echoes the requested ids.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.constants.SortTypeIcon
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.MyPageApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyRecentContentApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MyRecentRemoteDataSource : MyRecentRemoteDataSourceInterface {

    /**
     * Builds a flat list whose first element is a MyRecentSortInfo only when the meta carries sort
     * options. A null list or meta just omits that part, so the result can be empty.
     */
    private fun convertMyRecentContentApiDataToViewData(list: List<MyRecentContentApiData>?, myRecentMeta: ApiResult.Meta?): List<MyRecentViewData> {
        val retList = mutableListOf<MyRecentViewData>()
        var defaultSort: MyPageSortType? = null
        val defaultBackgroundColor = "#121212".stringColorToInt()

        myRecentMeta?.sortOptions?.let { myMetaSort ->
            mutableListOf<MyPageSortType>().apply {
                // The first option gets the UP_DOWN icon and every later one DOWN_UP; for example,
                // three options give UP_DOWN, DOWN_UP, DOWN_UP.
                for (idx in myMetaSort.indices) {
                    val item = myMetaSort[idx]
                    val sortItem = MyPageSortType(
                        sortType = item.value,
                        displayName = item.name,
                        message = item.message,
                        sortTypeIcon = if (idx == 0) SortTypeIcon.UP_DOWN else SortTypeIcon.DOWN_UP
                    )
                    // The option whose value equals meta.sort becomes the default. With no match
                    // defaultSort stays null, and with duplicate values the last match wins.
                    if (item.value == myRecentMeta.sort) {
                        defaultSort = sortItem
                    }
                    add(sortItem)
                }
            }.also { myPageSortTypeList ->
                retList.add(MyRecentSortInfo(defaultSort, myPageSortTypeList))
            }
        }

        list?.forEach {
            // Entries with null content are skipped. Missing titles become empty strings, a
            // missing episode id becomes 0, and a missing language becomes Unknown. The background
            // color conversion is given the #121212 value as its fallback.
            it.content?.let { content ->
                val badges = BadgeHelper.convertBadgeType(content.badges)
                retList.add(
                    MyRecentContentViewData(
                        id = it.id,
                        contentId = content.id,
                        episodeTitle = it.episode?.title ?: "",
                        contentTitle = content.title ?: "",
                        characterImageUrl = content.featuredCharacterImageB,
                        titleImageUrl = content.titleImageB,
                        bgImageUrl = content.backgroundImage.image2xTo1x(),
                        bgColor = content.backgroundColor.stringColorToInt(defaultBackgroundColor),
                        episodeId = it.episode?.id ?: 0L,
                        readDate = KWDate.getDateFromServerString(it.readDateTime),
                        isAdult = content.adult,
                        topBadgeTypeList = badges,
                        bottomBadgeTypeList = null,
                        language = content.language ?: "Unknown"
                    )
                )
            }
        }
        return retList.toList()
    }

    override suspend fun getMyRecentData(sortType: String?): List<MyRecentViewData> {
        // Only a single page of 100 from offset 0 is requested, and the sort key is passed through
        // as given, including null.
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(MyPageApi::class.java).getMyRecentAllList(
                limit  = 100,
                offset = 0,
                sort = sortType
            )
        }, success = { myRecentContentApiData ->
            convertMyRecentContentApiDataToViewData(myRecentContentApiData.result, myRecentContentApiData.meta)
        })
    }

    override suspend fun deleteMyRecent(contentIdList: List<Long>): List<Long> {
        val result = ApiHelper.voidCheckCoroutineResponse {
            KoinHelper.getObj(MyPageApi::class.java).deleteMyRecent(contentIdList)
        }
        // A failure carries its response code, error type and message into the thrown exception.
        // On success the input ids are returned unchanged as the deleted ids.
        return when (result) {
            is ApiResponse.ApiFailure -> {
                throw WebtoonException(
                    errorCode = result.responseCode,
                    errorType = result.errorType,
                    detailMessage = result.errorMessage
                )
            }
            is ApiResponse.ApiSuccess -> {
                contentIdList
            }
        }
    }
}
