/*
 * Shows one banner slot in the home episode list, as an AdFit native ad, a fallback banner built
 * from server data, or nothing. onBind checks the ad type, registers an AdFit loader and hands the
 * data to bindView, which turns it into AdvertisementData and picks either showAdFitAd or
 * showOperationAd. The adapter's isLoadAd flag makes the first ad bind force a fresh load, while
 * later binds reuse what AdfitManager holds. AdFit callbacks reach this holder only through the
 * weakly held lifecycle and are deferred until it is resumed. onRecycled releases the AdFit
 * binding by the stored adKey.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed

import com.kakao.adfit.ads.media.MediaAdView
import com.kakao.adfit.ads.media.NativeAdLayout
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.AdItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.setVisibility
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

/**
 * lifecycleRef is weak, so the holder does not keep the lifecycle alive. advertisementKey becomes
 * the adKey of every AdvertisementData built here.
 */
class HomeEpisodeAdViewHolder(parent:ViewGroup, val lifecycleRef:WeakReference<Lifecycle>, private val advertisementKey:String) :
    BaseDataBindingViewHolder(parent, R.layout.ad_item_view_holder, false) {
    /**
     * Always true, so createAdLoader logs every key.
     */
    private val DEBUG = true
    private val section = "content_home"
    private val page = "content_episode"
    /**
     * contentId and cardGroupId feed the event meta in defaultAdLink and bannerViewImp.
     * cardGroupId must be set before bannerViewImp runs.
     */
    private var contentId: String? = null
    private var cardGroupId: String? = null
    /**
     * Set only in showAdFitAd and never cleared, so unbindView does nothing unless this holder has
     * shown an AdFit ad at least once.
     */
    private var adKey:String? = null

    /**
     * Each view is resolved from the binding on first access, and each lookup casts getBinding()
     * to AdItemViewHolderBinding.
     */
    private val adView:ViewGroup by lazy {
        (getBinding() as AdItemViewHolderBinding).idAdView
    }
    private val contentAdLayout:FrameLayout by lazy {
        (getBinding() as AdItemViewHolderBinding).idAdContent
    }
    private val mediaAdView: MediaAdView by lazy {
        (getBinding() as AdItemViewHolderBinding).idAdfitMedia
    }
    private val adIconImageView: AppCompatImageView by lazy {
        (getBinding() as AdItemViewHolderBinding).adInfoIconView
    }
    private val bgColorView: View by lazy {
        (getBinding() as AdItemViewHolderBinding).idBgColor
    }
    private val defaultAdLayout:ConstraintLayout by lazy{
        (getBinding() as AdItemViewHolderBinding).idAdDefault
    }
    private val defaultTitleTextView: TextView by lazy{
        (getBinding() as AdItemViewHolderBinding).idTitleText
    }
    private val defaultDescriptionTextView: TextView by lazy{
        (getBinding() as AdItemViewHolderBinding).idDescriptionText
    }
    private val defaultImageView: ImageView by lazy{
        (getBinding() as AdItemViewHolderBinding).idDefaultAdImage
    }

    private var isNoAd = false

    /**
     * OPERATION uses the main title, subtitle and image fields, while DEFAULT uses the defaultAd
     * fields. AD passes the defaultAd fields to showAdFitAd as its fallback and returns early. Any
     * other type hides the slot. forceAdLoad becomes isUseLoadedAd.
     */
    private fun bindView(advertisementData:HomeEpisodeViewData.Advertisement, forceAdLoad:Boolean = false) {
        contentId = advertisementData.contentId
        val adData = if (advertisementData.adType === AdType.OPERATION) {
            // The title gets one line when a subtitle is present and two when it is empty. For
            // example, a subtitle of "" gives isSingleLineType false, so maxLines is 2.
            AdvertisementData(
                adType = advertisementData.adType,
                textField1 = advertisementData.title,
                textField2 = advertisementData.subtitle,
                imageUrl = advertisementData.thumbnailImage,
                linkUrl = advertisementData.url,
                adKey = advertisementKey,
                isSingleLineType = !advertisementData.subtitle.isNullOrEmpty(),
                cardGroupId = advertisementData.cardGroupId,
                adTitleColor = advertisementData.titleColor,
                adBackgroundColor = advertisementData.backgroundColor)
        } else if (advertisementData.adType === AdType.AD) {
            // The fallback for AdFit is always single-line and sets no title color.
            showAdFitAd(
                advertisementData = AdvertisementData(
                    adType = advertisementData.adType,
                    textField1 = advertisementData.defaultAdTitle,
                    textField2 = advertisementData.defaultAdSubtitle,
                    imageUrl = advertisementData.defaultAdThumbnailImage,
                    linkUrl = advertisementData.defaultAdUrl,
                    adKey = advertisementKey,
                    isSingleLineType = true,
                    cardGroupId = advertisementData.cardGroupId,
                    adBackgroundColor = advertisementData.defaultAdBackgroundColor),
                isUseLoadedAd = forceAdLoad)
            return
        } else if (advertisementData.adType === AdType.DEFAULT) {
            AdvertisementData(
                adType = advertisementData.adType,
                textField1 = advertisementData.defaultAdTitle,
                textField2 = advertisementData.defaultAdSubtitle,
                imageUrl = advertisementData.defaultAdThumbnailImage,
                linkUrl = advertisementData.defaultAdUrl,
                adKey = advertisementKey,
                isSingleLineType = !advertisementData.defaultAdSubtitle.isNullOrEmpty(),
                cardGroupId = advertisementData.cardGroupId,
                adTitleColor = advertisementData.defaultAdTitleColor,
                adBackgroundColor = advertisementData.defaultAdBackgroundColor)
        } else {
            Log.e("test", "bindView showNoAdView")
            // Also reached for NONE only if bindView is called without the check in onBind.
            showNoAdView()
            return
        }

        showOperationAd(adData)
    }

    private fun createAdLoader(activity: FragmentActivity, adType:String, key:String) {
        if (DEBUG) Log.e("HomeEpisodeAdViewHolder", "createAdLoader key : $key")
        // lifecycleRef.get() may be null here once the lifecycle has been collected.
        AdfitManager.getInstance().createAdLoader(activity, lifecycleRef.get(), adType, key)
    }

    private var nativeAdLayout: NativeAdLayout? = null

    /**
     * A null linkUrl returns before any event is logged or activity started.
     */
    private fun defaultAdLink(adData: AdvertisementData) {
        val url = adData.linkUrl ?: return
        // Each '#' is escaped, so "a#b" becomes "a%23b", and the whole string reaches the viewer
        // instead of being split off as a fragment.
        val intent = Intent(Intent.ACTION_VIEW, url.replace("#".toRegex(), "%23").toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // The click is logged before the launch attempt, so it is recorded even if no activity
        // handles the URI.
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "banner",
            meta = UserEventMeta(
                contentId = contentId,
                cardGroupId = adData.cardGroupId,
                component = "banner"
            ),
            customUserAction = "click"
        )
        // The intent starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // added above.
        ActivityUtils.startActivitySafe(AppContextHolder.getContext(),intent)
    }

    /**
     * Reads the cardGroupId field, not a parameter, so callers set it first.
     */
    private fun bannerViewImp() {
        UserEventLog.viewImp(
            section = section,
            page = page,
            meta = UserEventMeta(
                contentId = contentId,
                cardGroupId = cardGroupId,
                component = "banner"
            ),
            impMeta = UserEventImpMeta(imp_type = "banner")
        )
    }

    /**
     * Shows the AdFit container over a fixed light-gray background. advertisementData is kept only
     * as the fallback banner.
     */
    private fun showAdFitAd(advertisementData:AdvertisementData, isUseLoadedAd:Boolean) {
        val adKey = advertisementData.adKey
        this.adKey = adKey
        cardGroupId = advertisementData.cardGroupId
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))
        defaultAdLayout.setVisibility(View.GONE)
        contentAdLayout.setVisibility(View.VISIBLE)

        val manager = AdfitManager.getInstance()
        val layout = manager.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)
        // Kept so unbindView can cancel a pending load on this exact layout.
        nativeAdLayout = layout
        // When true, a new request goes out through loadAd. When false, the already loaded ad is
        // reused through bind, or the fallback is shown at once if loading has failed.
        if(isUseLoadedAd) {
            manager.loadAd(adKey, layout, {
                // The first callback swaps in the fallback banner. If the lifecycle was collected,
                // the callback does nothing.
                lifecycleRef.get()?.let { lifecycle ->
                    lifecycle.coroutineScope.launch {
                        // withResumed waits until the lifecycle is at least RESUMED. The inner
                        // launch belongs to the outer coroutine, so the call runs as a separate
                        // coroutine after that wait.
                        lifecycle.withResumed {
                            launch { showOperationAd(advertisementData) }
                        }
                    }
                }
            }, {

            }, {
                // The third callback logs the banner impression under the same resumed deferral.
                lifecycleRef.get()?.let { lifecycle ->
                    lifecycle.coroutineScope.launch {
                        lifecycle.withResumed {
                            launch { bannerViewImp() }
                        }
                    }
                }
            })
        } else {
            // After a failed load, the fallback banner is shown without binding to the manager.
            if(manager.isAdLoadFail(adKey)) {
                showOperationAd(advertisementData)
            } else {
                manager.bind(adKey, layout, {
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { showOperationAd(advertisementData) }
                            }
                        }
                    }
                }, {

                }, {
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { bannerViewImp() }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Hides both the ad container and its background. No path shown here makes them visible again.
     */
    private fun showNoAdView() {
        adView.setVisibility(View.GONE)
        bgColorView.setVisibility(View.GONE)
    }

    /**
     * Fills the default layout and hides the AdFit container, then logs an impression.
     */
    private fun showOperationAd(advertisementData:AdvertisementData) {
        bgColorView.setBackgroundColor(advertisementData.adBackgroundColor)
        defaultAdLayout.setVisibility(View.VISIBLE)
        contentAdLayout.setVisibility(View.GONE)
        val imageUrl = advertisementData.imageUrl
        defaultTitleTextView.apply {
            setVisibility(View.VISIBLE)
            text = advertisementData.textField1
            setTextColor(advertisementData.adTitleColor)
            maxLines = if(advertisementData.isSingleLineType) 1 else 2
        }

        defaultDescriptionTextView.apply {
            text = advertisementData.textField2
            // The description uses the title color at alpha 0xCC, which is 204 of 255, or about
            // 80% opacity.
            setTextColor(ColorUtils.setAlphaComponent(advertisementData.adTitleColor,0xCC))
            // An empty or null description hides its view entirely.
            setVisibility(!advertisementData.textField2.isNullOrEmpty())
        }

        defaultImageView.apply {
            setVisibility(View.VISIBLE)
            // The image is requested as WEBP at 600×314 with rounded corners.
            ImageManager.getInstance().loadImageIntoImageView(imageUrl, this, ImageManager.Type.WEBP,
                width = 600,
                height = 314,
                isUseRoundedCorner = true)
        }

        // Each call replaces the listener, so a click opens the link of the most recent data.
        adView.setOnClickListener {
            // A second tap within the double-click window is ignored.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            defaultAdLink(advertisementData)
        }

        // Set just before the impression, so the logged meta matches the banner shown.
        cardGroupId = advertisementData.cardGroupId
        bannerViewImp()
    }

    private fun unbindView() {
        // adKey stays set afterwards, so a later recycle unbinds the same key again.
        val adKey = adKey ?: return
        val manager = AdfitManager.getInstance()
        manager.unbind(adKey)
        manager.cancelLoadAd(adKey,nativeAdLayout)
        nativeAdLayout = null
    }

    override fun onBind(
        baseAdapter: BaseAdapter,
        viewData: ViewData,
        position: Int
    ) {
        // An unchecked cast, which throws if the adapter hands this holder any other ViewData.
        onBind(baseAdapter, (viewData as HomeEpisodeViewData.Advertisement), position)
    }

    fun onBind(
        baseAdapter: BaseAdapter,
        advertisementData: HomeEpisodeViewData.Advertisement,
        position: Int
    ) {
        // Under any other adapter type, the holder shows nothing new.
        val adapter =  baseAdapter as? HomeEpisodeAdapter ?: return

        isNoAd = advertisementData.adType == AdType.NONE
        if(isNoAd) {
            showNoAdView()
            return
        }

        // Requires the item view's context to be a FragmentActivity, or the cast throws.
        val context = itemView.context as FragmentActivity
        createAdLoader(context, "ad.type.home", advertisementKey)
        // The first holder to bind with an ad flips the shared flag and forces a load. Every later
        // bind reuses the loaded ad.
        if(adapter.isLoadAd) {
            bindView(advertisementData)
        } else {
            adapter.isLoadAd = true
            bindView(advertisementData, forceAdLoad = true)
        }
    }

    override fun onRecycled() {
        // A holder whose last bind had AdType.NONE is unbound as well, because adKey may remain
        // from an earlier ADFIT bind.
        unbindView()
    }
}
