/*
 * Shows the advertisement slot on the home first-preview screen, as either an AdFit native ad or
 * an in-house banner built from the bound Advertisement item. onBind hides the slot for NONE;
 * otherwise it registers an ad loader under advertisementKey and passes the item to bindView.
 * bindView converts the item into AdvertisementData and sends it to showOperationAd or
 * showAdFitAd. AdFit callbacks reach the UI only after the lifecycle is resumed. adKey and
 * nativeAdLayout are kept so onRecycled can unbind and cancel the load, and contentId and
 * cardGroupId are attached to the impression and click events.
 */
package com.obnevik.kakaowebtoon.app.home.preview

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
import com.obnevik.kakaowebtoon.framework.repository.home.preview.HomeFirstPreviewViewData.Advertisement
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The lifecycle is held through a WeakReference, so every AdFit callback first checks get() and
 * does nothing once the lifecycle has been collected.
 */
class HomeFirstPreviewAdViewHolder(
    parent: ViewGroup,
    val lifecycleRef: WeakReference<Lifecycle>,
    private val advertisementKey: String
) :
    BaseDataBindingViewHolder<AdItemViewHolderBinding, Advertisement>(parent, R.layout.ad_item_view_holder) {

    private val adView: ViewGroup = binding.idAdView
    private val contentAdLayout: FrameLayout = binding.idAdContent
    private val mediaAdView: MediaAdView = binding.idAdfitMedia
    private val adIconImageView: AppCompatImageView = binding.adInfoIconView
    private val bgColorView: View = binding.idBgColor
    private val defaultAdLayout: ConstraintLayout = binding.idAdDefault
    private val defaultTitleTextView: TextView = binding.idTitleText
    private val defaultDescriptionTextView: TextView = binding.idDescriptionText
    private val defaultImageView: ImageView = binding.idDefaultAdImage

    /**
     * Only showAdFitAd sets this and adKey, and unbindView reads them, so a holder that only ever
     * drew banners has nothing to release.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    private var adKey: String? = null
    private var isNoAd = false
    private var DEBUG = false

    /**
     * Carries the values for the impression and click events: contentId is updated on every
     * bindView, and cardGroupId in both show paths before an impression is logged.
     */
    private var cardGroupId: String? = null
    private var contentId: String? = null
    private val section = "content_home"


    private val page = "content_preview_first"

    /**
     * Logs one view impression named "banner" with the contentId and cardGroupId held at the
     * moment of the call. It runs on every showOperationAd and from the AdFit visible callback.
     */
    internal fun bannerViewImp() {
        UserEventLog.viewImp(
            section = section,
            page = page,
            meta = UserEventMeta(
                content_id = contentId,
                card_groupid = cardGroupId,
                ea_name = "banner",
            ),
            impMeta = UserEventImpMeta(null, null, null, null, null, null, "banner")
        )
    }

    /**
     * isAdBind only affects the AD branch; OPERATION and DEFAULT render the banner at once from
     * the item's own or default fields.
     */
    private fun bindView(advertisement: Advertisement, isAdBind: Boolean = false) {
        contentId = advertisement.contentId
        if (advertisement.adType == AdType.OPERATION) {
            val adData = AdvertisementData(
                adType = advertisement.adType,
                textField1 = advertisement.title,
                textField2 = advertisement.subtitle,
                linkUrl = advertisement.url,
                adKey = advertisementKey,
                adBackgroundColor = advertisement.backgroundColor,
                adTitleColor = advertisement.titleColor,
                isSingleLineType = !advertisement.subtitle.isNullOrEmpty(),
                imageUrl = advertisement.thumbnailImage,
                cardGroupId = advertisement.cardGroupId
            )
            showOperationAd(adData)
        } else if (advertisement.adType == AdType.AD) {
            // The AD branch packs the default-ad fields so the same data can be drawn as a banner
            // if AdFit falls back. No title color is passed, so adTitleColor keeps
            // AdvertisementData's declared default.
            val adData = AdvertisementData(
                adType = advertisement.adType,
                textField1 = advertisement.defaultAdTitle,
                textField2 = advertisement.defaultAdSubtitle,
                linkUrl = advertisement.defaultAdUrl,
                adKey = advertisementKey,
                adBackgroundColor = advertisement.defaultAdBackgroundColor,
                isSingleLineType = true,
                imageUrl = advertisement.defaultAdThumbnailImage,
                cardGroupId = advertisement.cardGroupId
            )
            showAdFitAd(adData, isAdBind)
        } else if (advertisement.adType == AdType.DEFAULT) {
            val adData = AdvertisementData(
                adType = advertisement.adType,
                textField1 = advertisement.defaultAdTitle,
                textField2 = advertisement.defaultAdSubtitle,
                linkUrl = advertisement.defaultAdUrl,
                adKey = advertisementKey,
                adBackgroundColor = advertisement.defaultAdBackgroundColor,
                adTitleColor = advertisement.defaultAdTitleColor,
                isSingleLineType = !advertisement.defaultAdSubtitle.isNullOrEmpty(),
                imageUrl = advertisement.defaultAdThumbnailImage,
                cardGroupId = advertisement.cardGroupId
            )
            showOperationAd(adData)
        } else {
            // Any adType not matched above hides the whole slot.
            Log.e("test", "bindView showNoAdView")
            showNoAdView()
        }
    }

    private fun showAdFitAd(adData: AdvertisementData, isAdBind: Boolean) {
        val adKey = adData.adKey
        this.adKey = adKey
        cardGroupId = adData.cardGroupId
        // A fixed opaque light grey sits behind the native ad in place of the item's background
        // color.
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))
        defaultAdLayout.visibility = View.GONE
        contentAdLayout.visibility = View.VISIBLE
        // The layout links the content frame, media view and info icon, and is stored so
        // unbindView can hand it to cancelLoadAd later.
        val nativeAdLayout =
            AdfitManager.instance.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)
        this.nativeAdLayout = nativeAdLayout

        // Callbacks run once the lifecycle is at least RESUMED
        AdfitManager.instance.also {
            // Only the holder that first flipped the adapter's isLoadAd starts a network load;
            // other holders attach to the key with bind.
            if (isAdBind) {
                it.loadAd(
                    adKey,
                    nativeAdLayout,
                    {
                        //광고 로딩 성공
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                // withResumed waits until the lifecycle is at least RESUMED. The
                                // inner launch then starts showOperationAd as a new coroutine, so
                                // a callback that arrives in the background redraws only once the
                                // screen is resumed.
                                lifecycle.withResumed {
                                    launch { showOperationAd(adData) }
                                }
                            }
                        }
                    },
                    onAdLoadFail = {
                        //광고 로딩 실패
                    },
                    onAdLoadVisible = {
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                lifecycle.withResumed {
                                    //banner imp
                                    launch { bannerViewImp() }
                                }
                            }
                        }
                    }
                )
            } else {
                // If the key is already marked as failed, the fallback banner is drawn right away
                // and no bind is attempted.
                if (it.isAdLoadFail(adKey)) {
                    showOperationAd(adData)
                } else {
                    it.bind(
                        adKey,
                        nativeAdLayout,
                        {
                            //광고 로딩 성공
                            lifecycleRef.get()?.let { lifecycle ->
                                lifecycle.coroutineScope.launch {
                                    lifecycle.withResumed {
                                        launch { showOperationAd(adData) }
                                    }
                                }
                            }
                        },
                        onAdLoadFail = {
                            //광고 로딩 실패
                        },
                        onAdLoadVisible = {
                            lifecycleRef.get()?.let { lifecycle ->
                                lifecycle.coroutineScope.launch {
                                    lifecycle.withResumed {
                                        //banner imp
                                        launch { bannerViewImp() }
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * This does nothing unless showAdFitAd ran on this holder, because adKey is only set there. It
     * unbinds first and then cancels any pending load for the stored layout.
     */
    private fun unbindView() {
        adKey?.let { key ->
            AdfitManager.instance.also {
                it.unbind(key)
                it.cancelLoadAd(key, nativeAdLayout)
                nativeAdLayout = null
            }
        }
    }

    private fun showNoAdView() {
        adView.visibility = View.GONE
        bgColorView.visibility = View.GONE
    }

    /**
     * This draws the in-house banner and also serves as the AdFit fallback. It swaps which layout
     * is visible, so it reverses a previous showAdFitAd on a reused holder.
     */
    internal fun showOperationAd(ad: AdvertisementData) {
        bgColorView.setBackgroundColor(ad.adBackgroundColor)
        defaultAdLayout.visibility = View.VISIBLE
        contentAdLayout.visibility = View.GONE
        val imageUrl = ad.imageUrl
        with(defaultTitleTextView) {
            visibility = View.VISIBLE
            text = ad.textField1
            setTextColor(ad.adTitleColor)
            // For OPERATION and DEFAULT, isSingleLineType is true when a subtitle exists. The
            // title then gets one line next to a description and two lines when it stands alone.
            maxLines = if (ad.isSingleLineType) 1 else 2
        }
        with(defaultDescriptionTextView) {
            text = ad.textField2
            // 255 * 0.8 = 204.0, which becomes 204, so the description uses the title color at 80%
            // opacity; for example 0xFF000000 becomes 0xCC000000.
            setTextColor(ColorUtils.setAlphaComponent(ad.adTitleColor, (255 * 0.8).toInt()))
            // An empty or null subtitle hides the description view instead of leaving a blank
            // line.
            setVisibility(!ad.textField2.isNullOrEmpty())
        }
        with(defaultImageView) {
            visibility = View.VISIBLE
            // The thumbnail is requested as WEBP at 600x314 with no custom memory or disk cache
            // keys.
            ImageManager.instance.loadImageIntoImageView(
                url = imageUrl,
                imageView = defaultImageView,
                type = ImageManager.Type.WEBP,
                memoryCacheKey = null,
                diskCacheKey = null,
                requestWidth = 600, requestHeight =
                314,
                true
            )
        }
        // The listener is replaced on each call, so a tap opens the link of the latest data. Taps
        // that checkDoubleClick flags are dropped.
        adView.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            defaultAdLink(ad)
        }
        // cardGroupId is stored before the impression so that bannerViewImp logs the group of the
        // banner being shown.
        cardGroupId = ad.cardGroupId
        bannerViewImp()
    }

    private fun defaultAdLink(ad: AdvertisementData) {
        // With no link URL, a tap does nothing, and no click event is logged either.
        val url = ad.linkUrl ?: return
        // Each "#" is encoded before parsing, so "a#b" becomes "a%23b" and the part after it stays
        // in the URI instead of being split off as a fragment.
        val intent = Intent(Intent.ACTION_VIEW, url.replace("#", "%23").toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        UserEventLog.event(
            section = section,
            page = page,
            actionName = "banner",
            meta = UserEventMeta(
                content_id = contentId,
                card_groupid = ad.cardGroupId,
                ea_name = "banner",
            ),
            customUserAction = "click"
        )
        // The click event is logged before the launch, so it is recorded even if no activity can
        // handle the intent.
        ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
    }

    /**
     * The lifecycle passed on may be null if the weak reference has been cleared. DEBUG only
     * controls the log line.
     */
    private fun createAdLoader(activity: FragmentActivity, type: String, key: String) {
        if (DEBUG) {
            Log.e("HomeFirstPreviewAdvertisementViewHolder", "createAdLoader key : $key")
        }
        AdfitManager.instance.createAdLoader(
            activity,
            lifecycleRef.get(),
            type,
            key
        )
    }

    override fun onBind(adapter: BaseAdapter, vo: Advertisement, position: Int) {
        // Binding through any adapter other than HomeFirstPreviewAdapter leaves the views
        // unchanged.
        val advertisementAdapter = adapter as? HomeFirstPreviewAdapter ?: return

        isNoAd = vo.adType == AdType.NONE
        if (isNoAd) {
            showNoAdView()
        } else {
            adView.visibility = View.VISIBLE
            bgColorView.visibility = View.VISIBLE
            // The cast requires the item view to have been inflated with a FragmentActivity
            // context; any other context throws here.
            createAdLoader(
                activity = itemView.context as FragmentActivity,
                type = "ad.type.home",
                key = advertisementKey
            )

            // isLoadAd is shared by every holder of the adapter. The first non-NONE bind sets it
            // and passes isAdBind = true, even when that item is not of type AD, and all later
            // binds take the attach path.
            if (advertisementAdapter.isLoadAd) {
                bindView(vo)
            } else {
                advertisementAdapter.isLoadAd = true
                bindView(vo, true)
            }
        }
    }

    override fun onRecycled() {
        // An item whose last bind was NONE is unbound as well, because adKey may remain from an
        // earlier AdFit bind.
        unbindView()
    }

}
