/*
 * A hidden developer settings screen built from the settings_sandbox preference XML.
 * onCreatePreferences shows the user info item only when logged in, passes seven keys to
 * setPreferenceChange, and fills list entries and summaries from CommonPref and the Korean-build
 * flag. Clicks go to onPreferenceTreeClick, which matches the key to clear stored app flags, clear
 * the image cache, show device, user or experiment info, or open a typed URL in the in-app
 * browser. Value changes go to onPreferenceChange, which rewrites each list's summary, saves some
 * choices into CommonPref, and logs out in the background when the server or region really
 * changes.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.sandbox

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.jalvania.coroutines.KDispatcher
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.menu.setting.BasePreferenceFragment
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.HostVariantType
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.DeviceInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * Every handler reads and writes CommonPref, so the fragment only shows and edits state that the
 * rest of the app keeps there.
 */
class SandboxSettingFragment : BasePreferenceFragment() {

    companion object {
        const val TAG = "SandboxSettingFragment"
    }

    /**
     * Resolved lazily through Koin on first use, so it is available in any callback that runs
     * after the fragment is attached.
     */
    private val commonPref: CommonPref by inject()

    @SuppressLint("InflateParams")
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // With readAgain false, XML defaults are written to the private WEBTOON_SHARED_PREFERENCE
        // file only the first time, so values already chosen are kept; this runs before the XML is
        // inflated so the preferences can read those defaults.
        PreferenceManager.setDefaultValues(requireContext(), "WEBTOON_SHARED_PREFERENCE", Context.MODE_PRIVATE, R.xml.settings_sandbox, false)
        addPreferencesFromResource(R.xml.settings_sandbox)

        // user info preference is visible only when logged in
        setPreferenceVisible(findPreference<Preference>(getString(R.string.setting_key_user_info)), LoginManager.isLogin)

        // onPreferenceChange below has a branch for each of these keys except verification test
        // mode, whose changes are accepted with no extra work.
        setPreferenceChange(getString(R.string.setting_key_language))
        setPreferenceChange(getString(R.string.setting_server_environment))
        setPreferenceChange(getString(R.string.setting_region_select))
        setPreferenceChange(getString(R.string.setting_bi_debugging_mode))
        setPreferenceChange(getString(R.string.setting_key_capture_secure_mode))
        setPreferenceChange(getString(R.string.setting_billing_mode))
        setPreferenceChange(getString(R.string.setting_verification_test_mode))

