// Stand-in for the AdFit SDK's initializer (com.kakao.adfit.util.AdSdkInitializer). There is no ad
// network to set up; it only records the application context.
package com.kakao.adfit.util

import android.content.Context

object AdSdkInitializer {
    @Volatile
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun initialize(context: Context) = init(context)
}
