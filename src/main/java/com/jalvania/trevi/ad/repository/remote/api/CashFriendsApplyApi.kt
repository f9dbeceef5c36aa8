/*
 * Retrofit suspend endpoints on the server chosen by TreviAdUrl, posting a CpcApply to /apply and
 * a CpiNotify to /notify/installed.
 */
package com.jalvania.trevi.ad.repository.remote.api

import com.jalvania.trevi.ad.constants.TreviAdUrl
import com.jalvania.trevi.ad.constants.TreviAdUrlType
import com.jalvania.trevi.ad.domain.ApplyCPCDTO
import com.jalvania.trevi.ad.domain.CashFriendsApplyApiData

import retrofit2.http.Body
import retrofit2.http.POST

@TreviAdUrl(type = TreviAdUrlType.CASH_FRIENDS_APPLY_SERVER)
internal interface CashFriendsApplyApi {

    /**
     * A leading slash resolves against the host of the base URL, so any path in the base URL is
     * dropped.
     */
    @POST("/apply")
    suspend fun applyCPC(
        @Body cpcApply: CpcApply
    ): ApplyCPCDTO


    @POST("/notify/installed")
    suspend fun notifyInstalled(
        @Body cpiNotify: CpiNotify
    ): CashFriendsApplyApiData
}
