package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object MarketUtils {
    fun startDetails(context: Context, packageName: String, referrer: String? = null): Boolean {
        val uri = Uri.Builder().scheme("market").authority("details")
            .appendQueryParameter("id", packageName)

        if (!referrer.isNullOrEmpty() && !TextUtils.isEmpty(referrer)) {
            uri.appendQueryParameter("referrer", referrer)
        }

        // NEW_TASK lets this start from a non-Activity context.
        return ActivityUtils.startActivity(
            context,
            Intent(Intent.ACTION_VIEW).setData(uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
