package com.obnevik.kakaowebtoon.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log

object ShareUtils {
    /**
     * Shares [url] as plain text, with [title] as the subject, through the system chooser. When no
     * app can take it nothing happens.
     */
    fun shareWebtoonCollection(activity: Activity, title: String? = null, url: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
            if (title != null) putExtra(Intent.EXTRA_SUBJECT, title)
        }
        try {
            activity.startActivity(Intent.createChooser(sendIntent, title))
        } catch (e: ActivityNotFoundException) {
            Log.w("ShareUtils", "no app to share with", e)
        }
    }
}
