// Stand-in for the AdFit SDK's scheme check (com.kakao.adfit.util.SchemeUtils): a landing URL with
// an app scheme is handed to the app that handles it instead of the in-app browser.
package com.kakao.adfit.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object SchemeUtils {
    /** True when the URL is not a web address and an app took it. */
    @JvmStatic
    fun isSchemeUrl(context: Context, url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        if (scheme == "http" || scheme == "https") return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            AdLogger.warn("No app for $url")
            true
        }
    }
}
