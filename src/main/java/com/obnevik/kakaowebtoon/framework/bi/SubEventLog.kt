/*
 * Sends app events such as registration, login, purchases, ticket use, content views and likes,
 * and push opens to the AppsFlyer, Facebook and Firebase analytics SDKs. Every event method wraps
 * each SDK call in its own try/catch that passes any Throwable to Logger.recordException, so one
 * SDK failing neither skips the others nor reaches the caller. AppsFlyer parameters are built on
 * the map returned by param, which is new on every read, so no event data is shared between calls.
 * The SDK calls take their Context from KoinHelper.getResContext(), and setAdidAgree separately
 * switches advertising-ID collection on or off.
 */
package com.obnevik.kakaowebtoon.framework.bi

import android.os.Bundle

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager

/**
 * 외부 SDK(AppsFlyer, Facebook, Firebase) 이벤트 로그 집합
 *
 */
object SubEventLog {

    /**
     * Event names and parameter keys sent to AppsFlyer; CONTENT_TITLE and CONTENT hold the same
     * string, so either one writes the same parameter.
     */
    object Key {
        //Appsflyer Key
        //회원가입
        const val CONTENT_REGISTRATION = "af_complete_registration"
        const val PURCHASE = "af_purchase"
        //만화 감상
        const val CONTENT_VIEW = "af_content_view"

        const val QUANTITY = "af_quantity"
        const val CONTENT_TITLE = "af_content"
        const val CONTENT_TYPE = "af_content_type"

        //티켓
        const val TICKET_BUY = "af_buy_ticket"
        const val TICKET_REFUND = "af_refund_ticket"
        const val TICKET_SPEND = "af_spend_paid_ticket"
        const val TICKET_TYPE = "af_ticket_type"

        //좋아요
        const val CONTENT_LIKE = "af_content_like"

        //로그인
        const val CONTENT_LOGIN = "af_login"

        const val ATTEND_CASHFRIENDS = "af_attend_cashfriends"
        const val OPENED_FROM_PUSH_NOTIFICATION = "af_opened_from_push_notification"
        const val CONTENT = "af_content"
        const val CUSTOMER_USER_ID = "af_customer_user_id"

    }

    /**
     * A getter with no backing field, so each read returns a new empty map and each param.apply
     * fills a map owned by that single call; values may be null, such as an SNS provider that is
     * not set.
     */
    private val param get() = mutableMapOf<String, Any?>()

