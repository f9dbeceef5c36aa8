/*
 * Reports user activity to two analytics backends: a Tiara tracker registered under one fixed
 * service domain, and Firebase Analytics. The Tiara setup must run in order: global initialization
 * at application creation, then registration of the named tracker at activity creation. Every
 * Tiara setter and sender looks the tracker up by domain and does nothing when the lookup gives
 * null. Each Tiara send builds one builder, attaches whichever optional metadata is non-null, then
 * calls track once. The Firebase methods fill a Bundle and log it through the application context,
 * independent of Tiara setup.
 */
package net.daum.android.webtoon.log

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.tiara.TiaraConfiguration
import com.kakao.tiara.TiaraSettings
import com.kakao.tiara.TiaraTracker
import com.kakao.tiara.data.ActionKind

import java.io.IOException
import java.util.HashMap

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.InitHelper

object UserEventLog {
    /**
     * The same key is used both to register the tracker and in every later lookup, so changing it
     * in only one place would make each lookup return null and silently drop events.
     */
    private const val TIARA_SERVICE_DOMAIN = "daumwebtoon.m.app"

    fun initializeOnApplicationCreate(application: Application) {
        val settings = TiaraConfiguration.Builder()
                .sessionTimeout(300)
                .build()

        // This must run before initializeOnActivityCreate, which registers the named tracker that
        // all other methods here look up.
        TiaraTracker.initialize(application, settings)
    }

    /**
     * Any failure while registering is sent to Crashlytics instead of being thrown, so activity
     * creation continues even if tracking setup fails.
     */
    fun initializeOnActivityCreate(context: Context) {
        try {
            val settings = TiaraSettings.Builder()
                    .build()

            TiaraTracker.newInstance(TIARA_SERVICE_DOMAIN, settings)
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // 광고 id 설정
    fun setAdId() {
        // Reading the advertising ID is a blocking call, so it runs on the AsyncTask executor. The
        // ID is applied later, with no ordering against events sent meanwhile.
        AsyncTask.execute {
            try {
                val context = AppContextHolder.getContext()
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adId = adInfo.id
                val isLAT = adInfo.isLimitAdTrackingEnabled

                // If no tracker is registered yet, the non-null assertion throws. The final
                // Throwable branch catches and logs that exception, so it never reaches the
                // caller.
                TiaraTracker.get(TIARA_SERVICE_DOMAIN)!!.settings.setAdid(adId, isLAT)
            } catch (e: IOException) {
                Logger.log(6, "Tiara setAdid Error : {}" + e.message)
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger.log(6, "Tiara setAdid Error : {}" + e.message)
            } catch (e: Throwable) {
                Logger.error("Tiara setAdid Error : {}", e)
            }
        }
    }

    fun setDaumUserId(daumUserId: String?) {
        // A null id is passed through as-is, and nothing happens when the tracker is missing.
        TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.settings?.daumUserId = daumUserId
    }

    fun setAppId() {
        val settings = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.settings
        // The anonymous user-extra map carries only the app_id entry.
        val userExAnonymous = HashMap<String, String>()
        userExAnonymous["app_id"] = InitHelper.getAppId()
        settings?.setUserExAnonymous(userExAnonymous)
    }

    fun sendPageView(trackPage: String, pageMeta: PageMeta? = null) {
        // The action kind is ViewContent only when pageMeta exists and its id is non-null. With
        // pageMeta.id = null, or with no pageMeta at all, it is ViewContentList. The section and
        // page are derived from the trackPage string.
        val builder = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            val actionKind = pageMeta?.run { id?.let { ActionKind.ViewContent } ?: ActionKind.ViewContentList } ?: ActionKind.ViewContentList
            tracker.trackPage(trackPage)
                    .actionKind(actionKind)
                    .section(TrackPage.getSection(trackPage))
                    .page(TrackPage.getPageName(trackPage))
        }

        // Both the page meta and the custom props come from the same PageMeta. When pageMeta is
        // null, neither is attached.
        pageMeta?.let {
            builder?.pageMeta(it.toMeta())
            builder?.customProps(it.toCustomProp())
        }

        // A null builder means no tracker was registered, and then nothing is sent.
        builder?.track()
    }

    /**
     * click has no default, so callers must pass it, though null is allowed. The section and page
     * are looked up from the event name through TrackEvent.
     */
    fun sendEventClick(trackEvent: String, pageMeta: PageMeta? = null, click: Click?, eventMeta: EventMeta? = null) {
        val builder = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            tracker.trackEvent(trackEvent)
                    .section(TrackEvent.getSection(trackEvent))
                    .page(TrackEvent.getPageName(trackEvent))
        }

        pageMeta?.let {
            builder?.pageMeta(it.toMeta())
        }

        eventMeta?.let {
            builder?.eventMeta(it.toMeta())
        }

        click?.let {
            builder?.click(it.toClick())
        }

        builder?.track()
    }

