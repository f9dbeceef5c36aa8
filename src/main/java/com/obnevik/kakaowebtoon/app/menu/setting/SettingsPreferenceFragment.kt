/*
 * Builds the settings screen from three preference resources on top of BasePreferenceFragment and
 * reacts to taps and switch changes. Switch changes pass through onPreferenceChange. It marks the
 * activity's settings as modified and holds back turning auto delete on until a confirm sheet
 * answers. Taps on the other rows open screens or send clean-up intents to
 * SettingsPreferenceViewModel, whose states come back through render to fill in the summaries.
 * After a successful clean-up, render marks the settings modified and reloads the data without
 * forcing.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.jalvania.kakaowebtoon.R
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.login.LoginPopupDialogFragment
import com.obnevik.kakaowebtoon.app.menu.customer.CustomerActivity
import com.obnevik.kakaowebtoon.app.menu.customer.ServiceInfoActivity
import com.obnevik.kakaowebtoon.app.menu.notice.NoticeActivity
import com.obnevik.kakaowebtoon.app.menu.setting.myinfo.MyInfoActivity
import com.obnevik.kakaowebtoon.app.popup.CheckboxBottomSheetDialogFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.observe
import com.obnevik.kakaowebtoon.util.exception.UiDataLoadFailureException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * 설정 목록. The data and notification switches are stored straight into the shared preference
 * file they name; the other rows open their screens or run a clean-up through the view model.
 */
class SettingsPreferenceFragment : BasePreferenceFragment() {

    companion object {
        const val TAG = "SettingsPreferenceFragment"

        /**
         * Key of the row that shows the nickname; NickNameChangeHandler renames it.
         */
        const val KEY_MY_INFO = "MyInfoFragment"
        /**
         * Matched in onPreferenceTreeClick; the cache row also shows the cache size text from
         * render.
         */
        const val KEY_MANAGE_CACHE_DATA = "KEY_MANAGE_CACHE_DATA"
        const val KEY_MANAGE_CONTENT_SORT = "KEY_MANAGE_CONTENT_SORT"
    }

    internal val commonPref: CommonPref by inject()

    /**
     * Created by Koin when it is first read.
     */
    val vm: SettingsPreferenceViewModel by viewModel()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The three resources are appended in this order, so their rows appear in this order on
        // one screen.
        addPreferencesFromResource(R.xml.settings)
        addPreferencesFromResource(R.xml.settings_notification)
        addPreferencesFromResource(R.xml.settings_data)

        // The language can be chosen only outside the Korean build.
        setPreferenceVisible(findPreference(getString(R.string.setting_key_language)), !KWRegion.isKorBuild())

