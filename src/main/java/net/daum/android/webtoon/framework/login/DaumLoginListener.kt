/*
 * Reacts to login-library callbacks by updating WebtoonUserManager and the ad login info, then
 * broadcasting a LoginResult through RxBus. Login success or failure is also sent to Firebase
 * Analytics as a "login" event, and every callback writes a Logger line. On login success it
 * starts a server fetch of the user and records the signed-in id before posting LoginSuccess. On
 * logout success it clears the cached user state, the ad info and the last-seen CRM promotion id
 * before posting LogoutSuccess. The status-only callbacks just log.
 */
package net.daum.android.webtoon.framework.login

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.mf.login.LoginListener
import net.daum.mf.login.LoginStatus

class DaumLoginListener : LoginListener {

    override fun onLoginSuccess(status: LoginStatus) {
        // The fetch starts before the event is posted. If the library reports a logged-in status,
        // isProcessUserData is already true when LoginSuccess subscribers run.
        WebtoonUserManager.instance.findFromServerAndSetCache()
        WebtoonUserManager.instance.loginEventEnd()
        AdManagerHelper.changeLoginInfo()

        RxBus.getInstance().post(RxEvent.LoginEvent(LoginResult.LoginSuccess))
        val bundle = Bundle()
        bundle.putString("method", "login_success")
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent("login", bundle)
        Logger.info(Logger.Tag.Login, "onLoginSuccess가 호출되었습니다. status : %s", status.describeContents())
    }

    override fun onLoginFail(errorCode: Int, errorMessage: String) {
        // Setting the failed flag keeps checkAutoLogin false until a later login success, clear or
        // startAutoLogin resets it.
        WebtoonUserManager.instance.loginFail()
        RxBus.getInstance().post(RxEvent.LoginEvent(LoginResult.LoginFail))
        val bundle = Bundle()
        bundle.putString("method", "login_failed")
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent("login", bundle)
        Logger.info(Logger.Tag.Login, "onLogoutFail이 호출되었습니다. errorCode : %s, errorMessage : %s", errorCode, errorMessage)
    }

    override fun onLoginStatus(status: LoginStatus) {
        Logger.info(Logger.Tag.Login, "onLoginStatus가 호출되었습니다. status : %s", status.describeContents())
    }

    override fun onLogoutStart(status: LoginStatus) {
        Logger.info(Logger.Tag.Login, "onLogoutStart가 호출되었습니다. status : %s", status)
    }

    override fun onLogoutSuccess(status: LoginStatus) {
        WebtoonUserManager.instance.clear()
        AdManagerHelper.clearLoginInfo()
        // Logout resets the stored CRM promotion id to 0, which login success does not do.
        PreferHelper.setLastSeenCrmPromotionId(0L)

        RxBus.getInstance().post(RxEvent.LoginEvent(LoginResult.LogoutSuccess))
        Logger.info(Logger.Tag.Login, "onLogoutSuccess가 호출되었습니다. status : %s", status)
    }

    override fun onLogoutFail(errorCode: Int, errorMessage: String) {
        RxBus.getInstance().post(RxEvent.LoginEvent(LoginResult.LogoutFail))
        Logger.info(Logger.Tag.Login, "onLogoutFail가 호출되었습니다. status : %s", errorMessage)
    }
}