        // initialize values
        // iap 설정은 여기서 따로 설정합니다.
        findPreference<ListPreference>(getString(R.string.setting_billing_mode))?.apply {
            // The list value is not read back from storage here; the stored boolean picks the
            // entry, index 0 when IAP mode is on and index 1 when it is off.
            if (commonPref.isIapMode) {
                setValueIndex(0)
            } else {
                setValueIndex(1)
            }
        }
        // These lookups use literal keys instead of string resources, so a lookup finds nothing
        // and is skipped if the literal differs from the XML key.
        findPreference<ListPreference>("setting.server.environment")?.apply {
            summary = commonPref.getCurrentHostVariant().name
        }
        findPreference<ListPreference>("setting.key.region")?.apply {
            // Korean builds get their own region and language entry arrays; entries and values are
            // swapped together so each label stays paired with its value.
            if (KWRegion.isKorBuild) {
                setEntries(EnvR.array.region_type_kor)
                setEntryValues(EnvR.array.region_type_value_kor)
            } else {
                setEntries(EnvR.array.region_type)
                setEntryValues(EnvR.array.region_type_value)
            }
            // Summaries start from CommonPref, so the later change checks compare a new value
            // against the value stored now.
            summary = commonPref.getCurrentRegion()
        }
        findPreference<ListPreference>("setting.key.language")?.apply {
            if (KWRegion.isKorBuild) {
                setEntries(EnvR.array.language_type_kor)
                setEntryValues(EnvR.array.language_type_value_kor)
            } else {
                setEntries(EnvR.array.language_type)
                setEntryValues(EnvR.array.language_type_value)
            }
            summary = commonPref.getCurrentLanguage()
        }
    }

    @SuppressLint("LongLogTag")
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys come from getString at run time, so each branch is checked in order; a key that
        // matches nothing falls through to the super call with no extra action.
        when (preference.key) {
            getString(R.string.setting_key_hashkey_check) -> { // 앱 Hash Key 출력
                context?.let {
                    // Logged at error level under a fixed "####" tag so it shows under any log
                    // filter level.
                    Log.e("####", "hashkey= [${LoginManager.getKeyHashDeprecated(it)}]")
                }
            }

            // Resets onboarding, guide, region, country, language, popup and tooltip flags in
            // CommonPref so first-run flows show again; login state and the server environment are
            // left unchanged.
            getString(R.string.setting_key_app_reset) -> { // 앱 초기화
                commonPref.splashCacheImageUrl = ""
                commonPref.recentSeenTickerIds = null
                commonPref.onboardingShow = false
                commonPref.daumIdIntegratedAlert = true
                commonPref.countrySelection = false
                commonPref.currentRegion = ""
                commonPref.currentCountry = ""
                commonPref.currentLanguage = ""
                commonPref.viewedHomeGuide = false
                commonPref.viewedViewerGuide = false
                commonPref.listTypeGuide = false

                // -1L serves as the no-popup-id value, and an empty list clears every suppressed
                // event id.
                commonPref.notShowAgainNoticePopupId = -1L
                commonPref.notShowAgainEventIds = arrayListOf()
                commonPref.darkMode = true
                commonPref.noShowMainGidamooTab = true
                commonPref.showPurchaseHidePopup = false

                // 스케줄 정렬 가이드 및 정렬 툴팁 초기화
                commonPref.viewedScheduleSortGuide = false
                commonPref.scheduleSortingTooltipUsed = false

                CustomToastView.showAtMiddle(context, "앱 데이터 초기화 완료")
            }

            getString(R.string.setting_key_imagecache_reset) -> { // 이미지 캐시 삭제
                ImageManager.clearCache()
                CustomToastView.showAtMiddle(context, "이미지 캐싱데이터 삭제완료")
            }

            getString(R.string.setting_key_device_info) -> {
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle("디바이스 정보")
                        .setMessage(
                            "디바이스 ID: ${KWAppVersion.getAppId()}\n" +
                                    "OS Version: ${DeviceInfoUtil.getOsVersion()}\n" +
                                    "디바이스 Model Name: ${DeviceInfoUtil.getDeviceModelName()}\n" +
                                    "디바이스 언어: ${DeviceInfoUtil.getDeviceLanguage()}"
                        )
                        .setNegativeButton("닫기", null)
                        .show()
                }
            }

            getString(R.string.setting_key_user_info) -> {
                context?.let {
                    val userId = LoginManager.getUserId()
                    val csId = LoginManager.getCsId()
                    Logger.e("유저 UId: $userId")
                    Logger.e("유저 csId: $csId")

                    // A selectable TextView is used instead of setMessage so the ids can be
                    // copied; the padding is 25dp on the left and 15dp on top.
                    val textView = TextView(it).apply {
                        setTextIsSelectable(true)
                        setPadding(25.dpToPx, 15.dpToPx, 0, 0)
                        text = "${"유저 UId: ${userId}"}\n${"유저 csId: ${csId}"}"
                    }

                    AlertDialog.Builder(it)
                        .setTitle("유저 정보")
                        .setView(textView)
                        .setNegativeButton("닫기", null)
                        .show()
                }
            }

            // The version shown is a fixed string in this dialog and is not read from the SDK.
            getString(R.string.setting_key_trevi_version) -> {
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle("Trevi sdk version")
                        .setMessage("Trevi sdk version: 2.3.7")
                        .setNegativeButton("닫기", null)
                        .show()
                }
            }

            getString(R.string.setting_key_custom_domain_webview) -> {
                context?.let {
                    // The text is read only when the positive button is pressed and is passed to
                    // the browser exactly as typed.
                    val webURLEditText = EditText(it)

                    AlertDialog.Builder(it)
                        .setView(webURLEditText)
                        .setTitle("열고 싶은 페이지의 URL을 입력해주세요")
                        .setNegativeButton("닫기", null)
                        .setPositiveButton("확인") { _, _ ->
                            WebBrowserActivity.startActivity(activity, webURLEditText.text.toString(), null, true)
                        }
                        .show()
                }
            }

            getString(R.string.setting_key_abtest_info) -> {
                // Both keys are read from UserEventLog when the item is clicked, so the toast
                // shows the current assignment.
                val experimentKey = UserEventLog.getExperimentKey()
                val expVariationKey = UserEventLog.getExpVariationKey()

                CustomToastView.showAtMiddle(context, "${LoginManager.getCsId()} 유저는 현재 $experimentKey 테스트의 $expVariationKey 그룹에 속해 있습니다.")
            }
        }
        // The default click handling always still runs after the branch above.
        return super.onPreferenceTreeClick(preference)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        when (preference.key) {

            getString(R.string.setting_key_language) -> {
                val summaryText = newValue.toString()
                (preference as ListPreference).summary = summaryText
            }

            getString(R.string.setting_server_environment) -> {
                val listPreference: ListPreference = preference as ListPreference
                // The new value is an index into HostVariantType.values(); for example "1" gives
                // the second constant's name. A non-numeric value throws NumberFormatException and
                // an index past the end throws ArrayIndexOutOfBoundsException.
                val summaryText = HostVariantType.values()[Integer.parseInt(newValue.toString())].name
                // Logout runs only when the chosen name differs from the shown summary, so picking
                // the current environment again keeps the session.
                if (listPreference.summary != summaryText) {
                    // The new CoroutineScope is not tied to the fragment, so logout keeps running
                    // after the screen closes.
                    CoroutineScope(KDispatcher.default).launch {
                        LoginManager.logout()
                    }
                }
                listPreference.summary = summaryText
                // These flags are reset after a server change so onboarding and country selection
                // show again, as they do for a region change.
                commonPref.onboardingShow = false
                commonPref.darkMode = true
                commonPref.countrySelection = false
            }

            getString(R.string.setting_region_select) -> {
                val listPreference: ListPreference = preference as ListPreference
                val summaryText = newValue.toString()
                // The region value is compared as a raw string against the summary that
                // onCreatePreferences set from commonPref.getCurrentRegion().
                if (listPreference.summary != summaryText) {
                    CoroutineScope(KDispatcher.default).launch {
                        LoginManager.logout()
                    }
                }
                listPreference.summary = summaryText
                commonPref.onboardingShow = false
                commonPref.darkMode = true
                commonPref.countrySelection = false
            }

            getString(R.string.setting_bi_debugging_mode) -> {
                val summaryText = newValue.toString()
                (preference as ListPreference).summary = summaryText
            }

            getString(R.string.setting_key_capture_secure_mode) -> {
                val listPreference: ListPreference = preference as ListPreference
                val summaryText = newValue.toString()
                // The chosen entry value is stored as a string, not parsed.
                commonPref.captureSecureMode = summaryText
                listPreference.summary = summaryText
            }

            getString(R.string.setting_billing_mode) -> {
                val listPreference: ListPreference = preference as ListPreference
                val summaryText = newValue.toString()
                // Only the exact value "IAP" turns IAP mode on; any other value, including a
                // different case, turns it off.
                commonPref.isIapMode = summaryText == "IAP"

                listPreference.summary = summaryText
            }
        }
        // Returning true accepts every change, so the ListPreference also saves the new value
        // itself.
        return true
    }
}
