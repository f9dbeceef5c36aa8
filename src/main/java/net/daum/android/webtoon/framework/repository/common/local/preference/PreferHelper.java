/*
 * Keeps the app's settings and small flags in one private SharedPreferences file, using static
 * methods only. initialize opens the file once; until it has run, the typed getters return the
 * caller's default and the typed setters do nothing. Each public accessor names a Props constant,
 * whose key string is the stored name, and passes it to a private helper for int, long, boolean,
 * String or a JSON list of strings. Writes use apply, so a following read in the same process sees
 * the new value at once, while the disk write happens later without reporting failure.
 */
package net.daum.android.webtoon.framework.repository.common.local.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PreferHelper {

    /**
     * Shared by every accessor and null until initialize runs, which is why the typed helpers
     * check it before use.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Each constant's key is the name the value is stored under, so renaming a key string loses
     * values already saved under the old one. Two constants with the same key would share one
     * value. One key must always be read with the same type it was written with, because
     * SharedPreferences throws ClassCastException when, say, getInt finds a String.
     */
    public enum Props {
        USING_MOBILE_NETWORK("usingMobileNetwork"),
        USING_VALUEPOTION_AUTO_PLAY("usingValuepotionAutoPlay"),
        USING_RECOMMEND_NOTIFICATION("usingRecommendNotification"),
        USING_SERVICE_NOTIFICATION("usingServiceNotification"),
        USING_NIGHT_NOTIFICATION("usingNightNotification"),
        USING_GIDAMOO_CHARGE_NOTIFICATION("usingGidamooChargeNotification"),

        USING_VALUEPOTION("usingValuepotion"),

        USING_VIEWER_SOUND_EFFECT("usingSoundEffect"),
        USING_VIEWER_SAVING_POSITION("usingSavingPosition"),
        USING_VIEWER_SCALABLE("usingViewerScalable"),
        USING_VIEWER_ONLY_ORIENTATION_PORTRAIT("usingViewerOnlyOrientationPortrait"),
        USING_VIEWER_VIBRATION("usingViewerVibration"),
        USING_VIEWER_AUTO_SCROLL("usingViewerAutoScroll"),

        LAST_SEEN_NOTICE_ARTICLE_ID("lastSeenNoticeArticleId"),
        LAST_SEEN_GIFT_START_DATE("lastSeenGiftStartDate"),
        LAST_SEEN_CRM_PROMOTION_ID("lastSeenCrmPromotionId"),
        DONT_LOOK_AGAIN_MAIN_POPUP_ID("dontLookAgainNoticeId"),
        IS_DONT_LOOK_AGAIN_REVIEW_POPUP("isDontLookAgainReviewPopup"),

        IS_SHOWN_MOBILE_USE_POPUP("isShownMobileUsePopup"),
        IS_SHOWN_VIEWER_MENU_GUIDE("isShownViewerMenuGuide"),
        IS_SHOWN_VIEWER_AUTOSCROLL_USE_POPUP("isShownViewerAutoScrollUsePopup"),

        VIEWER_BRIGHTNESS("viewerBrightness"),

        APPID("appId"),

        IS_AGREE_PERMISSTION("isAgreePermisstion"),
        RECENT_PUSH_IDS("recentPushIds"),

        RECENT_USE_GIDAMOO_IDS("recentUseGidamooIds"),

        SERVER_TYPE("setting.key.server.type"),

        LAST_SHOW_EPISODE_ID("LAST_SHOW_EPISODE_ID"),

        DB_MIGRATE_COMPLETE("DB_MIGRATE_COMPLETE"),
        DB_MIGRATE_VERSION4_COMPLETE("DB_MIGRATE_VERSION4_COMPLETE"),

        TAB_NOTICE_ORDER("TAB_NOTICE_ORDER"), //공지 탭 위치, 기본값 -1

        MY_CASH_SHOW_TIME("MY_CASH_SHOW_TIME"), //마지막으로 본 캐시 시간

        GIFT_SHOW_TIME("GIFT_SHOW_TIME"),  //마지막으로 본 선물함 시간

	USING_VIEWER_LOW_DENSITY("usingViewerLowDensity"),

        PUSH_TOKEN("pushToken"),

        USING_DEBUG_SCREEN("setting.key.debugscreen"),
        IS_ENTER_CASH_PAGE("IS_ENTER_CASH_PAGE"),
        SAVED_USER_ID("top.target.userid"),

        SANDBOX_TPS_TYPE("setting_key_sandbox_tps_type"),
        SANDBOX_DA_POSITION("setting_key_sandbox_da_type"),
        USE_AUTO_PASS("setting.use.auto.pass"),
	HISTORY_SYNC_TIME("history.sync.time"),
        ;

        /**
         * Passed as is to SharedPreferences by every helper below; the key strings mix dotted,
         * camel-case and upper-case styles, and must be kept exactly as written.
         */
        public String key;
        Props(String key) {
            this.key = key;
        }
    }

    /**
     * Must run before any read or write counts; MODE_PRIVATE limits the file to this app. Calling
     * it again just reassigns the same shared field.
     */
    public static void initialize(final Context context) {
        sharedPreferences = context.getSharedPreferences("WEBTOON_SHARED_PREFERENCE", Context.MODE_PRIVATE);
    }



    /**
     * Like the other three setters, drops the write without error when initialize has not run, so
     * early callers lose their value instead of crashing.
     */
    private static void setIntValue(final Props props, final int value) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(props.key, value).apply();
    }

    private static void setStringValue(final Props props, final String value) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(props.key, value).apply();
    }

    private static void setBooleanValue(final Props props, final boolean value) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(props.key, value).apply();
    }

    private static void setLongValue(final Props props, final long value) {
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putLong(props.key, value).apply();
    }

    /**
     * Returns defValue both when the store is not open and when the key was never written, so
     * callers cannot tell the two cases apart.
     */
    private static int getIntValue(final Props props, final int defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getInt(props.key, defValue);
    }

    private static String getStringValue(final Props props, final String defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getString(props.key, defValue);
    }

    private static boolean getBooleanValue(final Props props, final boolean defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getBoolean(props.key, defValue);
    }

    private static long getLongValue(final Props props, final long defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getLong(props.key, defValue);
    }

    /**
     * Reads the raw string with "" as default and maps "" to null, so a key never written gives
     * null, while a stored "[]" gives an empty list. The anonymous TypeToken subclass keeps the
     * ArrayList<String> element type that Gson needs at runtime. Unlike the typed getters, it uses
     * sharedPreferences with no null check.
     */
    @Nullable
    private static ArrayList<String> getJsonToListValue(final Props props) {
        final String json = sharedPreferences.getString(props.key, "");
        if (json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
    }

    /**
     * Serialises the whole list to one JSON string; Gson writes a null list as the text "null",
     * which the getter above parses back to null.
     */
    private static void setJsonFromListValue(final Props props, final List<String> stringList) {
        sharedPreferences.edit().putString(props.key, new Gson().toJson(stringList)).apply();
    }



    /**
     * Defaults to false, so consent counts as not given until setAgreePermission(true) has been
     * stored.
     */
    public static boolean isAgreePermission() {
        return getBooleanValue(Props.IS_AGREE_PERMISSTION, false);
    }

    public static void setAgreePermission(final boolean value) {
        setBooleanValue(Props.IS_AGREE_PERMISSTION, value);
    }

    /**
     * Returns null, not an empty list, when nothing has been stored yet.
     */
    public static List<String> getJsonToListRecentPushIds() {
        return getJsonToListValue(Props.RECENT_PUSH_IDS);
    }

    public static void setJsonToListRecentPushIds(final List<String> allPushIds) {
        setJsonFromListValue(Props.RECENT_PUSH_IDS, allPushIds);
    }

    @Nullable
    public static ArrayList<String> getUseGidamooIds() {
        return getJsonToListValue(Props.RECENT_USE_GIDAMOO_IDS);
    }

    /**
     * Builds the stored id from the episode number, e.g. 123 becomes "gidamoo_history_123", then
     * appends it like any other id.
     */
    public static void setUseGidamooId(final long episodeId) {
        setUseGidamooId(String.format("gidamoo_history_%s", episodeId));
    }

    /**
     * Read, change and write back the whole JSON list; the steps are not synchronised, and the
     * same id may be added more than once.
     */
    public static void setUseGidamooId(final String historyId) {
        ArrayList<String> historyIds = getUseGidamooIds();

        // The first use finds no stored list, so start an empty one.
        if (historyIds == null) {
            historyIds = new ArrayList<>();
        }

        //옛날 기다무 사용 기록부터 지워짐.
        if (historyIds.size() > 20) {
            // Drops only one entry per call and only when more than 20 are held, so the list
            // settles at 21: at 20 nothing is removed and 21 are saved; at 21 one is removed, then
            // one added, giving 21 again.
            historyIds.remove(0);
        }

        historyIds.add(historyId);
        setJsonFromListValue(Props.RECENT_USE_GIDAMOO_IDS, historyIds);
    }

    /**
     * Reads the same key as getServerTypeDefaultZero, but yields "" instead of "release" when none
     * is stored.
     */
    public static String getServerType() {
        return getStringValue(Props.SERVER_TYPE, "");
    }
    public static String getServerTypeDefaultZero() {
        return getStringValue(Props.SERVER_TYPE, "release");
    }
    public static void setServerType(final String type) {
        setStringValue(Props.SERVER_TYPE, type);
    }

    public static boolean getUsingValuePotion() {
        return getBooleanValue(Props.USING_VALUEPOTION, false);
    }
    public static void setUsingValuePotion(final boolean using) {
        setBooleanValue(Props.USING_VALUEPOTION, using);
    }

    /**
     * Reads USING_VALUEPOTION_AUTO_PLAY, the key setUsingValuePotionAutoPlay writes, and defaults
     * to true.
     */
    public static boolean getUsingAdAutoPlayIfWifi() {
        return getBooleanValue(Props.USING_VALUEPOTION_AUTO_PLAY, true);
    }
    public static void setUsingValuePotionAutoPlay(final boolean using) {
        setBooleanValue(Props.USING_VALUEPOTION_AUTO_PLAY, using);
    }

    /**
     * Mobile-network use defaults to allowed until the user turns it off.
     */
    public static boolean getUsingMobileNetwork() {
        return getBooleanValue(Props.USING_MOBILE_NETWORK, true);
    }
    public static void setUsingMobileNetwork(final boolean using) {
        setBooleanValue(Props.USING_MOBILE_NETWORK, using);
    }

    /**
     * Service and waiting-charge notifications default to on, while recommend and night
     * notifications default to off.
     */
    public static boolean getUsingServiceNotification() {
        return getBooleanValue(Props.USING_SERVICE_NOTIFICATION, true);
    }
    public static void setUsingServiceNotification(final boolean using) {
        setBooleanValue(Props.USING_SERVICE_NOTIFICATION, using);
    }

    public static boolean getUsingRecommendNotification() {
        return getBooleanValue(Props.USING_RECOMMEND_NOTIFICATION, false);
    }
    public static void setUsingRecommendNotification(final boolean using) {
        setBooleanValue(Props.USING_RECOMMEND_NOTIFICATION, using);
    }

    public static boolean getUsingNightNotification() {
        return getBooleanValue(Props.USING_NIGHT_NOTIFICATION, false);
    }
    public static void setUsingNightNotification(final boolean using) {
        setBooleanValue(Props.USING_NIGHT_NOTIFICATION, using);
    }

    public static boolean getUsingGidamooChargeNotification() {
        return getBooleanValue(Props.USING_GIDAMOO_CHARGE_NOTIFICATION, true);
    }
    public static void setUsingGidamooChargeNotification(final boolean using) {
        setBooleanValue(Props.USING_GIDAMOO_CHARGE_NOTIFICATION, using);
    }

    /**
     * Among viewer options, sound effect, saving position and scaling default to on, while
     * portrait lock, vibration and auto scroll default to off.
     */
    public static boolean getUsingViewerSoundEffect() {
        return getBooleanValue(Props.USING_VIEWER_SOUND_EFFECT, true);
    }
    public static void setUsingViewerSoundEffect(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_SOUND_EFFECT, using);
    }

    public static boolean getUsingViewerSavingPosition() {
        return getBooleanValue(Props.USING_VIEWER_SAVING_POSITION, true);
    }
    public static void setUsingViewerSavingPosition(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_SAVING_POSITION, using);
    }

    public static boolean getUsingViewerScalable() {
        return getBooleanValue(Props.USING_VIEWER_SCALABLE, true);
    }
    public static void setUsingViewerScalable(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_SCALABLE, using);
    }

    public static boolean getUsingViewerOnlyOrientationPortrait() {
        return getBooleanValue(Props.USING_VIEWER_ONLY_ORIENTATION_PORTRAIT, false);
    }
    public static void setUsingViewerOnlyOrientationPortrait(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_ONLY_ORIENTATION_PORTRAIT, using);
    }

    public static boolean getUsingViewerVibration() {
        return getBooleanValue(Props.USING_VIEWER_VIBRATION, false);
    }
    public static void setUsingViewerVibration(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_VIBRATION, using);
    }

    public static boolean getUsingViewerAutoScroll() {
        return getBooleanValue(Props.USING_VIEWER_AUTO_SCROLL, false);
    }
    public static void setUsingViewerAutoScroll(final boolean using) {
        setBooleanValue(Props.USING_VIEWER_AUTO_SCROLL, using);
    }

    /**
     * Like the other id and time values below, this returns 0 before any value is stored.
     */
    public static long getLastSeenNoticeArticleId() {
        return getLongValue(Props.LAST_SEEN_NOTICE_ARTICLE_ID, 0);
    }
    public static void setLastSeenNoticeArticleId(final long id) {
        setLongValue(Props.LAST_SEEN_NOTICE_ARTICLE_ID, id);
    }

    public static long getLastSeenGiftStartDate() {
        return getLongValue(Props.LAST_SEEN_GIFT_START_DATE, 0);
    }
    public static void setLastSeenGiftStartDate(final long currentTimeMills) {
        setLongValue(Props.LAST_SEEN_GIFT_START_DATE, currentTimeMills);
    }

    public static long getLastSeenCrmPromotionId() {
        return getLongValue(Props.LAST_SEEN_CRM_PROMOTION_ID, 0);
    }
    public static void setLastSeenCrmPromotionId(final long id) {
        setLongValue(Props.LAST_SEEN_CRM_PROMOTION_ID, id);
    }

    public static long getDontLookAgainMainPopupId() {
        return getLongValue(Props.DONT_LOOK_AGAIN_MAIN_POPUP_ID, 0);
    }
    /**
     * Stores one popup id as a long; a later call replaces it, so only the latest id is kept.
     */
    public static void setDontLookAgainMainPopupId(final long id) {
        setLongValue(Props.DONT_LOOK_AGAIN_MAIN_POPUP_ID, id);
    }

    public static boolean isDontLookAgainReviewPopup() {
        return getBooleanValue(Props.IS_DONT_LOOK_AGAIN_REVIEW_POPUP, false);
    }
    public static void setDontLookAgainReviewPopup(final boolean isIt) {
        setBooleanValue(Props.IS_DONT_LOOK_AGAIN_REVIEW_POPUP, isIt);
    }


    public static String getAppId() {
        return getStringValue(Props.APPID, "");
    }
    public static void setAppId(final String appId) {
        setStringValue(Props.APPID, appId);
    }

    public static boolean isShownMobileUsePopup() {
        return getBooleanValue(Props.IS_SHOWN_MOBILE_USE_POPUP, false);
    }
    public static void setIsShownMobileUsePopup(final boolean isShow) {
        setBooleanValue(Props.IS_SHOWN_MOBILE_USE_POPUP, isShow);
    }

    public static boolean isShownViewerMenuGuide() {
        return getBooleanValue(Props.IS_SHOWN_VIEWER_MENU_GUIDE, false);
    }
    public static void setIsShownViewerMenuGuide(final boolean isShow) {
        setBooleanValue(Props.IS_SHOWN_VIEWER_MENU_GUIDE, isShow);
    }

    /**
     * Defaults to 80; the setter stores any int as given, with no range check.
     */
    public static int getViewerBrightness() {
        return getIntValue(Props.VIEWER_BRIGHTNESS, 80);
    }
    public static void setViewerBrightness(final int brightness) {

        setIntValue(Props.VIEWER_BRIGHTNESS, brightness);
    }

    public static boolean isShownViewerAutoscrollUsePopup() {
        return getBooleanValue(Props.IS_SHOWN_VIEWER_AUTOSCROLL_USE_POPUP, false);
    }
    public static void setIsShownViewerAutoscrollUsePopup(final boolean isShow) {
        setBooleanValue(Props.IS_SHOWN_VIEWER_AUTOSCROLL_USE_POPUP, isShow);
    }

    public static void setLastShowEpisodeId(final long episodeId) {
        setLongValue(Props.LAST_SHOW_EPISODE_ID, episodeId);
    }

    /**
     * Defaults to -1 rather than 0, so an unset value differs from a stored id of 0.
     */
    public static long getLastShowEpisodeId() {
        return getLongValue(Props.LAST_SHOW_EPISODE_ID, -1);
    }

    /**
     * This flag and the version-4 flag are separate keys, each false until set, so either can be
     * marked done alone.
     */
    public static void setDbMigrateComplete(boolean isComplete) {
        setBooleanValue(Props.DB_MIGRATE_COMPLETE, isComplete);
    }

    public static boolean getDbMigrateComplete() {
        return getBooleanValue(Props.DB_MIGRATE_COMPLETE, false);
    }

    public static void setDbMigrateVersion4Complete(boolean isVersion4Complete) {
        setBooleanValue(Props.DB_MIGRATE_VERSION4_COMPLETE, isVersion4Complete);
    }

    public static boolean getDbMigrateVersion4Complete() {
        return getBooleanValue(Props.DB_MIGRATE_VERSION4_COMPLETE, false);
    }

    public static void setTabNoticeOrder(int noticeOrder) {
        setIntValue(Props.TAB_NOTICE_ORDER, noticeOrder);
    }

    /**
     * Returns -1 until an order has been stored.
     */
    public static int getTabNoticeOrder() {
        return getIntValue(Props.TAB_NOTICE_ORDER, -1);
    }

    public static void setMyCashShowTime(long showTime) {
        setLongValue(Props.MY_CASH_SHOW_TIME, showTime);
    }
    /**
     * Reads GIFT_SHOW_TIME with a 0L default; setGiftShowTime writes the same key.
     */
    public static long getGiftShowTime() {
        return  getLongValue(Props.GIFT_SHOW_TIME, 0L);
    }
    public static void setGiftShowTime(long showTime) {
        setLongValue(Props.GIFT_SHOW_TIME, showTime);
    }

    /**
     * Pairs with setMyCashShowTime above and returns 0L until a time is stored.
     */
    public static long getMyCashShowTime() { return  getLongValue(Props.MY_CASH_SHOW_TIME, 0L); }

    /**
     * This class offers no setter for this key, so it stays false unless the file is written by
     * other means.
     */
    public static boolean isUsingViewerLowDensity() {
        return getBooleanValue(Props.USING_VIEWER_LOW_DENSITY, false);
    }
    public static String getPushToken() {
        return getStringValue(Props.PUSH_TOKEN, "");
    }
    public static void setPushToken(String pushToken) {
        setStringValue(Props.PUSH_TOKEN, pushToken);
    }

    /**
     * Read-only here as well; false unless the key has been stored by other code writing the same
     * file.
     */
    public static boolean isUsingDebugScreen() {
        return getBooleanValue(Props.USING_DEBUG_SCREEN, false);
    }

    public static void setIsEnterCashPage(boolean isEnterCashPage) {
        setBooleanValue(Props.IS_ENTER_CASH_PAGE, isEnterCashPage);
    }

    public static boolean isEnterCashPage() {
        return getBooleanValue(Props.IS_ENTER_CASH_PAGE, false);
    }

    /**
     * SharedPreferences treats putString with null as a remove, so passing null clears the key and
     * getSavedUserId then returns null again.
     */
    public static void setSavedUserId(@Nullable String userId) {
        setStringValue(Props.SAVED_USER_ID, userId);
    }

    @Nullable
    public static String getSavedUserId() {
        // Uses null as the default, unlike the other string getters here, which default to "".
        return getStringValue(Props.SAVED_USER_ID, null);
    }

    /**
     * 테스트 환경
     */
    public static String getTPSTypeForTest() {
        // This class offers no setter; returns "" when the key is unset.
        return getStringValue(Props.SANDBOX_TPS_TYPE,"");
    }

    /**
     * TOP DA 위치 test용
     */
    public static String getTopDAPositionForTest() {
        // Also read-only here, with "" when the key is unset.
        return getStringValue(Props.SANDBOX_DA_POSITION,"");
    }

    public static void setUseAutoPass(boolean useAutoPass) {
        setBooleanValue(Props.USE_AUTO_PASS, useAutoPass);
    }

    /**
     * Defaults to false until setUseAutoPass stores a value.
     */
    public static boolean useAutoPass() {
        return getBooleanValue(Props.USE_AUTO_PASS, false);
    }

    /**
     * Writes HISTORY_SYNC_TIME, the same key getHistorySyncTime reads.
     */
    public static void setHistorySyncStart(long time) {
        setLongValue(Props.HISTORY_SYNC_TIME, time);
    }

    public static long getHistorySyncTime() {
        // Returns 0 until a sync time has been stored.
        return getLongValue(Props.HISTORY_SYNC_TIME, 0);
    }
}
