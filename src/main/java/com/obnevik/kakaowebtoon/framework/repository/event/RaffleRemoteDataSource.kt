/*
 * Fetches raffle info from the gift API and maps it into a RaffleMeta for the view layer.
 * loadRaffleData gets MainGiftApi from Koin on each call, and its success callback hands the
 * result to convertApiDataToViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.env.util.toNormalFormat
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.MainGiftApi
import com.obnevik.kakaowebtoon.serverapi.data.event.RaffleApiData
import org.koin.java.KoinJavaComponent

class RaffleRemoteDataSource :RemoteViewDataSource<RaffleMeta> {

    /**
     * A null rewardId or uId is sent to getRaffleInfo as an empty string.
     */
    suspend fun loadRaffleData(rewardId : String?,uId : String?) : RaffleMeta? {
        return ApiHelper.checkCoroutineResponse(
            call = {
                val giftApi = KoinJavaComponent.get<MainGiftApi>(MainGiftApi::class.java)
                giftApi.getRaffleInfo(rewardId ?: "",uId ?: "")
            },
            success = { success ->
                convertApiDataToViewData(success.result)
            })
    }

    /**
     * Returns null for a null result. Otherwise it renames title to topTitle and description to
     * receivedMessage, and reformats receivedAt with toNormalFormat.
     */
    fun convertApiDataToViewData(apiData: RaffleApiData?): RaffleMeta? {
        return if (apiData != null) {
            RaffleMeta(
                winningImage = apiData.winningImage,
                receivedAt = apiData.receivedAt.toNormalFormat(),
                name = apiData.name,
                topTitle = apiData.title,
                receivedMessage = apiData.description
            )
        }else null
    }
}
