package net.daum.android.webtoon.advertisement

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by AdManager.initialize for ACTION_PACKAGE_ADDED: a newly installed package may be
 * one an install campaign was applied for, and AdManager reports it.
 */
class AdInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_PACKAGE_ADDED) return
        // An update of an installed app is not a new install.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
        val packageName = intent.data?.schemeSpecificPart ?: return
        AdManager.instance.checkAppliedAndNotify(packageName)
    }
}
