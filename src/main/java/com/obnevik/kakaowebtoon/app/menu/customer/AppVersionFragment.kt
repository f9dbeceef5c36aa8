/*
 * Shows the installed version next to the store version and offers a store link when the installed
 * one is older. All the wiring happens in onViewCreated. The fixed string "5.11.0" and
 * KWAppVersion.storeVersion are compared through Version.parse, and that comparison decides the
 * update button's label and whether it is enabled. A tap on the update button logs an event and
 * then opens either the minimum-OS popup or the market details page. Taps on the app icon are
 * counted in clickCount, and every sixth tap shows a toast.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.jalvania.kakaowebtoon.databinding.AppVersionFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.util.MarketUtils
import com.obnevik.kakaowebtoon.util.Version

class AppVersionFragment : BaseViewFragment<AppVersionFragmentBinding>() {

    companion object {
        const val TAG = "AppVersionFragment"

        /**
         * The arguments Bundle is attached empty, so callers pass nothing through it.
         */
        fun newInstance(): AppVersionFragment {
            val args = Bundle()
            val fragment = AppVersionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val section: String = "setting"
    override val page: String = "setting_serviceinfo_appversion"
    override val actionName: String = "serviceinfo_appversion"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): AppVersionFragmentBinding = AppVersionFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            backButton.setOnClickListener { onBackPressed() }
            updateButton.setOnClickListener {
                UserEventLog.event(section, page, "app_update")
                // This check runs before the store is opened: if the device's SDK_INT is below
                // KWAppVersion.minSDKVersion, only the popup appears and the click handler returns
                // without reaching MarketUtils.
                if (Build.VERSION.SDK_INT < KWAppVersion.minSDKVersion) {
                    PopupHelper.showMinimumSupportOSVersionPopup(parentFragmentManager, KWAppVersion.minSDKVersion)
                    return@setOnClickListener
                }
                MarketUtils.startDetails(requireContext(), "net.daum.android.webtoon")
            }
            latestVersionText.setText("${KWAppVersion.storeVersion}")
            currentVersionText.setText("5.11.0")

            // The result rests on Version's ordering. If storeVersion parses above 5.11.0 (for
            // example "5.12.0"), the button reads as an update and is enabled. If it parses equal
            // or lower, the button shows the latest-in-use label and is disabled, so its click
            // listener cannot fire.
            val currentVer = Version.parse("5.11.0")
            //최신 출시 버전 보다 작은 경우
            if (currentVer < Version.parse(KWAppVersion.storeVersion)) {
                updateButton.text = updateButton.resources.getString(R.string.more_serviceinfo_version_update)
                updateButton.isEnabled = true
            } else {
                updateButton.text = updateButton.resources.getString(R.string.more_serviceinfo_version_latest_inuse)
                updateButton.isEnabled = false
            }
            appIcon.setOnClickListener {
                clickCount += 1
                // The check is strictly greater than 5, so the toast appears on the sixth tap. The
                // counter then restarts at 0, and the next toast needs six more taps.
                if (clickCount > 5) {
                    clickCount = 0
                    Toast.makeText(context, "versionCode : 3112, net.daum.android.webtoon", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * After the base page-view handling, it also sends a page-track event.
     */
    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }

    /**
     * The counter belongs to the fragment instance, not the view, so it is not reset when the view
     * is recreated while the fragment lives on.
     */
    private var clickCount = 0
}
