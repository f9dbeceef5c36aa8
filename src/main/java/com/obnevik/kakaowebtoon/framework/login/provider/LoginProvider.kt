/*
 * Base for third-party login providers: it keeps the launching fragment behind a soft reference,
 * starts activities from it, and turns outcomes into LoginResult objects for the login manager's
 * callback. login or loginSecond must run first to set the fragment, and setLoginResult ends each
 * attempt by clearing it through onDestroy.
 */
package com.obnevik.kakaowebtoon.framework.login.provider

import android.content.Intent
import androidx.fragment.app.Fragment
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import java.lang.ref.SoftReference

/**
 * 使用第三方登录的provider.
 */
abstract class LoginProvider {
    /**登录的fragment.*/
    private var srFragment: SoftReference<Fragment?>? = null
    /**
     * Null before login, after onDestroy, when null was passed in, or once the garbage collector
     * clears the soft reference.
     */
    protected val fragment: Fragment?
    get() = srFragment?.get()
    /**当前登录类型.*/
    open val loginMethod = LoginManager.LoginMethod.OAUTH_GOOGLE
    /**请求code.*/
    protected val requestCode = 34824

    /**
     * 启动登录.
     *
     * 不同的第三方平台启动接口都不同， 可以是Activity, 可以是Fragment，可以是Context.
     */
    open fun login(fragment: Fragment?) {
        srFragment = SoftReference(fragment)
    }

    /**
     * 强制弹出kakao登录页面.
     */
    open fun loginSecond(fragment: Fragment?) {
        srFragment = SoftReference(fragment)
    }

    /**不在使用，释放LoginProvider后调用此方法.*/
    open fun onDestroy() {
        srFragment = null
    }

    /**退出登录.*/
    abstract fun logout()

    /**Activity回调方法.*/
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**由[fragment]启动 provider 的请求码.*/
    protected fun startActivityForResult(intent: Intent) {
        // The inner call resolves to Fragment's two-argument method with requestCode, and nothing
        // starts if the fragment is gone.
        fragment?.apply { startActivityForResult(intent, requestCode) }
    }

    /**
     * 登录结果发送
     *
     * @param isSuccess 登录是否成功.
     * @param snsToken sns token.
     * @param email 邮箱.
     */
    protected fun setLoginResult(
        isSuccess: Boolean,
        snsToken: String? = null,
        email: String? = null,
        msg: String? = null,
        intent: Intent? = null
    ) {
        // With no registered callback the result is dropped, but the fragment is still released
        // below.
        LoginManager.getLoginCallback()?.loginResult(
            LoginResult(
                isSuccess,
                snsToken,
                email,
                msg,
                loginMethod,
                intent
            )
        )
        onDestroy()
    }
}
