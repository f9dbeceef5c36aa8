/*
 * Shows one advertisement slot in a viewer list: either a network media ad driven by
 * WebtoonAdManager under a per-slot key, or a default banner built from episode data. setLifecycle
 * must run before removeLifecycle, bindView or unbindView, since it creates the key they require
 * and otherwise they throw WebtoonException. The two public bindView overloads turn webtoon or
 * leaguetoon episode data into AdvertisementData. The private bindView then either reuses, reloads
 * or skips the media ad, and the default banner also serves as the fallback when a media load
 * fails. setLifecycle also subscribes to viewer sub-menu events that toggle a touch-blocking
 * overlay, and removeLifecycle or the lifecycle's destroy event releases that subscription.
 */
package net.daum.android.webtoon.ui.ad

import net.daum.android.webtoon.framework.image.DownsampleType
import net.daum.android.webtoon.framework.image.DiskCacheType
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kakao.adfit.ads.media.MediaAdView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.ActivityUtils
import net.daum.android.webtoon.log.Click
import net.daum.android.webtoon.log.UserEventLog

class ViewerAdvertisementHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Because this is fixed to true, every Log.e guarded by it runs.
     */
    private val DEBUG = true
    private val TAG = "ViewerAdHolder"

    /**
     * Set only by setLifecycle and never cleared here, so it stays valid for later bind and unbind
     * calls on the same holder.
     */
    private var adKey: String? = null
    private var lifecycleObserver: LifecycleObserver? = null
    private var viewerSubMenuDisposable: Disposable? = null
    /**
     * Set by the failure callback and cleared by the success callback; while true, the next
     * bindView reloads the ad even when isNeedAdLoad is false.
     */
    private var isAdLoadFail = false
    /**
     * For example, prefix "webtoon" and postfix "top" give the key "webtoon.viewer.top".
     */
    private val keyformat = "%s.viewer.%s"
    /**
     * Read only when click events are logged; a null value appears as the text "null" in the
     * logged string.
     */
    var nickname: String? = null
    private val adView = view.findViewById<ViewGroup>(R.id.id_ad_view)
    private val adContainer = view.findViewById<ViewGroup>(R.id.id_adfit_container)
    private val profileName = view.findViewById<TextView>(R.id.id_adfit_profile_name)
    private val mediaAdView = view.findViewById<MediaAdView>(R.id.id_adfit_media)
    private val titleView = view.findViewById<TextView>(R.id.id_adfit_title)
    private val callBtn = view.findViewById<Button>(R.id.id_adfit_call_to_action)
    private val adIcon = view.findViewById<View>(R.id.id_adfit_ad_info_icon)
    private val adImageView = view.findViewById<AdImageView>(R.id.ad_image_view)

    /**
     * Made visible while the viewer sub menu is shown and gone when it hides.
     */
    val touchIntercept = view.findViewById<View>(R.id.id_touch_intercept)

    /**
     * Registers the lifecycle with WebtoonAdManager under the formatted key, then (re)subscribes
     * to sub-menu events and attaches an observer that drops the subscription on destroy.
     */
    fun setLifecycle(lifecycle: Lifecycle, prefixKey: String, postfixKey: String) {
        val key = String.format(keyformat, prefixKey, postfixKey)
        if (DEBUG) {
            Log.e(TAG, "addLifecycle key=$key")
        }
        WebtoonAdManager.getInstance().addLifecycle(lifecycle, key)
        adKey = key

        // Disposing first keeps repeated calls on a rebound holder from stacking subscriptions
        // that all drive the same overlay.
        viewerSubMenuDisposable?.dispose()
        viewerSubMenuDisposable = RxBus.getInstance().receive(RxEvent.ViewerSubMenuEvent::class.java, Consumer { rxEvent: RxEvent.ViewerSubMenuEvent? ->
            if (rxEvent == null) {
                return@Consumer
            }
            if (DEBUG) {
                Log.e(TAG, "ViewerSubMenuEvent rxEvent.isShow : ${rxEvent.isShow}")
            }
            if (rxEvent.isShow) {
                touchIntercept.visibility = View.VISIBLE
            } else {
                touchIntercept.visibility = View.GONE
            }
        })

        // Only removes an earlier observer from the lifecycle passed now, before a fresh one
        // replaces it.
        lifecycleObserver?.let {
            lifecycle.removeObserver(it)
        }
        // On destroy this only ends the sub-menu subscription and detaches itself; the manager
        // registration is undone by removeLifecycle.
        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                viewerSubMenuDisposable?.dispose()
                viewerSubMenuDisposable = null
                owner.lifecycle.removeObserver(this)
            }
        }
        lifecycleObserver?.let {
            lifecycle.addObserver(it)
        }
    }

    /**
     * Mirrors setLifecycle: unregisters from the manager under the stored key, ends the
     * subscription and detaches the observer.
     */
    fun removeLifecycle(lifecycle: Lifecycle) {
        if (DEBUG) {
            Log.e(TAG, "removeLifecycle key=$adKey")
        }
        if(adKey == null) {
            throw WebtoonException("AdKey is null")
        }

        WebtoonAdManager.getInstance().removeLifecycle(lifecycle, adKey!!)

        viewerSubMenuDisposable?.dispose()
        viewerSubMenuDisposable = null

        lifecycleObserver?.let {
            lifecycle.removeObserver(it)
        }
    }

    /**
     * Webtoon data carries its own momentOn, eventBannerId and nickname.
     */
    fun bindView(episodeAdvertisement: ViewerWebtoonViewData.EpisodeAdvertisement, topPaddingIsZero: Boolean = false, isNeedAdLoad: Boolean = true) {
        bindView(
            AdvertisementData(
                episodeAdvertisement.title,
                episodeAdvertisement.subtitle,
                episodeAdvertisement.imageUrl,
                episodeAdvertisement.linkUrl,
                episodeAdvertisement.momentOn,
                episodeAdvertisement.isMomentType,
                episodeAdvertisement.eventBannerId,
                episodeAdvertisement.webtoonNickname,
                episodeAdvertisement.postfixADKey
            ), topPaddingIsZero, isNeedAdLoad
        )
    }

    /**
     * Leaguetoon data has no such fields here, so momentOn is false and eventBannerId is 0.
     */
    fun bindView(episodeAdvertisement: ViewerLeaguetoonViewData.EpisodeAdvertisement, topPaddingIsZero: Boolean = false, isNeedAdLoad: Boolean = true) {
        bindView(
            AdvertisementData(
                episodeAdvertisement.title,
                episodeAdvertisement.subtitle,
                episodeAdvertisement.imageUrl,
                episodeAdvertisement.linkUrl,
                false,
                episodeAdvertisement.isMomentType,
                0,
                episodeAdvertisement.nickname,
                episodeAdvertisement.postfixADKey
            ), topPaddingIsZero, isNeedAdLoad
        )
    }

    private fun bindView(episodeAdvertisement: AdvertisementData, topPaddingIsZero: Boolean = false, isNeedAdLoad: Boolean = true) {
        if (DEBUG) {
            Log.e(TAG, "bindView episodeAdvertisement : $episodeAdvertisement")
        }
        if(adKey == null) {
            throw WebtoonException("AdKey is null")
        }

        // Only ever zeroes the top padding; it is not restored when later binds pass false.
        if (topPaddingIsZero) {
            adView.setPadding(adView.paddingLeft, 0, adView.paddingRight, adView.paddingBottom)
        }
        // Non-moment data always goes straight to the default banner without touching the ad
        // manager.
        if (episodeAdvertisement.isMomentType) {
            adImageView.visibility = View.GONE
            WebtoonAdManager.getInstance().also { adManager->
                if (DEBUG) {
                    Log.e(TAG, "bindView key : $adKey, isNeedAdLoad : $isNeedAdLoad, isAdLoadFail : $isAdLoadFail")
                }
                // Reuse path: the caller says no load is needed and the last load did not fail, so
                // the views are attached and the ad already held for this key is bound.
                if (!isNeedAdLoad && !isAdLoadFail) {
                    adManager.setAdViews(adKey!!, adContainer, profileName, null, mediaAdView, titleView, callBtn, 0)
                    adManager.bindView(adKey!!)
                } else {
                    // INVISIBLE keeps the media view's space in the layout while the new ad loads.
                    callBtn.visibility = View.GONE
                    mediaAdView.visibility = View.INVISIBLE
                    adManager.resetAdManager(adKey!!)
                    adManager.setAdViews(adKey!!, adContainer, profileName, null, mediaAdView, titleView, callBtn, 0)
                    // Both callbacks are registered before loadAd, so the result of this load
                    // reaches them.
                    adManager.doOnAdLoaded(adKey!!) {
                        isAdLoadFail = false
                        mediaAdView.visibility = View.VISIBLE
                        callBtn.visibility = View.VISIBLE
                    }
                    adManager.doOnAdFailed(adKey!!) {
                        isAdLoadFail = true
                        // On failure the slot falls back to the default banner, and the flag
                        // forces a reload on the next bind.
                        showDefaultAd(episodeAdvertisement)
                    }
                    WebtoonAdManager.getInstance().loadAd(adKey!!)
                }
            }
        } else {
            showDefaultAd(episodeAdvertisement)
        }
    }

    /**
     * Asks the manager to unbind the ad views for this key; throws if setLifecycle never ran.
     */
    fun unbindView() {
        if(adKey == null) {
            throw WebtoonException("AdKey is null")
        }
        WebtoonAdManager.getInstance().unbindView(adKey!!)
        if (DEBUG) {
            Log.e(TAG, "unbindView key : $adKey")
        }
    }

    private fun showDefaultAd(episodeAdvertisement: AdvertisementData) {
        callBtn.visibility = View.VISIBLE
        adImageView.visibility = View.VISIBLE
        mediaAdView.visibility = View.GONE
        // A moment ad that failed to load lands here too, and then the ad info icon stays hidden.
        if (!episodeAdvertisement.isMomentType) {
            adIcon.visibility = View.VISIBLE
        } else {
            adIcon.visibility = View.GONE
        }

        val imageUrl = episodeAdvertisement.imageUrl
        profileName.text = episodeAdvertisement.title
        titleView.text = episodeAdvertisement.subtitle
        // Loads the banner at a 600 by 314 target size with center-inside downsampling and source
        // data cached on disk.
        GlideManager.getInstance().loadImageIntoImageView(
            imageUrl,
            adImageView,
            DiskCacheType.DATA,
            DownsampleType.CENTER_INSIDE,
            600,
            314,
            true
        )

        // All three views open the same link; these listeners replace any set by an earlier bind.
        adImageView.setOnClickListener {
            defaultAdLink(episodeAdvertisement)
        }
        callBtn.setOnClickListener {
            defaultAdLink(episodeAdvertisement)
        }
        titleView.setOnClickListener {
            defaultAdLink(episodeAdvertisement)
        }
    }

    /**
     * Does nothing when linkUrl is null.
     */
    private fun defaultAdLink(episodeAdvertisement: AdvertisementData) {
        val linkUrl = episodeAdvertisement.linkUrl

        linkUrl?.let {
            // 특수문자가 들어가는 경우를 대비해 #일 때 인코딩
            val uri = Uri.parse(it.replace("#".toRegex(), "%23"))
            val browserIntent = Intent(Intent.ACTION_VIEW, uri)
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            ActivityUtils.startActivitySafe(AppContextHolder.getContext(), browserIntent)

            // Click logging happens only for event banners, not for moment-type fallbacks.
            if (!episodeAdvertisement.isMomentType) {
                sendTiaraData(episodeAdvertisement.eventBannerId, episodeAdvertisement.title)
            }

        }
    }

    /**
     * Logs a content view tagged with the nickname and banner id, then a click event carrying the
     * id as text and the title.
     */
    private fun sendTiaraData(eventBannerId: Long, title: String?) {
        UserEventLog.sendContentView("뷰어", "eventBanner $nickname $eventBannerId")
        UserEventLog.sendEventClick(
            "뷰어_톡보드_이벤트_배너_클릭",
            null,
            Click(
                eventBannerId.toString(), title, null, null, null, null, "뷰어하단 이밴트배너", null, null, null, null
            ),
            null,
        )
    }

    /**
     * Common form for both episode types; only postfixADKey is required, and the other fields
     * default to null, false or 0.
     */
    data class AdvertisementData (
        val title: String? = null,
        val subtitle: String? = null,
        val imageUrl: String? = null,
        val linkUrl: String? = null,
        val momentOn: Boolean = false,
        val isMomentType: Boolean = false,
        val eventBannerId: Long = 0,
        val nickname: String? = null,
        val postfixADKey: String
    )
}
