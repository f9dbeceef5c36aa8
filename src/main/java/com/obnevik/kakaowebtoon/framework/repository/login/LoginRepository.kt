/*
 * Keeps the signed-in user in step between a local store and a remote API, and hands each user it
 * settles on to LoginManager. Plain reads come from the local data source. The remote user-detail
 * and auth-finish calls first save the returned user locally and only then log it in.
 * callAuthFinishApi also fetches the stored user at the same time, so it can flag a change of
 * account by uid. Logout clears the local user before anything else and runs the wider cleanup
 * only when an access token is given.
 */
package com.obnevik.kakaowebtoon.framework.repository.login

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedRepository
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoginRepository(
    private val localDataSource: LoginLocalDataSourceInterface,
    val remoteDataSource: LoginRemoteDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<Item, LoginUserMeta>(cacheDataSource) {
    override fun repoKeyPrefix(): String {
        return "login"
    }

    private suspend fun getLocalUserData(): LoginUserMeta? {
        return localDataSource.getLoginUserData()
    }

    /**
     * Refresh only clears the cache entry under this repository's key. The user returned still
     * comes from the local data source in both cases.
     */
    suspend fun getLoginUserData(isRefresh: Boolean = false): LoginUserMeta? {
        if (isRefresh) {
            // On refresh the cached data is cleared before the stored user is read again.
            clearCacheData(getRepoKey())
        }
        return getLocalUserData()
    }

    suspend fun loadLoginUserData(): LoginUserMeta? {
        // LoginManager.login runs only when a stored user exists. A null result returns null and
        // logs nobody in.
        return getLocalUserData()?.also{ user ->
            Logger.i(">>> loadLoginUserData", tag = "####")
            LoginManager.login(user)
        }
    }

    /**
     * OAuth Token으로 로그인 API를 호출 한다.
     */
    suspend fun callLoginApi(
        method: String,
        oauthToken: String
    ): HashMap<String, String>? {
        return remoteDataSource.callApiOauthApp(
            method,
            oauthToken
        )
    }

    /**
     * 사용자 정보 Detail API
     *
     * @param isRefresh
     * API 호출 이후 accessToken 갱신 후 로컬 DB 업데이트 여부
     */
    suspend fun callUserDetailApi(isRefresh: Boolean = false): LoginUserMeta? {
        var result: LoginUserMeta? = null
        // Without refresh this returns the stored user as is, with no network call and no
        // LoginManager.login.
        if (!isRefresh) {
            result = getLocalUserData()
        } else {
            result = remoteDataSource.callApiUserDetail()?.also {
                // accessToken 관련 DB 업데이트
                putLoginUserDataAsync(it)
                Logger.i(">>>> callUserDetailApi", tag = "####")
                // This login comes after the local save has finished, so the user is already
                // persisted when LoginManager receives it.
                LoginManager.login(it)
            }
        }
        return result
    }

    suspend fun callAuthFinishApi(hashMap: HashMap<String, String>): LoginUserMeta? {
        return coroutineScope {
            // Both calls start at once inside coroutineScope. If either throws, the other is
            // cancelled and the exception propagates to the caller.
            val remoteUserDeferred = async {
                remoteDataSource.callApiAuthFinish(hashMap)
            }
            val localUserDeferred = async {
                //remoteUser가 null일 때는 로컬에 있는 값이 필요가 없지만 sync를 맞추기위해 로컬은 호출해서 배열값 아귀 맞춘다.
                LocalDBManager.getLoginUser()
            }
            val remoteUser = remoteUserDeferred.await()
            val localUser = localUserDeferred.await()
            // A null remote user makes the whole function return null. In that case nothing is
            // saved, the token is unchanged and the local lookup result is ignored.
            remoteUser?.let {
                // accessToken 관련 DB 업데이트
                putLoginUserDataAsync(remoteUser)
                // updateAccessTokenOnDevice
                localDataSource.updateAccessToken(remoteUser.accessToken)
                Logger.i(">>>> callAuthFinishApi", tag = "####")
                // 다른 계정이 변경되었는지도 판단한다.
                val previousUID = localUser?.uid ?: ""
                // If the stored uid is "A" and the remote uid is "B", isChangedUid is true. With
                // no stored user, previousUID is "" and the flag is false. With an equal uid the
                // flag is also false.
                val changedUser = remoteUser.copy(isChangedUid = previousUID.isNotEmpty() && previousUID != remoteUser.uid)
                LoginManager.login(changedUser)
                changedUser
            }
        }
    }

    /**
     * When isRefresh is false this does nothing.
     */
    suspend fun callUpdateDevice(isRefresh: Boolean) {
        if(isRefresh){
            remoteDataSource.callApiUpdateDevice()
        }
    }

    /**
     * 로그인 사용자 정보를 로컬 DB에 저장한다.
     * @param loginViewData
     * 저장할 로그인 사용자 정보
     */
    private suspend fun putLoginUserDataAsync(loginViewData: LoginUserMeta) {
        // local DB insert OR update
        localDataSource.saveLoginUserData(loginViewData)
    }

    suspend fun modifyNickName(loginViewData: LoginUserMeta) {
        putLoginUserDataAsync(loginViewData)
    }

    suspend fun logout(accessToken: String?): String {
        // The local user is removed before the token check. A null or empty token still wipes
        // local data, then returns "" without the remote logout or any other cleanup.
        localDataSource.removeLocalUserData()
        if (accessToken.isNullOrEmpty())
            return ""

        // If this call throws, the recent, sort and download cleanup below is skipped, but the
        // local user is already gone.
        val response = remoteDataSource.callApiLogout(accessToken)

        KoinHelper.getObj(MyRecentRepository::class.java).also { repo ->
            val key = repo.getRepoKey()
            repo.deleteAllDBData(key)
        }
        CommonPref.get().resetMyPageSortType()

        KoinHelper.getObj(MyDownloadedRepository::class.java).also { repo ->
            val key = repo.getRepoKey()
            repo.removeAliveDownloadedEpisodes(key)
        }
        return response
    }

    /**
     * access token 갱신을 위한 refresh를 호출 한다
     */
    suspend fun callRefreshToken(): String {
        val refreshTokenRemote = remoteDataSource.callApiRefreshToken()
        // The returned value is always the remote token, even when the local update below fails.
        // Exceptions from that update are caught and recorded, not rethrown.
        var refreshedLocalToken = refreshTokenRemote

        try {
            // An empty remote token skips the local update and is returned unchanged.
            if (refreshTokenRemote.length > 0) {
                // local token정보를 update 한다.
                getLocalUserData()?.also { cacheToken ->
                    if (cacheToken.accessToken != refreshTokenRemote) {
                        Logger.i(
                            ">> callRefreshToken",
                            tag = "####"
                        )
                        // updateAccessTokenOnDevice
                        localDataSource.updateAccessToken(refreshTokenRemote)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.recordException(e)
        }
        return refreshedLocalToken
    }

    /**
     * 사용자 정보 삭제 API
     */
    suspend fun callUserDelete(): String {
        val result = remoteDataSource.callApiUserDelete()
        val logMsg = "callTestUserDelete >> $result"
        Logger.i(logMsg, tag = "####")
        // Logout follows the remote delete whatever string it returned. The argument false is
        // passed through to LoginManager unchanged.
        LoginManager.logout(false)

        return result
    }

    suspend fun selectAdultCheckDateTime(contentId: Long): Long {
        val result = localDataSource.selectAdultCheckDateTime(contentId)
        return result
    }

    suspend fun updateAdultCheckDateTime(contentId: Long): Long {
        // The current time in milliseconds is stored with the active region and main language. The
        // count the data source reports is returned as is.
        val resultCount = localDataSource.updateAdultCheckDateTime(
            contentId,
            region = KWRegion.region,
            language = KWRegion.getMainLanguage(),
            adultCheckDateTime = KWDate.getNowCalendar().timeInMillis
        )
        return resultCount
    }

    suspend fun postBirthday(
        body: HashMap<String, String>
    ): String {
        return remoteDataSource.postBirthday(body)
    }

}
