/*
 * Keeps one native ad manager per string key, creating it on first use with a client id chosen by
 * server type and ad type, and hands ad loading, view binding and listener callbacks to it by key.
 * Callers must call setAdViews first, because loadAd, bindView, the doOn calls and resets do
 * nothing for a key that has no model yet. A lifecycle observer registered under the same key
 * forwards resume and pause to that manager. On destroy it tears the manager down. Two maps share
 * these keys, and the range methods act on every key that starts with a given prefix.
 */
package net.daum.android.webtoon.ui.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdManager
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolder
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

class WebtoonAdManager private constructor() {
    /**
     * Pairs a native ad manager with the callbacks its listener calls, so the callbacks can be
     * replaced without building a new manager.
     */
    inner class AdModel(val adManager: NativeAdManager) {
        var onAdFailed : ((errorCode: Int) -> Unit)? = null
        var onAdClicked : (() -> Unit)? = null
        var onAdLoaded : (() -> Unit)?= null

        /**
         * Destroys the manager and drops the listener and all three callbacks, so a cleared model
         * must not be reused.
         */
        fun clear() {
            adManager.onDestroy()
            adManager.adListener = null
            onAdFailed = null
            onAdClicked = null
            onAdLoaded = null
        }
    }

    /**
     * Lifecycle events reach the manager through a map lookup by key, so they do nothing once that
     * key's model has been reset or removed.
     */
    private inner class AdLifecycleObserver(val key : String) : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            libraryAdManagerMap[key]?.adManager?.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            libraryAdManagerMap[key]?.adManager?.onPause()
        }

        /**
         * Removes the key from both maps and unregisters itself, so one destroy event fully ends
         * that key's entry.
         */
        override fun onDestroy(owner: LifecycleOwner) {
            libraryAdManagerMap[key]?.clear()
            libraryAdManagerMap.remove(key)
            lifecycleObserverMap.remove(key)
            owner.lifecycle.removeObserver(this)
        }
    }

    private val libraryAdManagerMap = HashMap<String, AdModel>()
    private val lifecycleObserverMap = HashMap<String, AdLifecycleObserver>()

    /**
     * Server type "release" or "stage" selects the production client ids and turns test mode off.
     * Any other server type selects the dev ids and sets two view tags. Within each branch, only
     * AD_TYPE_VIEWER gets the viewer id, and every other type, AD_TYPE_LIST included, gets the
     * list id.
     */
    private fun newAdInstance(context: Context, type : Int = AD_TYPE_VIEWER): NativeAdManager {
        return NativeAdManager(context).apply {
                when (PreferHelper.getServerType()) {
                    "release", "stage" -> {
                        clientId = when(type) {
                            AD_TYPE_VIEWER -> "ADFIT_VIEWER_CLIENT_ID"
                            else -> "ADFIT_LIST_CLIENT_ID"
                        }
                        isTestMode = false
                    }
                    else -> {
                        clientId = when(type) {
                            AD_TYPE_VIEWER -> "ADFIT_VIEWER_DEV_CLIENT_ID"
                            else -> "ADFIT_LIST_DEV_CLIENT_ID"
                        }
                        setTag(R.id.adfit_dev_arg1, "https://display-test.ad.example/sdk/native")
                        setTag(R.id.adfit_dev_arg2, "net.daum.android.webtoon")
                    }
                }

            // autoplay on wifi
            if(PreferHelper.getUsingAdAutoPlayIfWifi()) {
                flag = 2
            }
        }
    }

    fun clearAll() {
        for (entry in libraryAdManagerMap) {
            entry.value.clear()
        }
        libraryAdManagerMap.clear()
        lifecycleObserverMap.clear()
    }

    /**
     * A second call with the same key overwrites the map entry with a new observer.
     */
    fun addLifecycle(lifecycle: Lifecycle, key : String) {
         val observer = AdLifecycleObserver(key)
         lifecycleObserverMap[key] = observer
         lifecycle.addObserver(observer)
    }

    /**
     * Does nothing if no observer is stored under the key.
     */
    fun removeLifecycle(lifecycle: Lifecycle, key : String) {
         lifecycleObserverMap[key]?.apply {
             lifecycle.removeObserver(this)
             lifecycleObserverMap.remove(key)
         }
    }

    fun bindView(key : String) {
        libraryAdManagerMap[key]?.adManager?.bind()
    }

    fun unbindView(key : String) {
        libraryAdManagerMap[key]?.adManager?.unbind()
    }

    fun resetAdManager(key : String) {
        libraryAdManagerMap[key]?.apply {
            clear()
            libraryAdManagerMap.remove(key)
        }
    }

    /**
     * Matching entries are copied first because resetAdManager removes entries from
     * libraryAdManagerMap, and removing while iterating that HashMap would throw. For example,
     * prefix "viewer_" resets "viewer_1" and "viewer_2" but not "list_1".
     */
    fun rangeResetAdManager(prefixKey : String) {
        val filteredLibraryAdManagerMap = LinkedHashMap<String, AdModel>().apply {
            libraryAdManagerMap
                .filter {
                    it.key.startsWith(prefixKey)
                }.forEach {
                    put(it.key, it.value)
                }
        }

        filteredLibraryAdManagerMap.forEach {
            resetAdManager(it.key)
        }
    }

    /**
     * Copies the matching observers before removing them, for the same reason as
     * rangeResetAdManager.
     */
    fun rangeRemoveLifecycleObserver(lifecycle : Lifecycle, prefixKey: String) {
        val filteredLifecycleObserverMap = LinkedHashMap<String, AdLifecycleObserver>().apply {
            lifecycleObserverMap
                .filter {
                    it.key.startsWith(prefixKey)
                }.forEach {
                    put(it.key, it.value)
                }
        }

        filteredLifecycleObserverMap.forEach {
            removeLifecycle(lifecycle, it.key)
        }
    }

    fun setAdViews(
                    key : String,
                    containerView : View,
                    profileNameView : TextView? = null,
                    profileImageView : ImageView? = null,
                    mediaAdView : MediaAdView? = null,
                    titleView: TextView? = null,
                    callBtn : Button? = null,
                    type : Int = AD_TYPE_VIEWER) {
        // An existing model for the key is reused, so type only matters on the first call for a
        // key and later calls cannot change its client id. New managers use the application
        // context.
        val adModel = libraryAdManagerMap[key] ?: run {
             val newAdInstance = newAdInstance(AppContextHolder.getContext(), type)
            AdModel(newAdInstance).also {
                 libraryAdManagerMap[key] = it
            }
        }

        adModel.adManager.run {
            // A container that is not a ViewGroup is skipped. The other views are passed to the
            // manager as given, including null.
            if (containerView is ViewGroup)
                setContainerView(containerView)
            setProfileNameView(profileNameView)
            setMediaAdView(mediaAdView)
            setTitleView(titleView)
            setCallToAction(callBtn)
            setProfileIconView(profileImageView)
        }
    }

    fun loadAd(key : String) {
        libraryAdManagerMap[key]?.adManager?.loadAd()
    }

    fun doOnAdFailed(key : String, action : (errorCode: Int) -> Unit) {
        setAdListener(key, onAdFailed = action)
    }

    fun doOnAdClicked(key : String, action : () -> Unit) {
        setAdListener(key, onAdClicked = action)
    }

    fun doOnAdLoaded(key : String, action : () -> Unit) {
        setAdListener(key, onAdLoaded = action)
    }

    /**
     * Null arguments leave the stored callbacks alone, so each doOn call replaces only its own
     * callback. The listener is rebuilt each time and reads the model's fields when an event
     * arrives, which lets later replacements take effect. If the key has no model, the action is
     * dropped.
     */
    private fun setAdListener(key : String,
                              onAdFailed : ((errorCode: Int) -> Unit)? = null,
                              onAdClicked : (() -> Unit)? = null,
                              onAdLoaded : (() -> Unit)? = null) {
        libraryAdManagerMap[key]?.apply {
            onAdFailed?.let { this.onAdFailed = it }
            onAdClicked?.let { this.onAdClicked = it }
            onAdLoaded?.let { this.onAdLoaded = it }

            this.adManager.adListener = object : AdListener {
                override fun onAdFailed(errorCode: Int) {
                    this@apply.onAdFailed?.invoke(errorCode)
                }

                override fun onAdClicked() {
                    this@apply.onAdClicked?.invoke()
                }

                override fun onAdLoaded() {
                    this@apply.onAdLoaded?.invoke()
                }
            }
        }
    }

    /**
     * A single shared instance is created through SingletonHolder.
     */
    companion object : SingletonHolder<WebtoonAdManager>({ WebtoonAdManager() }) {
        const val TAG = "WebtoonAdManager"
        const val DEBUG = false
        const val AD_TYPE_LIST = 0
        const val AD_TYPE_VIEWER = 1
    }
}
