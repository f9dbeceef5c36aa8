/*
 * Registers a receiver, passing the exported flag only on Android 13 and later; exported defaults
 * to false, keeping receivers not exported unless requested.
 */
package com.obnevik.kakaowebtoon.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter, exported: Boolean = false) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, filter)
    }
}
