/*
 * Binds one advertisement row of the comment list as an AdFit native ad, a static banner, or a
 * hidden row, depending on the item's ad type. onBind registers an ad loader with AdfitManager,
 * then bindView turns the item into AdvertisementData. It either draws the static banner through
 * showOperationAd or hands the row to showAdFitAd, which falls back to that banner when the native
 * ad fails. Impressions and clicks are logged through UserEventLog under fixed section and page
 * values, and onRecycled releases the AdFit state held under adKey.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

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
import com.jalvania.lifecycle.withResumedCoroutine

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
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri

import java.lang.ref.WeakReference

/**
 * lifecycleRef is weak, so AdFit callbacks that arrive after the lifecycle is gone skip their UI
 * work, because lifecycleRef.get() returns null. Every AdvertisementData built here carries
 * advertisementKey as its ad key.
 */
class CommentAdViewHolder(parent: ViewGroup, val lifecycleRef: WeakReference<Lifecycle>, private val advertisementKey: String) : BaseDataBindingViewHolder<AdItemViewHolderBinding, CommentListViewData.CommentAdvertisement>(parent, R.layout.ad_item_view_holder){
    /**
     * Only gates the log line in createAdLoader.
     */
    private var DEBUG = false
    /**
     * section and page are sent with every impression and click event from this row.
     */
    private val section : String = "content_home"
    private val page : String = "content_comments"

    /**
     * Created in showAdFitAd and set back to null in unbindView after the ad for adKey is
     * cancelled.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    private val adView: ViewGroup = binding.idAdView
    private val contentAdLayout: FrameLayout = binding.idAdContent
    private val mediaAdView : MediaAdView = binding.idAdfitMedia
    private val adIconImageView: AppCompatImageView = binding.adInfoIconView
    private val bgColorView : View = binding.idBgColor
    private val defaultAdLayout : ConstraintLayout = binding.idAdDefault
    private val defaultTitleTextView : TextView = binding.idTitleText
    private val defaultDescriptionTextView : TextView = binding.idDescriptionText
    private val defaultImageView : ImageView = binding.idDefaultAdImage

    /**
     * Set only in showAdFitAd, so rows that have only shown static banners have nothing for
     * unbindView to release.
     */
    private var adKey : String? = null
    private var isNoAd: Boolean = false

    /**
     * Updated by both showAdFitAd and showOperationAd, so bannerViewImp reports the card group of
     * whatever banner was shown last.
     */
    private var cardGroupId: String? = null
    /**
     * Set at the start of bindView and read by both the impression log and the click log.
     */
    private var contentId : String? = null

    /**
     * Called on every showOperationAd and from the AdFit impression callback, so a fallback from a
     * failed native ad to the static banner is also logged as a banner impression.
     */
    fun bannerViewImp() {
        UserEventLog.viewImp(
            section,
            page,
            UserEventMeta(
                contentId = contentId,
                cardGroupId = cardGroupId,
                adProvider = "banner"
            ),
            UserEventImpMeta(
                imp_type = "banner"
            )
        )
    }

