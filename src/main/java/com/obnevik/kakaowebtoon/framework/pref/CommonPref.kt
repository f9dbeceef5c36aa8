/*
 * Keeps the app's settings, one-time flags and cached server values in the store that BasePref
 * opens under the name WEBTOON_SHARED_PREFERENCE. Almost every property pairs one key constant
 * with BasePref's typed put and get calls, and the getter's second argument is the value returned
 * while nothing is stored. Some getters work differently. Four return fixed strings, one depends
 * on the build type, one on the region build, and one builds its key from the current language and
 * account on every access. List values go through BasePref's JSON helpers, and one method writes
 * the four My Page sort defaults back in turn. Callers reach the shared instance through the
 * companion's get().
 */
package com.obnevik.kakaowebtoon.framework.pref

import android.content.Context

import com.obnevik.kakaowebtoon.env.common.HostVariantType
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.BuildConfig
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.DefaultSortingOption
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.ScheduleSortType

import java.util.ArrayList

/**
 * Holds no fields of its own: each property access goes straight to BasePref, so a read returns
 * whatever the store holds at that moment and a write replaces it right away; there is nothing
 * here to refresh or invalidate.
 */
class CommonPref(context: Context) : BasePref(context, "WEBTOON_SHARED_PREFERENCE") {
    companion object{
        /**
         * Fetches the instance registered with KoinHelper rather than building one; the as cast
         * throws if the lookup returns anything that is not a CommonPref, null included, so Koin
         * must have a CommonPref registered before the first call.
         */
        fun get():CommonPref = KoinHelper.getObj(CommonPref::class.java) as CommonPref

        /**
         * These key strings are the names under which values sit on the device; changing a string,
         * even to match its constant's name, makes existing installs read the default instead of
         * the stored value.
         */
        private const val KEY_USING_DEBUG_SCREEN = "KEY_DEBUG_SCREEN"
        private const val KEY_SERVER_TYPE = "KEY_SERVER_TYPE"
        private const val KEY_EPISODE_FIRST_READ_TODAY = "KEY_EPISODE_FIRST_READ_DAY"
        private const val KEY_DEEP_LINK_URL = "KEY_DEEP_LINK_URL"
        private const val KEY_OPENED_PUSH_TYPE = "KEY_OPENED_PUSH_TYPE"
        private const val KEY_OPENED_PUSH_TOPIC = "KEY_OPENED_PUSH_TOPIC"
        private const val KEY_APP_ID = "KEY_APP_ID"
        private const val KEY_ADVERTISEMENT_ID = "KEY_ADVERTISEMENT_ID"
        private const val KEY_EPISODE_UPDATE_ALARM = "KEY_EPISODE_UPDATE_ALARM"
        private const val KEY_AUTO_CASH_MODE = "KEY_AUTO_CASH_MODE"
        private const val KEY_ADVERTISEMENT_LIMIT_AD_TRACKING = "KEY_ADVERTISEMENT_LIMIT_AD_TRACKING"
        private const val KEY_USE_AUTO_PASS = "KEY_USE_AUTO_PASS"
        private const val KEY_IAP_MODE = "KEY_IAP_MODE"
        private const val KEY_KBOX_IAP_MODE = "KEY_KBOX_IAP_MODE"
        private const val KEY_DISPLAY_ADULT_BADGE = "KEY_DISPLAY_ADULT_BADGE"
        private const val KEY_ADVERTISEMENT_ID_AGREE_DATE = "KEY_ADVERTISEMENT_ID_AGREE_DATE"
        private const val KEY_THIRD_AD_AGREE = "KEY_THIRD_AD_AGREE"
        private const val KEY_IS_START_WEBTOON = "KEY_IS_START_WEBTOON"
        private const val KEY_CURRENT_COUNTRY = "KEY_CURRENT_COUNTRY"
        private const val KEY_CURRENT_SERVICE_CODE ="KEY_CURRENT_SERVICE_CODE"
        private const val KEY_CURRENT_HOST_MEMBER = "KEY_CURRENT_HOST_MEMBER"
        private const val KEY_CURRENT_HOST_API = "KEY_CURRENT_HOST_API"
        /**
         * The constant name says TRACK but the stored key string ends in _API; readers and writers
         * use the constant, so both sides agree, and only the string is what persists.
         */
        private const val KEY_CURRENT_HOST_CASH_FRIENDS_TRACK = "KEY_CURRENT_HOST_CASH_FRIENDS_API"
        private const val KEY_CURRENT_HOST_CASH_FRIENDS_APPLY = "KEY_CURRENT_HOST_CASH_FRIENDS_APPLY"
        private const val KEY_CURRENT_HOST_WEBVIEW = "KEY_CURRENT_HOST_WEBVIEW"
        private const val KEY_CURRENT_DEVICE_ID = "KEY_CURRENT_DEVICE_ID"
        /**
         * Public key constants can be referenced outside this class, while the private ones are
         * only reachable through the properties here.
         */
        const val KEY_VIEWER_RESOLUTION = "KEY_VIEWER_RESOLUTION"
        const val KEY_VIEWER_SORT = "KEY_VIEWER_SORT"
        private const val KEY_DAUM_ID_INTEGRATED_ALERT = "KEY_DAUM_ID_INTEGRATED_ALERT"
        private const val KEY_DEEP_HELIX_ID ="KEY_DEEP_HELIX_ID"
        /**
         * Several keys use a dotted setting. form instead of the KEY_ prefix; since the property
         * reads and writes through the constant, the form only matters for anything else that
         * reads the store by the literal key.
         */
        const val KEY_ADVERTISEMENT_ID_AGREE = "setting.key.adid.agree"
        const val KEY_CURRENT_HOST_VARIANT = "setting.server.environment"
        const val KEY_IS_SHOW_ONLINE_POPUP = "KEY_IS_SHOW_ONLINE_POPUP"
        const val KEY_SETTINGS_DATA_WIFI_VIEW = "KEY_SETTINGS_DATA_WIFI_VIEW"
        const val KEY_SETTINGS_DATA_WIFI_DOWNLOAD = "KEY_SETTINGS_DATA_WIFI_DOWNLOAD"
        const val KEY_NOTIFICATIONS_DEVICE = "KEY_NOTIFICATIONS_DEVICE"
        const val KEY_NOTIFICATIONS_MARKETING = "KEY_NOTIFICATIONS_MARKETING"
        const val KEY_NOTIFICATIONS_EMAIL = "KEY_NOTIFICATIONS_EMAIL"
        const val KEY_NOTIFICATIONS_UPDATES = "KEY_NOTIFICATIONS_UPDATES"
        const val KEY_NOTIFICATIONS_TICKET = "KEY_NOTIFICATIONS_TICKET"
        const val KEY_NOTIFICATIONS_NIGHTTIME_KOREA = "KEY_NOTIFICATIONS_NIGHTTIME_KOREA"
        const val KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL = "KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL"
        const val KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_START = "KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_START"
        const val KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_END = "KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_END"
        const val KEY_NOTIFICATIONS_LIKES_REPLY_GLOBAL = "KEY_NOTIFICATIONS_LIKES_REPLY_GLOBAL"
        const val KEY_NOTIFICATIONS_LIKES_COMMENT_GLOBAL = "KEY_NOTIFICATIONS_LIKES_COMMENT_GLOBAL"
        const val KEY_CAPTURE_SECURE_MODE = "setting.capture.mode"
        const val KEY_CURRENT_BI_DEBUGGING_MODE = "setting.bi.debugging.mode"
        const val KEY_CURRENT_VERIFICATION_TEST_MODE = "setting.verification.test.mode"
        const val KEY_MANAGE_DOWNLOAD_CONTENTS = "KEY_MANAGE_DOWNLOAD_CONTENTS"
        const val KEY_MANAGE_AUTO_DELETE = "KEY_MANAGE_AUTO_DELETE"
        const val KEY_PUSH_TOKEN ="KEY_PUSH_TOKEN"
        const val KEY_RECENT_PUSH_IDS ="KEY_RECENT_PUSH_IDS"
        const val KEY_RECENT_CHARGE_GIDAMOO_ID = "KEY_RECENT_CHARGE_GIDAMOO_ID"
        const val KEY_EVENT_POPUP_IDS ="KEY_EVENT_POPUP_IDS"
        const val KEY_MAIN_NOTICE_POPUP_ID = "KEY_MAIN_NOTICE_POPUP_ID"
        const val KEY_IS_USED_SCHEDULE_SORTING_TOOLTIP = "KEY_IS_USED_SCHEDULE_SORTING_TOOLTIP"
        const val KEY_SCHEDULE_NEW_SORT_TYPE = "KEY_SCHEDULE_NEW_SORT_TYPE"
        const val KEY_SCHEDULE_NEW_SORT_OPTION = "KEY_SCHEDULE_NEW_SORT_OPTION"
        const val KEY_SCHEDULE_NEW_GRID_BIG_MODE = "KEY_SCHEDULE_NEW_GRID_BIG_MODE"
        const val KEY_SCHEDULE_SORT_TYPE = "KEY_SCHEDULE_SORT_TYPE"
        const val KEY_SCHEDULE_SORT_OPTION = "KEY_SCHEDULE_SORT_OPTION"
        const val KEY_SCHEDULE_COMPLETE_SORT_TYPE = "KEY_SCHEDULE_COMPLETE_SORT_TYPE"
        const val KEY_SCHEDULE_COMPLETE_SORT_OPTION = "KEY_SCHEDULE_COMPLETE_SORT_OPTION"
        const val KEY_SCHEDULE_COMPLETE_SORT_GENRE = "KEY_SCHEDULE_COMPLETE_SORT_GENRE"
        const val KEY_SCHEDULE_GRID_BIG_MODE = "KEY_SCHEDULE_GRID_BIG_MODE"
        const val KEY_SCHEDULE_COMPLETE_GRID_BIG_MODE = "KEY_SCHEDULE_COMPLETE_GRID_BIG_MODE"
        const val KEY_PURCHASE_HIDE_POPUP  = "KEY_PURCHASE_HIDE_POPUP"
        const val KEY_MY_NEWS_LAST_READ_TIME = "KEY_MY_NEWS_LAST_READ_TIME"
        const val KEY_NOTICE_LAST_READ_TIME = "KEY_NOTICE_LAST_READ_TIME"
        const val KEY_EVENT_LAST_READ_TIME = "KEY_EVENT_LAST_READ_TIME"
        const val KEY_GIDAMOO_NEWS_LAST_READ_TIME = "KEY_GIDAMOO_NEWS_LAST_READ_TIME"
        const val KEY_GIFT_LAST_READ_TIME = "KEY_GIFT_LAST_READ_TIME"
        const val KEY_ONBOARDING = "KEY_ONBOARDING"
        const val KEY_MIN_SDK_VERSION = "KEY_MIN_SDK_VERSION"
        const val KEY_MY_PAGE_POSITION = "KEY_MY_PAGE_POSITION"
        const val KEY_IS_LIST_TYPE_GUIDE = "KEY_IS_LIST_TYPE_GUIDE"
        const val KEY_TICKER_IS_FIRST_SHOW = "KEY_TICKER_IS_FIRST_SHOW"
        const val KEY_TICKER_RECENT_SEEN_IDS = "KEY_TICKER_RECENT_SEEN_IDS"
        const val KEY_TICKER_SHOW_TODAY = "KEY_TICKER_SHOW_TODAY"
        const val KEY_DISPLAY_MODE_POPUP = "KEY_DISPLAY_MODE_POPUP"
        const val KEY_IS_NO_SHOW_MAIN_GIDAMOO_TAB = "KEY_IS_NO_SHOW_MAIN_GIDAMOO_TAB"
        const val KEY_IS_VIEWED_SCHEDULE_SORT_GUIDE = "KEY_IS_VIEWED_SCHEDULE_SORT_GUIDE"
        const val KEY_IS_VIEWED_SCHEDULE_BOTTOM_GUIDE = "KEY_IS_VIEWED_SCHEDULE_BOTTOM_GUIDE"
        const val KEY_IS_VIEWED_HOME_GUIDE = "KEY_IS_VIEWED_HOME_GUIDE"
        const val KEY_IS_VIEWED_HOME_PREVIEW_GUIDE = "KEY_IS_VIEWED_HOME_PREVIEW_GUIDE"
        const val KEY_IS_VIEWED_VIEWER_GUIDE = "KEY_IS_VIEWED_VIEWER_GUIDE"
        const val KEY_IS_VIEWED_MAIN_MENU_GUIDE = "KEY_IS_VIEWED_MAIN_MENU_GUIDE"
        const val KEY_DAUM_CONTENT_MIGRATION = "KEY_DAUM_CONTENT_MIGRATION"
        const val KEY_DAUM_EPISODE_MIGRATION = "KEY_DAUM_EPISODE_MIGRATION"
        const val KEY_COUNTRY_SELECTION = "KEY_COUNTRY_SELECTION"
        const val KEY_PROMOTION_SOUND_ON_OFF = "KEY_PROMOTION_SOUND_ON_OFF"
        const val KEY_USING_VIDEO_AUTO_PLAY = "KEY_USING_VIDEO_AUTO_PLAY"
        /**
         * The value ends with an underscore, but homeEpisodeShowType uses it with nothing
         * appended, so the stored key is exactly this string.
         */
        const val KEY_HOME_EPISODE_SHOW_TYPE = "KEY_HOME_EPISODE_VIEW_TYPE_"
        const val KEY_IS_FIRST_PAYMENT_EVENT_CHERRY_PICKING = "KEY_IS_FIRST_PAYMENT_EVENT_CHERRY_PICKING"
        const val KEY_SPLASH_CACHE_IMAGE = "KEY_SPLASH_CACHE_IMAGE"
        const val KEY_IS_OFFLINE = "KEY_IS_OFFLINE"
        /**
         * The constant is named for the system display mode but stores under a different string,
         * so code reading the raw store must use this string, not the constant's name.
         */
        const val KEY_IS_SYSTEM_DISPLAY_MODE = "KEY_DISPLAY_MODE_TYPE"
        const val KEY_IS_DARK_MODE = "KEY_IS_DARK_MODE"
        const val KEY_MY_RECENT_SORT_TYPE = "KEY_MY_RECENT_SORT_TYPE_NAME"
        const val KEY_MY_FAVORITE_SORT_TYPE = "KEY_MY_FAVORITE_SORT_TYPE_NAME"
        const val KEY_MY_PURCHASE_SORT_TYPE = "KEY_MY_PURCHASE_SORT_TYPE_NAME"
        const val KEY_MY_DOWNLOAD_SORT_TYPE = "KEY_MY_DOWNLOAD_SORT_TYPE_NAME"
        const val KEY_MANAGER_CASH_DATA = "KEY_MANAGER_CASH_DATA"
        const val KEY_IS_SHOW_BACKGROUND_DOWNLOAD_POPUP = "KEY_IS_SHOW_BACKGROUND_DOWNLOAD_POPUP"
        const val KEY_MAIN_NOTICE_POPUP_LAST_MODIFIED = "KEY_MAIN_NOTICE_POPUP_LAST_MODIFIED"
        const val KEY_CURRENT_LANGUAGE = "setting.key.language"
        const val KEY_CURRENT_REGION = "setting.key.region"
        const val KEY_APP_VERSION_MIN = "KEY_APP_VERSION_MIN"
        const val KEY_APP_VERSION_STORE = "KEY_APP_VERSION_STORE"
    }

// KBOX
    /***
     * KBOX 상품 Iap 동작 여부 처리
     **/

