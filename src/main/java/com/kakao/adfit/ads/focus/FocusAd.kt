/*
 * Defines an ad with a unique key, optional content text and an optional icon that pairs a bitmap
 * with a name.
 */
package com.kakao.adfit.ads.focus

import android.graphics.Bitmap

abstract class FocusAd {
    abstract val adUniqueKey: String
    abstract val icon: Icon?
    abstract val content: String?

    class Icon internal constructor(val image: Bitmap, private val iconName: String) {

        val name: String
            get() = iconName
    }
}
