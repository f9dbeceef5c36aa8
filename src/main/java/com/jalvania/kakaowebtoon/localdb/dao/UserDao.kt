/*
 * Room access to t_user, where the is_login_user flag marks the signed-in account. getLoginUser
 * reads the first flagged row. logout clears the flag on every row. updateLoginUser sets it on one
 * row and overwrites that row's profile columns. updateAccessToken rewrites the token of a row
 * chosen by id.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Query
import com.jalvania.kakaowebtoon.localdb.entity.DbUser

@Dao
interface UserDao : BaseDao<DbUser> {
  /**
   * First row flagged as the logged-in user; null when no row has the flag.
   */
  @Query("Select * From t_user Where is_login_user = 1 Limit 1")
  fun getLoginUser(): DbUser?

  @Query(
    "Update t_user Set access_token = :accessToken, provider_id = IfNull((Select provider_id From t_user Where is_login_user = 1 Limit 1), provider_id) Where id = :id"
  )
  /**
   * provider_id is copied from the currently flagged user. IfNull keeps the row's own provider_id
   * when no row is flagged or the copied value is null.
   */
  suspend fun updateAccessToken(id: Long, accessToken: String): Int

  /**
   * Returns how many rows were unflagged; 0 when no one was logged in.
   */
  @Query("Update t_user Set is_login_user = 0 Where is_login_user = 1")
  suspend fun logout(): Int

  @Query(
    "Update t_user Set is_login_user = 1, uid = :uid, cs_id = :csId, email = :email, created = :created, device_register_limit = :deviceRegisterLimit, device_register_limit_per_month = :deviceRemoveLimitPerMonth, join_method = :joinMethod, language = :language, login_method = :loginMethod,\r\n      provider_id = :providerId, login_method_information = :loginMethodInfos, isPhoneChangeAllowed = :phoneChangeAllowed, redeem_code = :redeemCode, region = :region, sessions = :sessions, terms_version = :termVersion, user_nick = :userNick,\r\n      user_profile_url = :userProfileUrl, user_status = :userStatus, is_adult = :isAdult, is_child = :isChild, is_identity_verified = :identityVerified Where id = :id"
  )
  /**
   * Flags only this row and does not clear the flag on others. Calling logout first keeps a single
   * flagged row for getLoginUser's Limit 1 to find.
   */
  fun updateLoginUser(
    id: Long,
    uid: String,
    csId: String,
    email: String,
    created: String,
    deviceRegisterLimit: Int,
    deviceRemoveLimitPerMonth: Int,
    joinMethod: String?,
    language: String?,
    loginMethod: String?,
    providerId: String?,
    loginMethodInfos: String?,
    phoneChangeAllowed: Boolean,
    redeemCode: String?,
    region: String?,
    sessions: String?,
    termVersion: Int,
    userNick: String,
    userProfileUrl: String?,
    userStatus: String,
    isAdult: Boolean,
    isChild: Boolean,
    identityVerified: Boolean
  ): Int
}
