/*
 * Shows one ad row in the daily schedule list, choosing between an empty row, an operation-style
 * card drawn from the bound data, or an AdFit native ad, by the data's ad type. onBind registers
 * an ad loader for the row's position key and routes to bindView, which either fills the card
 * through showOperationAd or hands off to showAdFitAd. AdFit callbacks are deferred through the
 * weakly held lifecycle until it is resumed, then fall back to the card or log an impression. The
 * adKey and nativeAdLayout set while showing AdFit are what onRecycled uses to unbind and cancel,
 * so they must be set before any load starts.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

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
import androidx.core.content.ContextCompat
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
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleAdapter
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * 스케쥴 광고 아이템
 */
class ScheduleAdItemViewHolder(parent: ViewGroup, val lifecycleRef: WeakReference<Lifecycle>
) : BaseDataBindingViewHolder<MainScheduleViewData.ScheduleAdData>(parent,R.layout.ad_item_view_holder) {
    /**
     * Only gates the Log.e calls; nothing in the class sets it to true.
     */
    private var DEBUG = false


    /**
     * Used as the screen section for both the click event and the view impression.
     */
    private val section :String = "timetable"
    /**
     * Formats to "timetable_day" from the section above.
     */
    private val page = String.format("%s_day", section)
    //광고가 없는 경우
    private var isNoAd = false
    //광고 영역
    private val adView : ViewGroup = (binding as AdItemViewHolderBinding).idAdView
    private val contentAdLayout: FrameLayout = (binding as AdItemViewHolderBinding).idAdContent
    private val mediaAdView: MediaAdView = (binding as AdItemViewHolderBinding).idAdfitMedia
    private val adIconImageView: AppCompatImageView = (binding as AdItemViewHolderBinding).adInfoIconView
    private val bgColorView: View = (binding as AdItemViewHolderBinding).idBgColor
    private val defaultAdLayout: ConstraintLayout = (binding as AdItemViewHolderBinding).idAdDefault
    private val defaultTitleTextView: TextView = (binding as AdItemViewHolderBinding).idTitleText
    private val defaultDescriptionTextView: TextView = (binding as AdItemViewHolderBinding).idDescriptionText
    private val defaultImageView: ImageView = (binding as AdItemViewHolderBinding).idDefaultAdImage

    /**
     * Non-null only after showAdFitAd and until unbindView; it marks that this holder owns an
     * AdFit binding that must be released.
     */
    private var adKey: String? = null

    /**
     * Copied from the adapter on each bind; when true, bannerViewImp logs nothing unless forced.
     */
    private var isBlockedBannerViewImp = false
    /**
     * Overwritten by both the AdFit and operation paths, so an impression always reports the most
     * recently shown card group.
     */
    private var cardGroupId: String? = null

    /**
     * Kept so unbindView can pass the same layout to cancelLoadAd that was given to loadAd or
     * bind.
     */
    private var nativeAdLayout: NativeAdLayout? = null

    /**
     * Returns without changing the views if the adapter is not a MainScheduleAdapter.
     */
    override fun onBind(adapter: BaseAdapter, data: MainScheduleViewData.ScheduleAdData, adapterPosition: Int) {
        val adapter = adapter as? MainScheduleAdapter ?: return

        // Read before choosing a view, because the operation path logs an impression during this
        // same bind.
        isBlockedBannerViewImp = adapter.isBlockedBannerViewImp

        isNoAd = data.adType == AdType.NONE

        if (isNoAd) {
            showNoAdView()
        } else {
            // The item's context must be a FragmentActivity; the cast throws otherwise.
            val activity = itemView.context as FragmentActivity
            // Runs for every non-NONE type, including OPERATION and DEFAULT, with the same key
            // bindView later builds; at position 3 both are "MainScheduleWebtoon.list.3".
            createAdLoader(activity, "ad.type.webtoon.schedule", "MainScheduleWebtoon.list.${layoutPosition}")
            // The adapter flag is shared by all rows: only the first ad row bound while it is
            // false asks for a fresh load, and later rows bind to what is already loaded.
            if (adapter.isLoadAd) {
                bindView(data)
            } else {
                adapter.isLoadAd = true
                bindView(data, true)
            }
        }
    }

    override fun onRecycled() {
        // An item whose last bind was NONE is unbound as well, because adKey may remain from an
        // earlier AdFit bind.
        unbindView()
    }

    /**
     * OPERATION and DEFAULT both end in showOperationAd, OPERATION from the ad fields and DEFAULT
     * from the default fields; ADFIT builds its fallback from the default fields and never reaches
     * the final call.
     */
    private fun bindView(data: MainScheduleViewData.ScheduleAdData, isNewBanner: Boolean = false) {
        val advertisementData = when (data.adType) {
            AdType.OPERATION -> {
                AdvertisementData(
                    adType = data.adType,
                    textField1 = data.adTitle,
                    textField2 = data.adSubTitle,
                    imageUrl = data.adThumbnailImage,
                    linkUrl = data.adUrl,
                    adKey = "MainScheduleWebtoon.list.${layoutPosition}",
                    adBackgroundColor = data.adBackgroundColor,
                    adTitleColor = data.adTitleColor,
                    cardGroupId = data.cardGroupId,
                    isSingleLineType = !data.adSubTitle.isNullOrEmpty()
                )
            }
            // This fallback has no title colour, so it uses whatever default AdvertisementData
            // gives adTitleColor.
            AdType.ADFIT -> {
                showAdFitAd(
                    AdvertisementData(
                        adType = data.adType,
                        textField1 = data.defaultAdTitle,
                        textField2 = data.defaultAdSubtitle,
                        imageUrl = data.defaultAdThumbnailImage,
                        linkUrl = data.defaultAdUrl,
                        adKey = "MainScheduleWebtoon.list.${layoutPosition}",
                        adBackgroundColor = data.defaultAdBackgroundColor,
                        cardGroupId = data.cardGroupId,
                        isSingleLineType = true
                    ),
                    isNewBanner
                )
                // Returns so showOperationAd is not called right away; the AdFit path shows the
                // card only through its own callbacks or a recorded load failure.
                return
            }
            AdType.DEFAULT -> {
                AdvertisementData(
                    adType = data.adType,
                    textField1 = data.defaultAdTitle,
                    textField2 = data.defaultAdSubtitle,
                    imageUrl = data.defaultAdThumbnailImage,
                    linkUrl = data.defaultAdUrl,
                    adKey = "MainScheduleWebtoon.list.${layoutPosition}",
                    adBackgroundColor = data.defaultAdBackgroundColor,
                    adTitleColor = data.defaultAdTitleColor,
                    cardGroupId = data.cardGroupId,
                    isSingleLineType = !data.defaultAdSubtitle.isNullOrEmpty()
                )
            }
            else -> {
                // Covers any type not listed above, such as NONE reaching here.
                showNoAdView()
                return
            }
        }

        showOperationAd(advertisementData)
    }

    /**
     * The lifecycle may already be collected, in which case null is passed on.
     */
    private fun createAdLoader(activity: FragmentActivity, adTag: String, key: String) {
        if (DEBUG) {
            Log.e("ScheduleAdHolder", "createAdLoader key : $key")
        }

        val adManager = AdfitManager.getInstance()
        adManager.createAdLoader(activity, lifecycleRef.get(), adTag, key)
    }

    /**
     * newAdLoad picks between starting a load for the key and binding to one already requested.
     */
    private fun showAdFitAd(advertisementData: AdvertisementData, newAdLoad: Boolean) {
        if (DEBUG) {
            Log.e("ScheduleAdHolder", "showAdFitAd")
        }

        // Stored on the holder first so a recycle during the load can still unbind and cancel this
        // key.
        val adKey = advertisementData.adKey
        this.adKey = adKey
        cardGroupId = advertisementData.cardGroupId

        // A fixed background, not the data's colour, while the native ad is shown.
        bgColorView.setBackgroundColor(Color.parseColor("#FFF3F3F3"))

        defaultAdLayout.setVisibility(View.GONE)
        contentAdLayout.setVisibility(View.VISIBLE)
        mediaAdView.setVisibility(View.VISIBLE)

        val adManager = AdfitManager.getInstance()
        // The created layout wraps the content frame, media view and info icon; it is kept for
        // cancelLoadAd.
        val adLayout = adManager.createAdLayout(contentAdLayout, mediaAdView, adIconImageView)
        nativeAdLayout = adLayout

        // The first callback switches to the operation-style card built from the default fields,
        // the third logs a banner impression, and the second does nothing.
        if (newAdLoad) {
            adManager.loadAd(
                adKey,
                adLayout,
                {
                    // If the lifecycle has been collected the callback does nothing; otherwise it
                    // waits until the lifecycle is at least RESUMED, and the inner launch starts a
                    // child coroutine in the same lifecycle scope.
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch {
                                    showOperationAd(advertisementData)
                                }
                            }
                        }
                    }
                },
                {},
                {
                    lifecycleRef.get()?.let { lifecycle ->
                        lifecycle.coroutineScope.launch {
                            lifecycle.withResumed {
                                launch {
                                    bannerViewImp()
                                }
                            }
                        }
                    }
                }
            )
        } else {
            // A recorded failure for this key skips binding and shows the fallback card at once.
            if (adManager.isAdLoadFail(adKey)) {
                showOperationAd(advertisementData)
            } else {
                // Same callback wiring as the load branch, attached to the ad already requested
                // for this key.
                adManager.bind(
                    adKey,
                    adLayout,
                    {
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                lifecycle.withResumed {
                                    launch {
                                        showOperationAd(advertisementData)
                                    }
                                }
                            }
                        }
                    },
                    {},
                    {
                        lifecycleRef.get()?.let { lifecycle ->
                            lifecycle.coroutineScope.launch {
                                lifecycle.withResumed {
                                    launch {
                                        bannerViewImp()
                                    }
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Hides every ad view and leaves only the background colour, so the row shows as empty space.
     */
    private fun showNoAdView(){
        contentAdLayout.setVisibility(View.GONE)
        mediaAdView.setVisibility(View.GONE)
        defaultAdLayout.setVisibility(View.GONE)

        defaultTitleTextView.setVisibility(View.GONE)
        defaultDescriptionTextView.setVisibility(View.GONE)
        defaultImageView.setVisibility(View.GONE)
        bgColorView.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), com.obnevik.kakaowebtoon.env.R.color.background))
    }

    /**
     * Public, so it can also be called from outside the holder; each call replaces the click
     * listener and logs an impression.
     */
    fun showOperationAd(advertisementData: AdvertisementData) {
        if (DEBUG) {
            Log.e("ScheduleAdHolder", "showOperationAd advertisementData : $advertisementData")
        }

        // Hides the AdFit content frame; the media view keeps the visibility it was given earlier.
        bgColorView.setBackgroundColor(advertisementData.adBackgroundColor)

        defaultAdLayout.setVisibility(View.VISIBLE)
        contentAdLayout.setVisibility(View.GONE)

        val imageUrl = advertisementData.imageUrl
        val title = advertisementData.textField1
        val description = advertisementData.textField2
        val isSingleLine = advertisementData.isSingleLineType
        val adTitleColor = advertisementData.adTitleColor

        defaultTitleTextView.setVisibility(View.VISIBLE)
        defaultTitleTextView.setText(title)
        defaultTitleTextView.setTextColor(adTitleColor)
        // isSingleLineType caps the title at 1 line, otherwise 2.
        defaultTitleTextView.setMaxLines(if (isSingleLine) 1 else 2)

        defaultDescriptionTextView.setText(description)
        // The description reuses the title colour with alpha set to 0xCC, 204 of 255.
        defaultDescriptionTextView.setTextColor(ColorUtils.setAlphaComponent(adTitleColor, 0xCC))

        // An empty or null description hides its view, so the title stands alone.
        setVisibility(defaultDescriptionTextView, !description.isNullOrEmpty())

        defaultImageView.setVisibility(View.VISIBLE)

        ImageManager.getInstance().loadImageIntoImageView(
            imageUrl = imageUrl,
            imageView = defaultImageView,
            type = ImageManager.Type.WEBP,
            width = 600,
            height = 314,
            fillImageSize = true
        )

        adView.setOnClickListener {
            // A repeated tap inside the double-click window is ignored, so no second event or
            // activity start happens.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener

            defaultAdLink(advertisementData)
        }
        // Set again here so a fallback after an AdFit callback still reports the group of the card
        // shown.
        cardGroupId = advertisementData.cardGroupId
        bannerViewImp()
    }

    private fun defaultAdLink(advertisementData: AdvertisementData) {
        // A card without a link still accepts taps but does nothing.
        val defaultUrl = advertisementData.linkUrl ?: return

        val schemeUri = defaultUrl.replace("#".toRegex(), "%23")
        val uri = schemeUri.toUri()
        val noticeIntent =
            Intent(Intent.ACTION_VIEW, uri)
        // The click event is logged before the activity starts, whether or not the start succeeds.
        UserEventLog.event(
            section,
            page,
            "banner",
            UserEventMeta(
                cardGroupId = advertisementData.cardGroupId,
                moduleType = "banner"
            )
        )

        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        noticeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)

        ActivityUtils.startActivitySafe(AppContextHolder.getContext(), noticeIntent)
    }

    /**
     * Does nothing when adKey is null, so a second recycle or a row that never showed AdFit is a
     * no-op.
     */
    private fun unbindView() {
        val adKey = adKey ?: return

        if (DEBUG) {
            Log.e("ScheduleAdHolder", "unbindView key : $adKey")
        }

        val adManager = AdfitManager.getInstance()
        // Unbinding and cancelling both use the same key, and the cancel also gets the stored
        // layout.
        adManager.unbind(adKey)
        adManager.cancelLoadAd(adKey, nativeAdLayout)

        // Both are cleared so a later recycle does not release the same key twice.
        nativeAdLayout = null
        this.adKey = null
    }

    /**
     * isForceCall lets a caller log an impression even when the adapter has blocked them.
     */
    fun bannerViewImp(isForceCall: Boolean = false) {
        if (isBlockedBannerViewImp && !isForceCall) return
        UserEventLog.viewImp(
            screenSection = section,
            screenPage = page,
            userEventMeta = UserEventMeta(
                cardGroupId = cardGroupId,
                moduleType = "banner"
            )
        )
    }
}
