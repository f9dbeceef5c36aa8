/*
 * Declares the Retrofit calls the app makes to the server tagged KWHostType.AUTH_SERVER. They
 * cover birthday verification, OAuth app setup, terms and guardian terms, finishing auth, user
 * lookup, token refresh, logout, account and device management, and nickname changes. Every path
 * starts with AUTH_PATH, so all requests share one prefix. Each call is a suspend function
 * returning Response<ApiResult<T>>, so a non-2xx status comes back as a Response the caller must
 * inspect instead of a thrown HttpException. Some calls take a session_id or
 * verification_session_id; others take an access_token, always passed as an explicit argument.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.auth.AuthFinishApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.AuthUserDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.GuardianTermApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.OauthAppApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.TermApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.SettingsDeviceApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.SettingsUserTermsApiData
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.AUTH_SERVER)
interface AuthApi {
    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/id/verify/birthday")
    suspend fun postBirthday(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<String>>

    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/oauth/app")
    suspend fun oauthApp(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<OauthAppApiData>>

    /**
     * The version segment defaults to "latest" only for Kotlin callers. The session_id is the same
     * kind of id that deleteSignUpData clears.
     */
    @GET("${AUTH_PATH}/v1/auth/terms/{version}")
    suspend fun getTermData(@Path("version") version: String = "latest", @Query("session_id") session_id: String): Response<ApiResult<List<TermApiData>>>

    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/terms/accept")
    suspend fun acceptTerm(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<OauthAppApiData>>

    /**
     * Guardian terms are keyed by verification_session_id, the id that deleteVerifyData removes,
     * not by the session_id used in getTermData.
     */
    @GET("${AUTH_PATH}/v1/auth/terms/guardian/{version}")
    suspend fun getGuardianTermData(@Path("version") version: String = "latest", @Query("verification_session_id") verification_session_id: String): Response<ApiResult<List<GuardianTermApiData>>>

    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/terms/guardian/accept")
    suspend fun acceptGuardianTerm(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<String>>

    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/finish")
    suspend fun authFinish(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<AuthFinishApiData>>

    @GET("${AUTH_PATH}/v1/auth/user")
    suspend fun getUser(@Query("access_token") access_token: String?): Response<ApiResult<AuthUserDetailApiData>>

    @GET("${AUTH_PATH}/v1/auth/user/detail")
    suspend fun getUserDetail(@Query("access_token") access_token: String): Response<ApiResult<AuthUserDetailApiData>>

    /**
     * The refresh is a GET, so the token and all three device values travel in the URL query
     * string. The new value comes back as a plain String result.
     */
    @GET("${AUTH_PATH}/v1/auth/token/refresh")
    suspend fun refreshToken(@Query("access_token") access_token: String, @Query("device_id") device_id: String, @Query("device_name") device_name: String, @Query("os") os: String): Response<ApiResult<String>>

    @GET("${AUTH_PATH}/v1/auth/user/logout")
    suspend fun logout(@Query("access_token") access_token: String): Response<ApiResult<String>>

    @DELETE("${AUTH_PATH}/test/user")
    suspend fun testUserDelete(@Query("access_token") access_token: String): Response<ApiResult<String>>

    @DELETE("${AUTH_PATH}/v1/auth/user")
    suspend fun userDelete(@Query("access_token") access_token: String): Response<ApiResult<String>>

    @DELETE("${AUTH_PATH}/v1/oauth/signup/data")
    suspend fun deleteSignUpData(@Query("session_id") signUpSessionId: String): Response<ApiResult<String>>

    @DELETE("${AUTH_PATH}/v1/auth/signup/id/verify/data")
    suspend fun deleteVerifyData(@Query("verification_session_id") verificationSessionId: String): Response<ApiResult<String>>

    @GET("${AUTH_PATH}/v1/auth/user/term")
    suspend fun getUserTerms(@Query("access_token") accessToken: String): Response<ApiResult<List<SettingsUserTermsApiData>>>

    /**
     * Unlike the map-based posts, these fields are named one by one. Retrofit turns the Int and
     * Boolean into text with toString, so termOfUseId 3 and isAgreed true are sent as
     * term_of_use_id=3 and agreed=true.
     */
    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/user/term")
    suspend fun changeUserTerm(@Field("access_token") accessToken: String,
                               @Field("term_of_use_id") termOfUseId: Int,
                               @Field("term_version") termVersion: String,
                               @Field("agreed") isAgreed: Boolean): Response<ApiResult<String>>

    @GET("${AUTH_PATH}/v1/auth/user/device")
    suspend fun getDeviceInfo(@Query("access_token") accessToken: String): Response<ApiResult<SettingsDeviceApiData>>

    /**
     * Removes the device given by device_id for the token's user and returns the
     * SettingsDeviceApiData from the response.
     */
    @DELETE("${AUTH_PATH}/v1/auth/user/device")
    suspend fun deleteDeviceInfo(@Query("access_token") accessToken: String, @Query("device_id") deviceId: String): Response<ApiResult<SettingsDeviceApiData>>

    /**
     * Registers a device with the same four values that refreshToken sends, but as form fields in
     * a POST body instead of URL query parameters.
     */
    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/user/device")
    suspend fun registerDevice(@Field("access_token") accessToken: String,
                               @Field("device_id") deviceId: String,
                               @Field("device_name") deviceName: String,
                               @Field("os") deviceOS: String): Response<ApiResult<SettingsDeviceApiData>>

    @FormUrlEncoded
    @POST("${AUTH_PATH}/v1/auth/user/nick")
    suspend fun updateNickName(@FieldMap queryMap: @JvmSuppressWildcards Map<String, String>): Response<ApiResult<String>>
}
