/*
 * Declares the remote calls for signup terms: loading term rows for a session, sending acceptance
 * as a string map, and deleting signup data.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface TermRemoteDataSourceInterface : RemoteViewDataSource<TermViewData> {

    suspend fun getTermData(sessionId: String): List<TermViewData>

    suspend fun callAcceptTerm(map: HashMap<String, String>): HashMap<String, String>

    suspend fun deleteSignupData(signupSessionId: String): String

}