    /**
     * isUseCache picks the loadAd path in showAdFitAd instead of bind.
     */
    private fun bindView(advertisement: CommentListViewData.CommentAdvertisement, isUseCache: Boolean = false) {
        contentId = advertisement.contentId

        // OPERATION uses the item's own fields, AD and DEFAULT use the default-ad fields, and the
        // tenth argument is true only when the chosen subtitle is non-empty.
        val advertisementData =
            when (advertisement.adType) {
                AdType.OPERATION -> {
                    AdvertisementData(
                        advertisement.adType,
                        advertisement.title,
                        advertisement.subtitle,
                        advertisement.thumbnailImage,
                        advertisement.url,
                        null,
                        advertisementKey,
                        advertisement.backgroundColor,
                        advertisement.titleColor,
                        !advertisement.subtitle.isNullOrEmpty(),
                        cardGroupId = advertisement.cardGroupId
                    )
                }
                AdType.AD -> {
                    // This data is not drawn right away; it is held only as the static banner
                    // shown if the native ad cannot be displayed.
                    AdvertisementData(
                        advertisement.adType,
                        advertisement.defaultAdTitle,
                        advertisement.defaultAdSubtitle,
                        advertisement.defaultAdThumbnailImage,
                        advertisement.defaultAdUrl,
                        null,
                        advertisementKey,
                        advertisement.defaultAdBackgroundColor,
                        isSingleLineType = true,
                        cardGroupId = advertisement.cardGroupId
                    ).also {
                        showAdFitAd(it, isUseCache)
                    }
                    // Returning here skips showOperationAd below, which would otherwise hide the
                    // native ad's content layout again.
                    return
                }
                AdType.DEFAULT -> {
                    AdvertisementData(
                        advertisement.adType,
                        advertisement.defaultAdTitle,
                        advertisement.defaultAdSubtitle,
                        advertisement.defaultAdThumbnailImage,
                        advertisement.defaultAdUrl,
                        null,
                        advertisementKey,
                        advertisement.defaultAdBackgroundColor,
                        advertisement.defaultAdTitleColor,
                        !advertisement.defaultAdSubtitle.isNullOrEmpty(),
                        cardGroupId = advertisement.cardGroupId
                    )
                }
                else -> {
                    // Reached for any type other than OPERATION, AD and DEFAULT; onBind already
                    // diverts NONE before bindView runs.
                    Log.e("test", "bindView showNoAdView")
                    showNoAdView()
                    return
                }
            }

        showOperationAd(advertisementData)
    }

    /**
     * If the lifecycle has been collected, AdfitManager receives null for it.
     */
    private fun createAdLoader(activity: FragmentActivity, adsId: String, key: String) {
        if(DEBUG) { Log.e("CommentAdViewHolder", "createAdLoader key : $key")}
        AdfitManager.getInstance().createAdLoader(activity, lifecycleRef.get(), adsId, key)
    }

