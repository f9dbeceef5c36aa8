/*
 * Fetches the user's terms and sends agreement changes through an AuthApi looked up from Koin on
 * each call, passing both responses through ApiHelper.checkCoroutineResponse. Fetched terms become
 * a list with a header entry first and one content entry per term.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.setting.userterms

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.SettingsUserTermsApiData
import org.koin.java.KoinJavaComponent

class SettingsUserTermsRemoteDataSource:RemoteViewDataSource<SettingsUserTermsViewData> {
    suspend fun getUserTerms(accessToken: String) = ApiHelper.checkCoroutineResponse(false, call = {
        KoinJavaComponent.get<AuthApi>(AuthApi::class.java).getUserTerms(accessToken)
    }){ success ->
        convertApiDataToViewData(success.result)
    }

    /**
     * The header is always added first, so a null or empty apiData yields a list holding just the
     * header.
     */
    fun convertApiDataToViewData(apiData: List<SettingsUserTermsApiData>?): List<SettingsUserTermsViewData> {
        val viewDataList = ArrayList<SettingsUserTermsViewData>()

        viewDataList.add(SettingsUserTermsViewData.SettingsUserTermsHeaderViewData())

        if(apiData.isNullOrEmpty()) return viewDataList

        for(item in apiData){
            // accepted is true only for the exact string "Y"; any other value, including "y", maps
            // to false.
            viewDataList.add(
                SettingsUserTermsViewData.SettingsUserTermsContentViewData(
                    termOfUseId = item.termOfUseId,
                    termVersion = item.termVersion,
                    title = item.userInteractionTitle,
                    subTitle = item.subTitle,
                    accepted = item.accepted == "Y"
                )
            )
        }
        return viewDataList
    }

    /**
     * On success this yields the result, or an empty string when the result is null.
     */
    suspend fun changeUserTerm(accessToken: String, termId:Int, termVersion:String, agreed:Boolean) =
        ApiHelper.checkCoroutineResponse(false, call = {
            KoinJavaComponent.get<AuthApi>(AuthApi::class.java).changeUserTerm(accessToken, termId, termVersion, agreed)
        }){success ->
            success.result ?: ""
        }
}