    /**
     * 광고id 전송여부 결정
     */
    fun setAdidAgree(isAgree: Boolean) {
        // The Facebook flag is set on every call, whatever its current state.
        FacebookSdk.setAdvertiserIDCollectionEnabled(isAgree)
        // AppsFlyer is changed only when its state differs from the consent: stopped with isAgree
        // true calls stop(false) to resume it, and running with isAgree false calls stop(true) to
        // halt it. In the other two cases nothing happens.
        AppsFlyerLib.getInstance().let {
            if (it.isStopped) {
                if (isAgree) {
                    it.stop(false, KoinHelper.getResContext().applicationContext)
                }
            } else {
                if (!isAgree) {
                    it.stop(true, KoinHelper.getResContext().applicationContext)
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventRegistration() {
        try {
            AppsFlyerLib.getInstance().logEvent(
                KoinHelper.getResContext(), Key.CONTENT_REGISTRATION, param.apply {
                    // The registration method is the SNS provider reported by LoginManager.
                    this[AFInAppEventParameterName.REGSITRATION_METHOD] = LoginManager.getSnsProvider()
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
        // This is a separate try so the Facebook registration event is still logged when the
        // AppsFlyer call throws.
        try {
            AppEventsLogger.newLogger(KoinHelper.getResContext()).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventLogin() {
        try {
            AppsFlyerLib.getInstance().logEvent(
                KoinHelper.getResContext(), Key.CONTENT_LOGIN, param.apply {
                    // Login reuses the registration-method parameter to carry the SNS provider.
                    this[AFInAppEventParameterName.REGSITRATION_METHOD] = LoginManager.getSnsProvider()
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventCashPurchase(totalCash: Int, totalCurrency: Double, currencyCode: String?, type: String = "basic_purchase") {
        try {
            AppsFlyerLib.getInstance().logEvent(
                KoinHelper.getResContext(), Key.PURCHASE, param.apply {
                    this[AFInAppEventParameterName.QUANTITY] = totalCash
                    this[AFInAppEventParameterName.REVENUE] = totalCurrency
                    // A null currencyCode falls back to the region currency, and the Firebase
                    // bundle below does the same.
                    this[AFInAppEventParameterName.CURRENCY] = currencyCode ?: KWRegion.getCurrency()
                    this[AFInAppEventParameterName.CONTENT_TYPE] = type
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }

        try {
            // The Firebase purchase event is sent only in Korean builds, while AppsFlyer receives
            // every purchase.
            if (KWRegion.isKorBuild()) {
                val analytics = FirebaseAnalytics.getInstance(KoinHelper.getResContext())
                val bundle = Bundle()
                // The cash amount travels as text in ITEM_NAME; for example, totalCash 500 becomes
                // "500".
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, totalCash.toString())
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, totalCurrency)
                bundle.putString(
                    FirebaseAnalytics.Param.CURRENCY, currencyCode ?: KWRegion.getCurrency()
                )
                analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
            }
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventTicketPurchase(contentTitle: String?, ticketCount: Int) {
        try {
            AppsFlyerLib.getInstance().logEvent(
                KoinHelper.getResContext(), Key.TICKET_BUY,
                param.apply {
                    this[AFInAppEventParameterName.QUANTITY] = ticketCount
                    // A null title is sent to AppsFlyer as an empty string.
                    this[AFInAppEventParameterName.CONTENT] = contentTitle ?: ""
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
        try {
            AppEventsLogger.newLogger(KoinHelper.getResContext()).logEvent(
                "EVENT_NAME_TICKETPURCHASED",
                Bundle().apply {
                    putString("num_items", ticketCount.toString())
                    // Unlike the AppsFlyer map, the Facebook bundle receives the title unchanged,
                    // even when it is null.
                    putString("content_name", contentTitle)
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
        try {
            val analytics = FirebaseAnalytics.getInstance(KoinHelper.getResContext())
            val bundle = Bundle()
            bundle.putInt(FirebaseAnalytics.Param.QUANTITY, ticketCount)
            // Firebase carries the content title in CONTENT_TYPE, with null replaced by an empty
            // string.
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentTitle ?: "")
            // Uses the same custom event name as the Facebook call above, rather than a predefined
            // Firebase event.
            analytics.logEvent("EVENT_NAME_TICKETPURCHASED", bundle)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventContentRead(contentTitle: String?) {
        try {
            AppsFlyerLib.getInstance()
                .logEvent(KoinHelper.getResContext(), Key.CONTENT_VIEW, param.apply {
                    // The title goes under the af_content key, and null becomes an empty string.
                    this[Key.CONTENT] = contentTitle ?: ""
                })
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
        try {
            AppEventsLogger.newLogger(KoinHelper.getResContext()).logEvent(
                AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                Bundle().apply {
                    putString("content_name", contentTitle)
                }
            )
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
        try {
            val analytics = FirebaseAnalytics.getInstance(KoinHelper.getResContext())
            val bundle = Bundle()
            // Here the title is passed to Firebase without a null fallback.
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentTitle)
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventContentLike(contentTitle: String?) {
        try {
            AppsFlyerLib.getInstance()
                .logEvent(KoinHelper.getResContext(), Key.CONTENT_LIKE, param.apply {
                    this[Key.CONTENT] = contentTitle ?: ""
                })
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventSpendTicket(contentTitle: String?, ticketType: String) {
        try {
            AppsFlyerLib.getInstance()
                .logEvent(KoinHelper.getResContext(), Key.TICKET_SPEND, param.apply {
                    this[Key.CONTENT] = contentTitle ?: ""
                    this[Key.TICKET_TYPE] = ticketType
                    // Ticket spending is the only event here that also attaches the logged-in user
                    // ID from LoginManager.
                    this[Key.CUSTOMER_USER_ID] = LoginManager.getUserId()
                })
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventAttendCashFriends() {
        try {
            AppsFlyerLib.getInstance()
                .logEvent(KoinHelper.getResContext(), Key.ATTEND_CASHFRIENDS, param)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventOpenedPush() {
        try {
            AppsFlyerLib.getInstance()
                .logEvent(KoinHelper.getResContext(), Key.OPENED_FROM_PUSH_NOTIFICATION, param)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun eventSignUp() {
        try {
            // Sign-up goes only to Firebase, with a null parameter bundle.
            FirebaseAnalytics.getInstance(KoinHelper.getResContext()).logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
        } catch (e: Throwable) {
            Logger.recordException(e)
        }
    }
}
