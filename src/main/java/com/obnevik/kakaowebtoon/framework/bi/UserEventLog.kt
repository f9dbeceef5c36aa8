/*
 * Collects user-behaviour analytics and sends them through the Tiara tracker.
 * initializeOnApplicationCreate creates a tracker for a region-specific service domain, and every
 * later logging call looks that tracker up again by the same domain; when the lookup gives null,
 * nothing is sent. The public logging methods (pageView, trackExtra, event, viewImp,
 * eventTicketPurchase, usage) each start from a fresh property map, fill it through setMeta with
 * login, region, language, UserEventMeta fields and any stored A/B experiment keys, and attach the
 * stored traffic source. JSON overloads let web content drive the same methods. Shared state links
 * consecutive calls: the previous page and click names, lock-guarded last-click conversion data,
 * experiment keys, and a pending push kept in CommonPref. Because of this, call order changes what
 * gets logged.
 */
package com.obnevik.kakaowebtoon.framework.bi

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.kakao.tiara.TiaraConfiguration
import com.kakao.tiara.TiaraSettings
import com.kakao.tiara.TiaraTracker
import com.kakao.tiara.data.ActionKind
import com.kakao.tiara.data.ContentList
import com.kakao.tiara.data.EcommerceContent
import com.kakao.tiara.data.IdType
import com.kakao.tiara.data.TrafficSource
import com.kakao.tiara.data.ViewImpContent
import com.jalvania.coroutines.KDispatcher
import com.jalvania.json.jsonParser
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWDateCompat
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.login.LoginProviderInitializeImpl
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.toYN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import org.json.JSONException
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * 사용자 로그(BI) 발송.
 */
object UserEventLog {
    private const val TAG = "UserEventLog"
    private const val DEBUG = false

    /**
     * Updated after every pageView, and after an event whose user action is click or swipe. The
     * next pageView or trackExtra reads it into before_page_name. It starts as an empty string,
     * not null, so putNotNull still sends an empty before_page_name on the very first page view.
     */
    private var prePageName = ""
    /**
     * Moves in step with prePageName and holds the action name of the same call. It feeds
     * before_click_name on the next pageView or trackExtra.
     */
    private var preClickName = ""

    /**
     * Returned unchanged by getADTrackId. It reaches the tracker settings only in Korean builds,
     * through appAdTrackId.
     */
    private const val OTHER_REGION_ADID = "2983965175406703302"
    /**
     * Guards the eight last-click conversion fields. setConversionData, clearConversionData and
     * the copy step in questViewerRead all hold it, so a viewer read never mixes fields from two
     * different clicks.
     */
    private val lock = Any()

    // 뷰어 last log 정보
    private var viewerReadMeta: String? = null
    /**
     * These last-click values are copied into a viewer read event only when lastClickContentId
     * equals the read content id as a string. Otherwise the read event carries no last_click_*
     * properties.
     */
    private var lastClickSection: String? = null
    private var lastClickPage: String? = null
    private var lastClickActionName: String? = null
    private var lastClickContentId: String? = null
    private var lastClickCardgroupId: String? = null
    private var lastClickPlacement: String? = null
    private var lastClickOrdnum: String? = null

    // A/B 테스트 실험 key, variation 관리
    private var expKey: String? = null
    /**
     * Readable from outside but written only through setExpKeyData (main_recommended page views)
     * and clearExpData. While it is non-null, setMeta adds it to every hit's custom properties.
     */
    var expVariationKey: String? = null
        private set

    /**
     * Read-only view of expKey. The key itself changes only through setExpKeyData and
     * clearExpData.
     */
    val experimentKey: String?
        get() = expKey


    /**
     * Replaces all eight fields in one locked block. Every parameter defaults to null, so an
     * argument left out resets its field to null instead of keeping the old value. For example,
     * setConversionData(lastClickContentId = "7") clears the section, page and the other fields.
     */
    fun setConversionData(viewerReadMeta: String? = null,
                          lastClickSection: String? = null,
                          lastClickPage: String? = null,
                          lastClickActionName: String? = null,
                          lastClickContentId: String? = null,
                          lastClickCardgroupId: String? = null,
                          lastClickPlacement: String? = null,
                          lastClickOrdnum: String? = null) {
        synchronized(lock) {
            this.viewerReadMeta = viewerReadMeta
            this.lastClickSection = lastClickSection
            this.lastClickPage = lastClickPage
            this.lastClickActionName = lastClickActionName
            this.lastClickContentId = lastClickContentId
            this.lastClickCardgroupId = lastClickCardgroupId
            this.lastClickPlacement = lastClickPlacement
            this.lastClickOrdnum = lastClickOrdnum
        }
    }

    /**
     * After this, questViewerRead can never match, because a content id string is never equal to
     * null. Read events then carry no last_click_* properties until setConversionData runs again.
     */
    fun clearConversionData() {
        synchronized(lock) {
            viewerReadMeta = null
            lastClickSection = null
            lastClickPage = null
            lastClickActionName = null
            lastClickContentId = null
            lastClickCardgroupId = null
            lastClickPlacement = null
            lastClickOrdnum = null
        }
    }

    /**
     * Called only from pageView on the main_recommended page, and it overwrites both keys. A
     * main_recommended page view whose meta lacks the keys therefore clears the experiment data
     * for every later hit.
     */
    private fun setExpKeyData(expKey: String?, variationKey: String?) {
        this.expKey = expKey
        this.expVariationKey = variationKey
    }
    // A/B 테스트 데이터 초기화
    fun clearExpData() {
        expKey = null
        expVariationKey = null
    }

    var popupSection: String = ""
    var popupPage: String = ""

    /**
     * Null until setTrafficSource accepts a complete set of values. Once set, it is attached to
     * every tracked hit except usage, and nothing here resets it, so later hits keep reporting the
     * last accepted source.
     */
    private var trafficSource: TrafficSource? = null
    /**
     * Source, channel and object must all be non-empty; otherwise the call returns early and the
     * previous traffic source stays in place. Only the message id may be null or empty. For
     * example, ("push", "app", null, "m1") changes nothing, while ("push", "app", "banner", null)
     * replaces the source.
     */
    fun setTrafficSource(t_src: String?, t_ch: String?, t_obj: String?, t_msg_id: String?) {
        if (t_src.isNullOrEmpty() || t_ch.isNullOrEmpty() || t_obj.isNullOrEmpty()) {
            return
        }
        trafficSource = TrafficSource.Builder()
            .source(t_src)
            .channel(t_ch)
            .`object`(t_obj)
            .messageId(t_msg_id)
            .build()
    }

    /**
     * 앱 생성 시 Tiara 초기화.
     */
    fun initializeOnApplicationCreate(application: Application) {
        // Read once at startup. Changing the BI debugging preference later does not affect the
        // server URL until the next application create.
        val biDebuggingMode = KoinHelper.getObj(CommonPref::class.java).biDebuggingMode
        TiaraConfiguration.Builder().apply {
            syncTiaraUserToWebview(true)
            // The web view server host is the only cookie domain. When it is null, an empty string
            // is passed instead.
            cookieDomains(arrayOf(KWHostInfo.webViewServer.orEmpty()))

            // The library's default endpoint is kept for Korean builds, and for any build with BI
            // debugging set to "on". Only non-Korean builds with debugging off are redirected to
            // the app's own API host.
            if (!KWRegion.isKorBuild() &&
                    biDebuggingMode != "on"  // BI debugging on 이면 Real server 기본 url 를 그대로 사용 함.
                ) {
                    // The collect path is appended directly to apiServer, so the host value must
                    // not end with a slash if a double slash is to be avoided.
                    serverUrl(KWHostInfo.apiServer + "/events-collect/v1/event/collect/android")
                }

         }.build().also { config ->
             TiaraTracker.initialize(application, config)
             // The tracker is registered under the SVC_DOMAIN value computed at this moment. Every
             // later tiaraTracker lookup recomputes SVC_DOMAIN, so it finds this tracker only
             // while KWRegion.region yields a code that maps to the same domain.
             val tracker = TiaraTracker.newInstance(SVC_DOMAIN, getTiaraSettings())

             if (KWRegion.isKorea()) {
                 // 글로벌 변수로 'adtrack_service_origin' 값을 붙여 보낸다. 필드 타입 string.
                 tracker.putGlobalCustomProperty("adtrack_service_origin", "kakaowebtoon_kor")
             }

             // Runs after newInstance, so that openedPushEvent sees a tracker and sends the push
             // stored before startup, instead of storing it again.
             sendOpenedPushEvent()
        }
    }

    /**
     * Recomputed on every access from KWRegion.region. Five region codes have their own domain.
     * Any other code, including an unknown one, falls back to the same domain as "kor".
     */
    private val SVC_DOMAIN get() = when(KWRegion.region) {
        "kor" -> "kakaowebtoon_kor.m.app"
        "tha" -> "kakaowebtoon_tha.m.app"
        "fra" -> "kakaowebtoon_fra.m.app"
        "twn" -> "kakaowebtoon_twn.m.app"
        "idn" -> "kakaowebtoon_idn.m.app"
        else -> "kakaowebtoon_kor.m.app"
    }

