/*
 * LoginManager holds the process-wide login session in volatile fields and exposes read-only views
 * of them. login(LoginUserMeta) fills that state, while clearLoginData and logout empty it, and
 * the token decides whether most user getters return their values or blanks. Network and storage
 * work is sent to the repository from Koin, mostly as background jobs on authScope. Provider
 * objects come from a fresh LoginProviderFactoryImpl on each call. The adult-content checks read
 * the same flags together with a per-content check date kept by the repository.
 */
package com.obnevik.kakaowebtoon.framework.login

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.util.Base64
import com.appsflyer.AppsFlyerLib
import com.kakao.adfit.AdFitSdk
import com.jalvania.coroutines.KDispatcher
import com.jalvania.coroutines.addExceptionHandler
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.provider.LoginCallback
import com.obnevik.kakaowebtoon.framework.login.provider.LoginProvider
import com.obnevik.kakaowebtoon.framework.login.provider.LoginProviderFactoryImpl
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.login.LoginRepository
import com.obnevik.kakaowebtoon.framework.repository.login.LoginUserMeta
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * As a singleton, every field here is shared by all callers. The only lock, callbackLock, guards
 * nothing but the callback slot.
 */
object LoginManager {
    const val DEBUG = false
    private const val TAG = "LoginManager"

    /**
     * This is compared with SystemClock.elapsedRealtime milliseconds, so it means a refresh at
     * most every 10 minutes.
     */
    private const val DELAY_REFRESH_TOKEN = 600_000

    /**
     * SupervisorJob keeps one failed launch from cancelling the other jobs in this scope, and the
     * lambda passes uncaught failures to Logger.recordException.
     */
    private val authScope = CoroutineScope(
        KDispatcher.io + addExceptionHandler(SupervisorJob()) {
            Logger.recordException(it)
        })
    /**
     * This lock guards only loginCallbackListener, which holds one listener at a time. Setting a
     * new one replaces the old one.
     */
    private val callbackLock = Object()
    private var loginCallbackListener: LoginCallback? = null

    /**
     * The token is the single login flag: isLogin is true only when it is non-null and non-empty,
     * so setting an empty string also counts as logged out.
     */
    @Volatile
    private var _token: String? = null
    val token: String
        get() = _token ?: ""
    val isLogin: Boolean
        get() = token.isNotEmpty()

    /** The function forms most callers use, beside the properties. */
    @JvmName("isLoginNow")
    fun isLogin(): Boolean = isLogin

    /**
     * JvmName is needed because the property getter for token already takes the JVM name getToken.
     * The same applies to the other function forms.
     */
    @JvmName("tokenNow")
    fun getToken(): String = token

    @JvmName("userIdNow")
    fun getUserId(): String = userId

    @JvmName("csIdNow")
    fun getCsId(): String = csId

    @JvmName("snsProviderNow")
    fun getSnsProvider(): String = snsProvider

    // for test
    fun setIsLogin(isLogin: Boolean) {
        // Only the token, user id and cs id are written. The provider, appUserId and age flags
        // keep whatever values they had before.
        if (isLogin) {
            _token = "Test"
            _userId = "testUserId"
            _csId = "testCsId"
        } else {
            _token = null
            _userId = null
            _csId = null
        }
    }

    /**
     * This replaces the token alone, so the user fields that depend on isLogin switch at once
     * while the other fields stay as they were.
     */
    fun setToken(token: String) {
        _token = token
    }

    @Volatile
    private var _userId: String? = null
    /**
     * While logged out this returns an empty string even though _userId survives logout.
     * lastLoginUserId below returns it without that check.
     */
    val userId: String
        get() = if (isLogin) _userId ?: "" else ""
    val lastLoginUserId: String
        get() = _userId ?: ""

    fun setUserId(userId: String) {
        _userId = userId
    }

    @Volatile
    private var _csId: String? = null
    val csId: String
        get() = if (isLogin) _csId ?: "" else ""

    @Volatile
    private var _snsProvider: String? = null
    /**
     * Unlike userId and csId, the provider is not gated on isLogin and stays readable after
     * logout.
     */
    val snsProvider: String
        get() = _snsProvider ?: ""

    @Volatile
    private var _snsProviderId: String? = null
    val snsProviderId: String
        get() = _snsProviderId ?: ""

    @Volatile
    private var _identityVerified: Boolean = false
    val identityVerified: Boolean
        get() = _identityVerified