    var isKboxIapMode : Boolean
        set(value) = putBoolean(KEY_KBOX_IAP_MODE, value)
        get() = getBoolean(KEY_KBOX_IAP_MODE, false)

    /**
     * Defaults to true, so until something writes false the alert counts as still due.
     */
    var isDaumIdIntegratedAlert : Boolean
        set(value) = putBoolean(KEY_DAUM_ID_INTEGRATED_ALERT, value)
        get() = getBoolean(KEY_DAUM_ID_INTEGRATED_ALERT, true)

// DAUM

    /***
     * Daum Content 마이그레이션 여부 ( 마이그레이션 된ID가 아님 )
     **/

    var isDoneDaumContentMigration : Boolean
        set(value) = putBoolean(KEY_DAUM_CONTENT_MIGRATION, value)
        get() = getBoolean(KEY_DAUM_CONTENT_MIGRATION, false)

    /***
     * Daum Episode 마이그레이션 여부 ( 마이그레이션 된ID가 아님 )
     **/

    var isDoneDaumEipsodeMigration : Boolean
        set(value) = putBoolean(KEY_DAUM_EPISODE_MIGRATION, value)
        get() = getBoolean(KEY_DAUM_EPISODE_MIGRATION, false)

//DEBUG
    /***
     * 디버그 스크린 표시
     * TRUE : 디버깅 스크린 사용 ( 연결 서버 선택 필요한 경우 사용 )
     * FALSE : 선택된 서버로 Default 설정
     **/
    var usingDebugScreen: Boolean
        set(value) = putBoolean(KEY_USING_DEBUG_SCREEN, value)
        get() = getBoolean(KEY_USING_DEBUG_SCREEN, true)