    /**
     * Unlike sendEventClick, the section and page are fixed to main/top instead of being derived
     * from the action name.
     */
    fun sendTopEventClick(actionName: String, pageMeta: PageMeta? = null, click: Click?) {
        val builder = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            tracker.trackEvent(actionName)
                    .section("main")
                    .page("top")
        }

        pageMeta?.let { builder?.pageMeta(it.toMeta()) }
        click?.let { builder?.click(it.toClick()) }

        builder?.track()
    }

    fun sendEventPushClick(trackEvent: String, pageMeta: PageMeta? = null, click: Click?) {
        val builder = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            tracker.trackEvent(trackEvent)
                    .section(TrackEvent.getSection(trackEvent))
                    .page(TrackEvent.getPageName(trackEvent))
        }


        pageMeta?.let { builder?.pageMeta(it.toMeta()) }
        click?.let {
            builder?.click(it.toClick())
            // Push clicks also attach push-specific custom props from the same Click object.
            builder?.customProps(it.toPushCustomProp())
        }

        builder?.track()
    }

    /**
     * Every ecommerce event is tagged with the Purchase action kind. ecommerceContents is
     * non-nullable and is always attached, while ecommerce is attached only when given.
     */
    fun sendEcommerce(trackEcommerce: String, pageMeta: PageMeta? = null, ecommerce: Ecommerce? = null, ecommerceContents: EcommerceContents) {
        val builder = TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            tracker.trackEcommerce(trackEcommerce)
                    .actionKind(ActionKind.Purchase)
                    .section(TrackEcommerce.getSection(trackEcommerce))
                    .page(TrackEcommerce.getPageName(trackEcommerce))
        }

        pageMeta?.let { builder?.pageMeta(it.toMeta()) }
        ecommerce?.let { builder?.ecommerce(it.toEcommerce()) }
        builder?.ecommerceContents(ecommerceContents.toEcommerceContents())

        builder?.track()
    }

    fun sendSearchResult(trackPage: String, searchMeta: SearchMeta) {
        // Only the page is derived here and no section is set, unlike sendPageView. The whole
        // chain runs only when the tracker exists.
        TiaraTracker.get(TIARA_SERVICE_DOMAIN)?.let { tracker ->
            tracker.trackPage(trackPage)
                    .page(TrackPage.getPageName(trackPage))
                    .actionKind(ActionKind.ViewSearchResults)
                    .search(searchMeta.toSearch())
                    .track()
        }
    }

    fun sendContentView(category: String, viewName: String?) {
        val view = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, viewName)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
        }
        // viewName may be null, and it is stored as a null string value in the bundle.
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, view)
    }

    fun sendPurchaseEvent(itemType: String, totalPrice: Int, productName: String) {
        val purchase = Bundle().apply {
            // The integer price is logged as a double, so 15000 becomes 15000.0.
            putDouble(FirebaseAnalytics.Param.VALUE, totalPrice.toDouble())
            putString(FirebaseAnalytics.Param.ITEM_NAME, productName)
            // The currency is hard-coded, so totalPrice must already be in that unit.
            putString(FirebaseAnalytics.Param.CURRENCY, "KRW")
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemType)
        }
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, purchase)
    }

    fun sendStartCheckoutEvent(itemCount: Int, totalPrice: Int, productName: String) {
        val checkout = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, totalPrice.toDouble())
            putString(FirebaseAnalytics.Param.CURRENCY, "KRW")
            // The item count is widened to Long for the quantity parameter.
            putLong(FirebaseAnalytics.Param.QUANTITY, itemCount.toLong())
            putString(FirebaseAnalytics.Param.ITEM_NAME, productName)
        }

        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, checkout)
    }


    fun sendCustomEvent(eventName: String, category : String, viewName: String?) {
        val view = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, viewName)
            // A literal "category" key is used here instead of the ITEM_CATEGORY parameter used in
            // sendContentView.
            putString("category", category)
        }
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent(eventName, view)
    }

    const val EVENT_NAME_MAIN_COMPLITE = "완결탭"
    const val EVENT_NAME_MAIN_GIDAMOO = "기다무탭"
    const val EVENT_NAME_MAIN_TOP = "TOP탭"
    const val EVENT_NAME_MAIN_SERIES = "연재탭"
    const val EVENT_NAME_MAIN_PICK = "PICK탭"
    const val EVENT_NAME_MAIN_SIDE = "사이드메뉴"
    const val EVENT_NAME_VIEWER = "뷰어"
}
