/*
 * A settings screen built from R.xml.settings that links preferences to login, to deleting offline
 * downloads, to notification switches and to a version notice. It forwards presenter work to
 * SettingPresenter, created in onCreate. The presenter reports back through the
 * SettingContract.View callbacks. Switch changes reach onPreferenceChange, which picks an action
 * by key. Most notification keys send all four current notification flags to the presenter.
 * Failure callbacks flip the switch back and show a toast. Login state decides which switches are
 * enabled, and restart() relaunches the app with an alarm before it exits the process.
 */
package net.daum.android.webtoon.ui.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference

import kotlin.system.exitProcess

import net.daum.android.webtoon.InitManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.NumberUtils
import net.daum.android.webtoon.framework.util.StorageUtils
import net.daum.android.webtoon.framework.download.AliveDownloadService
import net.daum.android.webtoon.log.UserEventLog
import net.daum.android.webtoon.ui.common.dialog.FlexibleDialogFragment
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.setting.contract.SettingContract
import net.daum.android.webtoon.ui.setting.presenter.SettingPresenter

class SettingPreferenceFragment : BasePreferenceFragment(), SettingContract.View {
    /**
     * Set in onCreate. Any use before that, such as a callback before creation, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewPresenter: SettingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewPresenter = SettingPresenter(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Writes the XML defaults into the "WEBTOON_SHARED_PREFERENCE" file before inflating. With
        // readAgain false, this happens only the first time for that file, so stored user choices
        // are not overwritten.
        PreferenceManager.setDefaultValues(requireContext(), "WEBTOON_SHARED_PREFERENCE", Context.MODE_PRIVATE, R.xml.settings, false)
        addPreferencesFromResource(R.xml.settings)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hides the debug entry whenever the screen is built.
        setPreferenceVisible(findPreference<Preference>("setting.key.debug"), false)

        val preferenceLunch = findPreference<Preference>(getString(R.string.setting_key_login))
        if (preferenceLunch != null) {
            // Returning true marks the click as handled.
            preferenceLunch.onPreferenceClickListener = Preference.OnPreferenceClickListener preferenceClickListener@{
                WebtoonUserManager.instance.startLoginActivity(activity)
                true
            }
        }

        val preferenceAliveDownloadDelete = findPreference<Preference>(getString(R.string.setting_key_alive_download_delete))
        // Deleting downloads is a two-step exchange. First the service reports through the
        // resultReceiver extra whether a download is running. Only then does the fragment check
        // the folder and ask the user to confirm.
        preferenceAliveDownloadDelete?.onPreferenceClickListener = Preference.OnPreferenceClickListener preferenceClickListener@{
            val intent = Intent(context, AliveDownloadService::class.java)
            // Handler() binds the reply to the looper of the thread that creates it, so the
            // callbacks can touch the UI. RESULT_ALIVE_SERVICE_RUNNING shows the same message as a
            // missing folder. Any other code checks the folder and asks for confirmation.
            intent.putExtra("resultReceiver", @SuppressLint("RestrictedApi") object : ResultReceiver(Handler()) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // The reply can arrive after the fragment has left its activity. In that case
                    // getString would have no context to resolve against, so the reply is dropped.
                    if (!this@SettingPreferenceFragment.isAdded) return
                    if (resultCode == AliveDownloadService.RESULT_ALIVE_SERVICE_RUNNING) {
                        CustomToastView.showAtMiddle(context, getString(R.string.setting_delete_not_exist_file_message))
                    } else {
                        if (StorageUtils.isExistAliveDownloadFolder()) {
                            val fragmentManager: FragmentManager? = this@SettingPreferenceFragment.fragmentManager
                            if (fragmentManager != null) {
                                // The dialog gets its own ResultReceiver. Its result decides
                                // whether the delete runs.
                                FlexibleDialogFragment.newInstance(
                                        getString(R.string.setting_delete_download_file_message),
                                        resultReceiver = object : ResultReceiver(Handler()) {
                                            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                                when (resultCode) {
                                                    // Only RESULT_OK deletes. Any other result code,
                                                    // such as cancel, does nothing.
                                                    Activity.RESULT_OK -> {
                                                        // The delete runs before the isAdded check. The
                                                        // files under filesDir/alive are removed even if the
                                                        // fragment is gone, and only the result toast is
                                                        // skipped.
                                                        val isDeleted = StorageUtils.deleteDir("${AppContextHolder.getContext().filesDir}/alive")
                                                        if (!this@SettingPreferenceFragment.isAdded) return
                                                        if (isDeleted) {
                                                            CustomToastView.showAtMiddle(context, getString(R.string.setting_delete_download_file_success_message))
                                                        } else {
                                                            CustomToastView.showAtMiddle(context, getString(R.string.setting_delete_download_file_fail_message))
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                        .show(fragmentManager, null)
                            }
                        } else {
                            CustomToastView.showAtMiddle(context, getString(R.string.setting_delete_not_exist_file_message))
                        }
                    }
                }
            })
            // The action tells AliveDownloadService to run the running-check. The service then
            // calls back the receiver attached above. If context is null the service is not
            // started and no reply comes.
            intent.action = "intent.action.download.running.check"
            context?.startService(intent)

            true
        }



        showNewAppVersionIfExist()
        // Six keys are passed to setPreferenceChange. USE_AUTO_PASS has no branch in
        // onPreferenceChange, so a change to it only returns true.
        setPreferenceChange(PreferHelper.Props.USING_MOBILE_NETWORK.key)
        setPreferenceChange(PreferHelper.Props.USING_RECOMMEND_NOTIFICATION.key)
        setPreferenceChange(PreferHelper.Props.USING_SERVICE_NOTIFICATION.key)
        setPreferenceChange(PreferHelper.Props.USING_GIDAMOO_CHARGE_NOTIFICATION.key)
        setPreferenceChange(PreferHelper.Props.USING_NIGHT_NOTIFICATION.key)
        setPreferenceChange(PreferHelper.Props.USE_AUTO_PASS.key)

        // The login row and the login-dependent switches are set up before the presenter starts
        // its work.
        changeLoginStatus()
        mViewPresenter.onActivityCreated(savedInstanceState)



        // The page view is logged only on first creation, not when the fragment is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            sendTiaraData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is told after the base class has torn down the view.
        mViewPresenter.onDestroyedView()
    }

    /**
     * Shows the title notice dot on the notice preference. It does nothing if that key is not in
     * the hierarchy.
     */
    override fun showNewNoticeImage() {
        findPreference<Preference>(getString(R.string.setting_key_notice))?.let {
            it.setTitleNoticePointShow(true)
        }
    }

