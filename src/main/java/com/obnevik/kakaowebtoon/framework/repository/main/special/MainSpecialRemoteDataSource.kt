/*
 * Fetches the special-section list from the MainApi obtained through Koin and flattens the nested
 * response into view items. loadMainSpecialList gives ApiHelper.checkCoroutineResponse the API
 * call and a success mapper, which passes the response's result to convertApiDataToViewData. That
 * method walks each special entry, its card groups and their cards, and turns every card that has
 * an operation into one MainSpecialViewData. Along the way, convertResourcesType maps raw
 * resource-type strings to ResourceType values.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.special

import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.main.MainSpecialApiData
import org.koin.java.KoinJavaComponent

class MainSpecialRemoteDataSource : RemoteViewDataSource<MainSpecialViewData> {
    suspend fun loadMainSpecialList(): List<MainSpecialViewData> {
        return ApiHelper.checkCoroutineResponse(
                call = {
                    val mainApi = KoinJavaComponent.get<MainApi>(MainApi::class.java)
                    return@checkCoroutineResponse mainApi.getSpecialDataList()
                },
                success = {
                    convertApiDataToViewData(it.result)
                }
        )
    }

    /**
     * Cards without an operation are skipped, and a null list at any level adds nothing, so a null
     * input returns an empty list.
     */
    fun convertApiDataToViewData(apiDataList: List<MainSpecialApiData>?): List<MainSpecialViewData> {
        val resultList = mutableListOf<MainSpecialViewData>()
        // Running 1-based position counted across all specials and groups, without resetting. It
        // grows only when a card produces an item. Example: two specials with 2 and 1 operation
        // cards give indexes 1, 2 and 3.
        var id = 1
        apiDataList?.forEach { apiData ->
            apiData.cardGroups?.forEach { cardGroup ->
                cardGroup.cards?.forEach { card ->
                    card.operation?.let { operation ->
                        val thumbnailList = mutableListOf<String>()
                        val seriesVideoFirstFrameList = mutableListOf<String>()
                        // Gets one entry for every character image, including NONE and video
                        // types, so it follows the raw characterImages order, unlike the URL
                        // lists.
                        val videoList = mutableListOf<ResourceType>()
                        operation.characterImages?.forEach { image ->
                            val type = convertResourcesType(image.resourceType)
                            videoList.add(type)
                            // Only ALPHA_VIDEO and IMAGE add URLs; VIDEO, VECTOR_VIDEO and NONE
                            // appear only in the type list.
                            when (type) {
                                ResourceType.ALPHA_VIDEO -> {
                                    // A missing frame URL becomes an empty string, so the entry is
                                    // still added to the thumbnail list.
                                    thumbnailList.add(image.videoFirstFrame ?: "")
                                    // Builds the video URL by appending the .mp4 extension to the
                                    // image's video value.
                                    seriesVideoFirstFrameList.add(String.format("%s.mp4", image.video))
                                }
                                ResourceType.IMAGE -> {
                                    thumbnailList.add(image.image ?: "")
                                }
                                else -> {}
                            }
                        }

                        val decorationImageList = mutableListOf<String>()
                        // Decoration images keep only IMAGE-typed entries; every other type is
                        // dropped without leaving a placeholder.
                        operation.decorationImages?.forEach { image ->
                            val type = convertResourcesType(image.resourceType)
                            when (type) {
                                ResourceType.IMAGE -> {
                                    decorationImageList.add(image.image ?: "")
                                }
                                else -> {}
                            }
                        }

                        // labelEmphasizedIndex is the position of the first emphasized label, or
                        // -1 when no label is emphasized or labels is null.
                        val data = MainSpecialViewData(
                            sectionId = card.id ?: "",
                            characterImageUrls = thumbnailList,
                            labels = operation.labels?.map { it.text ?: "" },
                            labelEmphasizedIndex = operation.labels?.indexOfFirst { it.emphasized } ?: -1,
                            characterVideoUrls = seriesVideoFirstFrameList,
                            bgImageUrl = operation.backgroundImage?.image,
                            characterResourceTypes = videoList,
                            decoImageUrls = decorationImageList,
                            linkUrl = operation.url,
                            titleImageUrl = operation.titleImage,
                            specialId = apiData.id.orEmpty(),
                            index = id,
                            cardGroupId = card.operationId,
                        )
                        id++
                        resultList.add(data)
                    }
                }
            }
        }
        return resultList
    }



    /**
     * Both ALPHA_IMAGE and IMAGE map to IMAGE; null or unrecognized strings map to NONE.
     */
    private fun convertResourcesType(type: String?): ResourceType {
        return when (type) {
            "ALPHA_IMAGE" -> ResourceType.IMAGE
            "VECTOR_VIDEO" -> ResourceType.VECTOR_VIDEO
            "ALPHA_VIDEO" -> ResourceType.ALPHA_VIDEO
            "VIDEO" -> ResourceType.VIDEO
            "IMAGE" -> ResourceType.IMAGE
            else -> ResourceType.NONE
        }
    }

}
