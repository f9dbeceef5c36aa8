/*
 * Shows one home-ticket ad card in one of three forms: an AdFit native ad, an in-house banner
 * built from HomeTicketAdvertisement fields, or a hidden card. onBind picks the form. NONE hides
 * the card; every other type first registers an AdFit loader, then bindView sends the ad type to
 * showAdFitAd or showOperationAd. Only the first bind through a HomeTicketAdapter starts a network
 * load, because it flips the adapter's isLoadAd flag; later binds attach to the loaded result.
 * AdFit callbacks wait until the weakly held Lifecycle is resumed, and onRecycled releases the
 * AdFit binding through the stored adKey.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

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
import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * advertisementKey is used both as the loader key and as adKey in every AdvertisementData built
 * here. When lifecycleRef has been cleared, the AdFit callbacks skip their work.
 */
class HomeTicketAdViewHolder(parent: ViewGroup, val lifecycleRef: WeakReference<Lifecycle>, private val advertisementKey: String) : BaseDataBindingViewHolder<AdItemViewHolderBinding, HomeTicketViewData.HomeTicketAdvertisement>(parent, R.layout.ad_item_view_holder) {

    private val section: String = "content_home"
    private val page: String = "content_info"

    /**
     * contentId and cardGroupId are read by bannerViewImp and defaultAdLink at logging time, so
     * they must be set before those calls run.
     */
    private var contentId: String? = null
    private var cardGroupId: String? = null

    private val adView: ViewGroup = binding.idAdView
    private val contentAdLayout: FrameLayout = binding.idAdContent
    private val mediaAdView: com.kakao.adfit.ads.media.MediaAdView = binding.idAdfitMedia
    private val adIconImageView: AppCompatImageView = binding.adInfoIconView
    private val bgColorView: View = binding.idBgColor
    private val defaultAdLayout: ConstraintLayout = binding.idAdDefault
    private val defaultTitleTextView: TextView = binding.idTitleText
    private val defaultDescriptionTextView: TextView = binding.idDescriptionText
    private val defaultImageView: ImageView = binding.idDefaultAdImage

    /**
     * Set only in showAdFitAd and never reset to null, so unbindView always acts on the key of the
     * last AdFit bind, even after the card has switched to another form.
     */
    private var adKey: String? = null
    private var nativeAdLayout: NativeAdLayout? = null
    /**
     * Written on each bind but read only inside onBind.
     */
    private var isNoAd: Boolean = false

    /**
     * When true, createAdLoader logs the key it registers.
     */
    private var DEBUG: Boolean = false

    // region bi
    @SuppressWarnings("warnings")
    fun bannerViewImp() {
        // Sends an impression with the current contentId and cardGroupId. It runs on every
        // showOperationAd call and from the third AdFit callback, so one card can log more than
        // once.
        UserEventLog.viewImp(
            section, page, UserEventMeta(
                contentId = contentId, cardgroupId = cardGroupId, medium = "banner"
            ), UserEventImpMeta(imp_type = "banner")
        )
    }
    // endregion

