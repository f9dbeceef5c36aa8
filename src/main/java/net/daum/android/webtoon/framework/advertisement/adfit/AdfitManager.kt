/*
 * Keeps AdFit native ad loaders and binders per caller-chosen key, and picks test or live unit ids
 * from the stored server type. A caller creates a loader for a key tied to an activity and builds
 * a layout around a container. It then calls bind, which reuses the key's stored binder or starts
 * a load. A successful load binds the first returned ad into the layout and stores that binder.
 * Loading flags are kept per layout and failure flags per key, and the activity's destroy event
 * drops the key's loader and binder.
 */
package net.daum.android.webtoon.framework.advertisement.adfit

import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdBinder
import com.kakao.adfit.ads.media.NativeAdLayout
import com.kakao.adfit.ads.media.NativeAdLoader
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

class AdfitManager {
    private val adLoaderMap: HashMap<String, NativeAdLoader> = HashMap()
    private val adBinderMap: HashMap<String, NativeAdBinder> = HashMap()

    /**
     * Reset to false at each load of a key and set to true on its load error.
     */
    private val adLoadFailMap: HashMap<String, Boolean> = HashMap()

    // keyed by the ad layout's hash code in hex
    private val adLoadingMap: HashMap<String, Boolean> = HashMap()

    /**
     * Set only as a side effect of getAdLoaderKey, so createAdLoader must read it after that call.
     */
    private var isTestMode = false

    private fun getAdLoaderKey(adType: String): String {
        val serverType = PreferHelper.getServerType()
        // Any server type other than "release" or "stage" selects test ids; for example "dev" maps
        // AD_TYPE_HOME to the test home unit id.
        isTestMode = serverType != "release" && serverType != "stage"
        if (isTestMode) {
            return when (adType) {
                AD_TYPE_HOME -> "ADFIT_TEST_HOME_UNIT_ID"
                AD_TYPE_TOP -> "ADFIT_TEST_TOP_UNIT_ID"
                AD_TYPE_VIEWER -> "ADFIT_TEST_VIEWER_UNIT_ID"
                else -> throw WebtoonException("not supported adType")
            }
        } else {
            return when (adType) {
                AD_TYPE_HOME -> "ADFIT_HOME_UNIT_ID"
                AD_TYPE_TOP -> "ADFIT_TOP_UNIT_ID"
                AD_TYPE_VIEWER -> "ADFIT_VIEWER_UNIT_ID"
                else -> throw WebtoonException("not supported adType")
            }
        }
    }

    fun createAdLoader(activity: FragmentActivity, adType: String, key: String) {
        val adLoaderKey = getAdLoaderKey(adType)

        // This check runs after getAdLoaderKey, so an unsupported adType still throws and
        // isTestMode is still refreshed even when a loader already exists.
        if (adLoaderMap.get(key) != null)
            return

        val loader = NativeAdLoader(activity, adLoaderKey)
        if (isTestMode) {
            // Only test-mode loaders get these tags; live loaders get setTestMode(false) instead.
            loader.setTag(R.id.adfit_dev_arg1, "https://display-test.ad.daum.net/sdk/native")
            loader.setTag(R.id.adfit_dev_arg2, "net.daum.android.webtoon")
        } else {
            loader.setTestMode(false)
        }
        adLoaderMap.put(key, loader)

        val lifecycle = activity.lifecycle
        // The observer clears this key's loader and binder when the activity is destroyed.
        lifecycle.addObserver(AdLifecycleObserver(key))
    }

    fun createAdLayout(key: String, containerView: ViewGroup, mediaAdView: MediaAdView? = null): NativeAdLayout {
        val layout = NativeAdLayout.Builder(containerView)
            .setMediaAdView(mediaAdView)
            .build()
        // Stays hidden until an ad is bound; both bind paths make it visible again.
        layout.mediaAdView?.visibility = View.INVISIBLE
        return layout
    }

    fun loadAd(key: String, adLayout: NativeAdLayout, onAdLoadError: () -> Unit) {
        // With no loader for the key, nothing happens and onAdLoadError is not called.
        val adLoader = adLoaderMap.get(key) ?: return

        adLoadFailMap.put(key, false)

        // The flag key is the layout hash in hex; for example, hash 255 gives "ff".
        adLoadingMap.put(adLayout.hashCode().toString(16), true)

        // Only one ad is requested, so onAdLoaded takes the first binder; an empty list would make
        // first() throw.
        adLoader.load(1, object : NativeAdLoader.AdLoadListener {
            override fun onAdLoadError(adLoader: NativeAdLoader, errorCode: Int) {
                Logger.debug("onAdLoadError - errorCode : $errorCode")
                adLoadingMap.put(adLayout.hashCode().toString(16), false)

                adLoadFailMap.put(key, true)
                onAdLoadError()
            }

            override fun onAdLoaded(adLoader: NativeAdLoader, binders: List<NativeAdBinder>) {
                adLoadingMap.put(adLayout.hashCode().toString(16), false)

                val binder = binders.first()

                onAdLoaded(binder, key, adLayout)
            }
        })
    }

    fun cancelLoadAd(key: String, adLayout: NativeAdLayout?) {
        // A null layout hashes to 0 and looks up "0", so it only cancels if that entry is marked
        // loading.
        if(adLoadingMap[adLayout.hashCode().toString(16)] != true)
            return

        val adLoader = adLoaderMap.get(key)
        // Cancels the whole loader for the key, not just the load for this layout.
        adLoader?.cancelLoading()
    }

    fun bind(key: String, nativeAdLayout: NativeAdLayout, onAdLoadError: () -> Unit) {
        val adBinder = adBinderMap.get(key)
        if (adBinder == null) {
            loadAd(key, nativeAdLayout, onAdLoadError)
        } else {
            // Unbinding first detaches the stored ad from its previous layout before it moves to
            // this one.
            adBinder.unbind()
            adBinder.bind(nativeAdLayout)
            nativeAdLayout.mediaAdView?.visibility = View.VISIBLE
        }
    }

    @UiThread
    private fun onAdLoaded(binder: NativeAdBinder, key: String, nativeAdLayout: NativeAdLayout) {
        // Both the new binder and the key's previous binder are unbound, so only one ad stays
        // attached for the key.
        binder.unbind()
        val adBinder = adBinderMap.get(key)
        adBinder?.unbind()

        binder.bind(nativeAdLayout)
        nativeAdLayout.mediaAdView?.visibility = View.VISIBLE

        adBinderMap.put(key, binder)
    }

    fun unbind(key: String) {
    }

    /**
     * Keys never loaded report false.
     */
    fun isAdLoadFail(key: String) = adLoadFailMap.get(key) ?: false

    private inner class AdLifecycleObserver(val key: String) : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
        }

        override fun onPause(owner: LifecycleOwner) {
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Removing the observer lets the manager stop tracking this lifecycle. Dropping the
            // entries makes a later createAdLoader for the same key build a new loader. The
            // failure and loading flags are not cleared.
            owner.lifecycle.removeObserver(this)
            adBinderMap.remove(key)
            adLoaderMap.remove(key)
        }
    }

    companion object {
        private const val TAG = "AdfitManager"
        const val AD_TYPE_HOME = "ad.type.home"
        const val AD_TYPE_TOP = "ad.type.top"
        const val AD_TYPE_VIEWER = "ad.type.viewer"

        private const val DEBUG = false

        /**
         * The shared instance is created by Holder on first access.
         */
        val instance: AdfitManager by lazy { Holder.instance }
    }

    private object Holder {
        val instance = AdfitManager()
    }
}
