/*
 * Fetches the user's purchased-content list from MyPageApi and turns each response into one flat
 * list of Models. The list holds one view-data item per entry that has content, then a sort-info
 * item if the server sent sort options, then a pagination meta item last.
 * getMyPurchasedContentList sends the limit/offset request and joins the output of the two
 * converters in that order. showMyPurchased and hideMyPurchased change an entry's visibility on
 * the server. Each returns the same id on success and throws WebtoonException on failure.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.jalvania.model.DataLoadType
import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.constants.SortTypeIcon
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.MyPageApi
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyPurchasedContentApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MyPurchasedRemoteDataSource: MyPurchasedRemoteDataSourceInterface {
    /**
     * Passed to stringColorToInt as the fallback when converting a content's backgroundColor.
     */
    private val defaultColor = "#121212".stringColorToInt()

    override suspend fun getMyPurchasedContentList(
        sortType: String?,
        dataLoadType: DataLoadType?
    ): List<Model> {
        // The cast requires an Offset load type, so a null or any other DataLoadType subtype
        // throws here before any request is made.
        val reqInfo = dataLoadType as DataLoadType.Offset
        return ApiHelper.checkCoroutineResponse(call = {
            KoinHelper.getObj(MyPageApi::class.java).getMyPurchasedContentList(reqInfo.limit, reqInfo.offset, sortType)
        }, success = {
            convertApiDataToViewData(it.result) +
            convertApiDataToMeta(it.meta, reqInfo)
        })
    }

    fun convertApiDataToViewData(apiData: List<MyPurchasedContentApiData>?): List<Model> {
        val viewData = mutableListOf<Model>()
        // The index is the position in the API list, not in the output. Entries skipped for null
        // content therefore leave gaps: if the entry at 1 has no content, the items carry 0 and 2.
        apiData?.forEachIndexed { index, apiItem ->
            val apiContent = apiItem.content
            if (apiContent != null) {
                // The visible flag is the inverse of the API's hidden field.
                val item = MyPurchasedContentViewData(
                    apiItem.id,
                    index,
                    apiContent.id,
                    apiContent.title ?: "",
                    apiItem.remainLicenseCount,
                    apiContent.language ?: "Unknown",
                    apiContent.adult,
                    !apiItem.hidden,
                    apiContent.titleImageB,
                    apiContent.featuredCharacterImageA,
                    apiContent.backgroundImage.image2xTo1x(),
                    apiContent.backgroundColor.stringColorToInt(defaultColor),
                    BadgeHelper.convertBadgeType(apiContent.badges)
                )
                viewData.add(item)
            }
        }
        return viewData
    }

    fun convertApiDataToMeta(meta: ApiResult.Meta?, dataLoadType: DataLoadType.Offset): List<Model> {
        val result = mutableListOf<Model>()
        if (meta != null) {
            val sortOptions = meta.sortOptions
            if (sortOptions != null) {
                val sortList = mutableListOf<MyPageSortType>()
                var selected: MyPageSortType? = null
                // The first option gets the UP_DOWN icon and every later one gets DOWN_UP. The
                // option whose value equals meta.sort becomes selected; if none matches, selected
                // stays null, and if several match, the last one wins.
                sortOptions.forEachIndexed { index, option ->
                    val sort = MyPageSortType(option.value, option.name, option.message,
                        if (index == 0) SortTypeIcon.UP_DOWN else SortTypeIcon.DOWN_UP)
                    if (option.value == meta.sort) {
                        selected = sort
                    }
                    sortList.add(sort)
                }
                result.add(MyPurchasedSortInfo(selected, sortList))
            }
        }
        // The meta item is appended even when meta is null. In that case last defaults to false
        // and offset to 0, and copy keeps the request's other fields, such as limit.
        result.add(
            MyPurchasedMeta(
                meta?.pagination?.last ?: false,
                dataLoadType.copy(
                    offset = meta?.pagination?.offset ?: 0
                ))
        )
        return result
    }

    @Throws(WebtoonException::class)
    override suspend fun showMyPurchased(purchaseId: Long): Long {
        // On success the given id is returned unchanged. On failure the response code, error type
        // and message are rethrown as a WebtoonException.
        return when (val response = ApiHelper.voidCheckCoroutineResponse {
            KoinHelper.getObj(MyPageApi::class.java).showMyPurchased(purchaseId)
        }) {
            is ApiResponse.ApiSuccess -> {
                purchaseId
            }
            is ApiResponse.ApiFailure -> {
                throw WebtoonException(
                    response.responseCode,
                    response.errorType,
                    response.errorMessage
                )
            }
        }
    }

    @Throws(WebtoonException::class)
    override suspend fun hideMyPurchased(purchaseId: Long): Long {
        // Same flow as showMyPurchased, but it calls the API's hide endpoint.
        return when (val response = ApiHelper.voidCheckCoroutineResponse {
            KoinHelper.getObj(MyPageApi::class.java).hideMyPurchased(purchaseId)
        }) {
            is ApiResponse.ApiSuccess -> {
                purchaseId
            }
            is ApiResponse.ApiFailure -> {
                throw WebtoonException(
                    response.responseCode,
                    response.errorType,
                    response.errorMessage
                )
            }
        }
    }
}
