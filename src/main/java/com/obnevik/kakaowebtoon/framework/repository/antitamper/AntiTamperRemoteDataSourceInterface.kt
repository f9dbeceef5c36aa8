/*
 * Contract for the remote anti-tamper check that AntiTamperRepository delegates to, typed over the
 * generic Model.
 */
package com.obnevik.kakaowebtoon.framework.repository.antitamper

import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.repository.RemoteViewDataSource

interface AntiTamperRemoteDataSourceInterface: RemoteViewDataSource<Model> {
    suspend fun checkTampering(applicationId: String, signatureKey: String): Boolean
}