    /**
     * Independent of region. getTiaraSettings uses it only inside the Korean-build branch of a
     * freshly built settings object.
     */
    private fun getADTrackId(): String = OTHER_REGION_ADID

    /**
     * Returns a new empty map on each call, so property maps are never shared between hits or
     * between settings updates.
     */
    private fun getMap(): HashMap<String, String> {
        return HashMap()
    }

    // Logging custom property 가 필요하면 여기에 프로젝트/공통 해쉬맵을 추가 한다.
    private fun getCustomProps(): HashMap<String, String> {
        // Base map for every tracked hit. Each logging method adds user_action and setMeta output
        // on top of it, so anything put here is overridable by those later writes.
        return getMap()
    }

    /**
     * islogin and user_id are always set; provider and provider_id are added only while logged in.
     * Any provider name starting with the checked prefix is replaced by one fixed name, so all
     * variants under that prefix report a single value. Other names pass through unchanged. The
     * map is rebuilt on every call, so a logout drops the provider entries the next time settings
     * are refreshed.
     */
    private fun getUserExAccountMap(): HashMap<String, String> {
        val exAccountMap = getMap()
        exAccountMap["islogin"] = LoginManager.isLogin.toYN()
        exAccountMap["user_id"] = LoginManager.userId
        if (LoginManager.isLogin) {
            var provider = LoginManager.snsProvider
            if (provider.startsWith("kakao")) {
                provider = "kakaotalk"
            }
            exAccountMap["provider"] = provider
            exAccountMap["provider_id"] = LoginManager.snsProviderId
        }
        return exAccountMap
    }

    /**
     * Tiara 설정을 return 한다.
     * 매번 login 상황 등이 반영 되도록 Tiara 에서 instance 를 가져 온 상태에서 수정이 필요함.
     */
    private fun getTiaraSettings(setting: TiaraSettings? = null): TiaraSettings {
        // With a null argument, this builds fresh settings: app logging on, an anonymous-user map
        // holding app_id, a batch size of 1, and, in Korean builds, the ad-track id and app key.
        // With an existing settings object, it skips building and only reruns the setters below.
        // That is how updateUserEventSetting and setAdIdBlock push the current login and ad state
        // into a tracker that already exists.
        val currentSetting = setting
            ?: TiaraSettings.Builder()
                .enableAppLog()
                .userExAnonymous(getMap().apply {
                    put("app_id", KWAppVersion.appId)
                })
                .batchSize(1)
                .run {
                    if (KWRegion.isKorBuild()) {
                        appAdTrackId(getADTrackId())
                        kakaoAppKey(LoginProviderInitializeImpl.getKakaoAppKey())
                    }
                    this.build()
                }

        // The app user id is applied only in Korean builds, on fresh and reused settings alike.
        if (KWRegion.isKorBuild()) {
            currentSetting.setAppUserId(LoginManager.appUserId)
        }
        val pref = KoinHelper.getObj(CommonPref::class.java)
        // Both values come from CommonPref and stay at their stored defaults until setAdIdBlock
        // has fetched them. Initialization before that fetch therefore registers whatever was
        // stored last.
        currentSetting.setAdid(pref.adId, pref.isLimitAdTrackingEnabled)
        // A rebuilt account map is set on every call, so login and logout changes take effect once
        // this runs again.
        currentSetting.setUserExAccount(getUserExAccountMap())

        // The consent setters run only while logged in. A logged-out refresh does not call them at
        // all.
        if (LoginManager.isLogin) {
            currentSetting.setThirdProvideAgree(true)
            currentSetting.setThirdAdAgree(pref.isThirdAdAgree)
        }

        return currentSetting
    }

    /**
     * Looked up again on every access and typed as nullable. Every logging method wraps its work
     * in tiaraTracker?.also, so a null lookup sends nothing.
     */
    private val tiaraTracker: TiaraTracker?
        get() = TiaraTracker.get(SVC_DOMAIN)

    /**
     * Call this after login state or consent preferences change. The returned settings are
     * ignored, because getTiaraSettings applies its setters directly to the tracker's own settings
     * object.
     */
    fun updateUserEventSetting() {
        tiaraTracker?.also { tracker ->
            getTiaraSettings(tracker.settings)
        }
    }

    /**
     * Skips only null values. Empty strings are stored and sent as empty properties.
     */
    private fun <T> HashMap<String, T>.putNotNull(key: String, value: T?) {
        value ?: return
        put(key, value)
    }

    /**
     * Write order decides which value wins for a repeated key. First come the base fields
     * (islogin, region, user_language), then the meta fields, then the object-level experiment
     * keys, and finally additionalMap through putAll. For example, a JSON call carrying
     * "region":"x" or "user_action":"x" replaces the value set earlier. Entries the caller put
     * before calling setMeta can also be overwritten by additionalMap.
     */
    private fun setMeta(hashMap: HashMap<String, String>, meta: UserEventMeta?, additionalMap: HashMap<String, String>? = null) {
        // Always present on every hit, in the toYN form of the current login state.
        hashMap.put("islogin", LoginManager.isLogin.toYN())
        // region and user_language are skipped when KWRegion returns null for them.
        hashMap.putNotNull("region", KWRegion.region)
        hashMap.putNotNull("user_language", KWRegion.getMainLanguage())
        if (meta != null) {
            // The last_click_* group is filled from meta. questViewerRead is the caller that
            // copies conversion data into these fields.
            hashMap.putNotNull(Key.last_click_section, meta.last_click_section)
            hashMap.putNotNull(Key.last_click_page, meta.last_click_page)
            hashMap.putNotNull(Key.last_click_action_name, meta.last_click_action_name)
            hashMap.putNotNull(Key.last_click_content_id, meta.last_click_content_id)
            hashMap.putNotNull(Key.last_click_cardgroup_id, meta.last_click_cardgroup_id)
            hashMap.putNotNull(Key.last_click_placement, meta.last_click_placement)
            hashMap.putNotNull(Key.last_click_ordnum, meta.last_click_ordnum)

            hashMap.putNotNull(Key.collection_id, meta.collection_id)
            hashMap.putNotNull(Key.content_id, meta.content_id)
            hashMap.putNotNull(Key.episode_id, meta.episode_id)
            hashMap.putNotNull(Key.page_content_id, meta.page_content_id)
            hashMap.putNotNull(Key.page_episode_id, meta.page_episode_id)
            hashMap.putNotNull(Key.quest_campaign_id, meta.quest_campaign_id)
            hashMap.putNotNull(Key.universal_campaign_id, meta.universal_campaign_id)
            hashMap.putNotNull(Key.message_promotion_id, meta.message_promotion_id)
            hashMap.putNotNull(Key.is_first, meta.is_first)
            hashMap.putNotNull(Key.attendance_num, meta.attendance_num)
            hashMap.putNotNull(Key.list_num, meta.list_num)
            hashMap.putNotNull(Key.is_discount, meta.is_discount)
            hashMap.putNotNull(Key.comment_id, meta.comment_id)
            hashMap.putNotNull(Key.content_keyword, meta.content_keyword)
            hashMap.putNotNull(Key.event_layer, meta.event_layer)

            // From here on, keys are written as string literals rather than Key constants.
            // Renaming a constant in Key does not rename these literal keys.
            hashMap.putNotNull("tab_id", meta.tab_id)
            hashMap.putNotNull("section_id", meta.section_id)
            hashMap.putNotNull("card_id", meta.card_id)
            hashMap.putNotNull("bridge_id", meta.bridge_id)
            hashMap.putNotNull("video_id", meta.video_id)
            hashMap.putNotNull("cardgroup_id", meta.cardgroup_id)
            hashMap.putNotNull("placement", meta.placement)
            hashMap.putNotNull("landing_type", meta.landing_type)
            hashMap.putNotNull("banner_id", meta.banner_id)
            hashMap.putNotNull("ordnum", meta.ordnum)
            hashMap.putNotNull("is_history", meta.is_history)
            hashMap.putNotNull("card_type", meta.card_type)
            hashMap.putNotNull("ticker_id", meta.ticker_id)
            hashMap.putNotNull("popup_id", meta.popup_id)
            hashMap.putNotNull("popup_type", meta.popup_type)
            hashMap.putNotNull("is_alarm_on", meta.is_alarm_on)
            hashMap.putNotNull("is_favorite", meta.is_favorite)
            hashMap.putNotNull("sorting_option", meta.sorting_option)
            hashMap.putNotNull("list_type", meta.list_type)
            hashMap.putNotNull("direction", meta.direction)
            hashMap.putNotNull("speed_value", meta.speed_value)
            hashMap.putNotNull("set_value", meta.set_value)
            hashMap.putNotNull("ticket_item_id", meta.ticket_item_id)
            hashMap.putNotNull("ticket_type", meta.ticket_type)
            hashMap.putNotNull("purchase_cnt", meta.purchase_cnt)
            hashMap.putNotNull("purchase_price", meta.purchase_price)
            hashMap.putNotNull("purchase_cash", meta.purchase_cash)
            hashMap.putNotNull("current_cash", meta.current_cash)
            hashMap.putNotNull("luckydraw_id", meta.luckydraw_id)
            hashMap.putNotNull("reward_id", meta.reward_id)
            hashMap.putNotNull("input_keyword", meta.input_keyword)
            hashMap.putNotNull("click_keyword", meta.click_keyword)
            hashMap.putNotNull("search_type", meta.search_type)
            hashMap.putNotNull("search_keyword", meta.search_keyword)
            hashMap.putNotNull("search_result_count", meta.search_result_count)
            hashMap.putNotNull("is_available", meta.is_available)
            hashMap.putNotNull("login_type", meta.login_type)
            hashMap.putNotNull("type", meta.type)
            hashMap.putNotNull("topic", meta.topic)
            hashMap.putNotNull("like_value", meta.like_value)
            hashMap.putNotNull("is_sound_on", meta.is_sound_on)
            hashMap.putNotNull("report_category", meta.report_category)
            hashMap.putNotNull("price_amt", meta.price_amt)
            hashMap.putNotNull("quantity", meta.quantity)
            hashMap.putNotNull("order_no", meta.order_no)
            hashMap.putNotNull("is_on", meta.is_on)
            hashMap.putNotNull("is_correct", meta.is_correct)
            hashMap.putNotNull("answer", meta.answer)
            hashMap.putNotNull("reco_type", meta.reco_type)
            hashMap.putNotNull("is_binge", meta.is_binge)
            hashMap.putNotNull("cash_item_id", meta.cash_item_id)
            hashMap.putNotNull("cash_amt", meta.cash_amt)
            hashMap.putNotNull("currency", meta.currency)
            hashMap.putNotNull("money_amt", meta.money_amt)
            hashMap.putNotNull("method", meta.method)
            hashMap.putNotNull("button_title", meta.button_title)
            hashMap.putNotNull("ep_list_type", meta.ep_list_type)
            hashMap.putNotNull("is_active", meta.is_active)
            hashMap.putNotNull("screen_style", meta.screen_style)
            hashMap.putNotNull("display_theme", meta.display_theme)
            hashMap.putNotNull("day", meta.day)
            hashMap.putNotNull("genre", meta.genre)
            hashMap.putNotNull("before_genre", meta.before_genre)
            hashMap.putNotNull("before_list_type", meta.before_list_type)
            hashMap.putNotNull("before_sorting_option", meta.before_sorting_option)

            hashMap.putNotNull("asset_exist", meta.asset_exist)
            hashMap.putNotNull("episode_bm", meta.episode_bm)
            hashMap.putNotNull("filter_option", meta.filter_option)
            hashMap.putNotNull("bm_filter", meta.bm_filter)
            // SCROLL maps to "scroll"; both PAGE and PAGE_REVERSE map to "page"; ALIVE maps to
            // "alive". Any other ViewerType value is sent as "unknown". A null viewer_type adds
            // nothing.
            meta.viewer_type?.apply {
                val type = when (this) {
                    ViewerType.SCROLL -> "scroll"
                    ViewerType.PAGE, ViewerType.PAGE_REVERSE -> "page"
                    ViewerType.ALIVE -> "alive"
                    else -> "unknown"
                }
                hashMap.putNotNull("viewer_type", type)
            }
            meta.dest_page?.also {
                // For example, a dest_page of "home" is sent as "home_tab". No other field is
                // rewritten this way.
                hashMap.put("dest_page", "${it}_tab") // dest_page 에만 _tab 을 붙인다.
            }
            hashMap.putNotNull("helix_id", meta.helix_id)
            hashMap.putNotNull("ticket_id", meta.ticket_id)
            hashMap.putNotNull("push_type", meta.push_type)
        }
        // Both keys come from object state, not from meta. Once a main_recommended page view
        // stores them, every hit of every kind carries them until clearExpData runs or another
        // main_recommended view overwrites them.
        hashMap.putNotNull(Key.exp_key, expKey)
        hashMap.putNotNull(Key.exp_variation_key, expVariationKey)
        // Merged last, so it can replace any key set above.
        if (additionalMap != null) {
            hashMap.putAll(additionalMap)
        }
    }

