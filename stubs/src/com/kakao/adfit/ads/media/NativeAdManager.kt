// Stand-in for the AdFit SDK's older native ad manager (com.kakao.adfit.ads.media.NativeAdManager),
// which binds one ad to views the app gives it. There is no ad network: a load ends in "no ad".
package com.kakao.adfit.ads.media

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.ads.AdListener

class NativeAdManager(context: Context) {
    var clientId: String? = null
    var isTestMode: Boolean = false
    var flag: Int = 0
    var adListener: AdListener? = null

    private val tags = HashMap<Int, Any?>()
    private val handler = Handler(Looper.getMainLooper())
    private var destroyed = false

    fun setTag(key: Int, tag: Any?) {
        tags[key] = tag
    }

    fun setContainerView(view: ViewGroup?) {}
    fun setTitleView(view: TextView?) {}
    fun setProfileNameView(view: TextView?) {}
    fun setProfileIconView(view: ImageView?) {}
    fun setMediaAdView(view: MediaAdView?) {}
    fun setCallToAction(view: Button?) {}

    /** Requests an ad; the listener hears "no ad" on the main thread. */
    fun loadAd() {
        if (destroyed) return
        handler.post { if (!destroyed) adListener?.onAdFailed(AdError.NO_AD.errorCode) }
    }

    fun bind() {}
    fun unbind() {}
    fun onResume() {}
    fun onPause() {}

    fun onDestroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
    }
}