    /***
     * 현재 선택된 서버 환경
     **/
    var serverType: String
        set(value) = putString(KEY_SERVER_TYPE, value)
        get() = getString(KEY_SERVER_TYPE, "")

    /**
     * Stored as the enum's ordinal written as a string, so the getter must turn it back into an
     * index; reordering or inserting HostVariantType entries shifts which variant an existing
     * stored number selects.
     */
    var currentHostVariant : HostVariantType
        set(value) = putString(KEY_CURRENT_HOST_VARIANT, value.ordinal.toString())
        get() = when (BuildConfig.BUILD_TYPE) {
            "debug", "local" -> {
                // In debug and local builds, an install that never chose a variant falls back to
                // QA; every other build type skips the store and returns RELEASE, so a write in a
                // release build has no visible effect on reads.
                val defaultHostVariant = HostVariantType.QA.ordinal
                // toInt throws if the stored text is not a number, and entries[...] throws if the
                // number is not a valid index; for example a stored "1" selects entries[1],
                // whatever that entry currently is.
                HostVariantType.entries[getString(KEY_CURRENT_HOST_VARIANT, defaultHostVariant.toString()).toInt()]
            }
            else -> HostVariantType.RELEASE
        }

    /**
     * The getter never reads the store and always yields "off"; the setter still writes, so stored
     * values survive but are invisible through this property.
     */
    var biDebuggingMode : String
        set(value) = putString(KEY_CURRENT_BI_DEBUGGING_MODE, value, true)
        get() = "off"