    private fun bindView(advertisement: HomeTicketViewData.HomeTicketAdvertisement, shouldLoad: Boolean = false) {
        this.contentId = advertisement.contentId
        adView.visibility = View.VISIBLE
        bgColorView.visibility = View.VISIBLE

        // Any type not listed here falls to showNoAdView. onBind has already filtered out NONE.
        when (advertisement.adType) {
            AdType.OPERATION -> {
                showOperationAd(
                    AdvertisementData(
                        adType = advertisement.adType, textField1 = advertisement.title, textField2 = advertisement.subtitle, imageUrl = advertisement.thumbnailImage, linkUrl = advertisement.url, adKey = advertisementKey, adBackgroundColor = advertisement.backgroundColor, adTitleColor = advertisement.titleColor, isAdSubText = advertisement.subtitle.isNullOrEmpty().not(), cardGroupId = advertisement.cardGroupId
                    )
                )
            }
            // The default* fields are passed even for a real ad, because if AdFit fails this same
            // data is handed to showOperationAd as the fallback banner. isAdSubText is forced to
            // true here.
            AdType.AD -> {
                showAdFitAd(
                    AdvertisementData(
                        adType = advertisement.adType,
                        textField1 = advertisement.defaultAdTitle,
                        textField2 = advertisement.defaultAdSubtitle,
                        imageUrl = advertisement.defaultAdThumbnailImage,
                        linkUrl = advertisement.defaultAdUrl,
                        adKey = advertisementKey,
                        adBackgroundColor = advertisement.defaultAdBackgroundColor,
                        isAdSubText = true,
                        cardGroupId = advertisement.cardGroupId
                    ), shouldLoad
                )
            }
            // Same fields as the AD fallback, but the banner is shown directly and adTitleColor is
            // passed, which the AD branch leaves unset.
            AdType.DEFAULT -> {
                showOperationAd(
                    AdvertisementData(
                        adType = advertisement.adType, textField1 = advertisement.defaultAdTitle, textField2 = advertisement.defaultAdSubtitle, imageUrl = advertisement.defaultAdThumbnailImage, linkUrl = advertisement.defaultAdUrl, adKey = advertisementKey, adBackgroundColor = advertisement.defaultAdBackgroundColor, adTitleColor = advertisement.defaultAdTitleColor, isAdSubText = advertisement.defaultAdSubtitle.isNullOrEmpty().not(), cardGroupId = advertisement.cardGroupId
                    )
                )
            }
            else -> {
                Log.e("test", "bindView showNoAdView")
                showNoAdView()
            }
        }
    }

    private fun createAdLoader(context: FragmentActivity, placement: String, key: String) {
        if (DEBUG) Log.e("HomeTicketAdViewHolder", "createAdLoader key : $key")
        // lifecycleRef.get() can be null here; that value is passed through unchanged.
        AdfitManager.getInstance().createAdLoader(context, lifecycleRef.get(), placement, key)
    }

    private fun defaultAdLink(advertisement: AdvertisementData) {
        // Clicking a banner with no link does nothing, and no click event is logged.
        val linkUrl = advertisement.linkUrl ?: return

        // '#' is escaped so it is not read as the start of a fragment
        val viewAdIntent = Intent(Intent.ACTION_VIEW, linkUrl.replace(Regex("#"), "%23").toUri())
        // CLEAR_TOP, RESET_TASK_IF_NEEDED and NEW_TASK are combined, so the link opens in a task
        // of its own rather than stacking on the current screen.
        viewAdIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        viewAdIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK)

        UserEventLog.event(
            section, page, "banner", meta = UserEventMeta(
                contentId = contentId, cardgroupId = advertisement.cardGroupId, medium = "banner"
            ), customUserAction = "click"
        )

