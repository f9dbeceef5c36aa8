/*
 * Declares the loader API, through which an ad is requested, cancelled and configured with extras,
 * test mode and tags. Results arrive through OnAdLoadListener. A factory checks its caller before
 * initializing the SDK and returning the loader that FocusAdLoaderImpl creates.
 */
package com.kakao.adfit.ads.focus

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.kakao.adfit.ad.FocusAdLoaderImpl
import com.kakao.adfit.util.AdSdkInitializer

abstract class FocusAdLoader {

    interface OnAdLoadListener {
        fun onAdLoaded(focusAd: FocusAd?)
        fun onAdLoadError(errorCode: Int)
    }

    abstract val extras: Bundle?
    abstract val isLoading: Boolean

    abstract fun loadAd(listener: OnAdLoadListener): Boolean
    abstract fun cancelLoading()
    abstract fun putExtra(name: String, value: String)
    abstract fun setTestMode(enabled: Boolean)
    abstract fun getTag(key: Int): Any?
    abstract fun setTag(key: Int, tag: Any?)

    companion object {
        @JvmStatic
        fun create(context: Context, lifecycle: Lifecycle, adUnitId: String): FocusAdLoader {
            // A call from any thread other than the main thread fails with RuntimeException before
            // anything is initialized.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw RuntimeException("Must be called from the main thread.")
            }

            val applicationContext = context.applicationContext ?: error("Can't create FocusAdLoader before onCreate call.")
            require(adUnitId.isNotBlank()) { "Can't create FocusAdLoader with blank adUnitId." }

            // Reached only after every check has passed, so a rejected call leaves the SDK
            // uninitialized.
            AdSdkInitializer.instance.initialize(applicationContext)
            return FocusAdLoaderImpl.create(applicationContext, lifecycle, adUnitId)
        }
    }
}
