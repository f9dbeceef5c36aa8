/*
 * Turns the server's special bridge pages response into an ordered list of view data.
 * loadMainSpecialBridgeList fetches the response through a MainApi taken from Koin and passes its
 * result to convertApiDataToViewData. The conversion emits one first-page item, then one item per
 * middle page in server order, then one last-page item, each built the same way from its front and
 * back resources. convertResourcesType maps each resource type string to a ResourceType, and that
 * type decides whether a video name ends in .mp4 or .json.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.bridge

import com.jalvania.extensions.stringColorToInt
import com.obnevik.kakaowebtoon.framework.constants.ResourceType
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainApi
import com.obnevik.kakaowebtoon.serverapi.data.main.MainSpecialBridgeApiData
import org.koin.java.KoinJavaComponent

class MainSpecialBridgeRemoteDataSource : RemoteViewDataSource<MainSpecialBridgeViewData> {
    /**
     * The MainApi instance is looked up from the Koin container on every call instead of being
     * held in a field; the success lambda converts it.result, and a null result there yields an
     * empty list.
     */
    suspend fun loadMainSpecialBridgeList(pagesId: Long): List<MainSpecialBridgeViewData> {
        return ApiHelper.checkCoroutineResponse(call = {
           KoinJavaComponent.get<MainApi>(MainApi::class.java).getBridgePagesDataList(pagesId)
        },success = {
            it.result.convertApiDataToViewData()
        })
    }

    /**
     * Extension with a nullable receiver: a null response or null pages yields an empty list.
     * Otherwise the list always starts with a first-page item and ends with a last-page item, even
     * when firstPage or lastPage is null, in which case their fields are null and their loop flags
     * false. Example: two middle pages give four items in the order first, middlePage0,
     * middlePage1, last.
     */
    fun MainSpecialBridgeApiData?.convertApiDataToViewData(): List<MainSpecialBridgeViewData> {
        return mutableListOf<MainSpecialBridgeViewData>().apply {
            // return@apply exits only the apply block, so the empty list is still returned to the
            // caller.
            if (this@convertApiDataToViewData == null) return@apply
            pages?.let { pages ->
                val firstPageResourceType = convertResourcesType(pages.firstPage?.frontResource?.resourceType)
                val firstPageTitleImage = pages.firstPage?.titleImage
                val firstPageBackgroundImage = pages.firstPage?.backgroundImage
                // A missing resource or a missing loop flag both default to not looping.
                val firstPageVideoLoop = pages.firstPage?.frontResource?.videoLoop?:false
                val firstPageVideoImageName = pages.firstPage?.frontResource?.image
                // Only VIDEO and ALPHA_VIDEO get .mp4; every other type, including IMAGE,
                // VECTOR_VIDEO and NONE, gets .json. The same rule is repeated for each front and
                // back resource below.
                val firstPageVideoName = if (firstPageResourceType == ResourceType.VIDEO || firstPageResourceType == ResourceType.ALPHA_VIDEO) {
                    "${pages.firstPage?.frontResource?.video}.mp4"
                } else {
                    "${pages.firstPage?.frontResource?.video}.json"
                }
                val firstPageVideoFrame = pages.firstPage?.frontResource?.videoFirstFrame

                add(
                    MainSpecialBridgeFirstPageViewData(
                        frontImage = firstPageVideoImageName,
                        backgroundImage = firstPageBackgroundImage,
                        titleImageUrl = firstPageTitleImage,
                        frontVideoLoop = firstPageVideoLoop,
                        frontVideo = firstPageVideoName,
                        frontVideoFirstFrame = firstPageVideoFrame,
                        frontResourceType = firstPageResourceType
                    )
                )
                // A null middlePages skips this loop, so the list then holds only the first and
                // last items.
                pages.middlePages?.forEachIndexed { index, middlePages ->
                    val nPageFrontResourceType =
                        convertResourcesType(middlePages.frontResource?.resourceType)
                    val nPageBackResourceType =
                        convertResourcesType(middlePages.backResource?.resourceType)
                    // The id comes from the position in middlePages, so the third middle page gets
                    // middlePage2. Ids are unique within one list but follow the server's order.
                    val nPageId = "middlePage${index}"
                    val nPageBackVideoImageName = middlePages.backResource?.image
                    val nPageBackVideoName = if (nPageBackResourceType == ResourceType.VIDEO || nPageBackResourceType == ResourceType.ALPHA_VIDEO) {
                        "${middlePages.backResource?.video}.mp4"
                    } else {
                        "${middlePages.backResource?.video}.json"
                    }
                    val nPageBackVideoLoop = middlePages.backResource?.videoLoop?:false
                    val nPageBackVideoFrame = middlePages.backResource?.videoFirstFrame
                    val nPageFrontVideoLoop = middlePages.frontResource?.videoLoop?:false
                    val nPageFrontVideoImageName = middlePages.frontResource?.image
                    val nPageFrontVideoName = if (nPageFrontResourceType == ResourceType.VIDEO|| nPageFrontResourceType == ResourceType.ALPHA_VIDEO) {
                        "${middlePages.frontResource?.video}.mp4"
                    } else {
                        "${middlePages.frontResource?.video}.json"
                    }
                    val nPageFrontVideoFrame = middlePages.frontResource?.videoFirstFrame
                    add(
                        MainSpecialBridgeNPageViewData(
                            nPageId = nPageId,
                            backImage = nPageBackVideoImageName,
                            backVideoLoop = nPageBackVideoLoop,
                            backVideo = nPageBackVideoName,
                            backVideoFirstFrame = nPageBackVideoFrame,
                            backResourceType = nPageBackResourceType,
                            frontImage = nPageFrontVideoImageName,
                            frontVideoLoop = nPageFrontVideoLoop,
                            frontVideo = nPageFrontVideoName,
                            frontVideoFirstFrame = nPageFrontVideoFrame,
                            frontResourceType = nPageFrontResourceType
                        )
                    )
                }
                val lastPageFrontResourceType = convertResourcesType(pages.lastPage?.frontResource?.resourceType)
                val lastPageBackResourceType = convertResourcesType(pages.lastPage?.backResource?.resourceType)
                // The last page id is the response's contentId as text, not a page position.
                val lastPageId = "${this@convertApiDataToViewData.contentId}"
                val lastPageButtonImage = pages.lastPage?.button?.decorationImage
                val lastPageButtonText = pages.lastPage?.button?.text
                // The button color string goes through the stringColorToInt extension, which is
                // called even when the button is absent.
                val lastPageButtonTextColor = pages.lastPage?.button?.color.stringColorToInt()
                val lastPageButtonUrl = pages.lastPage?.button?.url
                // hasEvent is true exactly when the last page has a button object, whether or not
                // its text, url or color are set.
                val lastPageButtonVisible = pages.lastPage?.button!= null
                val lastPageBackVideoImageName = pages.lastPage?.backResource?.image
                val lastPageBackVideoName = if (lastPageBackResourceType == ResourceType.VIDEO || lastPageBackResourceType == ResourceType.ALPHA_VIDEO) {
                    "${pages.lastPage?.backResource?.video}.mp4"
                } else {
                    "${pages.lastPage?.backResource?.video}.json"
                }
                val lastPageBackVideoLoop = pages.lastPage?.backResource?.videoLoop?:false
                val lastPageBackVideoFrame = pages.lastPage?.backResource?.videoFirstFrame
                val lastPageFrontVideoLoop = pages.lastPage?.frontResource?.videoLoop?:false
                val lastPageFrontVideoImageName = pages.lastPage?.frontResource?.image
                val lastPageFrontVideoName = if (lastPageFrontResourceType == ResourceType.VIDEO || lastPageFrontResourceType == ResourceType.ALPHA_VIDEO) {
                    "${pages.lastPage?.frontResource?.video}.mp4"
                } else {
                    "${pages.lastPage?.frontResource?.video}.json"
                }
                val lastPageFrontVideoFrame = pages.lastPage?.frontResource?.videoFirstFrame

                // Added after every middle page, so the last-page item always closes the list.
                add(
                    MainSpecialBridgeLastPageViewData(
                        lastPageId = lastPageId,
                        buttonDecorationImage = lastPageButtonImage,
                        buttonText = lastPageButtonText,
                        buttonColor = lastPageButtonTextColor,
                        landingUrl = lastPageButtonUrl,
                        hasEvent = lastPageButtonVisible,
                        backImage = lastPageBackVideoImageName,
                        backVideo = lastPageBackVideoName,
                        backVideoLoop = lastPageBackVideoLoop,
                        backVideoFirstFrame = lastPageBackVideoFrame,
                        backResourceType = lastPageBackResourceType,
                        frontImage = lastPageFrontVideoImageName,
                        frontVideoLoop = lastPageFrontVideoLoop,
                        frontVideo = lastPageFrontVideoName,
                        frontVideoFirstFrame = lastPageFrontVideoFrame,
                        frontResourceType = lastPageFrontResourceType
                    )
                )
            }
        }
    }

    /**
     * ALPHA_IMAGE collapses into IMAGE, while VIDEO and ALPHA_VIDEO stay distinct. Null or any
     * other string, such as lowercase "video", falls to NONE because the match is exact, and NONE
     * then gets a .json video name.
     */
    private fun convertResourcesType(type: String?): ResourceType {
        return when (type) {
            "IMAGE" -> ResourceType.IMAGE
            "ALPHA_IMAGE" -> ResourceType.IMAGE
            "VECTOR_VIDEO" -> ResourceType.VECTOR_VIDEO
            "VIDEO" -> ResourceType.VIDEO
            "ALPHA_VIDEO" -> ResourceType.ALPHA_VIDEO
            else -> ResourceType.NONE
        }
    }
}