    @Volatile
    private var _isAdult: Boolean = false

    fun setIdentityVerified(isVerified: Boolean) {
        _identityVerified = isVerified
    }

    val isAdult: Boolean
        get() = _isAdult

    fun setIsAdult(isAdult: Boolean) {
        _isAdult = isAdult
    }

    @Volatile
    private var _isChild: Boolean = false
    val isChild: Boolean
        get() = _isChild

    @Volatile
    private var _appUserId: String? = null
    /**
     * This comes from the loginMethodInfos entry that matches the current login method, and it
     * reads as empty while logged out.
     */
    val appUserId: String
        get() = if (isLogin) _appUserId ?: "" else ""

    /**
     * This holds the elapsedRealtime of the last refresh attempt, and 0 means none yet. It is set
     * before the call, so a failed refresh still waits the full interval.
     */
    private var tokenRefreshTime = 0L

    internal fun loginTest(){
        _token = "test"
    }

    /**
     * The first signature is hashed with SHA and Base64-encoded without line breaks, and the loop
     * returns on that first pass. A null or empty signature array ends in IllegalStateException.
     */
    fun getKeyHashDeprecated(context: Context): String {
        val signatures = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        if (signatures != null) {
            for (signature in signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP)
            }
        }
        throw IllegalStateException()
    }

    fun getLoginCallback(): LoginCallback? {
        synchronized(callbackLock) {
            return loginCallbackListener
        }
    }

    fun setLoginCallback(callback: LoginCallback) {
        synchronized(callbackLock) {
            loginCallbackListener = callback
        }
    }

    /**
     * The slot is cleared only if it still holds this same listener, so a late removal cannot drop
     * a listener that was registered after it.
     */
    fun removeLoginCallback(callback: LoginCallback) {
        synchronized(callbackLock) {
            if (loginCallbackListener == callback) {
                loginCallbackListener = null
            }
        }
    }

    fun getLoginButtonResList(): List<Int> {
        val factory = LoginProviderFactoryImpl()
        return factory.getLoginButtonResList()
    }

    /**
     * An unknown value gives a null method to the factory, with no fallback to Google as in
     * findLoginMethod.
     */
    fun getLoginHistoryButtonRes(loginMethodValue: String): Int {
        val factory = LoginProviderFactoryImpl()
        val loginMethod = LoginMethod.entries.firstOrNull { it.value == loginMethodValue }
        return factory.getHistoryLoginButtonRes(loginMethod)
    }

    /**
     * A null method returns null without building a factory.
     */
    fun getLoginProvider(loginMethod: LoginMethod?): LoginProvider? {
        if (loginMethod == null) return null

        val factory = LoginProviderFactoryImpl()
        return factory.createLoginProvider(loginMethod)
    }

    /**
     * The string goes through findLoginMethod, so an unknown or null value turns into a Google
     * provider rather than null.
     */
    fun getLoginProvider(loginMethodValue: String): LoginProvider? {
        return getLoginProvider(findLoginMethod(loginMethodValue))
    }

    fun getLoginProvider(resId: Int): LoginProvider {
        val factory = LoginProviderFactoryImpl()
        return factory.createLoginProvider(resId)
    }

    /**
     * For example, "KA" gives OAUTH_KAKAO, while "XX" or null falls back to OAUTH_GOOGLE.
     */
    fun findLoginMethod(loginMethodValue: String?): LoginMethod {
        return LoginMethod.entries.firstOrNull { it.value == loginMethodValue }
            ?: LoginMethod.OAUTH_GOOGLE
    }

    /**
     * The provider SDKs are set up on the calling thread, and the stored user is loaded in the
     * background, so this returns before any login state is restored.
     */
    fun sdkInitialize(application: Application) {
        LoginProviderInitializeImpl.sdkInitialize(application)

        authScope.launch {
            val login = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
            login.loadLoginUserData()
        }
    }

    /**
     * The ids are written before the token. Because the fields are volatile, a reader that sees
     * isLogin become true also sees the new ids.
     */
    internal fun login(data: LoginUserMeta) {
        _userId = data.uid
        _csId = data.csId

        // If no entry matches the login method, _appUserId is not reset and keeps its earlier
        // value.
        data.loginMethodInfos?.firstOrNull {
            it.loginMethod == data.loginMethod
        }?.let {
            _appUserId = it.appUserId
        }

        // The provider name goes through findLoginMethod, so an unknown login method is recorded
        // as "google".
        val loginMethod = findLoginMethod(data.loginMethod)

        _snsProvider = loginMethod.provider
        _snsProviderId = data.providerId

        _token = data.accessToken
        _identityVerified = data.identityVerified
        _isAdult = data.isAdult
        _isChild = data.isChild

        // This runs on the caller's thread after all the fields are set, before the background
        // work below.
        UserEventLog.updateUserEventSetting()


        authScope.launch {
            val prefManager = KoinHelper.getObj(CommonPref::class.java) as CommonPref
            prefManager.isThirdAdAgree = data.acceptThirdPartyPrivacyUsage

            val userId = _userId ?: ""
            // The user id is Base64-encoded for the third-party keys. For example, "abc" becomes
            // "YWJj".
            val encodingUserId = Base64.encodeToString(userId.toByteArray(), Base64.NO_WRAP)

            // Failures in these SDK calls are recorded, and the AdFit step below still runs.
            try {
                AppsFlyerLib.getInstance().setCustomerUserId(encodingUserId)

                Logger.setUserId(userId)
                Logger.setCustomKey("encodedUserId", encodingUserId)
                Logger.setCustomKey("isLogin", isLogin)
                Logger.setCustomKey("csId", _csId ?: "")
                Logger.setCustomKey("snsProvider", _snsProvider ?: "")
            } catch (e: Exception) {
                Logger.recordException(e)
            }

            // This applies only in Korean builds, for the kakao provider, while logged in. A
            // missing or non-numeric appUserId is sent as 0.
            if (KWRegion.isKorBuild() && _snsProvider == "kakao" && isLogin) {
                AdFitSdk.setKakaoUserId(
                    KoinHelper.getResContext(),
                    LoginProviderInitializeImpl.getKakaoAppKey(),
                    _appUserId?.toLongOrNull() ?: 0L
                )
            }
        }
    }

    /**
     * Drops the login held in memory, with no server call and no event: the stored user stays in
     * the database, and loadUserDataAfterConfiguration logs it in again once the hosts are set.
     */
    fun clearLoginData() {
        _token = null
        _appUserId = null
        _identityVerified = false
        _isAdult = false
        _isChild = false
    }

    /**
     * The token is captured before clearing so the repository can receive it. With isApiCall
     * false, null is passed instead. The user id, cs id and provider are kept, so lastLoginUserId
     * and the kakao check below still work.
     */
    suspend fun logout(isApiCall: Boolean = true) {
        val lastToken = _token

        _token = null
        _appUserId = null
        _identityVerified = false
        _isAdult = false
        _isChild = false

        try {
            val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
            loginRepository.logout(if (isApiCall) lastToken else null)
        } catch (e: Exception) {
            // If the repository logout fails, the state is already cleared, but the logout event
            // and analytics updates below are skipped.
            Logger.recordException(e)
            return
        }

        try {
            // Subscribers get LOGOUT_SUCCESS only after the repository logout has returned.
            EventBus.post(KWEvent.LoginResultEvent(LoginResultEventType.LOGOUT_SUCCESS))
            UserEventLog.updateUserEventSetting()
            UserEventLog.clearExpData()
            Logger.setCustomKey("isLogin", false)
            if (KWRegion.isKorBuild() && _snsProvider == "kakao") {
                AdFitSdk.clearKakaoAccountInfo()
            }
        } catch (e: Exception) {
            Logger.recordException(e)
            return
        }
    }

    /**
     * The session is cleared through logout(false), which passes a null token to the repository,
     * and then the repository is called again with the captured token. endAction runs whether or
     * not these steps throw.
     */
    fun asyncLogout(endAction: () -> Unit) {
        authScope.launch {
            try {
                val lastToken = _token

                logout(false)

                val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
                loginRepository.logout(lastToken)
            } catch (e: Exception) {
                Logger.e(e, "asyncLogout error", tag = TAG)
            }

            endAction.invoke()
        }
    }

    /**
     * @return {"LoginManager(_token=$_token, _userId=$_userId, _csId=$_csId, _snsProvider=$_snsProvider, _snsProviderId=$_snsProviderId, _identityVerified=$_identityVerified, _isAdult=$_isAdult, _isChild=$_isChild)"}
     */
    fun debugString(): String {
        return "LoginManager(_token=$_token, _userId=$_userId, _csId=$_csId, _snsProvider=$_snsProvider, _snsProviderId=$_snsProviderId, _identityVerified=$_identityVerified, _isAdult=$_isAdult, _isChild=$_isChild)"
    }

    // =============================================================================================
    // login user
    // =============================================================================================
    fun updateLoginUserDataFromServer() {
        // This requests the user detail with true as its flag and then writes the resulting
        // session flags to the error log.
        authScope.launch {
            val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
            loginRepository.callUserDetailApi(true)

            Logger.e( ">>>> updateLoginUserDataFromServer isLogin=$isLogin, _snsProvider=$_snsProvider, _identityVerified=$_identityVerified, _isAdult=$_isAdult, _isChild=$_isChild", tag = "####")
        }

    }

    /**
     * The stored user is loaded first. The token refresh and the device and detail calls run only
     * if a login exists afterwards, and each is awaited in turn.
     */
    fun loadUserDataAfterConfiguration(forceLoad: Boolean = false) {
        authScope.launch {
            val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
            loginRepository.loadLoginUserData()

            if (isLogin) {
                refreshToken()

                loginRepository.callUpdateDevice(forceLoad)

                loginRepository.callUserDetailApi(forceLoad)

                // The counts of billing rows for the current user are recorded as a crash key, for
                // example "pending(2), notComplete(0), complete(5)".
                val iapPendings = LocalDBManager.selectBillingRequestPending(userId)
                val iapNotCompleteCount = LocalDBManager.selectBillingRequestNotComplete(userId)
                val iapCompleteCount = LocalDBManager.selectBillingRequestDelete(userId)
                Logger.setCustomKey(
                    "iapLog",
                    "pending(${iapPendings.size}), notComplete(${iapNotCompleteCount.size}), complete(${iapCompleteCount.size})"
                )
            }
        }
    }

    @Deprecated("LoginRepository 를 주입해서 사용")
    suspend fun getLoginUser(): LoginUserMeta? {
        val loginRepository: LoginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
        return loginRepository.getLoginUserData()
    }

    @Deprecated("LoginRepository 를 주입해서 사용")
    suspend fun modifyNickName(loginViewData: LoginUserMeta) {
        val loginRepository: LoginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
        loginRepository.modifyNickName(loginViewData)
    }

    // =============================================================================================
    // token
    // =============================================================================================
    private suspend fun refreshToken() {
        // This is a no-op while logged out.
        if (!isLogin) return
        // For example, with the last attempt at 1,000,000 ms, a call at 1,500,000 is skipped
        // because 500,000 is not over 600,000, while a call at 1,700,000 refreshes.
        if (tokenRefreshTime == 0L || SystemClock.elapsedRealtime() - tokenRefreshTime > DELAY_REFRESH_TOKEN) {
            tokenRefreshTime = SystemClock.elapsedRealtime()

            val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
            val newToken = loginRepository.callRefreshToken()
            // An empty result keeps the current token instead of logging out.
            if (newToken.isNotEmpty()) {
                _token = newToken
            }
        }
    }

    // =============================================================================================
    // Adult Verification
    // =============================================================================================
    enum class IdentityResultType {
        ADULT,
        NO_ADULT,
        NEED_VERIFICATION,
        NEED_LOGIN
    }

    /**
     * 성인/성인인증 판단
     *
     * @param contentId 성인 컨텐츠 id
     * @param isFree 무료기다리면 익명 허용 여부
     */
    suspend fun verifyAdultContent(contentId: Long, isFree: Boolean = false): IdentityResultType {
        // When the region does not use per-content confirmation, only the account flags decide,
        // through verifyAdultGetResultType.
        if (!KWRegion.isDefaultAdultConfirm()) {
            val isAdult = verifyAdultGetResultType()
            return isAdult
        }

        val loginRepository = KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
        // The check date is read even when the result ends up as NEED_LOGIN.
        val datetime = loginRepository.selectAdultCheckDateTime(contentId)
        // A logged-in user, or an anonymous user on free content, passes only if this content was
        // checked today. Otherwise they must verify again.
        if (isLogin || isFree) {
            if (KWDateCompat.isToday(datetime)) return IdentityResultType.ADULT

            return IdentityResultType.NEED_VERIFICATION
        } else {
            return IdentityResultType.NEED_LOGIN
        }
    }

    /**
     * 성인/성인인증 판단 ( Korea 에서만 회원/성인/성인인증 상태로 판단, 그 외에는 성인으로 처리 )
     *
     */
    fun verifyAdultContentGlobalPass(): IdentityResultType {
        // Outside Korea this is always ADULT, whatever the login state.
        val isAdult = if (KWRegion.isKorea()) verifyAdultGetResultType() else IdentityResultType.ADULT
        return isAdult
    }

    // 단순 회원/성인/성인인증 판단
    private fun verifyAdultGetResultType(): IdentityResultType {
        // The order matters: isAdult wins over identityVerified, and a verified user who is not an
        // adult gets NO_ADULT.
        if (!isLogin) return IdentityResultType.NEED_LOGIN
        if (isAdult) return IdentityResultType.ADULT
        if (identityVerified) return IdentityResultType.NO_ADULT
        return IdentityResultType.NEED_VERIFICATION
    }

    /**
     * 성인 체크 시간 업데이트
     *
     * @param contentId 컨텐츠 id
     */
    suspend fun setContentAdultDateTime(contentId: Long): Long {
        val loginRepository =
            KoinHelper.getObj(LoginRepository::class.java) as LoginRepository
        // The repository's return value is passed back unchanged.
        val result = loginRepository.updateAdultCheckDateTime(contentId)
        return result
    }

    /**
     * Each status pairs with the short code held in value.
     */
    enum class AuthStatus(val value: String) {
        NEED_EMAIL_PASSWORD_REGISTERED("NER"),// 이메일 패스워드 등록 필요
        NEED_SECURITY_CODE_SENT("NCS"),// 보안 코드 전송 필요
        NEED_SECURITY_CODE_VERIFIED("NCV"),// 보안 코드 인증 필요
        NEED_EMAIL_SENT("NES"),// 이메일 전송 필요
        NEED_EMAIL_VERIFIED("NEV"),// 이메일 인증 필요
        NEED_EMAIL_SIGN_FINISH("NEF"),// 이메일 가입 완료 필요
        NEED_TERM_ACCEPTANCE("NTA"),// 약관 동의 필요
        NEED_TERM_REACCEPTANCE("NRA"),// 약관 재동의 필요
        NEED_USER_ID_VERIFICATION("NUD"),// 본인인증 필요
        NEED_PARENT_ID_VERIFICATION("NPD"),// 법정대리인 인증 필요
        NEED_AUTH_FINISH("NAF"),// 인증 끝
        NEED_EVICTION_CONFIRMATION("NEC"),// 기존 로그인 기기 해제 확인 필요
        NEED_REACTIVATE_AUTH_FINISH("NRAF")// 재인증이 완료된 상태
    }

    /**
     * value is the code that findLoginMethod matches, and provider is the name stored in
     * _snsProvider and compared against "kakao" elsewhere in this object.
     */
    enum class LoginMethod(val value: String, val provider: String) {
        OAUTH_KAKAO("KA", "kakao"),
        OAUTH_FACEBOOK("FB", "facebook"),
        OAUTH_GOOGLE("GG", "google"),
        OAUTH_TWITTER("TW", "twitter"),
        OAUTH_APPLE("AP", "apple"),
        OAUTH_LINE("LN", "line"),
        PHONE_SMS("PS", "sms"),
        OAUTH_DAUM("DA", "daum"),
        ID_PASSWORD("ID", "id")
    }

    /**
     * Each entry carries its numeric code in code.
     */
    enum class StatusCode(val code: Int) {
        UNREGISTERED_WITHIN_SEVEN_DAYS(1001),
        BLOCKED_USER(1002),
        DEVICE_LOGIN_LIMIT(6004),
        DUPLICATE_DATA(405),
        INVALID_ACCESS_TOKEN(3001),
        ACCESS_TOKEN_EXPIRED(3002),
        ACCESS_TOKEN_EVICTED(3003),
        ACCESS_TOKEN_REVOKED(3004),
        ACCESS_TOKEN_LOGOUT(3005),
        ACCESS_TOKEN_UNREGISTERED(3006),
        ACCESS_TOKEN_BLOCKED(3007),
        ACCESS_TOKEN_SECURITY_FAKED(3008),
        ACCESS_TOKEN_INVALID_PHONE_NUMBER(3009),
        ACCESS_TOKEN_NONCE_EXPIRED(3010),
        EMPTY_ACCESS_TOKEN(3011)
    }
}
