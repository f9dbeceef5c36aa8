/*
 * Fetches guardian terms, accepts them and deletes verification data through the auth API. A fresh
 * AuthApi is looked up from Koin inside each request. Every method wraps its request in
 * ApiHelper.checkCoroutineResponse, and a success lambda turns the response result into the return
 * value. The term list passes through convertApiDataToViewDta, which turns API records into Term
 * view items.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.data.auth.GuardianTermApiData
import org.koin.java.KoinJavaComponent

class GuardianTermRemoteDataSource : GuardianTermRemoteDataSourceInterface {


    override suspend fun getGuardianTermList(verificationSessionId: String): List<GuardianTermViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { KoinJavaComponent.get<AuthApi>(AuthApi::class.java).getGuardianTermData(verification_session_id = verificationSessionId) },
            success = { success ->
                convertApiDataToViewDta(success.result)
            }
        )
    }

    /**
     * A null result from the server becomes an empty string, so callers get a non-null String.
     */
    override suspend fun callAcceptGuardianTerm(query: Map<String, String>): String = ApiHelper.checkCoroutineResponse(
        call = { KoinJavaComponent.get<AuthApi>(AuthApi::class.java).acceptGuardianTerm(query) },
        success = { success ->
            success.result ?: ""
        }
    )

    /**
     * This uses the same null-to-empty handling as the accept call, and the session id is passed
     * by position here, not by name.
     */
    override suspend fun deleteVerifyData(verificationSessionId: String): String = ApiHelper.checkCoroutineResponse(
        call = { KoinJavaComponent.get<AuthApi>(AuthApi::class.java).deleteVerifyData(verificationSessionId) },
        success = { success ->
            success.result ?: ""
        }
    )

    /**
     * Copies each API record field by field into a Term and keeps the API order, so three records
     * give three Terms in the same order. A null input returns an empty list, not null.
     */
    fun convertApiDataToViewDta(apiData: List<GuardianTermApiData>?): List<GuardianTermViewData> {
        val list: MutableList<GuardianTermViewData> = mutableListOf()
        apiData?.forEach { item ->
            list.add(
                GuardianTermViewData.Term(
                    id = item.id,
                    title = item.title,
                    detailPath = item.detailPath,
                    messageKey = item.messageKey,
                    version = item.version,
                    appOnly = item.appOnly,
                    required = item.required
                )
            )
        }
        return list
    }
}
