package com.obnevik.kakaowebtoon.framework.advertisement.trevi

import android.view.View
import androidx.lifecycle.Lifecycle
import com.jalvania.trevi.ad.ui.view.TreviBannerAdView
import com.obnevik.kakaowebtoon.framework.advertisement.AdResult

/**
 * Trevi banner ads by key (one key per ad place on a screen), beside AdfitManager.
 *
 * The Trevi SDK in this app only shows a banner it is given (TreviBannerAdView.bind); nothing in
 * the app or the SDK requests one for a slot. So every load ends without an ad: the key is marked
 * failed and the caller gets AdResult.Failure (NO_SLOT_ID for a key never registered, else
 * NO_INVENTORY), and its handler falls back to the next ad of the chain.
 */
class TreviManager {

    enum class AdPlaceType {
        VIEWER
    }

    private val slotMap = HashMap<String, AdPlaceType>()
    private val adLoadFailMap = HashMap<String, Boolean>()

    /**
     * Ties [key] to its ad place; a later call for the same key replaces the place.
     */
    fun registerSlotId(adPlaceType: AdPlaceType, key: String) {
        slotMap[key] = adPlaceType
    }

    /**
     * Requests a new ad for [key] into [adView]; [onResult] gets the outcome once.
     */
    fun load(
        key: String,
        adView: TreviBannerAdView,
        containerView: View?,
        lifecycle: Lifecycle,
        onClick: () -> Unit,
        onResult: (AdResult) -> Unit,
    ) {
        adLoadFailMap[key] = true
        adView.visibility = View.GONE
        onResult(
            if (slotMap[key] == null) {
                AdResult.Failure(AdResult.FailureReason.NO_SLOT_ID, "no slot registered for $key")
            } else {
                AdResult.Failure(AdResult.FailureReason.NO_INVENTORY, "no Trevi ad for $key")
            }
        )
    }

    /**
     * Shows the ad already loaded for [key] again, or loads one while [lifecycle] is known.
     */
    fun bind(
        key: String,
        adView: TreviBannerAdView,
        containerView: View?,
        lifecycle: Lifecycle?,
        onClick: () -> Unit,
        onResult: (AdResult) -> Unit,
    ) {
        if (lifecycle == null) {
            adView.visibility = View.GONE
            onResult(AdResult.Failure(AdResult.FailureReason.EMPTY_CACHE, "no ad kept for $key"))
            return
        }
        load(key, adView, containerView, lifecycle, onClick, onResult)
    }

    /**
     * Whether the last load for [key] ended without an ad; keys never loaded report false.
     */
    fun isAdLoadFail(key: String): Boolean = adLoadFailMap[key] ?: false

    /**
     * Resumes the video ads paused while a popup covered the screen. No load here ever shows an
     * ad (see the class comment), so there is none to resume.
     */
    fun resumeAllVideoAds() {
    }
}