    /**
     * A null link returns before the click is logged, so no click event is recorded.
     */
    private fun defaultAdLink(data: AdvertisementData) {
        val link = data.linkUrl ?: return

        // Every '#' is replaced by "%23" before parsing, for example "a#b" becomes "a%23b", so the
        // whole string stays in the URI rather than being split off as a fragment.
        val intent = Intent(Intent.ACTION_VIEW, "#".toRegex().replace(link, "%23").toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        UserEventLog.event(section, page, "banner",
            UserEventMeta(contentId = contentId, cardGroupId = data.cardGroupId, adProvider = "banner"), customUserAction = "click")

        ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
    }

    /**
     * Shows the native ad container on a fixed grey background and hides the static layout before
     * loading.
     */
    private fun showAdFitAd(advertisementData: AdvertisementData, isUseCache: Boolean) {
        adKey = advertisementData.adKey
        cardGroupId = advertisementData.cardGroupId
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))
        defaultAdLayout.setVisibility(View.GONE)
        contentAdLayout.setVisibility(View.VISIBLE)
        val adfitManager = AdfitManager.getInstance()
        nativeAdLayout = adfitManager.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)

        //load ad
        if(isUseCache){
            // The first callback falls back to the static banner and the third logs the
            // impression, both through withResumedCoroutine; the second does nothing.
            adfitManager.loadAd(adKey, nativeAdLayout, {
                lifecycleRef.get()?.withResumedCoroutine {
                    showOperationAd(advertisementData)
                }
            }, {
            }, {
                // ad viewImp
                lifecycleRef.get()?.withResumedCoroutine {
                    bannerViewImp()
                }
            })
        } else {
            // fall back to the operation ad when the ad for this key failed to load
            if(adfitManager.isAdLoadFail(adKey)){
                showOperationAd(advertisementData)
            }else{
                // On this path the ad is expected to come from AdfitManager's state for adKey,
                // with the same fallback and impression callbacks as above.
                adfitManager.bind(adKey, nativeAdLayout, {
                    lifecycleRef.get()?.withResumedCoroutine {
                        showOperationAd(advertisementData)
                    }
                }, {
                }, {
                    // ad viewImp
                    lifecycleRef.get()?.withResumedCoroutine {
                        bannerViewImp()
                    }
                })
            }
        }
    }

    /**
     * Nothing in this class makes adView visible again, so a row hidden here stays hidden on later
     * binds.
     */
    private fun showNoAdView(){
        adView.visibility = View.GONE
        bgColorView.visibility = View.GONE
    }

    /**
     * Public so the AdFit callbacks can call it, and each call logs another impression.
     */
    fun showOperationAd(advertisementData: AdvertisementData) {
        bgColorView.setBackgroundColor(advertisementData.adBackgroundColor)
        defaultAdLayout.visibility = View.VISIBLE
        contentAdLayout.visibility = View.GONE
        val imageUrl = advertisementData.imageUrl

        defaultTitleTextView.apply {
            visibility = View.VISIBLE
            text = advertisementData.textField1
            setTextColor(advertisementData.adTitleColor)
            maxLines = if (advertisementData.isSingleLineType) 1 else 2
        }
        defaultDescriptionTextView.also { descriptionTextView ->
            descriptionTextView.text = advertisementData.textField2
            // The description uses the title color at alpha (0.8 * 255).toInt() = 204.
            descriptionTextView.setTextColor(ColorUtils.setAlphaComponent(advertisementData.adTitleColor, (0.8f * 255).toInt()))
            descriptionTextView.setVisibility(!advertisementData.textField2.isNullOrEmpty())
        }
        defaultImageView.apply {
            visibility = View.VISIBLE
            // The image is requested as WEBP at 600 by 314.
            ImageManager.getInstance().loadImageIntoImageView(
                imageUrl,
                this,
                ImageManager.Type.WEBP,
                requestWidth = 600,
                requestHeight = 314,
                applyBlurUpDefaultRequest = true
            )
        }
        // The listener is replaced on each call, so a click always opens the data shown last;
        // rapid repeat taps are dropped by checkDoubleClick.
        adView.setOnClickListener {
            if(UiUtils.checkDoubleClick()) return@setOnClickListener
            defaultAdLink(advertisementData)
        }
        cardGroupId = advertisementData.cardGroupId
        bannerViewImp()
    }

    /**
     * Unbinds, then cancels any pending load for the same key. adKey itself is kept, so a later
     * recycle repeats both calls.
     */
    private fun unbindView() {
        val adKey = adKey ?: return
        AdfitManager.getInstance().let {
            it.unbind(adKey)
            it.cancelLoadAd(adKey, nativeAdLayout)
            nativeAdLayout = null
        }
    }

    override fun onBind(adapter: BaseAdapter<*>, data: CommentListViewData.CommentAdvertisement, position: Int) {
        // If the adapter is not a HomeCommentListAdapter, the row is left exactly as it was.
        val commentListAdapter = (adapter as? HomeCommentListAdapter) ?: return
        isNoAd = (data.adType == AdType.NONE)
        if (isNoAd) {
            showNoAdView()
        } else {
            // This cast throws if the item view's context is not a FragmentActivity.
            val activity = itemView.context as FragmentActivity
            // The loader is registered on every bind that is not NONE, including OPERATION and
            // DEFAULT rows that never show a native ad.
            createAdLoader(activity, "ad.type.home", advertisementKey)
            // The first row bound while isLoadAd is false sets the flag and uses the load path;
            // later rows use bind.
            if (commentListAdapter.isLoadAd) {
                bindView(data)
            } else {
                commentListAdapter.isLoadAd = true
                bindView(data, true)
            }
        }
    }

    override fun onRecycled() {
        // A row whose last bind was NONE is unbound as well, because adKey may remain from an
        // earlier AdFit bind.
        unbindView()
    }
}
