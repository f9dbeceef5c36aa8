/*
 * Wraps MobileLoginLibrary in one lazily created instance. It answers login questions from the
 * library's current status and keeps a WebtoonUser fetched from the server in a cache. initialize
 * restores the saved user id from preferences and registers the shared DaumLoginListener. That
 * listener's callbacks then drive loginEventEnd, loginFail, clear and findFromServerAndSetCache.
 * Those methods share the cached user, the loginFail flag and savedUserId, and they mirror the id
 * and the auto-pass setting into PreferHelper. A successful fetch and every clear post
 * WebtoonUserChangeEvent on RxBus so listeners can reread the user.
 */
package net.daum.android.webtoon.framework.login

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.domain.WebtoonUser
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.MyInteractor
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.mf.login.LoginStatus
import net.daum.mf.login.MobileLoginLibrary
import net.daum.mf.login.util.LoginCookieUtils
import net.daum.mf.login.util.LoginUtil

/**
 * Using the Holder singleton pattern
 */

open class WebtoonUserManager private constructor() {

    companion object {
        const val LOGIN_RESULT = 9029
        private const val LOGIN_SERVICE_NAME = "WebtoonAndroidApp"
        @JvmStatic
        val instance: WebtoonUserManager by lazy { Holder.INSTANCE }
        /**
         * One listener object is shared by every call, so uninitialize removes the same instance
         * that initialize added.
         */
        private val loginListener = DaumLoginListener()
    }

