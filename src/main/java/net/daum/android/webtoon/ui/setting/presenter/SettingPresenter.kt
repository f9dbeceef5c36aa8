/*
 * Drives the settings screen: it decides whether the new-notice badge shows, follows login
 * changes, and sends marketing consent and push notification preferences to the server. Each
 * request goes through an interactor with an anonymous callback that reports back to the view. Its
 * disposable joins mDisposable, alongside the login-event subscription set up in
 * onActivityCreated. The four push-setting senders share one shape: they turn all four flags into
 * "on"/"off" strings, require a stored push token and send the full set. They differ only in which
 * view error they show.
 */
package net.daum.android.webtoon.ui.setting.presenter

import android.os.Bundle
import android.util.Log
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.framework.domain.AppInfo
import net.daum.android.webtoon.framework.domain.BbsArticle
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.common.remote.ApiHelper
import net.daum.android.webtoon.framework.repository.common.remote.interactor.AppInfoInteractor
import net.daum.android.webtoon.framework.repository.common.remote.interactor.BbsInteractor
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.AbstractBasePresenter
import net.daum.android.webtoon.ui.setting.contract.SettingContract

class SettingPresenter(private val view: SettingContract.View) : AbstractBasePresenter(), SettingContract.Presenter {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The badge check runs once each time the activity is created, after the base presenter
        // has handled the saved state.
        findLatestNotice()
        // Every later LoginEvent on the bus calls changeLoginStatus. The event's contents are
        // ignored, and the subscription is held in mDisposable like the requests.
        mDisposable.add(RxBus.getInstance().receive(RxEvent.LoginEvent::class.java, Consumer<RxEvent.LoginEvent> { loginEvent -> view.changeLoginStatus() }))
    }

    /**
     * Fetches the latest notice and toggles the badge. The view is told to show or hide it on
     * every path except a failure carrying a throwable, which only logs and leaves the badge as it
     * was.
     */
    override fun findLatestNotice() {
        var disposable = BbsInteractor.getInstance()
            .findLatestNotice(object : ApiHelper.ApiResponseCallback<BbsArticle> {
                override fun onResponse(responseCode: Int, response: BbsArticle) {
                    // Only the first element of data is checked. A null or empty list takes the
                    // article-null path and hides the badge.
                    val article = response.data?.firstOrNull()
                    if (article != null) {
                        // The badge needs two things: an id newer than the last one opened in the
                        // notice view, and a regDate, parsed with the yyyyMMdd HHmmss pattern,
                        // that isInDaysFromNow accepts for 7. Example: last seen 40 and latest id
                        // 42 inside that range shows the badge. Id 40, or id 42 outside the range,
                        // hides it.
                        if (PreferHelper.getLastSeenNoticeArticleId() < article.id && DateUtils.isInDaysFromNow(
                                DateUtils.getDateForPattern(
                                    "yyyyMMdd HHmmss",
                                    article.regDate
                                ), 7
                            )
                        ) {
                            view.showNewNoticeImage()
                            return
                        }
                        view.hiddenNewNoticeImage()
                        return
                    }
                    Logger.log(6, "article null")
                    view.hiddenNewNoticeImage()
                }

                override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
                    if (throwable != null) {
                        Logger.log(6, "subscribe error : %s", throwable)
                    } else {
                        view.hiddenNewNoticeImage()
                    }
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * True calls createAgreement and false calls deleteAgreement for the app id. Both paths report
     * success with the same flag, so the view knows which choice was saved.
     */
    override fun sendMarketingAgreement(isAgree: Boolean) {
        val appId = InitManager.getInstance().appId
        if (isAgree) {
            var disposable  = AppInfoInteractor.getInstance()
                .createAgreement(appId, object : ApiHelper.ApiResponseVoidCallback {
                    override fun onResponse() {
                        view.showSendMarketingSuccess(isAgree)
                    }

                    // Every failure shows the error; the log line is written only when a throwable
                    // is present.
                    override fun onError(errorMessage: String?, throwable: Throwable?) {
                        throwable?.let {
                            Logger.log(6, "subscribe error : $errorMessage, %s", it)
                        }
                        view.showSendMarketingError()
                    }
                })
            mDisposable.add(disposable)
        } else {
            var disposable = AppInfoInteractor.getInstance()
                .deleteAgreement(appId, object : ApiHelper.ApiResponseVoidCallback {
                    override fun onResponse() {
                        view.showSendMarketingSuccess(isAgree)
                    }

                    override fun onError(errorMessage: String?, throwable: Throwable?) {
                        throwable?.let {
                            Logger.log(6, "subscribe error : " + errorMessage + ", %s", it)
                        }
                        view.showSendMarketingError()
                    }
                })
            mDisposable.add(disposable)
        }
    }


    /**
     * Each call sends all four notification flags, not only the service one, so callers must pass
     * the full current state. This sender differs from the other three only in the error it shows.
     */
    override fun sendUsingServiceNotification(
        usingServiceNotification: Boolean,
        usingRecommendNotification: Boolean,
        usingNightNotification: Boolean,
        usingGidamooChargeNotification: Boolean
    ) {
        // Redeclaring each parameter as its on/off string shadows the Boolean, so from here on
        // these names refer to the strings: true becomes "on", false "off".
        val usingServiceNotification = if (usingServiceNotification) "on" else "off"
        val usingRecommendNotification = if (usingRecommendNotification) "on" else "off"
        val usingNightNotification = if (usingNightNotification) "on" else "off"
        val usingGidamooChargeNotification = if (usingGidamooChargeNotification) "on" else "off"
        // Without a stored non-blank token, nothing is sent and the service error is shown at
        // once.
        val pushToken = PreferHelper.getPushToken()
        if (pushToken.isNullOrBlank()) {
            Log.e("FirebasePushService", "FirebasePushService 토큰이 null 입니다")
            view.showUsingServiceNotificationError()
        }
        else {
            // Arguments run app id, current version, then the service, recommend, night and
            // gidamoo charge flags, then the token. The !! cannot throw here because the blank
            // check above already rejected null.
            var disposable = AppInfoInteractor.getInstance().modifyPushStateToServer(
                InitManager.getInstance().appId,
                InitManager.getInstance().currentVersion,
                usingServiceNotification,
                usingRecommendNotification,
                usingNightNotification,
                usingGidamooChargeNotification,
                pushToken!!,
                object : ApiHelper.ApiResponseCallback<AppInfo> {
                    // Success calls nothing on the view; only failures are surfaced.
                    override fun onResponse(responseCode: Int, response: AppInfo) {
                    }

                    // Any failure, with or without a throwable, shows the service error; the
                    // throwable only adds the log line.
                    override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
                        if (throwable != null) {
                            Logger.log(6, "subscribe error : " + errorMessage + ", %s", throwable)
                        }
                        view.showUsingServiceNotificationError()
                    }
                })
            mDisposable.add(disposable)
        }

    }

    /**
     * Sends the same full request as sendUsingServiceNotification, but reports a missing token or
     * a failure through the night error.
     */
    override fun sendUsingNightNotification(
        usingServiceNotification: Boolean,
        usingRecommendNotification: Boolean,
        usingNightNotification: Boolean,
        usingGidamooChargeNotification: Boolean
    ) {
        val usingServiceNotification = if (usingServiceNotification) "on" else "off"
        val usingRecommendNotification = if (usingRecommendNotification) "on" else "off"
        val usingNightNotification = if (usingNightNotification) "on" else "off"
        val usingGidamooChargeNotification = if (usingGidamooChargeNotification) "on" else "off"
        val pushToken = PreferHelper.getPushToken()
        // A null or blank token skips the request and shows the night error.
        if (pushToken.isNullOrBlank()) {
            Log.e("FirebasePushService", "FirebasePushService 토큰이 null 입니다")
            view.showUsingNightNotificationError()
        }
        else {
            var disposable = AppInfoInteractor.getInstance().modifyPushStateToServer(
                InitManager.getInstance().appId,
                InitManager.getInstance().currentVersion,
                usingServiceNotification,
                usingRecommendNotification,
                usingNightNotification,
                usingGidamooChargeNotification,
                pushToken!!,
                object : ApiHelper.ApiResponseCallback<AppInfo> {
                    override fun onResponse(responseCode: Int, response: AppInfo) {
                    }

                    override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
                        if (throwable != null) {
                            Logger.log(6, "subscribe error : " + errorMessage + ", %s", throwable)
                        }
                        // Every failed request shows the night error, whether or not a throwable
                        // was logged.
                        view.showUsingNightNotificationError()
                    }
                })
            mDisposable.add(disposable)
        }

    }

    /**
     * Sends the same full request as the service sender; only the recommend error is shown, for a
     * missing token or a failed request.
     */
    override fun sendUsingRecommendNotification(
        usingServiceNotification: Boolean,
        usingRecommendNotification: Boolean,
        usingNightNotification: Boolean,
        usingGidamooChargeNotification: Boolean
    ) {
        val usingServiceNotification = if (usingServiceNotification) "on" else "off"
        val usingRecommendNotification = if (usingRecommendNotification) "on" else "off"
        val usingNightNotification = if (usingNightNotification) "on" else "off"
        val usingGidamooChargeNotification = if (usingGidamooChargeNotification) "on" else "off"
        val pushToken = PreferHelper.getPushToken()
        // A null or blank token skips the request and shows the recommend error.
        if (pushToken.isNullOrBlank()) {
            Log.e("FirebasePushService", "FirebasePushService 토큰이 null 입니다")
            view.showUsingRecommendNotificationError()
        }
        else {
            var disposable = AppInfoInteractor.getInstance().modifyPushStateToServer(
                InitManager.getInstance().appId,
                InitManager.getInstance().currentVersion,
                usingServiceNotification,
                usingRecommendNotification,
                usingNightNotification,
                usingGidamooChargeNotification,
                pushToken!!,
                object : ApiHelper.ApiResponseCallback<AppInfo> {
                    override fun onResponse(responseCode: Int, response: AppInfo) {
                    }

                    override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
                        if (throwable != null) {
                            Logger.log(6, "subscribe error : " + errorMessage + ", %s", throwable)
                        }
                        view.showUsingRecommendNotificationError()
                    }
                })
            mDisposable.add(disposable)
        }
    }

    /**
     * Sends the same request again, reporting through the gidamoo charge error. It is the last of
     * the four senders that share the token check and the full flag set.
     */
    override fun sendGidamooChargeNotification(
        usingServiceNotification: Boolean,
        usingRecommendNotification: Boolean,
        usingNightNotification: Boolean,
        usingGidamooChargeNotification: Boolean
    ) {
        val usingServiceNotification = if (usingServiceNotification) "on" else "off"
        val usingRecommendNotification = if (usingRecommendNotification) "on" else "off"
        val usingNightNotification = if (usingNightNotification) "on" else "off"
        val usingGidamooChargeNotification = if (usingGidamooChargeNotification) "on" else "off"
        val pushToken = PreferHelper.getPushToken()
        // A null or blank token skips the request and shows the gidamoo charge error.
        if (pushToken.isNullOrBlank()) {
            Log.e("FirebasePushService", "FirebasePushService 토큰이 null 입니다")
            view.showGidamooChargeNotificationError()
        }
        else {
            var disposable = AppInfoInteractor.getInstance().modifyPushStateToServer(
                InitManager.getInstance().appId,
                InitManager.getInstance().currentVersion,
                usingServiceNotification,
                usingRecommendNotification,
                usingNightNotification,
                usingGidamooChargeNotification,
                pushToken!!,
                object : ApiHelper.ApiResponseCallback<AppInfo> {
                    override fun onResponse(responseCode: Int, response: AppInfo) {
                    }

                    override fun onError(responseCode: Int, errorMessage: String, throwable: Throwable?) {
                        if (throwable != null) {
                            Logger.log(6, "subscribe error : " + errorMessage + ", %s", throwable)
                        }
                        // Every failed request shows the gidamoo charge error; success stays
                        // silent.
                        view.showGidamooChargeNotificationError()
                    }
                })
            mDisposable.add(disposable)
        }
    }

}
