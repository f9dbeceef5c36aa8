/*
 * Binds one ad slot in a RecyclerView list and fades between a loading placeholder, a loaded ad
 * and a fallback ad built from DAInfo. setLifecycle builds the slot key and registers it with
 * WebtoonAdManager, and it must run first: bindView, unbindView and removeLifecycle throw
 * WebtoonException while the key is null. bindView fades the placeholder in, registers success and
 * failure callbacks, then asks the manager to load the ad. On success it cross-fades from
 * placeholder to ad, and on failure it shows the fallback ad.
 */
package net.daum.android.webtoon.ui.ad

import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.DiskCacheType
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.feature.FeatureViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.log.UserEventLog

class ListAdvertisementHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set only by setLifecycle, so it stays null until that call.
     */
    private var adKey: String? = null

    private var DEBUG = false

    /**
     * These placeholder views are faded in while a load is pending and faded out once the ad
     * arrives.
     */
    var adLoadingLayout: View = itemView.findViewById(R.id.id_layout_ad_loading)
    var adLoadingTitle: View = itemView.findViewById(R.id.id_loading_ad_title)
    var adLoadingSubtitle: View = itemView.findViewById(R.id.id_loading_ad_episode_title)
    var adLoadingArtist: View = itemView.findViewById(R.id.id_loading_ad_artist)
    var adLoadingImage: View = itemView.findViewById(R.id.id_loading_ad_image)
    var adContainer: View = itemView.findViewById(R.id.id_layout_ad)
    var titleView: TextView = itemView.findViewById(R.id.id_text_ad_title)
    var profileName: TextView = itemView.findViewById(R.id.id_text_ad_description)
    var profileImageView: ImageView = itemView.findViewById(R.id.id_img_ad_thumbnail)

    /**
     * Set to true by the failure callback. While it is true, a rebind with isNeedAdLoad false
     * still reloads instead of reusing the manager's ad.
     */
    private var isAdLoadFail = false
    /**
     * Holds the last alpha the placeholder fade-in reached, so the fade-out starts from that level
     * and does not jump to 1.
     */
    var animOffset = 0f

    /**
     * For example, prefix "home" and postfix "3" give the key "home.list.3".
     */
    private val keyformat = "%s.list.%s"

    /**
     * Opens listLink in a VIEW intent and logs the click, and does nothing when listLink is null.
     */
    private fun defaultAdLink(daInfo: FeatureViewData.DAInfo) {
        val daListLink: String? = daInfo.listLink
        if (daListLink != null) {
            // Each '#' becomes %23 so Uri.parse keeps the whole link as one string and does not
            // split it at a fragment, e.g. "a#b" becomes "a%23b".
            val infoUri = Uri.parse(daListLink.replace(Regex("#"), "%23"))
            val intent = Intent(Intent.ACTION_VIEW, infoUri)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is set because the activity is started from the application context rather
            // than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
            UserEventLog.sendContentView("da-list",
                "click " + daInfo.listTitle)
        }
    }

    /**
     * Shows the ad views fully and hides the placeholders. The child views are made non-clickable,
     * so taps reach the itemView listener set below.
     */
    fun showDefaultAd(daInfo: FeatureViewData.DAInfo) {
        titleView.setAlpha(1.0f)
        profileName.setAlpha(1.0f)
        profileImageView.setAlpha(1.0f)
        titleView.setClickable(false)
        profileName.setClickable(false)
        profileImageView.setClickable(false)
        adLoadingTitle.setAlpha(0.0f)
        adLoadingSubtitle.setAlpha(0.0f)
        adLoadingArtist.setAlpha(0.0f)
        adLoadingImage.setAlpha(0.0f)

        // When listImage is null, the views become visible but no text, image, click listener or
        // show event is set.
        daInfo.listImage?.let { image ->
            titleView.setText(daInfo.listTitle)
            profileName.setText(daInfo.listSubTitle)
            GlideManager.getInstance().loadImageIntoImageView(image, profileImageView, DiskCacheType.DATA, DownsampleType.CENTER_INSIDE,
                100, 100, true)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    defaultAdLink(daInfo)
                }
            })
            UserEventLog.sendContentView("da-list",
                "show " + daInfo.listTitle)
        }
    }

    /**
     * Must be called before bindView, unbindView or removeLifecycle.
     */
    fun setLifecycle(lifecycle: Lifecycle, prefixKey: String, postfixKey: String) {
        adKey = String.format(keyformat, prefixKey, postfixKey)
        if (DEBUG) {
            Log.e("ListAdvertisementHolder", "setLifecycle key : key")
        }
        WebtoonAdManager.getInstance().addLifecycle(lifecycle, adKey!!)
    }

    fun removeLifecycle(lifecycle: Lifecycle) {
        if (DEBUG) {
            Log.e("ListAdvertisementHolder", "removeLifecycle key : " + adKey)
        }
        if (adKey == null) {
            throw WebtoonException("AdKey is null")
        }
        WebtoonAdManager.getInstance().removeLifecycle(lifecycle, adKey!!)
    }

    /**
     * A null daInfo leaves the views untouched, and listOnoff false shows the fallback ad without
     * a load.
     */
    fun bindView(daInfo: FeatureViewData.DAInfo?, isNeedAdLoad: Boolean = true) {
        if (DEBUG) {
            Log.e("ListAdvertisementHolder", "bindView daInfo : " + daInfo)
        }

        if (daInfo != null) {
            if (daInfo.listOnoff) {
                val webtoonAdManager = WebtoonAdManager.getInstance()
                val key = adKey
                if (key == null) {
                    throw WebtoonException("AdKey is null")
                }

                // Fast path: the last load did not fail and no reload is requested, so the views
                // are reattached and rebound with no animation and no reload.
                if (!isNeedAdLoad && !isAdLoadFail) {
                    webtoonAdManager.setAdViews(key, itemView, profileName, profileImageView, null, titleView, null, 0)
                    webtoonAdManager.bindView(key)
                    return
                }

                // Everything starts hidden so the placeholder can fade in from 0.
                titleView.alpha = 0f
                profileName.alpha = 0f
                profileImageView.alpha = 0f
                adLoadingTitle.alpha = 0f
                adLoadingSubtitle.alpha = 0f
                adLoadingArtist.alpha = 0f
                adLoadingImage.alpha = 0f
                val animLoadingOut = ValueAnimator().apply {
                    setFloatValues(0f, 1f)
                    addUpdateListener { animation ->
                        val value = animation.getAnimatedValue() as Float
                        adLoadingTitle.alpha = value
                        adLoadingSubtitle.alpha = value
                        adLoadingArtist.alpha = value
                        adLoadingImage.alpha = value

                        animOffset = value
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        var isCancel = false

                        // A cancel is followed by onAnimationEnd, and this flag stops that end
                        // call from forcing the placeholders back to alpha 1 after the ad result
                        // has arrived.
                        override fun onAnimationCancel(animation: Animator) {
                            isCancel = true
                        }
                        override fun onAnimationEnd(animation: Animator) {
                            if(isCancel) return

                            adLoadingTitle.alpha = 1f
                            adLoadingSubtitle.alpha = 1f
                            adLoadingArtist.alpha = 1f
                            adLoadingImage.alpha = 1f
                        }
                    })
                    interpolator = AccelerateInterpolator()
                    duration = 300
                }
                animLoadingOut.start()

                // The views and both callbacks are attached before loadAd runs last, so a result
                // is never reported before the callbacks are in place.
                webtoonAdManager.resetAdManager(key)
                webtoonAdManager.setAdViews(key, itemView, profileName, profileImageView, null, titleView, null, 0)
                // Runs on success: it stops the placeholder fade and cross-fades over 250 ms.
                webtoonAdManager.doOnAdLoaded(key) {
                    isAdLoadFail = false
                    animLoadingOut.cancel()

                    val animAdLoadingIn = ValueAnimator().apply {
                        setFloatValues(0f, 1f)
                        addUpdateListener { animation ->
                            val value = animation.getAnimatedValue() as Float
                            titleView.setAlpha(value)
                            profileName.setAlpha(value)
                            profileImageView.setAlpha(value)

                            // The placeholder fades from animOffset down to 0. For example, with
                            // animOffset 0.4, at value 0.5 the placeholders sit at (1-0.5)*0.4 =
                            // 0.2.
                            val valueLoading = (1f - value) * animOffset
                            adLoadingTitle.alpha = valueLoading
                            adLoadingSubtitle.alpha = valueLoading
                            adLoadingArtist.alpha = valueLoading
                            adLoadingImage.alpha = valueLoading
                        }
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                titleView.alpha = 1f
                                profileName.alpha = 1f
                                profileImageView.alpha = 1f
                                adLoadingTitle.alpha = 0f
                                adLoadingSubtitle.alpha = 0f
                                adLoadingArtist.alpha = 0f
                                adLoadingImage.alpha = 0f
                            }
                        })
                        interpolator = AccelerateInterpolator()
                        duration = 250
                    }
                    animAdLoadingIn.start()
                }
                // Runs on failure: it marks the failure so the next bind reloads, and it shows the
                // fallback ad.
                webtoonAdManager.doOnAdFailed(key) {
                    isAdLoadFail = true
                    animLoadingOut.cancel()

                    showDefaultAd(daInfo)
                }
                WebtoonAdManager.getInstance().loadAd(key)
            } else {
                showDefaultAd(daInfo)
            }
        }
    }

    /**
     * Releases the manager's binding for this key and throws if setLifecycle was never called.
     */
    fun unbindView() {
        if (adKey == null) {
            throw WebtoonException("AdKey is null")
        }
        WebtoonAdManager.getInstance().unbindView(adKey!!)
        if (DEBUG) {
            Log.e("ListAdvertisementHolder", "unbindView key : " + adKey!!)
        }
    }
}
