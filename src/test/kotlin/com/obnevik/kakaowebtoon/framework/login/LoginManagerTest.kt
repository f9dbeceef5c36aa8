/*
 * Builds a LoginRepository on two in-memory fakes and checks what LoginManager exposes. The local
 * fake keeps a single user in `stored`, and the remote fake records logout tokens and throws on
 * every other API. The first test registers the repository in the app graph, seeds a user, loads
 * it, then logs out and inspects the manager and both fakes. The second test uses the repository
 * alone, with no graph. LoginManager keeps its login flag across tests, so @After clears it before
 * stopping the graph.
 */
package com.obnevik.kakaowebtoon.framework.login

import com.jalvania.data.cache.FileCacheImpl
import com.obnevik.kakaowebtoon.framework.repository.login.LoginCacheDataSource
import com.obnevik.kakaowebtoon.framework.repository.login.LoginLocalDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.login.LoginMethodInfo
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRemoteDataSourceInterface
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.login.LoginUserMeta
import com.obnevik.kakaowebtoon.framework.startAppGraph
import com.obnevik.kakaowebtoon.framework.stopAppGraph
import java.util.HashMap
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The login state: a stored user logs in on start; logout clears the session, the stored user, and tells the server. */
@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {

    /**
     * Each test gets a fresh folder for the file cache, so cached login data from one test never
     * reaches another.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * This is the only user the local fake holds. Null means nothing is stored, and tests assign
     * it directly to seed a login.
     */
    private var stored: LoginUserMeta? = null
    /**
     * Holds every token passed to the logout API, in call order. The first test expects exactly
     * one.
     */
    private val loggedOutTokens = mutableListOf<String>()

    /**
     * updateAccessToken copies the stored user with the new token and leaves null as null.
     * removeLocalUserData always reports 1. Both adult-check calls answer 0L.
     */
    private val local = object : LoginLocalDataSourceInterface {
        override suspend fun saveLoginUserData(data: LoginUserMeta) { stored = data }
        override suspend fun updateAccessToken(newToken: String) { stored = stored?.copy(accessToken = newToken) }
        override suspend fun getLoginUserData() = stored
        override suspend fun removeLocalUserData(): Int { stored = null; return 1 }
        override suspend fun selectAdultCheckDateTime(contentId: Long) = 0L
        override suspend fun updateAdultCheckDateTime(contentId: Long, region: String, language: String, adultCheckDateTime: Long) = 0L
    }

    /**
     * Only logout is implemented. Any other remote call throws UnsupportedOperationException, so a
     * test path that reaches one fails unless the caller catches it.
     */
    private val remote = object : LoginRemoteDataSourceInterface {
        override suspend fun callApiLogout(token: String): String { loggedOutTokens += token; return "" }
        override suspend fun callApiOauthApp(loginMethod: String, oauthToken: String): HashMap<String, String> = throw UnsupportedOperationException()
        override suspend fun callApiAuthFinish(map: HashMap<String, String>): LoginUserMeta? = throw UnsupportedOperationException()
        override suspend fun callApiUserDetail(): LoginUserMeta = throw UnsupportedOperationException()
        override suspend fun callApiRefreshToken(): String = throw UnsupportedOperationException()
        override suspend fun callApiUserDelete(): String = throw UnsupportedOperationException()
        override suspend fun callApiUpdateDevice(): String = throw UnsupportedOperationException()
        override suspend fun postBirthday(map: HashMap<String, String>): String = throw UnsupportedOperationException()
    }

    @After
    fun stop() {
        // LoginManager is an object whose flag outlives the test instance. Without this reset, the
        // next test could start logged in.
        LoginManager.setIsLogin(false)
        stopAppGraph()
    }

    /**
     * The user logs in with "KA" and lists two methods. The asserted appUserId "77" belongs to the
     * entry whose loginMethod matches "KA", not to the first entry ("66").
     */
    private fun user() = LoginUserMeta(
        uid = "u1", csId = "c1", accessToken = "tok", email = "", created = "",
        deviceRegisterLimit = 0, deviceRemoveLimitPerMonth = 0, joinMethod = null, language = null,
        loginMethod = "KA", providerId = "p1",
        loginMethodInfos = listOf(LoginMethodInfo(loginMethod = "GG", appUserId = "66"), LoginMethodInfo(loginMethod = "KA", appUserId = "77")),
        phoneChangeAllowed = false, redeemCode = null, region = null, sessions = null, termVersion = 0,
        userNick = "", userProfileUrl = null, userStatus = "", isAdult = true, isChild = false, identityVerified = true
    )

    @Test
    fun aStoredUserLogsInAndLogoutClearsTheSessionButKeepsTheLastId() = runBlocking {
        val repo = LoginRepository(local, remote, LoginCacheDataSource(FileCacheImpl(folder.newFolder(), 1)))
        startAppGraph(module { single { repo } })
        // The user is seeded after the repository is built and before the load reads it through
        // getLoginUserData.
        stored = user()

        repo.loadLoginUserData()
        // The values are checked in this order: isLogin, token from accessToken "tok", userId from
        // uid "u1", csId "c1", the provider string derived from loginMethod "KA", appUserId "77",
        // and isAdult.
        assertEquals(
            listOf(true, "tok", "u1", "c1", "kakao", "77", true),
            with(LoginManager) { listOf(isLogin, token, userId, csId, snsProvider, appUserId, isAdult) }
        )

        LoginManager.logout()
        // After logout, the ids become empty strings and isAdult becomes false. lastLoginUserId
        // still holds "u1", and the token is not checked here.
        assertEquals(
            listOf(false, "", "", "", false, "u1"),
            with(LoginManager) { listOf(isLogin, userId, csId, appUserId, isAdult, lastLoginUserId) }
        )
        // Logout removed the local user through removeLocalUserData.
        assertNull(stored)
        // The server was told exactly once, with the token the user had before logout.
        assertEquals(listOf("tok"), loggedOutTokens)
    }

    @Test
    fun aRefreshedReadKeepsTheStoredUser() = runBlocking {
        val repo = LoginRepository(local, remote, LoginCacheDataSource(FileCacheImpl(folder.newFolder(), 1)))
        stored = user()

        // A read with the flag set to true still returns the stored token "tok". Refresh and
        // user-detail calls would throw here, and the stored copy keeps its token.
        assertEquals("tok", repo.getLoginUserData(true)?.accessToken)
        assertEquals("tok", stored?.accessToken)
    }
}
