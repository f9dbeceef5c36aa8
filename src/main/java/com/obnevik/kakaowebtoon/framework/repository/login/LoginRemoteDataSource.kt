/*
 * Calls the server's auth and notification APIs for login, token and account actions, and turns
 * the server's user-detail response into a LoginUserMeta. Each call method gets its API from
 * KoinHelper inside the call lambda passed to ApiHelper.checkCoroutineResponse, and shapes the
 * response in the success lambda. callApiOauthApp returns a string map, and callApiAuthFinish
 * takes such a map and builds the user through convertApiDataToMeta and
 * convertAuthUserDetailApiData. Most token-bound calls read the current token from LoginManager,
 * while callApiLogout takes its token as an argument.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.serverapi.ApiHelper
import com.obnevik.kakaowebtoon.serverapi.api.AuthApi
import com.obnevik.kakaowebtoon.serverapi.api.NotificationApi
import com.obnevik.kakaowebtoon.serverapi.data.auth.AuthFinishApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.AuthUserDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.auth.toMap
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import com.obnevik.kakaowebtoon.util.exception.UnauthorizedException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

class LoginRemoteDataSource : LoginRemoteDataSourceInterface {

    /**
     * A null response gives null; otherwise the access token is turned into a string and passed on
     * with the nested user response and the sign-up flag.
     */
    fun convertApiDataToMeta(apiData: AuthFinishApiData?): LoginUserMeta? {
        return if (apiData != null) {
            convertAuthUserDetailApiData(
                apiData.accessToken.toString(),
                apiData.userResponse,
                apiData.isSignUp
            )
        } else {
            null
        }
    }

    /**
     * Returns null only when apiData is null. isSignUp defaults to false, so the user-detail path,
     * which does not pass it, always builds a meta with isSignUp false.
     */
    fun convertAuthUserDetailApiData(
        accessToken: String,
        apiData: AuthUserDetailApiData?,
        isSignUp: Boolean = false
    ): LoginUserMeta? {
        // Stays null when the server sends no device block, so LoginUserMeta can receive a null
        // DeviceData.
        var deviceData: DeviceData? = null
        if (apiData != null) {
            Logger.d(">>> NEW <<<", tag = "####")
            val userDeviceData = apiData.deviceData
            if (userDeviceData != null) {
                deviceData = DeviceData(
                    userDeviceData.deviceRemoveDate,
                    userDeviceData.deviceRemoveCount,
                    userDeviceData.registeredDateList,
                    userDeviceData.registeredDeviceIdList,
                    userDeviceData.registeredDeviceNameList,
                    userDeviceData.registeredOsList
                )
            }
            // A missing list from the server becomes an empty list here, never null; the same
            // holds for sessions and accepted optional terms below.
            val loginMethodInfos = ArrayList<LoginMethodInfo>()
            apiData.loginMethodInfos?.forEach {
                loginMethodInfos.add(
                    LoginMethodInfo(
                        it.created,
                        it.appUserId,
                        it.email,
                        it.imageUrl,
                        it.loginMethod,
                        it.name
                    )
                )
            }
            val sessions = ArrayList<Session>()
            apiData.sessions?.forEach {
                sessions.add(
                    Session(
                        it.clientType,
                        it.created,
                        it.deviceId,
                        it.deviceName,
                        it.expired,
                        it.loginMethod,
                        it.os,
                        it.sessionType
                    )
                )
            }
            val acceptedOptionalTerms = ArrayList<AcceptedOptionalTerms>()
            apiData.acceptedOptionalTerms?.forEach {
                acceptedOptionalTerms.add(
                    AcceptedOptionalTerms(
                        it.termVersion,
                        it.termTitle,
                        it.accepted
                    )
                )
            }
            // email of the login method currently in use
            val emailList = apiData.loginMethodInfos?.find {
                // Picks the entry whose loginMethod equals the user's current one; with no match
                // or no list the email is "", so two methods sharing a value yield the first
                // match's email.
                it.loginMethod == apiData.loginMethod
            }?.email ?: ""
            // Arguments are positional, so their order must follow the LoginUserMeta constructor
            // exactly. userId, csId, created, userNick and userStatus are converted with toString
            // before being passed.
            return LoginUserMeta(
                       apiData.userId.toString(),
                       apiData.csId.toString(),
                       accessToken,
                       emailList,
                       apiData.created.toString(),
                       apiData.currentDeviceId,
                       apiData.currentDeviceName,
                       apiData.currentOs,
                       apiData.deviceRegisterLimit,
                       apiData.deviceRemoveLimitPerMonth,
                       deviceData,
                       apiData.joinMethod,
                       apiData.language,
                       apiData.loginMethod,
                       apiData.providerId,
                       loginMethodInfos,
                       apiData.phoneChangeAllowed,
                       apiData.redeemCode,
                       apiData.region,
                       sessions,
                       apiData.termVersion,
                       apiData.userNick.toString(),
                       apiData.userProfileUrl,
                       apiData.userStatus.toString(),
                       apiData.isAdult,
                       apiData.isChild,
                       apiData.identityVerified,
                       acceptedOptionalTerms,
                       isSignUp
                   )
        } else {
            return null
        }
    }

    /**
     * Builds the form for the OAuth login call. Google and Apple send the token as
     * authorization_code, any other method as oauth_token; the other fields carry the login
     * method, region, locale, device model, OS name, fixed client and session types, and the app
     * id as device_id. On success the result is turned into a map with toMap, and a null result
     * throws WebtoonException.
     */
    override suspend fun callApiOauthApp(loginMethod: String, oauthToken: String): HashMap<String, String> {
        try {
            return ApiHelper.checkCoroutineResponse(call = {
                val api = KoinHelper.getObj(AuthApi::class.java)
                val loginParamMap = HashMap<String, String>()
                if (loginMethod == LoginManager.LoginMethod.OAUTH_GOOGLE.value) {
                    // The Google and Apple branches set the same key.
                    loginParamMap["authorization_code"] = oauthToken
                } else if (loginMethod == LoginManager.LoginMethod.OAUTH_APPLE.value) {
                    loginParamMap["authorization_code"] = oauthToken
                } else {
                    loginParamMap["oauth_token"] = oauthToken
                }
                loginParamMap["login_method"] = loginMethod
                loginParamMap["region"] = KWRegion.region
                loginParamMap["locale"] = KWRegion.getMainLanguage()
                loginParamMap["device_name"] = DeviceInfoUtil.getDeviceModelName()
                loginParamMap["os"] = DeviceInfoUtil.getOsName()
                loginParamMap["client_type"] = "AA"
                loginParamMap["session_type"] = "AA"
                loginParamMap["device_id"] = KWAppVersion.appId

                return@checkCoroutineResponse api.oauthApp(loginParamMap)
            }, success = {
                return@checkCoroutineResponse it.result?.toMap() ?: throw WebtoonException()
            })
        } catch(e: Exception) {
            // Every failure, including the WebtoonException from a null result, is rethrown as
            // UnauthorizedException built from its errorCode, errorType and message.
            throw UnauthorizedException(e.errorCode, e.errorType, e.message)
        }
    }

    /**
     * authFinishParamMap is the same object as map, so adding invalidate also changes the caller's
     * map. A null result gives null rather than an exception.
     */
    override suspend fun callApiAuthFinish(map: HashMap<String, String>): LoginUserMeta? {
        try {
            return ApiHelper.checkCoroutineResponse(call = {
                val api = KoinHelper.getObj(AuthApi::class.java)
                val authFinishParamMap = map
                authFinishParamMap["invalidate"] = "true"
                return@checkCoroutineResponse api.authFinish(authFinishParamMap)
            }, success = {
                return@checkCoroutineResponse convertApiDataToMeta(it.result)
            })
        } catch(e: Exception) {
            // A WebtoonException passes on its error code, type and message; any other exception
            // is wrapped whole as the cause.
            if(e is WebtoonException) {
                throw UnauthorizedException(e.errorCode, e.errorType, e.message)
            }
            throw UnauthorizedException(e)
        }
    }

    /**
     * The token from LoginManager is used twice, once for the request and once to store in the
     * returned meta. A null result throws WebtoonException, and nothing here catches it, so it
     * reaches the caller.
     */
    override suspend fun callApiUserDetail(): LoginUserMeta {
        return ApiHelper.checkCoroutineResponse(call = {
            val api = KoinHelper.getObj(AuthApi::class.java)
            return@checkCoroutineResponse api.getUserDetail(LoginManager.getToken())
        }, success = {
            return@checkCoroutineResponse convertAuthUserDetailApiData(
                LoginManager.getToken(),
                it.result) ?: throw WebtoonException("No UserDetail data")
        })
    }

    /**
     * Refreshes with the current token plus the app id, device model and OS name.
     */
    override suspend fun callApiRefreshToken(): String {
        try {
            return ApiHelper.checkCoroutineResponse(call = {
                val api = KoinHelper.getObj(AuthApi::class.java)
                return@checkCoroutineResponse api.refreshToken(
                    LoginManager.getToken(),
                    KWAppVersion.appId,
                    DeviceInfoUtil.getDeviceModelName(),
                    DeviceInfoUtil.getOsName()
                )
            }, success = {
                return@checkCoroutineResponse it.result ?: ""
            })
        } catch(e: Exception) {
            // Both a failed call and a null result come back as "", so callers cannot tell the two
            // apart by the return value.
            return ""
        }
    }

    /**
     * The string sits one level deeper here, in result.result; a missing value at either level
     * gives "". Failures are not caught.
     */
    override suspend fun callApiUpdateDevice(): String {
        return ApiHelper.checkCoroutineResponse(call = {
            val api = KoinHelper.getObj(NotificationApi::class.java)
            return@checkCoroutineResponse api.updateUserDevices()
        }, success = {
            return@checkCoroutineResponse it.result?.result ?: ""
        })
    }

    /**
     * Uses the token argument, not LoginManager, so a caller can log out a token other than the
     * current one; a null result gives "".
     */
    override suspend fun callApiLogout(token: String): String {
        return ApiHelper.checkCoroutineResponse(call = {
            val api = KoinHelper.getObj(AuthApi::class.java)
            return@checkCoroutineResponse api.logout(token)
        }, success = {
            return@checkCoroutineResponse it.result ?: ""
        })
    }

    /**
     * Sends the current LoginManager token; a null result gives "", and failures propagate.
     */
    override suspend fun callApiUserDelete(): String {
        return ApiHelper.checkCoroutineResponse(call = {
            val api = KoinHelper.getObj(AuthApi::class.java)
            return@checkCoroutineResponse api.userDelete(LoginManager.getToken())
        }, success = {
            return@checkCoroutineResponse it.result ?: ""
        })
    }

    /**
     * The map is sent as given, with no fields added; a null result gives "".
     */
    override suspend fun postBirthday(map: HashMap<String, String>): String {
        return ApiHelper.checkCoroutineResponse(call = {
            val api = KoinHelper.getObj(AuthApi::class.java)
            return@checkCoroutineResponse api.postBirthday(map)
        }, success = {
            return@checkCoroutineResponse it.result ?: ""
        })
    }
}