    /**
     * As with the BI mode above, reads always return "on" regardless of what was last written
     * under the capture key.
     */
    var captureSecureMode : String
        set(value) = putString(KEY_CAPTURE_SECURE_MODE, value, true)
        get() = "on"

    /**
     * Reads ignore the stored value and always return "off"; only the setter touches the
     * verification key.
     */
    var verificationTestMode : String
        set(value) = putString(KEY_CURRENT_VERIFICATION_TEST_MODE, value, true)
        get() = "off"

    /**
     * These push and deep-link strings pass true as a third argument to putString, unlike the host
     * and ID strings further down, which use the two-argument form; what that flag changes lies in
     * BasePref.
     */
    var openedPushType :String
        set(value) = putString(KEY_OPENED_PUSH_TYPE, value, true)
        get() = getString(KEY_OPENED_PUSH_TYPE, "")

    var openedPushTopic :String
        set(value) = putString(KEY_OPENED_PUSH_TOPIC, value, true)
        get() = getString(KEY_OPENED_PUSH_TOPIC, "")

    var deepLinkUrl :String
        set(value) = putString(KEY_DEEP_LINK_URL, value, true)
        get() = getString(KEY_DEEP_LINK_URL, "")

    /**
     * The key constant used here is KEY_DEEP_HELIX_ID, so stored helix values sit under that
     * string; an empty string means none has been stored.
     */
    var helixId :String
        set(value) = putString(KEY_DEEP_HELIX_ID, value, true)
        get() = getString(KEY_DEEP_HELIX_ID, "")

    var isStartWebtoon :Boolean
        set(value) = putBoolean(KEY_IS_START_WEBTOON, value)
        get() = getBoolean(KEY_IS_START_WEBTOON, false)

    /**
     * Unlike its neighbours, this setter filters input: only exact, case-sensitive names of
     * KWRegion.RegionCode entries are stored.
     */
    var currentRegion: String
        get() = getString(KEY_CURRENT_REGION, "")
        set(value) {
            // The list of allowed names is rebuilt from the enum on each write, so adding a
            // RegionCode entry makes its name accepted with no change here.
            if (value in KWRegion.RegionCode.entries.map { it.name }) {
                // A value that matches no entry is dropped silently and the previous region stays
                // stored; callers get no signal that the write was ignored.
                putString(KEY_CURRENT_REGION, value, true)
            }
        }

    var currentLanguage: String
        get() = getString(KEY_CURRENT_LANGUAGE, "")
        set(value) {
            // No validation here, unlike currentRegion, so any string, including an empty one,
            // replaces the stored language.
            putString(KEY_CURRENT_LANGUAGE, value, true)
        }

    var currentCountry :String
        set(value) = putString(KEY_CURRENT_COUNTRY, value, true)
        get() = getString(KEY_CURRENT_COUNTRY, "")

    var currentMemberHost : String
        set(value) = putString(KEY_CURRENT_HOST_MEMBER, value)
        get() = getString(KEY_CURRENT_HOST_MEMBER, "")

    /**
     * The key is built from the base string, then KWRegion.getMainLanguage(), then
     * LoginManager.csId, joined with no separator, so each language and account pair keeps its own
     * value. With language L and account C the key is KEY_EPISODE_FIRST_READ_DAY, then L, then C.
     * The key is computed on each access, so a read after the language or account changes looks at
     * a different entry and gets 0L until written.
     */
    var isFirstReadToday : Long
        set(value) = putLong(KEY_EPISODE_FIRST_READ_TODAY + KWRegion.getMainLanguage() + LoginManager.csId, value)
        get() = getLong(KEY_EPISODE_FIRST_READ_TODAY + KWRegion.getMainLanguage() + LoginManager.csId, 0L)

    /**
     * The host strings below default to empty, so a caller reading before any host is stored
     * receives "" and must handle it.
     */
    var currentApiHost : String
        set(value) = putString(KEY_CURRENT_HOST_API, value)
        get() = getString(KEY_CURRENT_HOST_API, "")

    var currentWebviewHost : String
        set(value) = putString(KEY_CURRENT_HOST_WEBVIEW, value)
        get() = getString(KEY_CURRENT_HOST_WEBVIEW, "")

    var currentCashFriendsTrackHost : String
        set(value) = putString(KEY_CURRENT_HOST_CASH_FRIENDS_TRACK, value)
        get() = getString(KEY_CURRENT_HOST_CASH_FRIENDS_TRACK, "")

    var currentCashFriendsApplyHost : String
        set(value) = putString(KEY_CURRENT_HOST_CASH_FRIENDS_APPLY, value)
        get() = getString(KEY_CURRENT_HOST_CASH_FRIENDS_APPLY, "")

    var appId : String
        set(value) = putString(KEY_APP_ID, value)
        get() = getString(KEY_APP_ID, "")

    /**
     * Defaults to true, so ad-ID consent counts as given until false is written; the agree date
     * next to it starts at 0L and is kept separately, so setting one does not update the other.
     */
    var adIdAgree : Boolean
        set(value) = putBoolean(KEY_ADVERTISEMENT_ID_AGREE, value)
        get() = getBoolean(KEY_ADVERTISEMENT_ID_AGREE, true)

