/*
 * Fetches, updates, removes and adds a user's favorite contents through KeepApi, and checks
 * whether one content is subscribed. Each suspend method builds its request inside ApiHelper's
 * call lambda, getting KeepApi from Koin at call time, and maps the success payload in the success
 * lambda. The list fetch and the notification update share one converter that drops entries
 * lacking content and fills defaults for a missing title or background color. Delete uses the void
 * variant and turns a failure into a thrown exception.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

import com.jalvania.extensions.image2xTo1x
import com.jalvania.extensions.stringColorToInt
import com.jalvania.json.jsonParser
import com.jalvania.model.DataLoadType
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.repository.BadgeHelper
import com.obnevik.kakaowebtoon.framework.viewmodel.home.SubscriptionViewData
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.ApiResponse
import com.obnevik.kakaowebtoon.serverapi.api.KeepApi
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyFavoriteApiData
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MyFavoriteRemoteDataSource : MyFavoriteRemoteDataSourceInterface {

    /**
     * Fallback passed to stringColorToInt when a content's background color cannot be used.
     */
    private val defaultColor = "#121212".stringColorToInt()

    override suspend fun getMyFavoriteList(sortOrder: MyFavoriteSortType): List<MyFavoriteViewData> {

        return ApiHelper.checkCoroutineResponse(
            call = {
                val offset = DataLoadType.Offset(0, 10000)
                KoinHelper.getObj(KeepApi::class.java).getMyFavoriteList(offset.limit, offset.offset, sortOrder.sort)
        }, success = { success ->
            convertApiDataToViewData(success.result)
        })
    }

    /**
     * A null payload or a null list yields an empty list rather than an error.
     */
    private fun convertApiDataToViewData(apiData: MyFavoriteApiData?): List<MyFavoriteViewData> {
        val result = mutableListOf<MyFavoriteViewData>()

        apiData?.list?.forEach { data ->
            val viewData = convertMyFavoriteContentViewData(data)
            // Entries the converter rejects (null data or null content) are left out, so the
            // result can be shorter than the payload list.
            viewData?.apply {
                result.add(this)
            }
        }

        return result
    }

    private fun convertMyFavoriteContentViewData(data: MyFavoriteApiData.ContentData?): MyFavoriteContentViewData? {
        // Entries without content are skipped; the rest of the list is still shown
        data ?: return null
        val content = data.content ?: return null

        // The unnamed null fills the parameter right after topBadgeTypeList by position, and a
        // null title becomes an empty string.
        return MyFavoriteContentViewData(
            id = data.id,
            contentId = content.id,
            contentTitle = content.title ?: "",
            characterImageUrl = content.featuredCharacterImageB,
            titleImageUrl = content.titleImageB,
            bgImageUrl = content.backgroundImage.image2xTo1x(),
            bgColor = content.backgroundColor.stringColorToInt(defaultColor),
            topBadgeTypeList = BadgeHelper.convertBadgeType(content.badges),
            null,
            alarmOn = data.notificationEnabled,
            language = content.language,
            isAdult = content.adult
        )
    }

    override suspend fun updateMyFavoriteNotification(contentId: Long, updateAlarm: Boolean): List<MyFavoriteViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val json = buildJsonObject {
                    // The request body carries only the content id and the new notification flag.
                    put("contentId", contentId)
                    put("notificationEnabled", updateAlarm)
                }

                KoinHelper.getObj(KeepApi::class.java).updateMyFavoriteNotification(json)
            },

            success = { success ->
                val data = convertMyFavoriteContentViewData(success.result)
                if (data != null) {
                    // The response holds the single updated entry, returned as a one-item list; it
                    // is empty when that entry has no content.
                    listOf(data)
                } else {
                    emptyList()
                }
            })
    }

    override suspend fun deleteMyFavorite(list: List<Long>): Int {

        val resultData = ApiHelper.voidCheckCoroutineResponse(
            call = {
                val json = buildJsonObject {
                    val json = jsonParser()
                    // The ids are encoded as a JSON array, e.g. listOf(3L, 7L) becomes [3,7]; this
                    // inner json shadows the outer name only inside the builder.
                    put("contentIds", json.encodeToJsonElement(list))
                }

                KoinHelper.getObj(KeepApi::class.java).deleteMyFavorite(json)
            })

        // Success always returns 1, however many ids were sent; deleting three ids still gives 1.
        return when (resultData) {
            is ApiResponse.ApiSuccess -> 1
            is ApiResponse.ApiFailure -> throw resultData.toException()
        }
    }

    override suspend fun postMyFavorite(contentId: Long): Int {
        // Returns the id from the response, or 0 when the result or its id is missing.
        return ApiHelper.checkCoroutineResponse(
            call = {
                val json = buildJsonObject {
                    put("contentId", contentId)
                }

                KoinHelper.getObj(KeepApi::class.java).postMyFavorite(json)
            },

            success = { it.result?.id ?: 0 }
        )
    }

    override suspend fun checkSubscription(contentId: Long): SubscriptionViewData {
        // A missing result or subscribe flag counts as not subscribed.
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(KeepApi::class.java).checkSubscription(contentId)
            },

            success = { SubscriptionViewData(it.result?.subscribe ?: false) }
        )
    }
}