    override fun hiddenNewNoticeImage() {
        findPreference<Preference>(getString(R.string.setting_key_notice))?.let {
            it.setTitleNoticePointShow(false)

        }
    }

    /**
     * Undoes the toggle the user made, because the presenter could not send it, then shows the
     * shared failure toast. The cast throws if the key has no preference. This body is identical
     * to showUsingRecommendNotificationError: both act on USING_RECOMMEND_NOTIFICATION.
     */
    override fun showSendMarketingError() {
        val sp = findPreference<Preference>(PreferHelper.Props.USING_RECOMMEND_NOTIFICATION.key) as SwitchPreference
        sp.isChecked = !sp.isChecked
        CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.setting_using_notification_fail_message)
    }

    /**
     * Reverts the service-notification switch after the presenter reports a failure. The cast
     * throws if the key has no preference.
     */
    override fun showUsingServiceNotificationError() {
        val sp = findPreference<Preference>(PreferHelper.Props.USING_SERVICE_NOTIFICATION.key) as SwitchPreference
        sp.isChecked = !sp.isChecked
        CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.setting_using_notification_fail_message)
    }

    /**
     * Reverts the night-notification switch in the same way. The cast throws if the key has no
     * preference.
     */
    override fun showUsingNightNotificationError() {
        val sp = findPreference<Preference>(PreferHelper.Props.USING_NIGHT_NOTIFICATION.key) as SwitchPreference
        sp.isChecked = !sp.isChecked
        CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.setting_using_notification_fail_message)
    }

    override fun showUsingRecommendNotificationError() {
        val sp = findPreference<Preference>(PreferHelper.Props.USING_RECOMMEND_NOTIFICATION.key) as SwitchPreference
        sp.isChecked = !sp.isChecked
        CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.setting_using_notification_fail_message)
    }

    /**
     * Reverts the charge-notification switch in the same way. The cast throws if the key has no
     * preference.
     */
    override fun showGidamooChargeNotificationError() {
        val sp = findPreference<Preference>(PreferHelper.Props.USING_GIDAMOO_CHARGE_NOTIFICATION.key) as SwitchPreference
        sp.isChecked = !sp.isChecked
        CustomToastView.showAtMiddle(AppContextHolder.getContext(), R.string.setting_using_notification_fail_message)
    }

    /**
     * The current time is parsed with the "yyyyMMddHHmmss" pattern and printed as a Korean-format
     * date. The toast text depends on isAgree.
     */
    override fun showSendMarketingSuccess(isAgree: Boolean) {
        val dateStr = DateUtils.printForPattern("yyyy년 MM월 dd일", DateUtils.getMillSecForPattern("yyyyMMddHHmmss", DateUtils.getCurrentDateTime()))
        CustomToastView.showAtMiddle(context, dateStr + if (isAgree) " 마케팅 알림수신에\n동의하셨습니다." else " 마케팅 알림수신을\n거부하셨습니다.")

        // After the marketing reply, all four stored flags are sent to the presenter in this
        // order: service, recommend, night, charge.
        mViewPresenter.sendUsingRecommendNotification(PreferHelper.getUsingServiceNotification(), PreferHelper.getUsingRecommendNotification(),
                PreferHelper.getUsingNightNotification(), PreferHelper.getUsingGidamooChargeNotification())
    }

    private fun showNewAppVersionIfExist() {
        val preferenceLunch = findPreference<Preference>(getString(R.string.setting_key_version_info))
        if (preferenceLunch != null) {
            // The installed version is always shown as the description. The notice dot appears
            // unless isLatestVersion says the installed version is current.
            val currentVersion = InitManager.getInstance().currentVersion
            preferenceLunch.setDescriptionText(currentVersion)
            val versionData = InitManager.getInstance().version
            // latestVersion is null when InitManager holds no version data. The dot then depends
            // on how isLatestVersion treats null.
            val latestVersion = versionData?.latestVersion
            if (NumberUtils.isLatestVersion(currentVersion, latestVersion)) {
                preferenceLunch.setTitleNoticePointShow(false)
            } else {
                preferenceLunch.setTitleNoticePointShow(true)
            }
        }
    }

    override fun changeLoginStatus() {
        val nickname: String
        @ColorInt val summaryColor: Int

        if (WebtoonUserManager.instance.isLogin) {
            // If the user is logged in but getLoginId gives null, the method returns at once and
            // leaves every preference unchanged.
            nickname = WebtoonUserManager.instance.getLoginId() ?: return
            summaryColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.red)
        } else {
            summaryColor = ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_86)
            nickname = "로그인 해주세요"
        }

        val preferenceLunch = findPreference<Preference>(getString(R.string.setting_key_login))
        if (preferenceLunch != null) {
            preferenceLunch.setDescriptionText(nickname)
            preferenceLunch.setDescriptionColor(summaryColor)

            // These casts throw if any of the three keys is missing from the hierarchy or is not a
            // SwitchPreference. They run only when the login preference exists.
            val serviceNotificationSwitch = findPreference<Preference>(PreferHelper.Props.USING_SERVICE_NOTIFICATION.key) as SwitchPreference
            val gidamooChargeSwitch = findPreference<Preference>(PreferHelper.Props.USING_GIDAMOO_CHARGE_NOTIFICATION.key) as SwitchPreference
            val autoPassSwitch = findPreference<Preference>(PreferHelper.Props.USE_AUTO_PASS.key) as SwitchPreference
            if (WebtoonUserManager.instance.isLogin) {
                serviceNotificationSwitch.setSummary(R.string.setting_using_service_notification_desc_text)
                serviceNotificationSwitch.isEnabled = true
                gidamooChargeSwitch.setSummary(R.string.setting_using_gidamoo_charge_notification_desc_text)
                gidamooChargeSwitch.isEnabled = true

                // When logged in, the auto-pass switch shows the stored value from
                // PreferHelper.useAutoPass().
                autoPassSwitch.isChecked = PreferHelper.useAutoPass()
                autoPassSwitch.setSummary(R.string.setting_use_auto_pass_desc)
                autoPassSwitch.isEnabled = true
            } else {
                serviceNotificationSwitch.setSummary(R.string.login_desc)
                serviceNotificationSwitch.isEnabled = false
                gidamooChargeSwitch.setSummary(R.string.login_desc)
                gidamooChargeSwitch.isEnabled = false
                // When logged out, the three switches are disabled, their summary becomes the
                // login hint, and auto-pass shows as off.
                autoPassSwitch.isChecked = false
                autoPassSwitch.setSummary(R.string.login_desc)
                autoPassSwitch.isEnabled = false
            }
        }
    }

    /**
     * Relaunches the app. It schedules the launcher intent with AlarmManager and then ends the
     * process, so the alarm starts a fresh process. It does nothing when the fragment has no
     * activity.
     */
    fun restart() {
        val context = activity ?: return

        val pm = context.packageManager
        val intent = pm?.getLaunchIntentForPackage(context.packageName)
        // Skipped when the package has no launch intent, because intent is then null.
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras.
        val mPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC fires the alarm 3 ms after now, in wall-clock time, and does not wake the device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3, mPendingIntent)
        // Exits with status 2. Nothing after this line runs.
        exitProcess(2)
    }

    /**
     * Handles changes for switches only; every other preference type falls through to return true.
     * newValue must be a Boolean, otherwise the cast throws.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference is SwitchPreference) {
            val check = newValue as Boolean
            val key = preference.key
            if (key == PreferHelper.Props.USING_MOBILE_NETWORK.key) {
                if (check) {
                    // The toast appears only when mobile data is turned on. Turning it off shows
                    // nothing.
                    CustomToastView.showAtMiddle(context,
                            "가입하신 통신요금제에 따라 과도한 요금이\n부과될 수도 있습니다.")
                }
            } else if (key == PreferHelper.Props.USING_RECOMMEND_NOTIFICATION.key) {
                mViewPresenter.sendMarketingAgreement(check)
            } else if (key == PreferHelper.Props.USING_GIDAMOO_CHARGE_NOTIFICATION.key) {
                // The changed key passes check in place of its stored value; the other three flags
                // come from PreferHelper. For example, turning charge off when service=true,
                // recommend=false and night=true sends (true, false, true, false).
                mViewPresenter.sendGidamooChargeNotification(PreferHelper.getUsingServiceNotification(), PreferHelper.getUsingRecommendNotification(),
                        PreferHelper.getUsingNightNotification(), check)
            } else if (key == PreferHelper.Props.USING_SERVICE_NOTIFICATION.key) {
                // Service notifications need a login. When logged out, the switch is set back to
                // its previous state and a login-required toast is shown.
                if (WebtoonUserManager.instance.isLogin) {
                    mViewPresenter.sendUsingServiceNotification(check, PreferHelper.getUsingRecommendNotification(),
                            PreferHelper.getUsingNightNotification(), PreferHelper.getUsingGidamooChargeNotification())
                } else {
                    preference.isChecked = !check
                    CustomToastView.showAtMiddle(context, "로그인이 필요합니다.")
                }
            } else if (key == PreferHelper.Props.USING_NIGHT_NOTIFICATION.key) {
                // Same pattern: check fills the night slot, the third argument.
                mViewPresenter.sendUsingNightNotification(PreferHelper.getUsingServiceNotification(), PreferHelper.getUsingRecommendNotification(),
                        check, PreferHelper.getUsingGidamooChargeNotification())
            }
        }

        // Returns true for every preference and value, including the logged-out service case
        // reverted above.
        return true
    }

    fun sendTiaraData() {
        // Logs one page view for the settings screen. Called from onActivityCreated only when
        // there is no saved state.
        UserEventLog.sendPageView("설정")
    }

    companion object {
        const val TAG = "SettingPreferenceFragment"
    }
}