        ActivityUtils.startActivitySafe(AppContextHolder.getContext(), viewAdIntent)
    }

    private fun showAdFitAd(data: AdvertisementData, shouldLoad: Boolean) {
        adKey = data.adKey
        cardGroupId = data.cardGroupId
        // A fixed background for the AdFit form. It is replaced by data.adBackgroundColor if the
        // fallback runs.
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))
        defaultAdLayout.visibility = View.GONE
        contentAdLayout.visibility = View.VISIBLE

        val helper = AdfitManager.getInstance()
        // The new layout is kept in nativeAdLayout so unbindView can cancel a pending load for it.
        val layout = helper.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)
        nativeAdLayout = layout

        // shouldLoad is true only for the first bind per adapter. It fetches the ad. The first
        // callback swaps in the default banner, the second does nothing and the third logs an
        // impression.
        if (shouldLoad) {
            helper.loadAd(data.adKey, layout,
                {
                    // Both callbacks wait for the resumed state, so UI changes and logging run
                    // only while the screen is in the foreground.
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { showOperationAd(data) }
                            }
                        }
                    }
                },
                {},
                {
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { bannerViewImp() }
                            }
                        }
                    }
                }
            )
        } else {
            // A load that already failed for this key goes straight to the default banner and
            // skips attaching to AdFit.
            if (helper.isAdLoadFail(data.adKey)) {
                showOperationAd(data)
            } else {
                // Attaches this holder's layout to the ad the first bind loaded, with the same
                // three callbacks as loadAd.
                helper.bind(
                    data.adKey,
                    layout,
                    {
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                lifecycle.withResumed {
                                    launch { showOperationAd(data) }
                                }
                            }
                        }
                    },
                    {},
                    {
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                lifecycle.withResumed {
                                    launch { bannerViewImp() }
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    private fun showNoAdView() {
        adView.visibility = View.GONE
        bgColorView.visibility = View.GONE
    }

    /**
     * Public entry point, also used as the AdFit fallback. It hides the AdFit container and fills
     * the default views from data.
     */
    fun showOperationAd(data: AdvertisementData) {
        bgColorView.setBackgroundColor(data.adBackgroundColor)
        defaultAdLayout.visibility = View.VISIBLE
        contentAdLayout.visibility = View.GONE

        val queryParams = data.imageUrl
        // isSingleLineType limits the title to 1 line; otherwise it gets 2.
        val maxLine = if (data.isSingleLineType) 1 else 2
        defaultTitleTextView.run {
            visibility = View.VISIBLE
            text = data.textField1
            setTextColor(data.adTitleColor)
            maxLines = maxLine
        }
        defaultDescriptionTextView.run {
            text = data.textField2
            // Alpha 204 of 255 draws the description at about 80% opacity of the title color.
            setTextColor(ColorUtils.setAlphaComponent(data.adTitleColor, 204))
            // A null or empty textField2 hides the description.
            setVisibility(!data.textField2.isNullOrEmpty())
        }
        defaultImageView.run {
            visibility = View.VISIBLE
        }
        // Requests a 600x314 rounded WEBP image for imageUrl.
        ImageManager.getInstance().loadImageIntoImageView(
            imageUrl = queryParams,
            imageView = defaultImageView,
            type = ImageManager.Type.WEBP,
            width = 600,
            height = 314,
            shouldRound = true
        )

        // The listener is replaced on every call, so a click always opens the link of the latest
        // data. A double click within the UiUtils window is ignored.
        adView.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            defaultAdLink(data)
        }

        // Set before bannerViewImp so the impression carries this banner's card group.
        cardGroupId = data.cardGroupId
        bannerViewImp()
    }

    private fun unbindView() {
        // Cards that never took the AdFit path have no adKey and have nothing to release.
        val key = adKey ?: return
        val helper = AdfitManager.getInstance()
        helper.unbind(key)
        // Cancelling clears only this holder's layout; adKey is kept, so a later recycle calls
        // unbind and cancel again with the same key.
        helper.cancelLoadAd(key, nativeAdLayout)
        nativeAdLayout = null
    }

    override fun onBind(adapter: BaseAdapter, data: HomeTicketViewData.HomeTicketAdvertisement, position: Int) {
        // Other adapter types leave the view untouched.
        if (adapter !is HomeTicketAdapter) return
        isNoAd = data.adType == AdType.NONE

        if (isNoAd) {
            showNoAdView()
        } else {
            // Registers a loader on every non-NONE bind, including OPERATION and DEFAULT. The cast
            // assumes the item view's context is a FragmentActivity.
            createAdLoader(itemView.context as FragmentActivity, "ad.type.home", advertisementKey)
            // The adapter-wide isLoadAd flag makes exactly one bind per adapter call loadAd. For
            // example, the first bound card loads and later cards bind with shouldLoad false.
            if (adapter.isLoadAd) bindView(data, false)
            else {
                adapter.isLoadAd = true
                bindView(data, true)
            }
        }
    }

    override fun onRecycled() {
        // A card whose last bind was NONE is unbound as well, because adKey may remain from an
        // earlier AdFit bind.
        unbindView()
    }
}