    /**
     * 웹뷰에서 넘어온 UserEventLog.pageView 입니다.
     * @param json json string parsed from JS.
     */
    fun pageView(json: String) {
        // section, page and actionName are removed from the object before the rest is flattened,
        // so they never reappear as custom properties. A missing key becomes "", and the hit is
        // dropped unless all three are non-empty. For example,
        // {"section":"home","page":"main","actionName":"tab","n":1} sends
        // pageView("home","main","tab") with n = "1". A JSONException drops the hit and is
        // recorded.
        val customProps = HashMap<String, String>()
        try {
            val jb = JSONObject(json)
            val section = (jb.remove("section") ?: "") as String
            val page = (jb.remove("page") ?: "") as String
            val actionName = (jb.remove("actionName") ?: "") as String
            customPropsToMap(jb, customProps)
            if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
                pageView(section, page, actionName, map = customProps)
            }
        } catch (e: JSONException) {
            Logger.recordException(e)
        }
    }

    /**
     * 웹뷰에서 넘어온 UserEventLog.trackExtra 입니다.
     * @param json json string parsed from JS.
     */
    fun trackExtra(json: String) {
        // Follows the same extraction and all-three-non-empty rule as the pageView JSON overload.
        // Parse failures are also written to the log under TAG before being recorded.
        val customProps = HashMap<String, String>()
        try {
            val jb = JSONObject(json)
            val section = (jb.remove("section") ?: "") as String
            val page = (jb.remove("page") ?: "") as String
            val actionName = (jb.remove("actionName") ?: "") as String
            customPropsToMap(jb, customProps)
            if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
                trackExtra(section, page, actionName, map = customProps)
            }
        } catch (e: JSONException) {
            Logger.e(e, TAG)
            Logger.recordException(e)
        }
    }

    /**
     * 웹뷰에서 넘어온 UserEventLog.event 입니다.
     * @param json json string parsed from JS.
     */
    fun event(json: String) {
        // No customUserAction is passed, so user_action is derived from actionName. A
        // "user_action" key in the JSON still replaces it, because the flattened map is merged
        // last in setMeta.
        val customProps = HashMap<String, String>()
        try {
            val jb = JSONObject(json)
            val section = (jb.remove("section") ?: "") as String
            val page = (jb.remove("page") ?: "") as String
            val actionName = (jb.remove("actionName") ?: "") as String
            customPropsToMap(jb, customProps)
            if (section.isNotEmpty() && page.isNotEmpty() && actionName.isNotEmpty()) {
                event(section, page, actionName, map = customProps)
            }
        } catch (e: JSONException) {
            Logger.e(e, TAG)
            Logger.recordException(e)
        }
    }

    /**
     * 웹뷰에서 넘어온 UserEventLog.viewImp 입니다.
     * @param json json string parsed from JS.
     */
    fun viewImp(json: String) {
        // Unlike the other JSON overloads, no actionName is needed; only section and page must be
        // non-empty. The viewImpContents key is removed either way, so it never becomes a flat
        // custom property.
        val customProps = HashMap<String, String>()
        try {
            val jb = JSONObject(json)
            val section = (jb.remove("section") ?: "") as String
            val page = (jb.remove("page") ?: "") as String
            // Impression details are read only when viewImpContents holds a string that itself
            // contains JSON. Any other type, such as a nested object, gives a null impMeta. Fields
            // missing from that inner JSON come back from optString as "", and viewImp then skips
            // them as empty.
            val impMeta = when (val viewImps = jb.remove("viewImpContents")) {
                is String -> {
                    // Invalid JSON inside the viewImpContents string throws a JSONException. The
                    // catch below handles it, so the whole impression is dropped, not just its
                    // details.
                    JSONObject(viewImps).let {
                        UserEventImpMeta(
                            it.optString("imp_id"),
                            it.optString("imp_provider"),
                            it.optString("imp_type"),
                            it.optString("imp_ordnum"),
                            it.optString("id"),
                            it.optString("type"),
                            it.optString("name"),
                        )
                    }
                }
                else -> { null }
            }

            customPropsToMap(jb, customProps)
            if (section.isNotEmpty() && page.isNotEmpty()) {
                viewImp(section, page, impMeta = impMeta, map = customProps)
            }
        } catch (e: JSONException) {
            Logger.e(e, TAG)
            Logger.recordException(e)
        }
    }

    /**
     * Flattens the object into map: each key gets its optString text, so numbers and nested values
     * become strings. The key "customProps" is parsed as a JSON object and merged recursively into
     * the same map. Duplicate names overwrite one another in the iteration order of keys(). For
     * example, {"a":"1","customProps":{"a":"2"}} ends with whichever value is visited last. A
     * customProps value that is not a JSON object throws and aborts the caller.
     */
    @Throws(JSONException::class)
    private fun customPropsToMap(jsonObject: JSONObject, map: HashMap<String, String>) {
        val keys = jsonObject.keys()
        while(keys.hasNext()) {
            keys.next()?.apply {
                val value = jsonObject.optString(this)
                if (this == "customProps") {
                    customPropsToMap(JSONObject(value), map)  // customProps 키의 오브젝트는 펼쳐서 추가.
                } else {
                    map[this] = value
                }
            }
        }
    }

    /**
     * Tracks a page view named by actionName. Afterwards it always records page and actionName as
     * the previous page and click, even when no tracker exists. The before_* properties sent here
     * are therefore those of the preceding call.
     */
    fun pageView(
        section: String,
        page: String,
        actionName: String,
        meta: UserEventMeta? = null,
        map: HashMap<String, String>? = null,
        actionKind: String? = null
    ) {
        tiaraTracker?.also { tracker ->
            tracker.trackPage(actionName)
                .section(section)
                .page(page)
                .also { pageBuilder ->
                    if (KWRegion.isKorea() && actionKind != null) {
                        // The actionKind string must match an ActionKind constant name exactly, or
                        // valueOf throws IllegalArgumentException. The action kind is applied only
                        // in Korea.
                        pageBuilder.actionKind(ActionKind.valueOf(actionKind))
                    }
                    // Experiment keys are stored only on this page, and the experiment is attached
                    // to the hit only when both keys are non-null, using APP_USER_ID as the id
                    // type.
                    if (page == Page.main_recommended) {
                        // exp_variation_key, exp_key 관련
                        setExpKeyData(
                            expKey = meta?.exp_key,
                            variationKey = meta?.exp_variation_key
                        )
                        if (meta?.exp_key != null && meta.exp_variation_key != null) {
                            pageBuilder.experiment(meta.exp_key, meta.exp_variation_key, IdType.APP_USER_ID)
                        }
                    }
                    // The before_* values are written before setMeta, so a caller map carrying the
                    // same keys replaces them.
                    pageBuilder.customProps(getCustomProps().apply {
                        put(Key.user_action, UserAction.pageView)
                        putNotNull(Key.before_page_name, prePageName)
                        putNotNull(Key.before_click_name, preClickName)
                        setMeta(this, meta, map)
                    }).trafficSource(trafficSource).track()
                }
        }
        // Must stay after the tracking call; moving it earlier would make before_page_name equal
        // the current page.
        prePageName = page
        preClickName = actionName
    }

    /**
     * Pageview 이외의 일반적인 화면 trackExtra 입니다.
     */
    fun trackExtra(
        section: String,
        page: String,
        actionName: String,
        meta: UserEventMeta? = null,
        map: HashMap<String, String>? = null,
        actionKind: String? = null
    ) {
        // Built like pageView but sent through trackExtra. It sends the page-view user action
        // "pv", never touches experiment keys, and never updates prePageName or preClickName, so
        // it does not shift the before_* chain for later page views.
        tiaraTracker?.also { tracker ->
            tracker.trackExtra(actionName)
                .section(section)
                .page(page)
                .also { extraBuilder ->
                    if (KWRegion.isKorea() && actionKind != null) {
                        extraBuilder.actionKind(ActionKind.valueOf(actionKind))
                    }
                    extraBuilder.customProps(getCustomProps().apply {
                        put(Key.user_action, UserAction.pageView)
                        putNotNull(Key.before_page_name, prePageName)
                        putNotNull(Key.before_click_name, preClickName)
                        setMeta(this, meta, map)
                    }).trafficSource(trafficSource).track()
                }
        }
    }

    fun event(
        section: String,
        page: String,
        actionName: String,
        meta: UserEventMeta? = null,
        map: HashMap<String, String>? = null,
        customUserAction: String? = null
    ) {
        // An explicit customUserAction takes precedence; otherwise getUserAction maps the action
        // name, with "click" as the fallback.
        val userAction = customUserAction ?: getUserAction(actionName)

        tiaraTracker?.also { tracker ->
            Logger.setCustomKey("lastUserEvent", "$actionName:$section:$page>$userAction")
            tracker.trackEvent(actionName)
                .section(section)
                .page(page)
                .also { eventBuilder ->
                    val props = getCustomProps().apply {
                        put(Key.user_action, userAction)
                        setMeta(this, meta, map)
                    }
                    eventBuilder.customProps(props).trafficSource(trafficSource).track()
                }
        }
        // Only click and swipe events move the previous-page state, and they do so even without a
        // tracker. For example, "tab" maps to swipe and updates it, while "read" maps to start and
        // leaves it unchanged.
        if (userAction == UserAction.click || userAction == UserAction.swipe) {
            prePageName = page
            preClickName = actionName
        }
    }

    /**
     * 티켓 구매 누적치 logging 을 위한 함수
     * @param priceAmt
     * @param quantity
     * @param meta
     */
    fun eventTicketPurchase(priceAmt: String, quantity: String, meta: UserEventMeta? = null) {
        // Section, page and action name are fixed. The Purchase action kind is applied in every
        // region, unlike the region check in pageView, and the price and quantity go into a
        // single-item ecommerce list.
        tiaraTracker?.also { tracker ->
            val contents = EcommerceContent.Builder()
                .priceAmt(priceAmt)
                .quantity(quantity)
                .build()
            tracker.trackEvent(ActionName.ticket_purchase)
                .section(Section.ticketpurchase)
                .page(Page.ticketpurchase)
                .actionKind(ActionKind.Purchase)
                .customProps(getCustomProps().apply {
                    setMeta(this, meta)
                    // Written after setMeta, so user_action is always "complete" for this hit.
                    put(Key.user_action, UserAction.complete)
                })
                .ecommerceContents(ContentList<EcommerceContent>().apply {
                    addContent(contents)
                }).trafficSource(trafficSource).track()
        }
    }

    /**
     * 노출 진입로깅
     * @param section
     * @param page
     * @param meta
     * @param map
     */
    fun viewImp(
        section: String,
        page: String,
        meta: UserEventMeta? = null,
        impMeta: UserEventImpMeta? = null,
        map: HashMap<String, String>? = null
    ) {
        // The impression hit always carries user_action "imp". Impression content is attached only
        // when impMeta is non-null, and it is always a one-element list.
        tiaraTracker?.also { tracker ->
            tracker.trackViewImp()
                .section(section)
                .page(page)
                .also { impBuilder ->
                    impBuilder.customProps(getCustomProps().apply {
                        put(Key.user_action, UserAction.impression)
                        setMeta(this, meta, map)
                    })
                    if (impMeta != null) {
                        ViewImpContent.Builder().apply {
                            // Each impression field is set only when it is non-empty, so the ""
                            // values produced by the JSON overload for missing keys are left out.
                            if (impMeta.imp_id?.isNotEmpty() == true) {
                                impId(impMeta.imp_id)
                            }
                            if (impMeta.imp_provider?.isNotEmpty() == true) {
                                impProvider(impMeta.imp_provider)
                            }
                            if (impMeta.imp_type?.isNotEmpty() == true) {
                                impType(impMeta.imp_type)
                            }
                            if (impMeta.imp_ordnum?.isNotEmpty() == true) {
                                impOrdNum(impMeta.imp_ordnum)
                            }
                            if (impMeta.id?.isNotEmpty() == true) {
                                id(impMeta.id)
                            }
                            if (impMeta.type?.isNotEmpty() == true) {
                                type(impMeta.type)
                            }
                            if (impMeta.name?.isNotEmpty() == true) {
                                name(impMeta.name)
                            }
                            if (impMeta.imp_extra_info?.isNotEmpty() == true) {
                                // The extra information is wrapped in ImpExtraInfo, encoded to a
                                // JSON string with jsonParser, and passed as a single text value.
                                val impExtra = ImpExtraInfo(impMeta.imp_extra_info)
                                impExtraInfo(jsonParser().encodeToString(impExtra))
                            }
                        }.build().also { content ->
                            ContentList<ViewImpContent>().apply {
                                addContent(content)
                            }.also { cont ->
                                impBuilder.viewImpContents(cont)
                            }
                        }
                    }
                    // Tracking happens whether or not impression content was attached.
                    impBuilder.trafficSource(trafficSource).track()
            }
        }
    }

    /**
     * 유저 미사용 액션 로깅
     * @param section
     * @param page
     */
    fun usage(
        section: String,
        page: String,
    ) {
        // Sends only section and page. It adds no custom properties, no user_action, no login or
        // region fields, and no traffic source.
        tiaraTracker?.also { tracker ->
            tracker.trackUsage()
                .section(section)
                .page(page)
                .track()
        }
    }

    /**
     * 퀘스트 출석체크 이벤트
     */
    fun questAttendanceCheck(questCampaignId: String?, attendanceNum: String?) {
        // attendance_check is not in getUserAction's list, so this event is sent as a click and
        // updates the previous-page state to event_page.
        event(Section.event_page, Page.event_page, ActionName.attendance_check,
            UserEventMeta().apply {
                quest_campaign_id = questCampaignId
                this.attendance_num = attendanceNum
            })
    }

    /**
     * is_first is null for logged-out users, so the property is omitted. A logged-in user gets "N"
     * when the stored first-read time is today. Otherwise the current time is stored and "Y" is
     * sent. For example, a stored time from yesterday yields "Y" on the first read today, and "N"
     * on every later read that day.
     */
    fun questViewerRead(contentId: Long, episodeId: Long, viewerType: ViewerType?) {
        // viewer 리드(read) 로그를 채울 때, 오늘 처음 진입 했는지 checking 한다.
        val firstVisit = if (LoginManager.isLogin) {
            val pref = KoinJavaComponent.get<CommonPref>(CommonPref::class.java)
            val firstReadDate = pref.isFirstReadToday
            if (KWDateCompat.isToday(firstReadDate)) {
                "N"
            } else {
                pref.isFirstReadToday = KWDate.getNowCalendar().timeInMillis
                "Y"
            }
        } else null

        // last log data 채움.
        var section: String?
        var page: String?
        var actionName: String?
        var lastContentId: String?
        var cardgroupId: String?
        var placement: String?
        var ordnum: String?

        synchronized(lock) {
            // The comparison uses the decimal string of contentId. For example, 123 matches a
            // stored "123" and copies all seven values, while "124" leaves all of them null. The
            // stored data is not cleared afterwards, so repeated reads of the same content resend
            // the same last-click fields.
            if (contentId.toString() == lastClickContentId) {
                section = lastClickSection
                page = lastClickPage
                actionName = lastClickActionName
                lastContentId = lastClickContentId
                cardgroupId = lastClickCardgroupId
                placement = lastClickPlacement
                ordnum = lastClickOrdnum
            } else {
                section = null
                page = null
                actionName = null
                lastContentId = null
                cardgroupId = null
                placement = null
                ordnum = null
            }
        }

        // ActionName.read maps to user_action "start", so this event does not update the
        // previous-page state.
        event(
            section = Section.viewer,
            page = Page.viewer,
            actionName = ActionName.read,
            meta = UserEventMeta(is_first = firstVisit).apply {
                last_click_section = section
                last_click_page = page
                last_click_action_name = actionName
                last_click_content_id = lastContentId
                last_click_cardgroup_id = cardgroupId
                last_click_placement = placement
                last_click_ordnum = ordnum

                this.content_id = contentId.toString()
                this.episode_id = episodeId.toString()
                this.viewer_type = viewerType
            },
        )
    }

    /**
     * With a tracker present, a non-null pushType sends the push event, calls SubEventLog, and
     * then empties the stored values so sendOpenedPushEvent does not resend them. A null pushType
     * does nothing. Without a tracker, the values are stored instead, with nulls turned into "".
     * Each store overwrites the previous one, so only the latest pending push is kept.
     */
    fun openedPushEvent(pushType: String?, pushTopic: String?) {
        val tracker = tiaraTracker
        if (tracker != null) {
            if (pushType != null) {
                // push_message is not in getUserAction's list, so it is logged as a click and sets
                // the previous page to "push".
                event(
                    "push",
                    "push",
                    "push_message",
                    UserEventMeta().apply {
                        push_type = pushType
                        topic = pushTopic
                    },
                )
                SubEventLog.eventOpenedPush()
                // 발송 후에 비워준다.
                val pref = KoinHelper.getObj(CommonPref::class.java)
                pref.openedPushType = ""
                pref.openedPushTopic = ""
            }
        } else {
            // tracker 가 아직 초기화 되있지 않으면 pushtype 과 topic 을 쌓아둔다.
            val pref = KoinHelper.getObj(CommonPref::class.java)
            pref.openedPushType = pushType ?: ""
            pref.openedPushTopic = pushTopic ?: ""
        }
    }

    // 보관해 둔 push 데이터가 있으면 동일한 EVENT 로그를 쌓아준다.
    private fun sendOpenedPushEvent() {
        // An empty stored type means no push is pending, so nothing is sent.
        val pref = KoinHelper.getObj(CommonPref::class.java)
        val type = pref.openedPushType
        if (type.isNotEmpty()) {
            openedPushEvent(type, pref.openedPushTopic)
        }
    }

    /**
     * 예약하기 이벤트 로깅
     */
    fun questAttendanceBooking(questCampaignId: String) {
        // Sent as a click event on event_page, with only the campaign id in meta.
        event(
            Section.event_page,
            Page.event_page,
            ActionName.attendance_booking,
            UserEventMeta().apply {
                this.quest_campaign_id = questCampaignId
            })
    }

    /**
     * Sent as a click event on event_page, carrying both the campaign id and the content id.
     */
    fun questContentBooking(questCampaignId: String, contentId: String) {
        event(
            Section.event_page,
            Page.event_page,
            ActionName.content_booking,
            UserEventMeta().apply {
                this.quest_campaign_id = questCampaignId
                this.content_id = contentId
            })
    }

    // userAction assign logic. 해당되지 않으면 click 으로 처리
    private fun getUserAction(actionName: String): String = when (actionName) {
        // Fixed mapping for five names: read gives start, video gives play, and tab,
        // explore_universe and explore_circle give swipe. Any other name, including an unknown
        // one, gives click.
        ActionName.read -> UserAction.start
        ActionName.video -> UserAction.play
        ActionName.tab -> UserAction.swipe
        ActionName.explore_universe -> UserAction.swipe
        ActionName.explore_circle -> UserAction.swipe
        else -> UserAction.click
    }

    fun setAdId() {
        // Runs on the IO dispatcher because the advertising id lookup blocks and cannot run on the
        // main thread.
        CoroutineScope(KDispatcher.io).launch {
            setAdIdBlock().invoke()
        }
    }

    /**
     * Reads the advertising id and its limit-tracking flag into CommonPref, then hands them to
     * the tracker's settings. Without Play services the stored values stay as they are.
     */
    private fun setAdIdBlock(): () -> Unit = {
        val pref = KoinHelper.getObj(CommonPref::class.java)
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(KoinHelper.getObj(Context::class.java))
            // A null id is stored as an empty string, so the settings always receive a non-null
            // value.
            pref.adId = info.id ?: ""
            pref.isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled
            // The refresh happens only when a tracker already exists. Otherwise, initialization
            // reads the newly stored values from CommonPref when it builds fresh settings.
            tiaraTracker?.also { getTiaraSettings(it.settings) }
        } catch (e: Exception) {
            Logger.w("advertising id unavailable: ${e.message}")
        }
    }

    /**
     * Maps a grid span count to a list type name: 1 gives single, 2 double, 3 triple, 4 quadruple.
     * Every other count, such as 0, a negative number or 5, also gives "quadruple".
     */
    fun getListType(spanCount: Int): String = when (spanCount) {
        1 -> "single"
        2 -> "double"
        3 -> "triple"
        4 -> "quadruple"
        else -> "quadruple"
    }

    /**
     * Action-name strings passed as actionName. Each value matches its constant name, with three
     * exceptions: notification_edit sends "edit", the same text as edit; onboarding holds a %s
     * placeholder; and popup_filter ends with an underscore. The names read, video, tab,
     * explore_universe and explore_circle also decide user_action in getUserAction.
     */
    object ActionName {
        const val account = "account"
        const val account_delete = "account_delete"
        const val account_integration_guide = "account_integration_guide"
        const val add_cash = "add_cash"
        const val alive_ep = "alive_ep"
        const val aos_adid_setting = "aos_adid_setting"
        const val app_update = "app_update"
        const val attendance_booking = "attendance_booking"
        const val attendance_check = "attendance_check"
        const val auto_delete = "auto_delete"
        const val auto_keyword = "auto_keyword"
        const val auto_scroll = "auto_scroll"
        const val back = "back"
        const val banner = "banner"
        const val binge = "binge"
        const val binge_off = "binge_off"
        const val bm_filter = "bm_filter"
        const val box = "box"
        const val bridge_event = "bridge_event"
        const val campaign_detail = "campaign_detail"
        const val card = "card"
        const val cash = "cash"
        const val cash_history = "cash_history"
        const val cash_item = "cash_item"
        const val cash_pass = "cash_pass"
        const val cash_purchase_icon = "cash_purchase_icon"
        const val cash_receipt = "cash_receipt"
        const val cashdata_delete = "cashdata_delete"
        const val cashfriends = "cashfriends"
        const val cashpass_amt = "cashpass_amt"
        const val cashpass_cancel = "cashpass_cancel"
        const val cashpass_cancel_complete = "cashpass_cancel_complete"
        const val cashpass_date = "cashpass_date"
        const val cashpass_more = "cashpass_more"
        const val cashpass_pg = "cashpass_pg"
        const val cashpass_success = "cashpass_success"
        const val cashpurchase = "cashpurchase"
        const val cashpurchase_history = "cashpurchase_history"
        const val cashpurchase_history_used = "cashpurchase_history_used"
        const val cassh_pass_vip = "cassh_pass_vip"
        const val change_nickname = "change_nickname"
        const val close = "close"
        const val comment = "comment"
        const val comment_enter = "comment_enter"
        const val comment_like = "comment_like"
        const val comment_like_notification = "comment_like_notification"
        const val comment_more = "comment_more"
        const val comment_reply = "comment_reply"
        const val comment_reply_notification = "comment_reply_notification"
        const val comment_tab = "comment_tab"
        const val comments = "comments"
        const val comments_reply = "comments_reply"
        const val comments_report = "comments_report"
        const val commnet_dislike = "commnet_dislike"
        const val contactus = "contactus"
        const val content = "content"
        const val content_alarm = "content_alarm"
        const val content_booking = "content_booking"
        const val content_edit = "content_edit"
        const val content_favorite = "content_favorite"
        const val content_info = "content_info"
        const val content_ticket_cancel = "content_ticket_cancel"
        const val content_top = "content_top"
        const val copy = "copy"
        const val coupon = "coupon"
        const val customer_center = "customer_center"
        const val customer_contact = "customer_contact"
        const val customer_my_inquiry = "customer_my_inquiry"
        const val customer_rights_report = "customer_rights_report"
        const val daily = "daily"
        const val data = "data"
        const val data_setting = "data_setting"
        const val day = "day"
        const val delete = "delete"
        const val delete_account = "delete_account"
        const val device = "device"
        const val device_deregister = "device_deregister"
        const val device_management = "device_management"
        const val device_notification = "device_notification"
        const val device_register = "device_register"
        const val display_auto = "display_auto"
        const val display_dark = "display_dark"
        const val display_light = "display_light"
        const val display_theme = "display_theme"
        const val download = "download"
        const val download_delete = "download_delete"
        const val download_edit = "download_edit"
        const val download_episode = "download_episode"
        const val download_tab = "download_tab"
        const val download_wifi_only = "download_wifi_only"
        const val edit = "edit"
        const val email_marketing_notification = "email_marketing_notification"
        const val end = "end"
        const val enter_info = "enter_info"
        const val ep_list = "ep_list"
        const val ep_list_type = "ep_list_type"
        const val ep_sort = "ep_sort"
        const val ep_wifi_only = "ep_wifi_only"
        const val episode = "episode"
        const val episode_continue = "episode_continue"
        const val episode_continue_viewer = "episode_continue_viewer"
        const val episode_download = "episode_download"
        const val episode_edit = "episode_edit"
        const val episode_notification = "episode_notification"
        const val episode_tab = "episode_tab"
        const val event = "event"
        const val event_landing = "event_landing"
        const val event_page = "event_page"
        const val expired = "expired"
        const val explore_circle = "explore_circle"
        const val explore_universe = "explore_universe"
        const val faq = "faq"
        const val favorite = "favorite"
        const val favorite_edit = "favorite_edit"
        const val favorite_tab = "favorite_tab"
        const val genre = "genre"
        const val genre_filter = "genre_filter"
        const val get_ticket = "get_ticket"
        const val gidamu = "gidamu"
        const val gidamu_edit = "gidamu_edit"
        const val gidamu_info = "gidamu_info"
        const val gidamu_notification = "gidamu_notification"
        const val gift_ticket = "gift_ticket"
        const val giftbox = "giftbox"
        const val giftbox_icon = "giftbox_icon"
        const val help = "help"
        const val help_check = "help_check"
        const val help_faq = "help_faq"
        const val home = "home"
        const val hot = "hot"
        const val hourly = "hourly"
        const val infinite_scroll = "infinite_scroll"
        const val info = "info"
        const val info_popup = "info_popup"
        const val info_tab = "info_tab"
        const val integration_start = "integration_start"
        const val invitation_page = "invitation_page"
        const val invitation_redeem = "invitation_redeem"
        const val invite_friend = "invite_friend"
        const val join_us = "join_us"
        const val keyword = "keyword"
        const val keyword_list = "keyword_list"
        const val kp_novel = "kp_novel"
        const val language = "language"
        const val license_continue = "license_continue"
        const val like = "like"
        const val list_type = "list_type"
        const val login = "login"
        const val logout = "logout"
        const val luckydraw = "luckydraw"
        const val main = "main"
        const val main_tab = "main_tab"
        const val marketing_notification = "marketing_notification"
        const val more = "more"
        const val more_reply = "more_reply"
        const val my_info = "my_info"
        const val new = "new"
        const val news = "news"
        const val next_episode = "next_episode"
        const val nickname = "nickname"
        const val night_notification = "night_notification"
        const val no_result = "no_result"
        const val notice = "notice"
        const val notification = "notification"
        const val notification_edit = "edit"
        const val notification_on = "notification_on"
        const val notification_setting = "notification_setting"
        const val ok = "ok"
        const val onboarding = "onboarding_%s"
        const val onboarding_appstart = "onboarding_appstart"
        const val onboarding_next = "onboarding_next"
        const val pageview_continue = "pageview_continue"
        const val participation = "participation"
        const val play = "play"
        const val played = "played"
        const val popular = "popular"
        const val popup = "popup"
        const val popup_active = "popup_active"
        const val popup_auto_scroll = "popup_auto_scroll"
        const val popup_bgm = "popup_bgm"
        const val popup_block = "popup_block"
        const val popup_bookmark = "popup_bookmark"
        const val popup_cancel = "popup_cancel"
        const val popup_capture = "popup_capture"
        const val popup_cash_purchase = "popup_cash_purchase"
        const val popup_clear_read_history = "popup_clear_read_history"
        const val popup_close = "popup_close"
        const val popup_contact_us = "popup_contact_us"
        const val popup_content_notice = "popup_content_notice"
        const val popup_content_share = "popup_content_share"
        const val popup_delete = "popup_delete"
        const val popup_device_register = "popup_device_register"
        const val popup_download = "popup_download"
        const val popup_episode = "popup_episode"
        const val popup_episode_download = "popup_episode_download"
        const val popup_filter = "popup_filter_"
        const val popup_filter_close = "popup_filter_close"
        const val popup_inactive = "popup_inactive"
        const val popup_landing = "popup_landing"
        const val popup_login = "popup_login"
        const val popup_logout = "popup_logout"
        const val popup_minus = "popup_minus"
        const val popup_never_show = "popup_never_show"
        const val popup_no = "popup_no"
        const val popup_ok = "popup_ok"
        const val popup_other_device_logout = "popup_other_device_logout"
        const val popup_other_login = "popup_other_login"
        const val popup_plus = "popup_plus"
        const val popup_preview_comment = "popup_preview_comment"
        const val popup_purchase_cash = "popup_purchase_cash"
        const val popup_purchase_ticket = "popup_purchase_ticket"
        const val popup_recent_login = "popup_recent_login"
        const val popup_rental = "popup_rental"
        const val popup_report = "popup_report"
        const val popup_retry = "popup_retry"
        const val popup_setting = "popup_setting"
        const val popup_share = "popup_share"
        const val popup_ticket_history = "popup_ticket_history"
        const val popup_ticket_purchase = "popup_ticket_purchase"
        const val popup_unblock = "popup_unblock"
        const val popup_used_daumid = "popup_used_daumid"
        const val popup_verify = "popup_verify"
        const val popup_verify_under14 = "popup_verify_under14"
        const val popup_view_type = "popup_view_type"
        const val popup_yes = "popup_yes"
        const val popup_zoom = "popup_zoom"
        const val pre_episode = "pre_episode"
        const val preview_continue = "preview_continue"
        const val preview_first = "preview_first"
        const val privacy_provide_setting = "privacy_provide_setting"
        const val purchased = "purchased"
        const val purchased_edit = "purchased_edit"
        const val purchased_episode_list = "purchased_episode_list"
        const val purchased_history_tab = "purchased_history_tab"
        const val purchased_tab = "purchased_tab"
        const val push_click = "push_click"
        const val push_message = "push_message"
        const val quiz_answer = "quiz_answer"
        const val quiz_landing = "quiz_landing"
        const val read = "read"
        const val read_continue = "read_continue"
        const val read_first_ep = "read_first_ep"
        const val received = "received"
        const val recent = "recent"
        const val recent_all = "recent_all"
        const val recent_edit = "recent_edit"
        const val recent_keyword = "recent_keyword"
        const val recent_keyword_delete = "recent_keyword_delete"
        const val recent_tab = "recent_tab"
        const val recommended = "recommended"
        const val register_coupon = "register_coupon"
        const val report = "report"
        const val report_illegal = "report_illegal"
        const val report_rights = "report_rights"
        const val result = "result"
        const val scroll = "scroll"
        const val scroll_speed = "scroll_speed"
        const val scroll_up = "scroll_up"
        const val search = "search"
        const val search_box = "search_box"
        const val search_genre = "search_genre"
        const val search_icon = "search_icon"
        const val search_keyword_delete = "search_keyword_delete"
        const val service_info = "service_info"
        const val serviceinfo = "serviceinfo"
        const val serviceinfo_appversion = "serviceinfo_appversion"
        const val serviceinfo_businessinfo = "serviceinfo_businessinfo"
        const val serviceinfo_openlicense = "serviceinfo_openlicense"
        const val serviceinfo_policy = "serviceinfo_policy"
        const val setting = "setting"
        const val sevice_inquiry = "sevice_inquiry"
        const val share = "share"
        const val shopping = "shopping"
        const val sidemenu = "sidemenu"
        const val sidemenu_icon = "sidemenu_icon"
        const val sleep_mode_setting = "sleep_mode_setting"
        const val sorting_option = "sorting_option"
        const val sound = "sound"
        const val special = "special"
        const val special_bridge = "special_bridge"
        const val special_package = "special_package"
        const val spoiler = "spoiler"
        const val story_info_more = "story_info_more"
        const val sub_tab = "sub_tab"
        const val tab = "tab"
        const val tab_close = "tab_close"
        const val terms_agreement = "terms_agreement"
        const val terms_agreement_under_14 = "terms_agreement_under_14"
        const val ticker_close = "ticker_close"
        const val ticker_expand = "ticker_expand"
        const val ticker_landing = "ticker_landing"
        const val ticket = "ticket"
        const val ticket_all = "ticket_all"
        const val ticket_cancel = "ticket_cancel"
        const val ticket_history = "ticket_history"
        const val ticket_item = "ticket_item"
        const val ticket_purchase = "ticket_purchase"
        const val ticketpurchase = "ticketpurchase"
        const val ticketpurchase_history = "ticketpurchase_history"
        const val ticketuse_history = "ticketuse_history"
        const val transition = "transition"
        const val universal_event = "universal_event"
        const val universe = "universe"
        const val used_history_tab = "used_history_tab"
        const val video = "video"
        const val video_auto_play = "video_auto_play"
        const val video_sound = "video_sound"
        const val view_all = "view_all"
        const val viewer = "viewer"
        const val viewer_resoultion = "viewer_resoultion"
        const val viewer_setting = "viewer_setting"
        const val viewer_top = "viewer_top"
        const val waitfree = "waitfree"
        const val weekly = "weekly"
    }

    /**
     * Each value equals its constant name. These are plain strings with no behaviour of their own.
     */
    object EventLayer {
        const val union = "union"
        const val banner = "banner"
        const val binge_controller = "binge_controller"
        const val notification = "notification"
        const val recommendation = "recommendation"
        const val ai_matching = "ai_matching" // 취향 맞춤 추천
        const val today_matching = "today_matching" // 오늘의 작품 추천
        const val special_matching = "special_matching" // 슈퍼 캐시 & 티켓 지원

        const val recommend = "recommend"
        const val kp_novel = "kp_novel"
        const val genre = "genre"
        const val section = "section"
        const val sub_tab = "sub_tab"
        const val popup = "popup"
        const val similar_content = "similar_content"
        const val ticker = "ticker"

        const val controller = "controller"
        const val tab_bar = "tab_bar"
        const val viewer_end = "viewer_end"

        const val display_theme = "display_theme"
        const val system_preferences = "system_preferences"

        const val cashfriends = "cashfriends"
        const val tab = "tab"
        const val special = "special"
        const val amount = "amount"

        const val gift_ticket = "gift_ticket"
        const val search = "search"
        const val history = "history"

        const val header = "header"
        const val list = "list"
        const val like = "like"
        const val cash_item = "cash_item"

        const val recommend_rank = "recommend_rank"
        const val recommend_helix = "recommend_helix"
        const val event = "event"
        const val popup_dimmed = "popup_dimmed"
        const val comment = "comment"
        const val notice = "notice"

        const val gidamu = "gidamu"
        const val dimmed = "dimmed"
        const val search_box = "search_box"
        const val search_result = "search_result"
        const val bottom = "bottom"
        const val ticket_item = "ticket_item"
        const val next_ep = "next_ep"

        const val menu = "menu"
        const val upper = "upper"
        const val common = "common"
        const val viewer = "viewer"
        const val filter = "filter"

        const val content_notification = "content_notification"
        const val author_recommend = "author_recommend"
        const val illust_recommend = "illust_recommend"
    }

    /**
     * Each value equals its constant name. These are plain strings with no behaviour of their own.
     */
    object PopupType {
        const val content_more = "content_more"
        const val content_identification = "content_identification"
        const val viewer_capture = "viewer_capture"
        const val viewer_recommend = "viewer_recommend"
        const val viewer_setting = "viewer_setting"
        const val viewer_alive = "viewer_alive"
        const val download_delete = "download_delete"
        const val library_episode_edit = "library_episode_edit"
        const val library_content_edit = "library_content_edit"
        const val ep_sort_setting = "ep_sort_setting"
        const val front = "front"
        const val sidemenu_gidamu_delete = "sidemenu_gidamu_delete"
        const val notification_gidamu_delete = "notification_gidamu_delete"
        const val cashpurchase_exceed_limit = "cashpurchase_exceed_limit"
        const val cashpurchase_complete = "cashpurchase_complete"
        const val cashpurchase_possession_limit = "cashpurchase_possession_limit"
        const val use_cellular_data = "use_cellular_data"
        const val over19_check = "over19_check"
        const val giftbox_receive_ticket = "giftbox_receive_ticket"
        const val account_delete = "account_delete"
        const val ticketpurchase = "ticketpurchase"
        const val ticketpurchase_complete = "ticketpurchase_complete"
        const val device_change_exceed = "device_change_exceed"
        const val device_remove_exceed = "device_remove_exceed"
        const val device_register_exceed = "device_register_exceed"
        const val device_deregister = "device_deregister"
        const val ticket_cancel = "ticket_cancel"
        const val other_device_log_out = "other_device_log_out"
        const val storage_less = "storage_less"
        const val timetable_genre_filter = "timetable_genre_filter"
        const val helix_received = "helix_received"
        const val setting_display_theme = "setting_display_theme"
        const val account_logout = "account_logout"
        const val ticketpurchase_short_cash = "ticketpurchase_short_cash"
    }

    /**
     * Property key names. setMeta uses these constants for some keys and identical string literals
     * for others, so changing a value here changes only the keys that are written through the
     * constant.
     */
    object Key {
        const val content_id = "content_id" // 최종 진입 content
        const val episode_id = "episode_id" // 최종 진입 episode
        const val page_content_id = "page_content_id" // 각 화면이 열린 시점 content
        const val page_episode_id = "page_episode_id" // 각 화면이 열린 시점 episode

        const val collection_id = "collection_id"
        const val last_click_section = "last_click_section"
        const val last_click_page = "last_click_page"
        const val last_click_action_name = "last_click_action_name"
        const val last_click_cardgroup_id = "last_click_cardgroup_id"
        const val last_click_content_id = "last_click_content_id"
        const val last_click_placement = "last_click_placement"
        const val last_click_ordnum = "last_click_ordnum"
        const val quest_campaign_id = "quest_campaign_id"
        const val universal_campaign_id = "universal_campaign_id"
        const val message_promotion_id = "message_promotion_id"

        const val is_first = "is_first"
        const val attendance_num = "attendance_num"
        const val event_layer = "event_layer"
        const val list_num = "list_num"
        const val is_discount = "is_discount"
        const val comment_id = "comment_id"
        const val content_keyword = "content_keyword"

        const val card_type = "card_type"
        const val helix_id = "helix_id"

        const val user_action = "user_action"
        const val type = "type"
        const val topic = "topic"
        const val section_id = "section_id" // 홈 - 섹션 id
        const val card_id = "card_id" // 홈 - 카드 id
        const val bridge_id = "bridge_id" // 홈 - 브릿지 id
        const val video_id = "video_id" // 홈 - 비디오 id
        const val cardgroup_id = "cardgroup_id" // 홈 - 카드그룹 id
        const val placement = "placement"
        const val banner_id = "banner_id"
        const val ordnum = "ordnum"
        const val is_history = "is_history"

        const val service_country = "service_country"
        const val region = "region"
        const val user_language = "user_language"

        const val tab_id = "tab_id" // 홈 상단 탭 구분

        const val before_page_name = "before_page_name" // 이전화면 이름
        const val before_click_name = "before_click_name" // 이전 화면에서 유저가 클릭한 버튼이름

        const val popup_id = "popup_id"
        const val popup_type = "popup_type"

        const val exp_key = "exp_key" // A/B 테스트 실험 key
        const val exp_variation_key = "exp_variation_key" // A/B 테스트 실험 variation
        const val access_time = "access_time" // 접속 시간
        const val landing_type = "landing_type"

        const val is_alarm_on = "is_alarm_on" // 알림 on/off
        const val is_favorite = "is_favorite" // 콘텐츠 좋아요 on/off
        const val sorting_option = "sorting_option" // 콘텐츠 sorting option 이 바뀔 때.
        const val list_type = "list_type"
        const val ticket_item_id = "ticket_item_id"
        const val ticket_type = "ticket_type"
        const val purchase_cnt = "purchase_cnt"
        const val purchase_price = "purchase_price"
        const val purchase_cash = "purchase_cash"
        const val current_cash = "current_cash"
        const val luckydraw_id = "luckydraw_id"
        const val reward_id = "reward_id"
        const val input_keyword = "input_keyword"
        const val click_keyword = "click_keyword"
        const val search_type = "search_type"
        const val search_keyword = "search_keyword"
        const val search_result_count = "search_result_count"
        const val is_available = "is_available"
        const val login_type = "login_type"
        const val like_value = "like_value"
        const val is_sound_on = "is_sound_on" // 배경음 on/off
        const val direction = "direction" // 자동 스크롤 방향
        const val speed_value = "speed_value"
        const val report_category = "report_category"
        const val price_amt = "price_amt"
        const val quantity = "quantity"
        const val order_no = "order_no"
        const val is_on = "is_on"
        const val is_correct = "is_correct"
        const val answer = "answer"
        const val reco_type = "reco_type"
        const val is_binge = "is_binge"
        const val cash_item_id = "cash_item_id"
        const val cash_amt = "cash_amt"
        const val currency = "currency"
        const val money_amt = "money_amt"
        const val method = "method"

        const val button_title = "button_title"

        const val ep_list_type = "ep_list_type" // 회차 리스트 타입
        const val is_active = "is_active"
        const val screen_style = "screen_style"
        const val set_value = "set_value"
        const val day = "day"
        const val genre = "genre"
        const val before_genre = "before_genre"
        const val before_list_type = "before_list_type"
        const val before_sorting_option = "before_sorting_option"

        const val asset_exist = "asset_exist"
        const val episode_bm = "episode_bm"
        const val filter_option = "filter_option"
        const val bm_filter = "bm_filter"
        const val dest_page = "dest_page"
        const val display_theme = "display_theme"
        const val viewer_type = "viewer_type"

        const val ticket_id = "ticket_id"
        const val ticker_id = "ticker_id"
        const val push_type = "push_type" // push 타입

    }

    /**
     * pageView ("pv") is sent by both pageView and trackExtra; impression ("imp") by viewImp;
     * complete by eventTicketPurchase; and start, play, swipe and click by getUserAction. In
     * event, only click and swipe advance the previous-page state.
     */
    object UserAction {
        const val pageView = "pv"
        const val click = "click"
        const val impression = "imp"
        const val start = "start"
        const val swipe = "swipe"
        const val scroll = "scroll"

        const val complete = "complete"
        const val play = "play"

        const val log = "log"
    }

    object Section {
        const val home = "home"
        const val push = "push"
        /**
         * main, timetable and webtoon_original all hold "timetable", so hits logged under any of
         * them share one section value.
         */
        const val main = "timetable"
        const val raffle = "raffle"

        // offline 과 library 는 각각 다운로드/library 단독 서비스 별개로 존재하는 영역.
        const val offline = "offline"
        const val library = "library"
        const val setting = "setting"
        const val ticketpurchase = "ticketpurchase"
        const val sidemenu = "sidemenu"
        const val ranking = "ranking"
        const val search = "search"
        const val terms_agreement = "terms_agreement"
        const val terms_agreement_under_14 = "terms_agreement_under_14"

        // 메인 타임테이블 Section 값.
        const val timetable = "timetable"
        const val webtoon_original = "timetable" // webtoon, original 용 timetable section
        /**
         * Novel timetable hits use a section value of their own, separate from the shared
         * "timetable" value.
         */
        const val novel_original = "timetable_novel"

        const val waitfree = "waitfree"
        const val top = "top"

        // QUEST
        const val event_page = "event_page"
        const val giftbox = "giftbox"
    const val invitation_page = "invitation_page"
    const val cashfriends = "cashfriends"

        const val cashpurchase = "cashpurchase"

        const val login = "login"
        const val singup = "singup"
        const val viewer = "viewer"
        const val luckydraw = "luckydraw"
        const val comments = "comments"
        const val account_integration_guide = "account_integration_guide"
        const val universal_event_page = "universal_event_page"

        const val content_home = "content_home"
        const val onboarding = "onboarding"
        const val notification = "notification"
    }

    object ActionType {
        const val pageview = "Pageview"
    }

    /**
     * top, day, new, end and onboarding hold %s placeholders. They are passed as page verbatim
     * unless the caller fills them in, in which case the literal placeholder text is not sent.
     */
    object Page {
        const val cashpurchase = "cashpurchase"
        const val cashpurchase_history = "cashpurchase_history"
        const val cashpurchase_history_used = "cashpurchase_history_used"
        const val cashpurchase_cashpass_more = "cashpurchase_cashpass_more"
        const val cashpurchase_cashpass_pg = "cashpurchase_cashpass_pg"
        const val cashpurchase_cashpass_amt = "cashpurchase_cashpass_amt"
        const val cashpurchase_cashpass_cancel = "cashpurchase_cashpass_cancel"
        const val cashpurchase_cashpass_cancel_complete = "cashpurchase_cashpass_cancel_complete"
        const val cashpurchase_cashpass_success = "cashpurchase_cashpass_success"
        const val cashpurchase_cashpass_date = "cashpurchase_cashpass_date"

        const val login = "login"
        const val top = "top_%s"
        const val top_hot = "top_hot"

        const val day = "%s_day"
        const val new = "%s_new"
        const val end = "%s_end"

        const val waitfree_popular = "waitfree_popular"
        const val waitfree_new = "waitfree_new"

        const val ranking_daily = "ranking_daily"
        const val ranking_realtime = "ranking_realtime"
        const val ranking_weekly = "ranking_weekly"

        const val content_home = "content_home"
        const val content_download  = "content_download"
        const val content_episode  = "content_episode"
        const val content_comments  = "content_comments"
        const val content_universe  = "content_universe"
        const val content_universe_transition  = "content_universe_transition"
        const val content_keyword_list  = "content_keyword_list"
        const val content_preview_first = "content_preview_first"
        const val content_preview_continue = "content_preview_continue"
        const val content_ticket = "content_ticket"
        const val content_info = "content_info"
        const val content_ticket_cancel = "content_ticket_cancel"
        const val content_ticketpurchase_history = "content_ticketpurchase_history"
        const val content_ticketuse_history = "content_ticketuse_history"

        const val offline_download = "offline_download"

        const val library_favorite = "library_favorite"
        const val library_favorite_edit = "library_favorite_edit"
        const val library_purchased = "library_purchased"
        const val library_purchased_episode_list = "library_purchased_episode_list"
        const val library_purchased_edit = "library_purchased_edit"
        const val library_recent = "library_recent"
        const val library_recent_edit = "library_recent_edit"
        const val library_recent_all = "library_recent_all"
        const val library_download = "library_download"
        const val library_download_episode = "library_download_episode"
        const val library_download_edit = "library_download_edit"

        const val setting_notification = "setting_notification"
        const val setting_device = "setting_device"
        const val setting_data = "setting_data"
        const val setting_account = "setting_account"
        const val setting_delete_account = "setting_delete_account"

        const val viewer = "viewer"
        const val setting = "setting"
        const val setting_serviceinfo = "setting_serviceinfo"
        const val setting_serviceinfo_appversion = "setting_serviceinfo_appversion"
        const val setting_serviceinfo_policy = "setting_serviceinfo_policy"
        const val setting_serviceinfo_openlicense = "setting_serviceinfo_openlicense"

        const val luckydraw = "luckydraw"
        const val luckydraw_enter_info = "luckydraw_enter_info"
        const val luckydraw_result = "luckydraw_result"
        const val luckydraw_expired = "luckydraw_expired"
        const val luckydraw_played = "luckydraw_played"

        const val terms_agreement = "terms_agreement"
        const val terms_agreement_under_14 = "terms_agreement_under_14"
        const val ticketpurchase = "ticketpurchase"
        const val ticketpurchase_history = "ticketpurchase_history"
        const val ticketuse_history = "ticketuse_history"
        const val sidemenu = "sidemenu"
        const val sidemenu_serviceinfo_businessinfo = "sidemenu_serviceinfo_businessinfo"
        const val sidemenu_ticketpurchase_history = "sidemenu_ticketpurchase_history"
        const val sidemenu_ticketuse_history = "sidemenu_ticketuse_history"
        const val sidemenu_notice = "sidemenu_notice"
        const val sidemenu_news = "sidemenu_news"
        const val sidemenu_invitation_redeem = "sidemenu_invitation_redeem"
        const val sidemenu_coupon = "sidemenu_coupon"
        const val sidemenu_customer_center = "sidemenu_customer_center"
        const val sidemenu_customer_contact = "sidemenu_customer_contact"
        const val sidemenu_customer_rights_report = "sidemenu_customer_rights_report"
        const val sidemenu_customer_my = "sidemenu_customer_my"
        const val sidemenu_help_faq = "sidemenu_help_faq"
        const val sidemenu_change_nickname = "sidemenu_change_nickname"
        const val sidemenu_invite_friend = "sidemenu_invite_friend"
        const val sidemenu_gidamu = "sidemenu_gidamu"
        const val sidemenu_gidamu_edit = "sidemenu_gidamu_edit"
        const val search_home = "search_home"
        const val search_box = "search_box"
        const val search_result = "search_result"
        const val search_no_result = "search_no_result"

        const val invitation_page = "invitation_page"
        const val signup_invitation_redeem = "signup_invitation_redeem"

        const val cashfiriends_shopping = "cashfiriends_shopping"
        const val cashfiriends_shopping_detail = "cashfiriends_shopping_detail"
        const val cashfiriends_participation = "cashfiriends_participation"
        const val cashfiriends_participation_detail = "cashfiriends_participation_detail"
        const val cashfriends_like = "cashfriends_like"
        const val cashfriends_help = "cashfriends_help"
        const val cashfriends_help_check = "cashfriends_help_check"

        const val main = "main"
        /**
         * pageView compares against this page to decide when to store and attach A/B experiment
         * keys.
         */
        const val main_recommended = "main_recommended"
        const val main_special = "main_special"
        const val main_waitfree = "main_waitfree"
        const val main_special_bridge = "main_special_bridge"

        const val giftbox = "giftbox"
        const val giftbox_event = "giftbox_event"
        const val giftbox_ticket = "giftbox_ticket"

        const val event_page = "event_page"
        const val event_comments = "event_comments"

        const val comments = "comments"
        const val comments_reply = "comments_reply"
        const val comments_report = "comments_report"

        // notification: 알림함, push: push notification(통칭)
        const val notification = "notification"
        /**
         * Same text as Section.push and the literal section and page used by openedPushEvent.
         */
        const val push = "push"
        const val raffle_received = "raffle_received"

        const val universal_event_page = "universal_event_page"

        const val account_integration_guide = "account_integration_guide"
        const val onboarding = "onboarding_%s"
    }

}
