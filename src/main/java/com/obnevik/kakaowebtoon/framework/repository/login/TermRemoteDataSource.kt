/*
 * Loads the signup terms, sends their acceptance and deletes signup data, each through an AuthApi
 * instance taken from Koin. Every call goes through ApiHelper.checkCoroutineResponse, which takes
 * the request and a mapper for the successful response. The terms response is flattened into
 * display rows: a title, one row per term, and a footer only in the France region.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.data.auth.TermApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.toMap
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode

class TermRemoteDataSource : TermRemoteDataSourceInterface {
    override suspend fun getTermData(sessionId: String): List<TermViewData> {
        return ApiHelper.checkCoroutineResponse(
            call = { KoinHelper.getObj(AuthApi::class.java).getTermData(session_id = sessionId) },
            success = { res ->
                convertApiDataToViewData(res.result)
            })
    }

    /**
     * A null or empty apiData still yields the title row, plus the footer in France. With three
     * terms the list is title, then three Term rows with isLast true only on the third, then the
     * footer if France applies.
     */
    fun convertApiDataToViewData(apiData: List<TermApiData>?): List<TermViewData> {
        val termDataList = mutableListOf<TermViewData>()
        // The title row is always first, and is built with false.
        termDataList.add(TermViewData.TermTitle(false))

        apiData?.forEachIndexed { index, termData ->
            termDataList.add(
                TermViewData.Term(
                    termData.id,
                    termData.title,
                    termData.detailTitle,
                    termData.detailPath,
                    termData.messageKey,
                    termData.version,
                    termData.appOnly,
                    termData.ageCheck,
                    termData.minAge,
                    termData.required,
                    isLast = index == apiData.size - 1
                )
            )
        }

        if (KWRegion.isFrance()) {
            termDataList.add(TermViewData.TermFooter())
        }
        return termDataList
    }

    override suspend fun callAcceptTerm(map: HashMap<String, String>): HashMap<String, String> {
        try {
            // The labelled return only leaves the success lambda, handing the converted map back
            // as the call's result.
            return ApiHelper.checkCoroutineResponse(
                call = { KoinHelper.getObj(AuthApi::class.java).acceptTerm(map) },
                success = { res ->
                    return@checkCoroutineResponse res.result.toMap()
                })
        } catch (e: Exception) {
            // error code 8002 means the server rejected the birth date
            throw if (e is WebtoonException && e.errorCode == 8002) {
                InvalidBirthDateException(e.errorCode, e.message)
            } else {
                // Any other failure, including a WebtoonException with another code, is rethrown
                // unchanged.
                e
            }
        }
    }

    override suspend fun deleteSignupData(signupSessionId: String): String {
        // A null result from the server becomes an empty string rather than an error.
        return ApiHelper.checkCoroutineResponse(
            call = {
                KoinHelper.getObj(AuthApi::class.java).deleteSignUpData(signUpSessionId = signupSessionId)
            },
            success = { apiResponse ->
                apiResponse.result.orEmpty()
            }
        )
    }
}
