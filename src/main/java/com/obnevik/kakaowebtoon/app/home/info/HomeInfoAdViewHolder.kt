/*
 * Shows one banner cell on the content info screen, either an operation banner drawn from the
 * bound data or an AdFit native ad through AdfitManager. onBind picks the path, bindView builds an
 * AdvertisementData, and showOperationAd or showAdFitAd fills the views. The adapter's isLoadAd
 * flag is shared across cells, so only the first bound ad cell starts a load and later cells bind
 * to that result. When the ad cannot be shown, the AdFit callbacks fall back to showOperationAd
 * once the lifecycle is resumed, and onRecycled releases the AdFit binding.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.Color
import android.content.Intent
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
import com.obnevik.kakaowebtoon.framework.repository.home.info.Advertisement
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * lifecycleRef is held weakly; every AdFit callback reads it again and does nothing when it is
 * gone. advertisementKey is the AdFit key used both to create the loader and to load or bind the
 * ad.
 */
class HomeInfoAdViewHolder(
    parent: ViewGroup,
    val lifecycleRef: WeakReference<Lifecycle>,
    private val advertisementKey: String
) : BaseDataBindingViewHolder<HomeInfoViewData>(parent, R.layout.ad_item_view_holder) {

    private var DEBUG = false

    /**
     * Set only by showAdFitAd; unbindView uses a null value to tell that this cell never took the
     * AdFit path.
     */
    private var adKey: String? = null

    /**
     * Read by bannerViewImp, so it must be assigned before each impression is logged.
     */
    private var cardGroupId: String? = null

    private var contentId: String? = null

    private var isNoAd = false

    /**
     * Kept so unbindView can pass it to cancelLoadAd and then drop it.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    private val section = "content_home"
    private val page = "content_info"

    private val adView: ViewGroup
    private val adIconImageView: AppCompatImageView
    private val bgColorView: View
    private val contentAdLayout: FrameLayout
    private val defaultAdLayout: ConstraintLayout
    private val defaultDescriptionTextView: TextView
    private val defaultImageView: ImageView
    private val defaultTitleTextView: TextView
    private val mediaAdView: MediaAdView

    init {
        val binding = binding as AdItemViewHolderBinding
        adView = binding.idAdView
        contentAdLayout = binding.idAdContent
        mediaAdView = binding.idAdfitMedia
        adIconImageView = binding.adInfoIconView
        bgColorView = binding.idBgColor
        defaultAdLayout = binding.idAdDefault
        defaultTitleTextView = binding.idTitleText
        defaultDescriptionTextView = binding.idDescriptionText
        defaultImageView = binding.idDefaultAdImage
    }

    /**
     * Maps the Advertisement onto AdvertisementData by adType. OPERATION uses the primary fields,
     * DEFAULT and AD use the defaultAd* fields, and any other type hides the cell. Both views are
     * made visible first, undoing an earlier showNoAdView on a reused holder.
     */
    private fun bindView(advertisement: Advertisement, isLoad: Boolean = false) {
        this.contentId = advertisement.contentId
        adView.visibility = View.VISIBLE
        bgColorView.visibility = View.VISIBLE
        // With a subtitle the title is limited to one line; without one it may take two.
        val data: AdvertisementData = if (advertisement.adType == AdType.OPERATION) {
            AdvertisementData(
                adType = advertisement.adType,
                textField1 = advertisement.title,
                textField2 = advertisement.subtitle,
                imageUrl = advertisement.thumbnailImage,
                linkUrl = advertisement.url,
                adKey = advertisementKey,
                adBackgroundColor = advertisement.backgroundColor,
                adTitleColor = advertisement.titleColor,
                isSingleLineType = !advertisement.subtitle.isNullOrEmpty(),
                cardGroupId = advertisement.cardGroupId
            )
        } else if (advertisement.adType == AdType.AD) {
            // The AD path always sets one line and no title color, so if AdFit later falls back to
            // showOperationAd, adTitleColor keeps whatever default AdvertisementData gives it.
            showAdFitAd(
                AdvertisementData(
                    adType = advertisement.adType,
                    textField1 = advertisement.defaultAdTitle,
                    textField2 = advertisement.defaultAdSubtitle,
                    imageUrl = advertisement.defaultAdThumbnailImage,
                    linkUrl = advertisement.defaultAdUrl,
                    adKey = advertisementKey,
                    adBackgroundColor = advertisement.defaultAdBackgroundColor,
                    isSingleLineType = true,
                    cardGroupId = advertisement.cardGroupId
                ),
                isLoad
            )
            return
        } else if (advertisement.adType != AdType.DEFAULT) {
            // Any type other than OPERATION, AD or DEFAULT ends here and collapses the cell.
            Log.e("test", "bindView showNoAdView")
            showNoAdView()
            return
        } else {
            AdvertisementData(
                adType = advertisement.adType,
                textField1 = advertisement.defaultAdTitle,
                textField2 = advertisement.defaultAdSubtitle,
                imageUrl = advertisement.defaultAdThumbnailImage,
                linkUrl = advertisement.defaultAdUrl,
                adKey = advertisementKey,
                adBackgroundColor = advertisement.defaultAdBackgroundColor,
                adTitleColor = advertisement.defaultAdTitleColor,
                isSingleLineType = !advertisement.defaultAdSubtitle.isNullOrEmpty(),
                cardGroupId = advertisement.cardGroupId
            )
        }
        // Only OPERATION and DEFAULT reach this call; AD and unknown types return earlier.
        showOperationAd(data)
    }

    /**
     * Logs a banner impression with the contentId and cardGroupId as they stand at call time.
     */
    private fun bannerViewImp() {
        UserEventLog.viewImp(
            section, page, UserEventMeta(
                contentId = this.contentId, cardGroupId = this.cardGroupId, position = "banner"
            ), UserEventImpMeta(imp_type = "banner")
        )
    }

    /**
     * Uses GONE rather than INVISIBLE so the cell takes no space in the list.
     */
    private fun showNoAdView() {
        adView.visibility = View.GONE
        bgColorView.visibility = View.GONE
    }

    /**
     * Does nothing for a cell that never showed an AdFit ad. Otherwise it unbinds the key and
     * cancels any pending load for the stored layout before dropping the reference.
     */
    private fun unbindView() {
        val key = adKey ?: return
        AdfitManager.getInstance().apply {
            unbind(key)
            cancelLoadAd(key, nativeAdLayout)
        }
        nativeAdLayout = null
    }

    /**
     * Asks AdfitManager for a loader bound to this activity and lifecycle, and does so on every
     * non-NONE bind before any load or bind call.
     */
    private fun createAdLoader(activity: FragmentActivity, placement: String, key: String) {
        if (DEBUG) {
            Log.e("HomeInfoAdViewHolder", "createAdLoader key : $key")
        }
        AdfitManager.getInstance().createAdLoader(activity, lifecycleRef.get(), placement, key)
    }

    private fun defaultAdLink(data: AdvertisementData) {
        // With no link the click does nothing and no click event is logged.
        val linkUrl = data.linkUrl ?: return

        // Each "#" becomes "%23" before parsing, so "a#b" is sent as "a%23b" and the part after it
        // stays in the path rather than becoming a fragment.
        Intent(Intent.ACTION_VIEW, linkUrl.replace("#".toRegex(), "%23").toUri()).let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

            UserEventLog.event(
                this.section,
                this.page,
                "banner",
                UserEventMeta(
                    contentId = contentId,
                    cardGroupId = data.cardGroupId,
                    position = "banner"
                ),
                customUserAction = "click"
            )

            // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is added above.
            ActivityUtils.startActivitySafe(AppContextHolder.getContext(), intent)
        }
    }

    /**
     * Draws the banner from data: background color, title, optional description and image. It
     * hides the AdFit container, then wires the click and logs an impression.
     */
    private fun showOperationAd(data: AdvertisementData) {
        bgColorView.setBackgroundColor(data.adBackgroundColor)
        defaultAdLayout.visibility = View.VISIBLE
        contentAdLayout.visibility = View.GONE
        val imageUrl = data.imageUrl
        defaultTitleTextView.run {
            visibility = View.VISIBLE
            text = data.textField1
            setTextColor(data.adTitleColor)
            maxLines = if (data.isSingleLineType) 1 else 2
        }
        defaultDescriptionTextView.run {
            text = data.textField2
            // 204 of 255 alpha makes the description about 80% as opaque as the title color.
            setTextColor(ColorUtils.setAlphaComponent(data.adTitleColor, 204))
            // The description is hidden when textField2 is null or empty.
            setVisibility(!data.textField2.isNullOrEmpty())
        }
        defaultImageView.run {
            visibility = View.VISIBLE
            ImageManager.getInstance().loadImageIntoImageView(
                imageUrl, this,
                ImageManager.Type.WEBP, null, null, 600, 314, true
            )
        }

        // Replaces any earlier listener on a reused holder; checkDoubleClick swallows rapid repeat
        // taps.
        adView.setOnClickListener {
            if (!UiUtils.checkDoubleClick()) {
                defaultAdLink(data)
            }
        }

        // Assigned before bannerViewImp so the impression carries this banner's card group.
        cardGroupId = data.cardGroupId
        bannerViewImp()
    }

    /**
     * Shows the AdFit container over a fixed gray background and attaches a fresh native layout.
     * With isLoad it starts a load. Otherwise it reuses a known failure or binds to the ad already
     * loaded for the key.
     */
    private fun showAdFitAd(data: AdvertisementData, isLoad: Boolean) {
        val key = data.adKey
        adKey = key
        this.cardGroupId = data.cardGroupId
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))
        defaultAdLayout.visibility = View.GONE
        contentAdLayout.visibility = View.VISIBLE
        AdfitManager.getInstance().run {
            // A new layout is created on each call, and the earlier one is released only through
            // unbindView.
            val layout = this.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)
            nativeAdLayout = layout
            if (isLoad) {
                // The first callback falls back to the operation banner built from the default
                // fields; the third logs the impression. Both are deferred to a resumed lifecycle.
                loadAd(key, layout, {
                    // Runs the callback once the lifecycle is resumed
                    val lifecycle = lifecycleRef.get()
                    if (lifecycle != null) {
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { showOperationAd(data) }
                            }
                        }
                    }
                }, {

                }, {
                    val lifecycle = lifecycleRef.get()
                    if (lifecycle != null) {
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { bannerViewImp() }
                            }
                        }
                    }
                })
            } else if (this.isAdLoadFail(key)) {
                // A load already recorded as failed for this key goes straight to the default
                // banner without binding.
                showOperationAd(data)
            } else {
                // Same callbacks as the load path, but it attaches to an ad requested by another
                // cell that shares the key.
                bind(key, layout, {
                    val lifecycle = lifecycleRef.get()
                    if (lifecycle != null) {
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch { showOperationAd(data) }
                            }
                        }
                    }
                }, {

                }, {
                    val lifecycle = lifecycleRef.get()
                    if (lifecycle != null) {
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
     * Ignores adapters other than HomeInfoAdapter, and casts data to Advertisement, which throws
     * if another HomeInfoViewData type is bound here.
     */
    override fun onBind(adapter: BaseAdapter, data: HomeInfoViewData, position: Int) {
        if (adapter !is HomeInfoAdapter) return
        val advertisement = data as Advertisement
        isNoAd = advertisement.adType == AdType.NONE
        if (isNoAd) {
            showNoAdView()
        } else {
            // The cast assumes the item view's context is a FragmentActivity.
            createAdLoader(itemView.context as FragmentActivity, "ad.type.home", advertisementKey)
            // The first cell to bind sets the adapter flag and loads; every later bind only binds,
            // until the flag is reset elsewhere.
            if (adapter.isLoadAd) {
                bindView(advertisement)
            } else {
                adapter.isLoadAd = true
                bindView(advertisement, true)
            }
        }
    }

    /**
     * A cell whose last bind was NONE is unbound as well, because adKey may remain from an earlier
     * AdFit bind.
     */
    override fun onRecycled() {
        unbindView()
    }
}
