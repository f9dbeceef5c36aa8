/*
 * Keeps the logged-in user's profile in the local database and reads it back, and stores
 * per-content adult-check timestamps. saveLoginUserData flattens a LoginUserMeta into a DbUser row
 * and turns the login-method and session lists into JSON strings. getLoginUserData rebuilds the
 * meta from that row and parses those strings with kotlinx first and Gson second. Saving and token
 * updates catch database exceptions and record them as AppDBException. Reads, logout and the
 * adult-check calls let exceptions reach the caller. updateAccessToken targets the same row id, 1,
 * that saveLoginUserData writes.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvania.json.jsonParser
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbUser
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.util.exception.AppDBException
import kotlinx.serialization.encodeToString

class LoginLocalDataSource : LoginLocalDataSourceInterface {

    /**
     * Failures are recorded, not thrown, so the caller cannot tell from this method whether the
     * row was written. A null login-method or session list is stored as an empty JSON array.
     */
    override suspend fun saveLoginUserData(data: LoginUserMeta) {
        try {
            // The logged-in user is always stored under id 1.
            LocalDBManager.updateLoginUser(
                DbUser(
                    1L,
                    data.uid,
                    data.csId,
                    data.accessToken,
                    data.email,
                    data.created,
                    data.deviceRegisterLimit,
                    data.deviceRemoveLimitPerMonth,
                    data.joinMethod,
                    data.language,
                    data.loginMethod,
                    data.providerId,
                    data.loginMethodInfos.loginMethodInfoListToString(),
                    data.phoneChangeAllowed,
                    data.redeemCode,
                    data.region,
                    data.sessions.sessionToString(),
                    data.termVersion,
                    data.userNick,
                    data.userProfileUrl,
                    data.userStatus,
                    isAdult = data.isAdult,
                    isChild = data.isChild,
                    identityVerified = data.identityVerified
                )
            )
        } catch (e: Exception) {
            Logger.recordException(AppDBException("saveLoginUserData", e))
        }
    }

    /**
     * Changes only the token of the row that saveLoginUserData writes, so the other stored fields
     * stay as they were. As with saving, a database error is recorded and not rethrown.
     */
    override suspend fun updateAccessToken(newToken: String) {
        try {
            LocalDBManager.updateAccessToken(1L, newToken)
        } catch (e: Exception) {
            Logger.recordException(AppDBException("updateAccessToken", e))
        }
    }

    /**
     * Returns null when LocalDBManager has no login user. isChangedUid is not read from the row
     * and is always false in the result.
     */
    override suspend fun getLoginUserData(): LoginUserMeta? {
        return LocalDBManager.getLoginUser()?.let { user ->
            LoginUserMeta(
                uid = user.uid,
                csId = user.csId,
                accessToken = user.accessToken,
                email = user.email,
                created = user.created,
                deviceRegisterLimit = user.deviceRegisterLimit,
                deviceRemoveLimitPerMonth = user.deviceRemoveLimitPerMonth,
                joinMethod = user.joinMethod,
                language = user.language,
                loginMethod = user.loginMethod,
                providerId = user.providerId,
                loginMethodInfos = user.loginMethodInfos.toLoginMethodInfoList(),
                phoneChangeAllowed = user.phoneChangeAllowed,
                redeemCode = user.redeemCode,
                region = user.region,
                sessions = user.sessions.toSessionList(),
                termVersion = user.termVersion,
                userNick = user.userNick,
                userProfileUrl = user.userProfileUrl,
                userStatus = user.userStatus,
                isAdult = user.isAdult,
                isChild = user.isChild,
                identityVerified = user.identityVerified,
                isChangedUid = false
            )
        }
    }

    /**
     * Passes through the Int that LocalDBManager.userLogout returns.
     */
    override suspend fun removeLocalUserData(): Int = LocalDBManager.userLogout()

    /**
     * The language comes from KWRegion.getMainLanguage() rather than from a parameter, unlike
     * updateAdultCheckDateTime.
     */
    override suspend fun selectAdultCheckDateTime(
        contentId: Long
    ): Long = LocalDBManager.selectAdultCheckDateTime(
        contentId,
        KWRegion.getMainLanguage()
    )

    /**
     * Unlike selectAdultCheckDateTime, the caller supplies region and language here. The returned
     * Long is whatever LocalDBManager reports.
     */
    override suspend fun updateAdultCheckDateTime(
        contentId: Long,
        region: String,
        language: String,
        adultCheckDateTime: Long,
    ): Long = LocalDBManager.updateAdultCheckDateTime(
        contentId,
        region,
        language,
        adultCheckDateTime
    )

    /**
     * A null string gives null. Text that neither parser accepts also gives null and is logged
     * with Logger.e. Text saved by loginMethodInfoListToString from a null list is an empty array,
     * so it reads back as an empty list, not null.
     */
    private fun String?.toLoginMethodInfoList(): List<LoginMethodInfo>? {
        var resultData: List<LoginMethodInfo>? = null
        try {
            if (this != null) {
                resultData =
                    jsonParser().decodeFromString(this)
            }
        } catch (e: Exception) {
            // Fall back to Gson when kotlinx parsing fails.
            try {
                if (this != null) {
                    resultData =
                        Gson().fromJson(this, object : TypeToken<List<LoginMethodInfo?>?>() {}.type)
                }
            } catch (ex: Exception) {
                Logger.e(ex, "toLoginMethodInfoList")
            }
        }
        return resultData
    }

    /**
     * Turning null into an empty list means the column never holds a JSON null written by this
     * class.
     */
    private fun List<LoginMethodInfo>?.loginMethodInfoListToString(): String =
        jsonParser().encodeToString(this ?: listOf())

    /**
     * Decodes sessions the same way toLoginMethodInfoList decodes login methods. Null input, or
     * input that neither parser accepts, gives null, and a stored empty array gives an empty list.
     */
    private fun String?.toSessionList(): List<Session>? {
        var resultData: List<Session>? = null
        try {
            if (this != null) {
                resultData =
                    jsonParser().decodeFromString(this)
            }
        } catch (e: Exception) {
            // Fall back to Gson when kotlinx parsing fails.
            try {
                if (this != null) {
                    resultData =
                        Gson().fromJson(this, object : TypeToken<List<Session?>?>() {}.type)
                }
            } catch (ex: Exception) {
                Logger.e(ex, "toSessionList")
            }
        }
        return resultData
    }

    /**
     * Mirrors loginMethodInfoListToString: a null session list is encoded as an empty array.
     */
    private fun List<Session>?.sessionToString(): String =
        jsonParser().encodeToString(this ?: listOf())
}