    var adIdAgreeDate : Long
        set(value) = putLong(KEY_ADVERTISEMENT_ID_AGREE_DATE, value)
        get() = getLong(KEY_ADVERTISEMENT_ID_AGREE_DATE, 0L)

    var adId : String
        set(value) = putString(KEY_ADVERTISEMENT_ID, value)
        get() = getString(KEY_ADVERTISEMENT_ID, "")

    var isThirdAdAgree : Boolean
        set(value) = putBoolean(KEY_THIRD_AD_AGREE, value)
        get() = getBoolean(KEY_THIRD_AD_AGREE, false)

    var isIapMode : Boolean
        set(value) = putBoolean(KEY_IAP_MODE, value)
        get() = getBoolean(KEY_IAP_MODE, false)

    /**
     * Auto-cash mode defaults to on, while the IAP and KBOX IAP flags default to off; each is a
     * separate key, so none of these writes affects the others.
     */
    var isAutoCashMode : Boolean
        set(value) = putBoolean(KEY_AUTO_CASH_MODE, value)
        get() = getBoolean(KEY_AUTO_CASH_MODE, true)

    /**
     * Defaults to true, so ad tracking counts as limited until a stored value says otherwise.
     */
    var isLimitAdTrackingEnabled : Boolean
        set(value) = putBoolean(KEY_ADVERTISEMENT_LIMIT_AD_TRACKING, value)
        get() = getBoolean(KEY_ADVERTISEMENT_LIMIT_AD_TRACKING,true)

    var deviceId :String
        set(value) = putString(KEY_CURRENT_DEVICE_ID, value)
        get() = getString(KEY_CURRENT_DEVICE_ID, "")

    /**
     * The adult badge is shown by default, so only an explicit false turns it off.
     */
    var isDisplayAdultBadge: Boolean
        set(value) = putBoolean(KEY_DISPLAY_ADULT_BADGE, value)
        get() = getBoolean(KEY_DISPLAY_ADULT_BADGE,true)

    /**
     * Starts true on a fresh install; the flag stays true until a caller writes false.
     */
    var isTickerFirstShow: Boolean
        set(value) = putBoolean(KEY_TICKER_IS_FIRST_SHOW, value)
        get() = getBoolean(KEY_TICKER_IS_FIRST_SHOW,true)

    /**
     * True while the ticker is dismissed for today; false (the default) lets it show.
     */
    var isTickerShowToday: Boolean
        set(value) = putBoolean(KEY_TICKER_SHOW_TODAY, value)
        get() = getBoolean(KEY_TICKER_SHOW_TODAY, false)

    /**
     * Stored as one JSON text through BasePref's list helpers with "" as the fallback; the stored
     * list changes only when a whole list is assigned through the setter, so adding IDs means
     * reading, changing and assigning back.
     */
    var recentSeenTickerIds: ArrayList<String>
        set(value) = putJsonFromListValue(KEY_TICKER_RECENT_SEEN_IDS, value)
        get() = getJsonToListValue(KEY_TICKER_RECENT_SEEN_IDS, "")

    /**
     * 자동 구매 상태 notify 팝업 클릭
     * */
    var isEpisodeUpdateAlarmOn : Boolean
        set(value) = putBoolean(KEY_EPISODE_UPDATE_ALARM, value)
        get() = getBoolean(KEY_EPISODE_UPDATE_ALARM, false)

    /**
     * 자동 구매 상태
     * */
    var isUseAutoPass : Boolean
        set(value) { putBoolean(KEY_USE_AUTO_PASS, value) }
        get() {
            // Defaults to true, so auto-pass counts as on until the user turns it off.
            return getBoolean(KEY_USE_AUTO_PASS, true)
        }

    /**
     * 회차정렬
     */
    var viewerSort : Boolean
        set(value) {
            putBoolean(KEY_VIEWER_SORT, value)
        }
        get() = getBoolean(KEY_VIEWER_SORT, true)

    /**
     * Recommend Episode View Type
     */
    var homeEpisodeShowType : Int
        set(value) {
            // Stores the HomeEpisodeShowType ordinal as an Int and defaults to Grid's ordinal, so
            // reordering that enum changes which type an existing stored number means.
            putInt(KEY_HOME_EPISODE_SHOW_TYPE, value)
        }
        get() = getInt(KEY_HOME_EPISODE_SHOW_TYPE, HomeEpisodeShowType.Grid.ordinal)

    /**
     * 자동 삭제 상태
     */
    var autoDelete : Boolean
        set(value) {
            putBoolean(KEY_MANAGE_AUTO_DELETE, value)
        }
        get() = getBoolean(KEY_MANAGE_AUTO_DELETE, false)

    /**
     * 화질
     */
    var viewerResoultion : Boolean
        set(value) {
            putBoolean(KEY_VIEWER_RESOLUTION, value)
        }
        get() = getBoolean(KEY_VIEWER_RESOLUTION, true)

    /**
     * 자동재생
     */
    var isUseAutoPlay : Boolean
        set(value) {
            putBoolean(KEY_USING_VIDEO_AUTO_PLAY, value)
        }
        get() = getBoolean(KEY_USING_VIDEO_AUTO_PLAY, true)

    /**
     * 최근 클릭한 MyNews 공지
     */
    var myNewsLastReadTime: Long
        set(value) {
            putLong(KEY_MY_NEWS_LAST_READ_TIME, value)
        }
        get() = getLong(KEY_MY_NEWS_LAST_READ_TIME, 0L)


    /**
     * 최근 클릭한 이용권(기다무) 공지
     */
    var gidamooNewsLastReadTime: Long
        set(value) {
            putLong(KEY_GIDAMOO_NEWS_LAST_READ_TIME, value)
        }
        get() = getLong(KEY_GIDAMOO_NEWS_LAST_READ_TIME, 0L)

