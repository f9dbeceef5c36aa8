/*
 * Declares config-server calls for the app's configuration structure, its billing mode and an
 * anti-tamper check, each keyed by package name.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.ConfigurationApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@KWHost(KWHostType.CONFIG_SERVER)
interface ConfigurationsApi {
    /**
     * The leading slash makes Retrofit resolve these paths from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/v10/structure")
    suspend fun getConfigurations(@Query("packageName") packageName: String, @Query("lang") lang: String): Response<ApiResult<ConfigurationApiData>>

    @GET("/v1/compact-structure")
    suspend fun getBillingMode(@Query("packageName") packageName: String, @Query("region") region: String): Response<ApiResult<ConfigurationApiData>>

    /**
     * Response<Void> discards any body, so the caller learns the result only from the HTTP status.
     */
    @GET("/v1/anti-tamper")
    suspend fun getTamperResult(@Query("packageName") packageName: String, @Query("signatureKey") signatureKey: String): Response<Void>
}
