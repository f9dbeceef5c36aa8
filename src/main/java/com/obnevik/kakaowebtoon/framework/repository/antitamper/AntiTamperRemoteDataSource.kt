/*
 * Runs the server's tamper check through ConfigurationsApi and turns the HTTP response into a
 * Boolean for the repository.
 */
package com.obnevik.kakaowebtoon.framework.repository.antitamper

import com.obnevik.kakaowebtoon.framework.constants.ErrorConstants
import com.obnevik.kakaowebtoon.serverapi.api.ConfigurationsApi
import org.koin.java.KoinJavaComponent

class AntiTamperRemoteDataSource : AntiTamperRemoteDataSourceInterface{

    // Tampering is reported only when the server rejects the signature key
    override suspend fun checkTampering(applicationId: String, signatureKey: String): Boolean {
        // ConfigurationsApi is looked up from Koin on every call, so a binding must be registered
        // before this runs.
        val response = KoinJavaComponent.get<ConfigurationsApi>(ConfigurationsApi::class.java).getTamperResult(applicationId,signatureKey)
        return when {
            response.isSuccessful -> false
            response.code() == ErrorConstants.INVALID_SIGNATURE_KEY.errorCode -> true
            else -> false
        }
    }
}
