package net.daum.android.webtoon.framework.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object MarketUtils {
    /**
     * Opens the store's details page for packageName as an overlay over the calling screen.
     * Returns false when no store app can show it.
     */
    @JvmStatic
    fun startDetailsOverlay(activity: Activity, packageName: String): Boolean {
        val uri = Uri.Builder().scheme("market").authority("details")
            .appendQueryParameter("id", packageName)
            .appendQueryParameter("overlay", "true")
            .appendQueryParameter("callerId", activity.packageName)
            .build()
        return ActivityUtils.startActivity(activity, Intent(Intent.ACTION_VIEW).setData(uri))
    }
}