        // Keys missing from the resources are skipped silently; the five rows that are found
        // report their changes to onPreferenceChange.
        setPreferenceChange(CommonPref.KEY_SETTINGS_DATA_WIFI_VIEW)
        setPreferenceChange(CommonPref.KEY_SETTINGS_DATA_WIFI_DOWNLOAD)
        setPreferenceChange(CommonPref.KEY_NOTIFICATIONS_DEVICE)
        setPreferenceChange(CommonPref.KEY_NOTIFICATIONS_MARKETING)
        setPreferenceChange(CommonPref.KEY_MANAGE_AUTO_DELETE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts before the first LoadSettingData below, so that load's states reach
        // render.
        vm.viewState.observe(viewLifecycleOwner, SettingsPreferenceRenderFunction(this))
        bindEvent()
        // The flag is true only on a fresh creation; a recreated view and the reloads after
        // clean-ups send false.
        vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(savedInstanceState == null))
    }

    private fun bindEvent() {
        // Both collections stop with the view's lifecycle scope, and each event gets a new
        // handler.
        LoginResultEventFlow(EventBus.events)
            .onEach { LoginResultEventHandler(null, this).invoke(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        NickNameChangeFlow(EventBus.events)
            .onEach { NickNameChangeHandler(null, this).invoke(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Returning true stores the new value. Turning auto delete on waits for the confirm sheet,
     * whose receiver stores it.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        (activity as? SettingActivity)?.modifiedSetting = true
        // newValue is compared with true, so only a Boolean true on the auto delete key goes to
        // the sheet; turning it off, or any other key, is stored at once. modifiedSetting has
        // already been set above, whatever the sheet answers.
        if (preference.key == CommonPref.KEY_MANAGE_AUTO_DELETE && newValue == true) {
            val dialog = CheckboxBottomSheetDialogFragment.newInstance(
                title = getString(EnvR.string.contenthome_sidemenu_download_autodelete),
                clickReceiver = AutoDeleteResultReceiver(this, preference, "ON", Handler(Looper.getMainLooper()))
            )
            FragmentUtils.showDialogFragment(dialog, this, CheckboxBottomSheetDialogFragment.TAG)
            // false leaves the stored value and the switch unchanged for now.
            return false
        }
        return true
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Branches are tried in order against resource strings read on each click; a listed key
        // returns true, and any other key goes to the superclass, whose result is returned.
        when (preference.key) {
            // Both keys behave the same: when logged in the info screen opens, otherwise the login
            // popup shows.
            KEY_MY_INFO, getString(R.string.setting_key_user_info) -> {
                if (LoginManager.isLogin) {
                    MyInfoActivity.startActivity(activity)
                } else {
                    LoginPopupDialogFragment.show(childFragmentManager)
                }
            }
            getString(R.string.setting_key_notice) -> NoticeActivity.startActivity(activity)
            getString(R.string.setting_key_version_info),
            getString(R.string.setting_key_customer_service_info) -> ServiceInfoActivity.startActivity(activity)
            getString(R.string.setting_key_customer_faq),
            getString(R.string.setting_key_customer_inquiry),
            getString(R.string.setting_key_customer_right_reports) -> CustomerActivity.startActivity(activity)
            // The three clean-ups only send intents; their outcome comes back through render.
            CommonPref.KEY_MANAGE_DOWNLOAD_CONTENTS -> vm.sendIntent(SettingsPreferenceIntent.DeleteAllDownloadContents)
            KEY_MANAGE_CACHE_DATA -> vm.sendIntent(SettingsPreferenceIntent.DeleteCacheData)
            KEY_MANAGE_CONTENT_SORT -> vm.sendIntent(SettingsPreferenceIntent.ResetContentSettingSortType)
            else -> return super.onPreferenceTreeClick(preference)
        }
        return true
    }

    fun render(viewState: SettingsPreferenceViewState?) {
        viewState ?: return
        when (viewState.uiState) {
            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_MY_INFO -> {
                // The title changes only for a non-null nickname, but the summary is always set,
                // so a null email clears it.
                findPreference<Preference>(KEY_MY_INFO)?.apply {
                    viewState.nickName?.let { title = it }
                    summary = viewState.email
                }
            }
            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_NOTIFICATION_INFO -> {
                // Example: with the flag true the summary reads the device-off text; with false it
                // is removed.
                findPreference<Preference>(CommonPref.KEY_NOTIFICATIONS_DEVICE)?.summary =
                    if (viewState.isNotificationSummeryVisible) getString(EnvR.string.settings_notifications_device_off) else null
            }
            // Example: a count of 3 shows 3, while -1 clears the summary.
            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_DEVICE_INFO -> {
                // A negative count means logged out, so no count is shown.
                findPreference<Preference>(getString(R.string.setting_key_device_info))?.summary =
                    viewState.registeredDeviceCount.takeIf { it >= 0 }?.toString()
            }
            SettingsPreferenceViewState.UiState.UI_DATA_CHANGED_STORAGE_INFO -> {
                // Both summaries take the texts as given, null included.
                findPreference<Preference>(KEY_MANAGE_CACHE_DATA)?.summary = viewState.storageCacheSizeText
                findPreference<Preference>(CommonPref.KEY_MANAGE_DOWNLOAD_CONTENTS)?.summary = viewState.storageUsedAndTotalSizeText
            }
            SettingsPreferenceViewState.UiState.UI_DELETE_ALL_DOWNLOAD_CONTENTS_COMPLETE,
            SettingsPreferenceViewState.UiState.UI_DELETE_CACHE_DATA_SUCCESS,
            SettingsPreferenceViewState.UiState.UI_RESET_CONTENT_SORT_TYPE_SUCCESS -> {
                (activity as? SettingActivity)?.modifiedSetting = true
                // Reloads without forcing after each successful clean-up.
                vm.sendIntent(SettingsPreferenceIntent.LoadSettingData(false))
            }
            SettingsPreferenceViewState.UiState.UI_DATA_LOAD_FAILURE,
            SettingsPreferenceViewState.UiState.UI_DELETE_ALL_DOWNLOAD_CONTENTS_FAIL,
            SettingsPreferenceViewState.UiState.UI_DELETE_CACHE_DATA_FAIL,
            SettingsPreferenceViewState.UiState.UI_RESET_CONTENT_SORT_TYPE_FAIL,
            SettingsPreferenceViewState.UiState.UI_CHECK_RESERVE_DELETE_FAIL -> {
                // Logging and the toast both depend on errorInfo, so a failure state without it
                // shows nothing.
                viewState.errorInfo?.let {
                    val message = "UiDataLoadFailureException : SettingsPreferenceFragment : errorCode=${it.errorCode} / errorMessage=${it.errorMessage}"
                    Logger.e(UiDataLoadFailureException(message = message), message)
                    CustomToastView.showAtMiddle(context, EnvR.string.android_error_temporary)
                }
            }
            else -> {}
        }
    }
}
