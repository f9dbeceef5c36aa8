/*
 * Hosts the settings screens in one container. onCreate shows the device settings fragment when
 * the intent's "key.tag" extra equals "HomeEpisodeFragment". Otherwise it shows the root
 * preference fragment. A preference that names a fragment class opens as a sub-panel added on top
 * and kept on the back stack. On destroy a refresh event is posted if modifiedSetting was set.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.SettingActivityBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewActivity
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.util.ActivityUtils

class SettingActivity : BaseViewActivity<SettingActivityBinding>(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Starts false and is only read here, in onDestroy.
     */
    var modifiedSetting = false

    companion object {
        private const val BACK_STACK_PREFS = "webtoon:android:prefs"
        private const val TAG_SETTING_FRAGMENT = "webtoon:fragment:setting"

        fun startActivity(activity: FragmentActivity?, intent: Intent) {
            // This overload starts a caller-built intent unchanged; a null activity is ignored.
            activity ?: return
            ActivityUtils.startActivityTransition(activity, intent)
        }

        fun startActivity(activity: FragmentActivity?) {
            activity ?: return
            val intent = Intent(activity, SettingActivity::class.java)
            ActivityUtils.startActivityTransition(activity, intent)
        }
    }

    override fun inflateBinding(): SettingActivityBinding {
        return SettingActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This branch commits a new device fragment on every onCreate. The other branch checks the
        // tag first, so a restored preference fragment is kept.
        if(intent.getStringExtra("key.tag") == "HomeEpisodeFragment")
        {
            val settingsDeviceFragment = SettingsDeviceFragment()
            supportFragmentManager.commit {
                replace(R.id.settingContainerLayout,settingsDeviceFragment,"SettingsDeviceFragment")
            }
        }else{
            if (supportFragmentManager.findFragmentByTag("SettingsPreferenceFragment") == null) {
                val settingsFragment = SettingsPreferenceFragment()
                supportFragmentManager.commit {
                    replace(R.id.settingContainerLayout, settingsFragment,"SettingsPreferenceFragment")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The event is sent only when the flag is true; otherwise closing posts nothing.
        if (modifiedSetting) EventBus.post(KWEvent.RefreshMenuFooterSetting())
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        val fragment = pref.fragment
        // A preference with no fragment class returns false and is not handled here; otherwise the
        // panel opens and true is returned.
        return if (fragment.isNullOrEmpty()) {
            false
        } else {
            startPreferencePanel(fragment, pref.extras)
            true
        }
    }

    private fun startPreferencePanel(fragmentClass: String, args: Bundle) {
        // The fragment factory creates the class by name with this activity's class loader, and
        // the preference extras become its arguments before the commit.
        val settingFragment = supportFragmentManager.fragmentFactory.instantiate(
            this@SettingActivity.classLoader, fragmentClass
        )
            .apply { arguments = args }
        // commit(true) allows state loss. The panel slides in from the right on enter and out to
        // the right on pop. add keeps the screen below it, and each panel joins the same back
        // stack entry name, so Back removes the top panel.
        supportFragmentManager.commit(true) {
            setCustomAnimations(R.anim.slide_in_from_right, 0, 0, R.anim.slide_out_to_right)
            add(R.id.settingContainerLayout, settingFragment, TAG_SETTING_FRAGMENT)
            addToBackStack(BACK_STACK_PREFS)
        }
    }
}