    /**
     * Any throwable from the library is reported to Crashlytics and read as null. In that case
     * isLogin and isAutoLogin give false, and getLoginId and getUserId give null.
     */
    private val loginStatus: LoginStatus?
        get() {
            try {
                return MobileLoginLibrary.getInstance().loginStatus
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
            return null
        }

    /**
     * Filled only by a successful server fetch and emptied by a fetch error or by clear.
     */
    private var cachedWebtoonUser: WebtoonUser? = null

    /**
     * True from the moment a fetch request is sent until its callback runs, whether that callback
     * reports success or error.
     */
    var isProcessUserData: Boolean = false
        private set

    /**
     * Set by loginFail and reset by loginEventEnd, clear and startAutoLogin. While it is true,
     * checkAutoLogin returns false.
     */
    private var loginFail: Boolean = false
    var savedUserId: String? = null
        private set
    private var DEBUG = false

    /**
     * Guards initialize against running twice; getAndSet performs the check and the set as one
     * atomic step.
     */
    private val isInitialized = AtomicBoolean(false)

    private object Holder {
        val INSTANCE = WebtoonUserManager()
    }

    fun getLoginId(): String? {
        return loginStatus?.let { status ->
            if (status.isLoggedIn) {
                status.loginId
            } else {
                null
            }
        }
    }

    /**
     * get userId.
     */
    fun getUserId(): String? {
        return loginStatus?.let { status ->
            if (status.isLoggedIn) {
                status.userId
            } else{
                null
            }
        }
    }

    /**
     * Runs on login success and compares the new id with the one from the previous login, which
     * initialize loads from preferences. Example: saved "a" and now "b" turns auto-pass off, while
     * "a" again leaves it as it is. A null current id also counts as a change when an id was
     * saved.
     */
    internal fun loginEventEnd() {
        loginFail = false
        //로그인 아이디가 변경된 경우, 자동패스로 이전 아이디가 사용되는 것을 막기 위함.
        val userId = getUserId()
        if (savedUserId != userId) {
            PreferHelper.setUseAutoPass(false)
        }
        savedUserId = userId
        PreferHelper.setSavedUserId(savedUserId)
    }

    internal fun loginFail() {
        loginFail = true
        savedUserId = null
        PreferHelper.setSavedUserId(null)
    }

    open val isLogin: Boolean
        get() {
            return loginStatus?.isLoggedIn ?: false
        }

    val isAutoLogin: Boolean
        get() {
            return loginStatus?.isAutoLogin ?: false
        }

    /**
     * 자동 로그인을 시킬수 있는 조건인지 여부
     * 로그인을 시킬수 있는 조건은 자동 로그인 유저설정 상태이며,
     * 로그인이 안 되어 있고, 로그인에 실패한 상태가 아니어야 함.
     *
     * @return 조건 여부
     */
    fun checkAutoLogin(): Boolean {
        return (isAutoLogin
            && !isLogin
            && !loginFail)
    }

    /**
     * Returns the cached user when there is one. Otherwise it builds a user holding only the
     * status userId, starts a fetch and returns that placeholder. Every read while the cache is
     * empty starts another fetch if the user is logged in.
     */
    val webtoonUser: WebtoonUser
        get() {
            var webtoonUser = cachedWebtoonUser

            if (webtoonUser == null) {
                webtoonUser = WebtoonUser(userid = loginStatus?.userId)
                findFromServerAndSetCache()
            }

            return webtoonUser
        }

    val loginCookieStringForWeb: String?
        get() {
            val allCookies = LoginCookieUtils.getLoginCookies()
            // The lazy group takes the shortest text after "PROF=" up to the next semicolon. For
            // example, "A=1; PROF=xyz; B=2" gives "xyz".
            val p = Pattern.compile("PROF=(.*?);")
            val m = p.matcher(allCookies)
            return if (m.find()) {
                m.group(1)
            } else {
                null
            }
        }

    val loginCookies: String? get() = LoginCookieUtils.getLoginCookies()

    fun initialize(context: Context) {
        // getAndSet returns the previous value, so only the first caller continues. The listener
        // is registered before the library is initialized.
        if (isInitialized.getAndSet(true)) {
            return
        }

        try {
            savedUserId = PreferHelper.getSavedUserId()
            MobileLoginLibrary.getInstance().addLoginListener(loginListener)
            MobileLoginLibrary.getInstance().initialize(context, LOGIN_SERVICE_NAME)
        } catch (e: Exception) {
            // 예외 발생 시 다시 초기화가 가능하도록 false 로 변경함.
            isInitialized.set(false)
            // The library is uninitialized as well, so a retry starts from a fresh library state.
            MobileLoginLibrary.getInstance().uninitialize()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun uninitialize() {
        // Clearing the flag lets a later initialize run again.
        isInitialized.set(false)

        MobileLoginLibrary.getInstance().removeLoginListener(loginListener)
        MobileLoginLibrary.getInstance().uninitialize()
    }

    fun findFromServerAndSetCache() {
        val loginLibrary = MobileLoginLibrary.getInstance()
        val loginStatus = loginLibrary.loginStatus
        // When no one is logged in, nothing is fetched and the cache and isProcessUserData keep
        // their current values.
        if (loginStatus == null || !loginStatus.isLoggedIn) return

        Logger.log(Log.DEBUG, "findFromServerAndSetCache가 호출되었습니다. loginId : %s, isLogin : %s", loginStatus.loginId, loginStatus.isLoggedIn)
        isProcessUserData = true
        MyInteractor.getInstance().getUserData(object : ApiHelper.ApiResponseCallback<WebtoonUser> {
            override fun onResponse(responseCode: Int, response: WebtoonUser) {
                // Success caches the user, passes it to ad targeting and posts
                // WebtoonUserChangeEvent.
                cachedWebtoonUser = response
                isProcessUserData = false
                AdManagerHelper.setUserInfo(response)

                RxBus.getInstance().post(RxEvent.WebtoonUserChangeEvent())
            }

            override fun onError(responseCode: Int, errorMessage: String?, throwable: Throwable?) {
                cachedWebtoonUser = null
                isProcessUserData = false

                // Only an error that carries a throwable resets the whole session through clear.
                // An error without a throwable just empties the cache.
                throwable?.let { throwable ->
                    Logger.log(Log.ERROR, "사용자 정보를 서버로부터 조회하여 캐쉬에 설정하던 중 예외가 발생했습니다. %s", throwable)
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                    clear()
                }
            }
        })
    }

    /**
     * Resets the in-memory session, the saved id and the auto-pass preference, and makes no call
     * into the login library. It is called on logout success and on fetch errors that carry a
     * throwable.
     */
    fun clear() {
        Logger.log(Log.INFO, "clear가 호출되었습니다.")

        cachedWebtoonUser = null
        loginFail = false
        savedUserId = null
        PreferHelper.setSavedUserId(null)
        PreferHelper.setUseAutoPass(false)

        RxBus.getInstance().post(RxEvent.WebtoonUserChangeEvent())
    }

    /**
     * Reads webtoonUser, so with an empty cache it checks the placeholder and triggers a fetch.
     */
    fun validateCheckingRealName(): Boolean {
        return webtoonUser.isNameCheck()
    }

    /**
     * A null or finishing activity gives false and shows nothing. A logged-out status opens the
     * simple login screen and also gives false, so the caller should not proceed yet.
     */
    fun isLoggedInOrShow(activity: Activity?, finishAfterLogin: Boolean = true): Boolean {
        var isLoggedIn = false

        activity?.let { activity ->
            if (activity.isFinishing) return@let

            val mobileLoginLibrary = MobileLoginLibrary.getInstance()
            val loginStatus = mobileLoginLibrary.loginStatus

            if (loginStatus != null && !loginStatus.isLoggedIn) {
                mobileLoginLibrary.startSimpleLoginActivity(activity, finishAfterLogin)
            } else {
                isLoggedIn = true
            }
        }

        return isLoggedIn
    }


    /**
     * Same flow as the activity overload. A fragment that is removing, detached or already past
     * state saving gives false and shows nothing.
     */
    fun isLoggedInOrShow(fragment: Fragment?, finishAfterLogin: Boolean = true): Boolean {
        var isLoggedIn = false

        fragment?.let { fragment ->
            if (fragment.isRemoving || fragment.isDetached || fragment.isStateSaved) return@let

            val mobileLoginLibrary = MobileLoginLibrary.getInstance()
            val loginStatus = mobileLoginLibrary.loginStatus

            if (loginStatus != null && !loginStatus.isLoggedIn) {
                mobileLoginLibrary.startSimpleLoginActivity(fragment, finishAfterLogin)
            } else {
                isLoggedIn = true
            }
        }

        return isLoggedIn
    }

    fun startAutoLogin() {

        val mobileLoginLibrary = MobileLoginLibrary.getInstance()

        // Only runs when auto-login is set and no one is logged in. loginFail is reset so that a
        // fresh attempt is not blocked by checkAutoLogin.
        if (isAutoLogin && !isLogin) {
            loginFail = false
            mobileLoginLibrary.startAutoLogin()
        }
    }

    fun startLoginActivity(activity: Activity?) {
        activity?.let { activity ->
            if (activity.isFinishing) return
            MobileLoginLibrary.getInstance().startSimpleLoginActivity(activity, true)
        }
    }

    /**
     * Returns false, which lets the WebView load the page, for about:blank. It also returns false
     * for login or Kakao account-link URLs when the finish-activities option is on. Every other
     * URL is decided by LoginUtil, and a null or finishing activity also gives false.
     */
    fun shouldOverrideUrlLoadingWithWebView(activity: Activity?, view: WebView?, url: String?): Boolean {
        activity?.let { activity ->
            if (activity.isFinishing) return false
            if ("about:blank" == url) {
                return false
            }
            else if ((LoginUtil.isLoginUrl(url) || LoginUtil.isKakaoAcountLinkUrlWithLoggedInUser(url))
                && ActivityUtils.isFinishActivitiesOptionEnabled(activity)) {
                return false
            }
            return LoginUtil.shouldOverrideUrlLoading(activity, view, url)
        }
        return false
    }

    /**
     * Like validateCheckingRealName, this reads the placeholder user and starts a fetch when the
     * cache is empty.
     */
    fun checkAdultUser(): Boolean {
        return (webtoonUser.isAdult())
    }

    fun checkPayAgreement(): Boolean {
        return webtoonUser.isPayAgreement()
    }
}
