/*
 * Manages Kakao AdFit native ads for caller-chosen keys, keeping the per-key state in four
 * HashMaps. createAdLoader must run first for a key: it caches a NativeAdLoader and attaches a
 * lifecycle observer that cancels and drops that loader and its binder on destroy. loadAd requests
 * one ad, and on success binds the first binder into the given layout and caches it. bind reuses a
 * cached binder when there is one and otherwise falls back to loadAd. Without a loader for the
 * key, loadAd and bind return silently.
 */
package com.obnevik.kakaowebtoon.framework.advertisement.adfit

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.ads.R
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdBinder
import com.kakao.adfit.ads.media.NativeAdLayout
import com.kakao.adfit.ads.media.NativeAdLoader
import com.kakao.adfit.ads.media.NativeAdTemplateLayout
import com.obnevik.kakaowebtoon.env.common.HostVariantType
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import org.koin.java.KoinJavaComponent

class AdfitManager(
    private val pref: CommonPref
) {
    /**
     * Placements an ad can appear in; NONE is the fallback for unknown sections and gets the
     * "none" unit id.
     */
    enum class AdPlaceType {
        NONE, HOME, VIEWER, GIFT, RANKING, SCHEDULE
    }

    companion object {
        private const val TAG = "AD_AdfitManager"
        private const val DEBUG = false
        /**
         * Both "ranking" and "top" map to RANKING, and any other string yields NONE.
         */
        fun getAdPlaceType(logSection: String): AdPlaceType {
            return when (logSection) {
                "content_home" -> AdPlaceType.HOME
                "viewer" -> AdPlaceType.VIEWER
                "giftbox" -> AdPlaceType.GIFT
                "ranking" -> AdPlaceType.RANKING
                "top" -> AdPlaceType.RANKING
                "timetable" -> AdPlaceType.SCHEDULE
                else -> AdPlaceType.NONE
            }
        }

        /**
         * The app's one AdfitManager, the single that advertisementModule declares in Koin.
         */
        @get:JvmName("instance")
        val instance: AdfitManager
            get() = KoinJavaComponent.get(AdfitManager::class.java)

        /**
         * Java-callable accessor returning the same Koin-resolved instance as the property.
         */
        @JvmStatic
        fun getInstance(): AdfitManager = instance


    }

    /**
     * Evaluated once at construction: true for every host type other than RELEASE and CBT, so it
     * fixes unit ids and loader setup for the manager's whole lifetime.
     */
    private val isTestMode = !(HostVariantType.RELEASE == KWHostInfo.hostType ||
            HostVariantType.CBT == KWHostInfo.hostType)


    /**
     * Keyed by the caller's key; entries are added by createAdLoader and onAdLoaded and removed
     * only by AdLifecycleObserver.onDestroy.
     */
    private val adLoaderMap = HashMap<String, NativeAdLoader>()
    private val adBinderMap = HashMap<String, NativeAdBinder>()
    /**
     * Per-key result of the latest load: reset to false when loadAd starts, set true on error, and
     * read by isAdLoadFail.
     */
    private val adLoadFailMap = HashMap<String, Boolean>()
    /**
     * Keyed by the layout's hashCode in hex (hashCode 255 gives "ff"), not by the caller key, so
     * cancelLoadAd can tell whether a specific layout has a request in flight.
     */
    private val adLoadingMap = HashMap<String, Boolean>()

    // AdFit ad unit ids per placement, separate for test and release hosts
    private fun getAdLoaderKey(adPlaceType: AdPlaceType): String {
        return if (isTestMode) {
            when (adPlaceType) {
                AdPlaceType.HOME -> "YOUR_ADFIT_TEST_HOME_UNIT_ID"
                AdPlaceType.VIEWER -> "YOUR_ADFIT_TEST_VIEWER_UNIT_ID"
                AdPlaceType.GIFT -> "YOUR_ADFIT_TEST_GIFT_UNIT_ID"
                AdPlaceType.RANKING -> "YOUR_ADFIT_TEST_RANKING_UNIT_ID"
                AdPlaceType.SCHEDULE -> "YOUR_ADFIT_TEST_SCHEDULE_UNIT_ID"
                else -> "none"
            }
        } else {
            when (adPlaceType) {
                AdPlaceType.HOME -> "YOUR_ADFIT_HOME_UNIT_ID"
                AdPlaceType.VIEWER -> "YOUR_ADFIT_VIEWER_UNIT_ID"
                AdPlaceType.GIFT -> "YOUR_ADFIT_GIFT_UNIT_ID"
                AdPlaceType.RANKING -> "YOUR_ADFIT_RANKING_UNIT_ID"
                AdPlaceType.SCHEDULE -> "YOUR_ADFIT_SCHEDULE_UNIT_ID"
                else -> "none"
            }
        }
    }

    /**
     * Idempotent per key: if the key already has a loader, the call returns at once, so a new
     * adPlaceType or contentId is ignored until onDestroy removes the key. contentId is used only
     * for VIEWER.
     */
    fun createAdLoader(
        activity: FragmentActivity,
        lifecycle: Lifecycle?,
        adPlaceType: AdPlaceType,
        key: String,
        contentId: Long = 0L
    ) {
        if (adLoaderMap[key] != null) {
            //already created
            return
        }

        val adLoaderKey = getAdLoaderKey(adPlaceType)

        val adLoader = NativeAdLoader(activity, adLoaderKey).apply {
            if (isTestMode) {
                setTag(R.id.adfit_dev_arg2, "net.daum.android.webtoon")
            }
            else {
                setTestMode(false)
            }

            // Only viewer placements send the channel and content id extras; for example,
            // contentId 42 becomes cp "42".
            if (adPlaceType == AdPlaceType.VIEWER) {
                putExtra("channel", "kakaowebtoon")
                putExtra("cp", contentId.toString())
            }
        }

        // Stored before the observer is attached. The observer goes on the given lifecycle, or on
        // the activity's when that is null, and clears this key when that lifecycle is destroyed.
        adLoaderMap[key] = adLoader

        (lifecycle ?: activity.lifecycle).addObserver(
            AdLifecycleObserver(
                key
            )
        )
    }

    /**
     * The media view is set INVISIBLE, which keeps its space, and becomes VISIBLE only when a
     * binder is bound to this layout by onAdLoaded or bind.
     */
    fun createAdLayout(
        containerView: ViewGroup,
        mediaAdView: MediaAdView? = null,
        adIconImageView: ImageView? = null
    ): NativeAdLayout {
        val nativeAdLayout = NativeAdLayout.Builder(containerView).setMediaAdView(mediaAdView)
            .setAdInfoIconView(adIconImageView).build()
        mediaAdView?.run {
            visibility = View.INVISIBLE
        }

        return nativeAdLayout
    }

    /**
     * Requests one ad with the key's loader. Before the request, it clears the key's failure flag
     * and marks this layout as loading.
     */
    fun loadAd(
        key: String,
        adLayout: NativeAdLayout,
        onAdLoadError: () -> Unit,
        onVideoAdLoadComplete: () -> Unit,
        onAdLoadComplete: (() -> Unit)? = null
    ) {
        val adLoader = adLoaderMap[key] ?: return

        adLoadFailMap[key] = false

        adLoadingMap[adLayout.hashCode().toString(16)] = true

        // Both callbacks clear the loading mark first, so cancelLoadAd stops acting once a result
        // has arrived.
        adLoader.load(1, object : NativeAdLoader.AdLoadListener {
            override fun onAdLoadError(nativeAdLoader: NativeAdLoader, errorCode: Int) {
                adLoadingMap[adLayout.hashCode().toString(16)] = false
                adLoadFailMap[key] = true

                onAdLoadError()
            }

            override fun onAdLoaded(
                nativeAdLoader: NativeAdLoader, nativeAdBinders: List<NativeAdBinder>
            ) {
                adLoadingMap[adLayout.hashCode().toString(16)] = false

                // Only one ad is requested, so the first binder is used; first() throws if the
                // list is empty.
                val nativeAdBinder = nativeAdBinders.first()

                // media type 2: video ad
                if (nativeAdBinder.mediaType == 2) {
                    onVideoAdLoadComplete()
                }

                // Order is the video callback, then onAdLoadComplete, then the binding in
                // onAdLoaded, so the caller's completion callback runs before the ad is bound.
                onAdLoadComplete?.invoke()

                onAdLoaded(nativeAdBinder, key, adLayout)
            }
        })
    }

    /**
     * Same flow as the NativeAdLayout overload, but for a template layout.
     */
    fun loadAd(
        key: String,
        adLayout: NativeAdTemplateLayout,
        onAdLoadError: () -> Unit,
        onVideoAdLoadComplete: () -> Unit,
        onAdLoadComplete: (() -> Unit)? = null
    ) {
        val adLoader = adLoaderMap[key] ?: return

        adLoadFailMap[key] = false

        adLoadingMap[adLayout.hashCode().toString(16)] = true

        adLoader.load(1, object : NativeAdLoader.AdLoadListener {
            override fun onAdLoadError(nativeAdLoader: NativeAdLoader, errorCode: Int) {
                adLoadingMap[adLayout.hashCode().toString(16)] = false
                adLoadFailMap[key] = true

                onAdLoadError()
            }

            override fun onAdLoaded(
                nativeAdLoader: NativeAdLoader, nativeAdBinders: List<NativeAdBinder>
            ) {
                adLoadingMap[adLayout.hashCode().toString(16)] = false

                val nativeAdBinder = nativeAdBinders.first()

                // media type 2: video ad
                if (nativeAdBinder.mediaType == 2) {
                    onVideoAdLoadComplete()
                }

                onAdLoadComplete?.invoke()

                // Overload resolution on NativeAdTemplateLayout selects the template onAdLoaded,
                // which has no media view to reveal.
                onAdLoaded(nativeAdBinder, key, adLayout)
            }
        })
    }

    /**
     * Cancels only while this layout has a load in flight; a null layout looks up the "0" entry.
     */
    fun cancelLoadAd(key: String, nativeAdLayout: NativeAdLayout?) {
        if (adLoadingMap[(nativeAdLayout?.hashCode() ?: 0).toString(16)] != true) {
            return
        }

        val adLoader = adLoaderMap[key] ?: return

        adLoader.cancelLoading()
    }

    /**
     * Template-layout counterpart of the check above, using the same hex-hash lookup.
     */
    fun cancelLoadAd(key: String, nativeAdTemplateLayout: NativeAdTemplateLayout?) {
        if (adLoadingMap[(nativeAdTemplateLayout?.hashCode() ?: 0).toString(16)] != true) {
            return
        }

        val adLoader = adLoaderMap[key] ?: return

        adLoader.cancelLoading()
    }

    /**
     * With a cached binder for the key, it rebinds that ad to the layout without a new request,
     * calling only onAdLoadComplete. The error and video callbacks are not called on that path.
     * Without a cached binder, it loads a new ad.
     */
    fun bind(
        key: String,
        nativeAdTemplateLayout: NativeAdTemplateLayout,
        onAdLoadError: () -> Unit,
        onVideoAdLoadComplete: () -> Unit,
        onAdLoadComplete: (() -> Unit)? = null
    ) {
        // Unbinding first detaches the binder from the layout it was shown in before it is bound
        // here.
        adBinderMap[key]?.run {
            unbind()
            onAdLoadComplete?.invoke()
            bind(nativeAdTemplateLayout)
            return
        }
        loadAd(key, nativeAdTemplateLayout, onAdLoadError, onVideoAdLoadComplete, onAdLoadComplete)
    }

    /**
     * Same as the template bind, and additionally reveals the media view that createAdLayout hid.
     */
    fun bind(
        key: String,
        nativeAdLayout: NativeAdLayout,
        onAdLoadError: () -> Unit,
        onVideoAdLoadComplete: () -> Unit,
        onAdLoadComplete: (() -> Unit)? = null
    ) {
        adBinderMap[key]?.run {
            unbind()
            onAdLoadComplete?.invoke()
            bind(nativeAdLayout)
            nativeAdLayout.mediaAdView?.run {
                visibility = View.VISIBLE
            }
            return
        }
        loadAd(key, nativeAdLayout, onAdLoadError, onVideoAdLoadComplete, onAdLoadComplete)
    }

    fun unbind(key: String) {
    }

    /**
     * Unbinds both the new binder and the key's previous one before binding, so only the newest ad
     * per key stays bound. Video ads take both autoplay and Wi-Fi autoplay from the user's
     * preference.
     */
    private fun onAdLoaded(binder: NativeAdBinder, key: String, adLayout: NativeAdLayout) {
        binder.unbind()
        adBinderMap[key]?.unbind()

        if (binder.mediaType == 2) {
            binder.videoPlayPolicy?.let {
                it.setAutoPlayEnabled(pref.isUseAutoPlay)
                it.setWifiAutoPlayEnabled(pref.isUseAutoPlay)
            }
        }
        binder.bind(adLayout)
        adLayout.mediaAdView?.run {
            visibility = View.VISIBLE
        }
        // Replacing the entry lets later bind calls for this key reuse this ad instead of loading.
        adBinderMap[key] = binder
    }

    /**
     * Template counterpart of the binding above; it has no media view to make visible.
     */
    private fun onAdLoaded(binder: NativeAdBinder, key: String, adLayout: NativeAdTemplateLayout) {
        binder.unbind()
        adBinderMap[key]?.unbind()

        if (binder.mediaType == 2) {
            binder.videoPlayPolicy?.let {
                it.setAutoPlayEnabled(pref.isUseAutoPlay)
                it.setWifiAutoPlayEnabled(pref.isUseAutoPlay)
            }
        }
        binder.bind(adLayout)
        adBinderMap[key] = binder
    }

    /**
     * Keys that never loaded, or never had a loader, report false.
     */
    fun isAdLoadFail(key: String): Boolean {
        return adLoadFailMap[key] ?: false
    }

    /**
     * Pause and resume are no-ops; only destroy acts, for the single key it was created with.
     */
    private inner class AdLifecycleObserver(val key: String) : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {}
        override fun onResume(owner: LifecycleOwner) {}

        /**
         * Removes itself from the lifecycle, then cancels any pending load and unbinds the cached
         * ad. A later createAdLoader with the same key builds a fresh loader.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)

            adLoaderMap.remove(key)?.run {
                cancelLoading()
            }
            adBinderMap.remove(key)?.run {
                unbind()
            }
        }
    }
}