    /**
     * 최근 클릭한 Notice 공지
     */
    var noticeLastReadTime: Long
        set(value) {
            putLong(KEY_NOTICE_LAST_READ_TIME, value)
        }
        get() = getLong(KEY_NOTICE_LAST_READ_TIME, 0L)

    /**
     * 최근 클릭한 Event 공지
     */
    var eventLastReadTime: String
        set(value) {
            putString(KEY_EVENT_LAST_READ_TIME, value)
        }
        get() = getString(KEY_EVENT_LAST_READ_TIME,"")

    /**
     * 최근 클릭한 Gift 공지
     */
    var giftLastReadTime: String
        set(value) {
            putString(KEY_GIFT_LAST_READ_TIME, value)
        }
        get() = getString(KEY_GIFT_LAST_READ_TIME, "")


    /**
     * 최근 푸시 ID 목록
     */
    var jsonToListRecentPushIds : ArrayList<String>
        set(value) = putJsonFromListValue(KEY_RECENT_PUSH_IDS, value)
        get() = getJsonToListValue(KEY_RECENT_PUSH_IDS, "")

    /**
     * 푸시 토큰
     */
    var pushToken : String
        set(value) = putString(KEY_PUSH_TOKEN, value)
        get() = getString(KEY_PUSH_TOKEN, "")

    /**
     * 이벤트 ID 리스트 (여러개 확장 가능)
     */
    var notShowAgainEventIds: ArrayList<String>
            get() = getJsonToListValue(KEY_EVENT_POPUP_IDS, "")
            set(value) = putJsonFromListValue(KEY_EVENT_POPUP_IDS, value)

    /**
     * 메인 공지사항/이벤트 ID
     */
    var notShowAgainNoticePopupId: Long
        get() = getLong(KEY_MAIN_NOTICE_POPUP_ID, -1L)
        set(value) = putLong(KEY_MAIN_NOTICE_POPUP_ID, value)

    /**
     * 메인 공지사항/이벤트 수정시간(일자)
     */
    var noticePopupLastModifiedDateTime: String
        get() = getString(KEY_MAIN_NOTICE_POPUP_LAST_MODIFIED, "")
        set(value) = putString(KEY_MAIN_NOTICE_POPUP_LAST_MODIFIED, value)

    /**
     * 와이파이 커버리지 전용 화질
     */
    var wifiView : Boolean
        set(value) {
            putBoolean(KEY_SETTINGS_DATA_WIFI_VIEW, value)
        }
        get() = getBoolean(KEY_SETTINGS_DATA_WIFI_VIEW, true)

    /**
     * 와이파이 커버리지 전용 다운로드
     */
    var wifiDownload : Boolean
        set(value) {
            putBoolean(KEY_SETTINGS_DATA_WIFI_DOWNLOAD, value)
        }
        get() = getBoolean(KEY_SETTINGS_DATA_WIFI_DOWNLOAD, true)

