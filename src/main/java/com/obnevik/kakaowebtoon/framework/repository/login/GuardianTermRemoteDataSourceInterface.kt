/*
 * Declares the suspend remote calls for guardian terms, which GuardianTermRemoteDataSource
 * implements, and extends RemoteViewDataSource typed to GuardianTermViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface GuardianTermRemoteDataSourceInterface : RemoteViewDataSource<GuardianTermViewData>{

    suspend fun getGuardianTermList(verificationSessionId: String):List<GuardianTermViewData>
    /**
     * Sends the acceptance parameters as a string map and returns the server's result string.
     */
    suspend fun callAcceptGuardianTerm(query: Map<String, String>):String

    suspend fun deleteVerifyData(verificationSessionId: String):String
}
