/*
 * Sandbox preference screen for push tests: changing the local-push preference builds a
 * notification Push from a counter and the entered value, then sends it through PushNotiManager.
 * Clicking the reset preference clears the stored list of recent push ids. The counter is the only
 * state kept between calls, and it advances only after a send that returns true.
 */
package net.daum.android.webtoon.ui.setting.sandbox.push

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.domain.Push
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.manager.PushNotiManager
import net.daum.android.webtoon.ui.common.snackbar.CustomToastView
import net.daum.android.webtoon.ui.setting.BasePreferenceFragment

class PushTestFragment : BasePreferenceFragment() {
    /**
     * Numbers the test push ids; it is not saved, so it restarts at 0 with each new fragment
     * instance.
     */
    private var pushId = 0

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        addPreferencesFromResource(R.xml.settings_push)
        val key = getString(R.string.setting_key_push_local)

        setPreferenceChange(key)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (preference == null || context == null) return false

        if (preference.key == getString(R.string.setting_key_push_id_reset)) {
            PreferHelper.setJsonToListRecentPushIds(ArrayList())
            CustomToastView.showAtMiddle(context!!, "Push Id 리스트 리셋")
            return true
        }

        return super.onPreferenceTreeClick(preference)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return if (preference.key == getString(R.string.setting_key_push_local)) {
            val push = Push.Builder().setPushId("test_id $pushId").setPushType("notification").setContentTitle("Push Test").setContentText("Push Description : daumwebtoon://$newValue").setUrl("daumwebtoon://$newValue").build()

            preference.setDescriptionText("push Id : $pushId")

            // A false result leaves pushId unchanged, so the next change reuses the same id.
            if (!PushNotiManager.getInstance().sendPush(context!!, push)) {
                CustomToastView.showAtMiddle(context, "Push Id 중복 수신 오류")
                return true
            }
            pushId++
            true
        } else false
    }

}