    /**
     * 기기 알림
     */
    var deviceNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_DEVICE, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_DEVICE, true)

    /**
     * 마케팅/프로모션 알림
     */
    var marketingNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_MARKETING, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_MARKETING, false)

    /**
     * 이메일 알림
     */
    var emailNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_EMAIL, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_EMAIL, false)

    /**
     * 작품 업데이트 알림
     */
    var episodeUpdateNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_UPDATES, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_UPDATES, false)

    /**
     * 티켓 무료 수령 알림
     */
    var ticketNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_TICKET, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_TICKET, false)

    /**
     * 야간 알림
     */
    var nightTimeNotification : Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_NIGHTTIME_KOREA, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_NIGHTTIME_KOREA, false)

    /**
     * 댓글/답글 좋아요 알림 Global
     */
    var likeComment: Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_LIKES_COMMENT_GLOBAL, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_LIKES_COMMENT_GLOBAL, false)

    var likeReply: Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_LIKES_REPLY_GLOBAL, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_LIKES_REPLY_GLOBAL, false)

    /**
     * 수면모드
     */
    var sleepModeGlobal: Boolean
        set(value) {
            putBoolean(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL, value)
        }
        get() = getBoolean(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL, false)

    /**
     * Start and end are kept as strings with defaults "21" and "8", stored as given with no
     * padding or range check, so any parsing or validation is up to the caller.
     */
    var sleepModeGlobalStart: String
        set(value) {
            putString(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_START, value)
        }
        get() = getString(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_START, "21")

    /**
     * Has its own key and is independent of sleepModeGlobal and the start value; writing the end
     * does not check it against the start.
     */
    var sleepModeGlobalEnd: String
        set(value) {
            putString(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_END, value)
        }
        get() = getString(KEY_NOTIFICATIONS_SLEEP_MODE_GLOBAL_END, "8")

    /**
     * 국가 팝업 정보 제공 상태
     */
    var countrySelection : Boolean
        set(value) {
            putBoolean(KEY_COUNTRY_SELECTION, value)
        }
        get() = getBoolean(KEY_COUNTRY_SELECTION, false)

    /**
     * 온보딩 화면 정보 제공 상태
     */
    var onboardingShow : Boolean
        set(value) {
            putBoolean(KEY_ONBOARDING, value)
        }
        get() = getBoolean(KEY_ONBOARDING, false)

    /**
     * Defaults to false, so the display-mode popup counts as not yet shown on a fresh install.
     */
    var disPlayModePopUpShow : Boolean
        set(value) {
            putBoolean(KEY_DISPLAY_MODE_POPUP, value)
        }
        get() = getBoolean(KEY_DISPLAY_MODE_POPUP, false)

    /**
     * 최초 홈 가이드 체크
     */
    var isViewedMainMenuGuide : Boolean
        set(value) {
            // The setter writes in every build, but in a Korean build the getter returns true
            // without reading, so the guide counts as already seen there no matter what was
            // stored.
            putBoolean(KEY_IS_VIEWED_MAIN_MENU_GUIDE, value)
        }
        get() = if (KWRegion.isKorBuild()) true else getBoolean(
            KEY_IS_VIEWED_MAIN_MENU_GUIDE,
            false
        )

    /**
     * The remaining guide flags default to false and have no build check, so each guide counts as
     * unseen until written true.
     */
    var isViewedHomeGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_VIEWED_HOME_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_VIEWED_HOME_GUIDE, false)

    var isViewedHomePreviewGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_VIEWED_HOME_PREVIEW_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_VIEWED_HOME_PREVIEW_GUIDE, false)

    var isViewedViewerGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_VIEWED_VIEWER_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_VIEWED_VIEWER_GUIDE, false)

    /**
     * 스케쥴 > 내 컨텐츠 > 내 이용권 하단 가이드 체크
     */
    var isViewedScheduleBottomGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_VIEWED_SCHEDULE_BOTTOM_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_VIEWED_SCHEDULE_BOTTOM_GUIDE, false)

    /**
     * 스케쥴 > 상단 가이드 체크
     */
    @Deprecated("24-2차 스팩아웃")
    var isViewedScheduleSortGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_VIEWED_SCHEDULE_SORT_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_VIEWED_SCHEDULE_SORT_GUIDE, false)

    /**
     * A separate key from the deprecated sort-guide flag above, so setting one leaves the other
     * untouched.
     */
    var isScheduleSortingTooltipUsed : Boolean
        set(value) {
            putBoolean(KEY_IS_USED_SCHEDULE_SORTING_TOOLTIP, value)
        }
        get() = getBoolean(KEY_IS_USED_SCHEDULE_SORTING_TOOLTIP, false)
    /**
     * 스케쥴 무료/대여 새 정렬
     */
    var scheduleNewSortType : String
        set(value) {
            // The default comes from ScheduleSortType.FREE_PUBLISHING.getPostPlacement() at read
            // time, so it follows whatever that call returns and is never stored until a caller
            // writes.
            putString(KEY_SCHEDULE_NEW_SORT_TYPE, value)
        }
        get() = getString(
            KEY_SCHEDULE_NEW_SORT_TYPE,
            ScheduleSortType.FREE_PUBLISHING.getPostPlacement()
        )

    /**
     * The three schedule screens share a sort-type default,
     * ScheduleSortType.FREE_PUBLISHING.getPostPlacement(), but their option defaults differ. This one
     * uses CreatedAt, scheduleSortOption uses Popularity, and scheduleCompleteSortOption uses
     * CompletedAt. Changing one default leaves the others as they are.
     */
    var scheduleNewSortOption : String
        set(value) {
            putString(KEY_SCHEDULE_NEW_SORT_OPTION, value)
        }
        get() = getString(KEY_SCHEDULE_NEW_SORT_OPTION,
            DefaultSortingOption.CreatedAt.option
        )

    /**
     * The three schedule screens each keep their own grid-size flag, all defaulting to false, so
     * toggling one leaves the others as they are.
     */
    var isScheduleNewGridBigMode : Boolean
        set(value) {
            putBoolean(KEY_SCHEDULE_NEW_GRID_BIG_MODE, value)
        }
        get() = getBoolean(KEY_SCHEDULE_NEW_GRID_BIG_MODE, false)

    /**
     * 스케쥴 무료/대여 정렬
     */
    var scheduleSortType : String
        set(value) {
            putString(KEY_SCHEDULE_SORT_TYPE, value)
        }
        get() = getString(KEY_SCHEDULE_SORT_TYPE, ScheduleSortType.FREE_PUBLISHING.getPostPlacement())

    /**
     * 상세 정렬 default : popularity
     */
    var scheduleSortOption : String
        set(value) {
            putString(KEY_SCHEDULE_SORT_OPTION, value)
        }
        get() = getString(KEY_SCHEDULE_SORT_OPTION, DefaultSortingOption.Popularity.option)

    /**
     * Independent of the new-schedule and completed-schedule grid flags; each of the three has its
     * own key.
     */
    var isScheduleGridBigMode : Boolean
        set(value) {
            putBoolean(KEY_SCHEDULE_GRID_BIG_MODE, value)
        }
        get() = getBoolean(KEY_SCHEDULE_GRID_BIG_MODE, false)


    /**
     * 완결 정렬 new
     */
    var scheduleCompleteSortType : String
        set(value) {
            putString(KEY_SCHEDULE_COMPLETE_SORT_TYPE, value)
        }
        get() = getString(KEY_SCHEDULE_COMPLETE_SORT_TYPE, ScheduleSortType.FREE_PUBLISHING.getPostPlacement())

    var scheduleCompleteSortOption : String
        set(value) {
            putString(KEY_SCHEDULE_COMPLETE_SORT_OPTION, value)
        }
        get() = getString(KEY_SCHEDULE_COMPLETE_SORT_OPTION, DefaultSortingOption.CompletedAt.option)

    /**
     * 완결 정렬 default : all
     */
    var scheduleCompleteSortGenre : String
        set(value) {
            putString(KEY_SCHEDULE_COMPLETE_SORT_GENRE, value)
        }
        get() = getString(KEY_SCHEDULE_COMPLETE_SORT_GENRE, "all")

    /**
     * Unlike the other schedule screens, the completed list also stores a genre, defaulting to the
     * string "all".
     */
    var isScheduleCompleteGridBigMode : Boolean
        set(value) {
            putBoolean(KEY_SCHEDULE_COMPLETE_GRID_BIG_MODE, value)
        }
        get() = getBoolean(KEY_SCHEDULE_COMPLETE_GRID_BIG_MODE, false)

    /**
     * 这部作品已隐藏，想要查看，可以在已购作品中确认
     */
    var isShowPurchaseHidePopup  : Boolean
        set(value) {
            putBoolean(KEY_PURCHASE_HIDE_POPUP, value)
        }
        get() = getBoolean(KEY_PURCHASE_HIDE_POPUP, false)

    /**
     * 启动时展示的文件
     */
    var splashCacheImageUrl : String
        set(value) {
            putString(KEY_SPLASH_CACHE_IMAGE, value)
        }
        get() = getString(KEY_SPLASH_CACHE_IMAGE, "")

    /**
     * 是否是离线模式
     */
    var isOffline : Boolean
        set(value) {
            putBoolean(KEY_IS_OFFLINE, value)
        }
        get() = getBoolean(KEY_IS_OFFLINE, false)

    /**
     * 是否展示断网提示
     */
    var isShowOnlinePopup : Boolean
        set(value) {
            putBoolean(KEY_IS_SHOW_ONLINE_POPUP, value)
        }
        get() = getBoolean(KEY_IS_SHOW_ONLINE_POPUP, false)

    /**
     * 设备的显示模式是否是暗黑模式
     */
    var isDarkMode : Boolean
        set(value) {
            // Defaults to true, while isSystemDisplayMode defaults to false; the two live under
            // separate keys, and nothing here keeps them consistent.
            putBoolean(KEY_IS_DARK_MODE, value)
        }
        get() = getBoolean(KEY_IS_DARK_MODE, true)

    /**
     * 是否是系统显示模式
     */
    var isSystemDisplayMode : Boolean
        set(value) {
            putBoolean(KEY_IS_SYSTEM_DISPLAY_MODE, value)
        }
        get() = getBoolean(KEY_IS_SYSTEM_DISPLAY_MODE, false)

    /**
     * 是否是处于观看首页引导
     */
    var isListTypeGuide : Boolean
        set(value) {
            putBoolean(KEY_IS_LIST_TYPE_GUIDE, value)
        }
        get() = getBoolean(KEY_IS_LIST_TYPE_GUIDE, false)

    /**
     * 推广内容默认关闭的声音
     */
    var promotionSoundOnOff : Boolean
        set(value) {
            putBoolean(KEY_PROMOTION_SOUND_ON_OFF, value)
        }
        get() = getBoolean(KEY_PROMOTION_SOUND_ON_OFF, false)

    /**
     * 最低可支持版本
     */
    var minVersion: String
        get() = getString(KEY_APP_VERSION_MIN, "3.0.0")
        set(value) {
            // Both version strings default to "3.0.0" and are stored as text without format
            // checks, so any comparison is left to the caller.
            putString(KEY_APP_VERSION_MIN, value)
        }

    /**
     * 应用商店版本
     */
    var storeVersion : String
        get() = getString(KEY_APP_VERSION_STORE, "3.0.0")
        set(value) {
            putString(KEY_APP_VERSION_STORE, value)
        }

    /**
     * 我的页面上次选择的tab位置
     */
    var myPagePosition : Int
        set(value) {
            putInt(KEY_MY_PAGE_POSITION, value)
        }
        get() = getInt(KEY_MY_PAGE_POSITION, 0)

    /**
     * 是否展示吉达木Tab
     */
    var isNoShowMainGidamooTab : Boolean
        set(value) {
            // Defaults to true, so without a stored value the flag reads as true.
            putBoolean(KEY_IS_NO_SHOW_MAIN_GIDAMOO_TAB, value)
        }
        get() = getBoolean(KEY_IS_NO_SHOW_MAIN_GIDAMOO_TAB, true)

    /**
     * 费用使用指定页
     */
    var firstPaymentEventCherryPicking : Boolean
        set(value) {
            putBoolean(KEY_IS_FIRST_PAYMENT_EVENT_CHERRY_PICKING, value)
        }
        get() = getBoolean(KEY_IS_FIRST_PAYMENT_EVENT_CHERRY_PICKING, false)

    /**
     * 是否展示后台下载弹窗
     */
    var isShowBackgroundDownloadPopup : Boolean
        set(value) {
            putBoolean(KEY_IS_SHOW_BACKGROUND_DOWNLOAD_POPUP, value)
        }
        get() = getBoolean(KEY_IS_SHOW_BACKGROUND_DOWNLOAD_POPUP, false)

/**
 * 我的页面上次选择的排序类型
 */
    var myRecentSortType : String
        set(value) {
            putString(KEY_MY_RECENT_SORT_TYPE, value)
        }
        get() = getString(KEY_MY_RECENT_SORT_TYPE, MyPageSortType.defaultMyRecentSortType.name)

    /**
     * 我的页面上次选择的排序类型
     */
    var myFavoriteSortType : String
        set(value) {
            putString(KEY_MY_FAVORITE_SORT_TYPE, value)
        }
        get() = getString(KEY_MY_FAVORITE_SORT_TYPE, MyPageSortType.defaultMyFavoriteSortType.name)

    /**
     * 我的页面上次选择的排序类型
     */
    var myPurchaseSortType : String
        set(value) {
            putString(KEY_MY_PURCHASE_SORT_TYPE, value)
        }
        get() = getString(KEY_MY_PURCHASE_SORT_TYPE, MyPageSortType.defaultMyPurchaseSortType.name)

    /**
     * 我的页面上次选择的排序类型
     */
    var myDownloadSortType : String
        set(value) {
            putString(KEY_MY_DOWNLOAD_SORT_TYPE, value)
        }
        get() = getString(KEY_MY_DOWNLOAD_SORT_TYPE, MyPageSortType.defaultMyDownloadSortType.name)

    /**
     * Writes each My Page sort type back to its MyPageSortType default through the setters, one
     * put per list; afterwards each getter returns the same name it would on a fresh install.
     */
    fun resetMyPageSortType() {
        // The defaults are stored by enum name, so renaming a MyPageSortType entry makes
        // previously stored names stop matching it.
        myRecentSortType = MyPageSortType.defaultMyRecentSortType.name
        myFavoriteSortType = MyPageSortType.defaultMyFavoriteSortType.name
        myPurchaseSortType = MyPageSortType.defaultMyPurchaseSortType.name
        myDownloadSortType = MyPageSortType.defaultMyDownloadSortType.name
    }

    /**
     * Stored as a plain Int and defaults to 21 when nothing is stored.
     */
    var minSDKVersionPopup : Int
        set(value) {
            putInt(KEY_MIN_SDK_VERSION, value)
        }
        get() = getInt(KEY_MIN_SDK_VERSION, 21)
}
