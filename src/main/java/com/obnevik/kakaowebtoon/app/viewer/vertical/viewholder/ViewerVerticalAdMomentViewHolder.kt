/*
 * Shows one ad slot in the vertical episode viewer, either an AdFit ad placed into contentAdLayout
 * or a banner drawn from the item's own data in adDefaultLayout. onBind asks the injected
 * AdfitManager for a loader under a key built from the holder's position. bindView then picks a
 * display path from the item's ad type. The first bind of a holder requests a load; later binds
 * reattach the loaded ad, or fall back to the banner when the manager reports a failed load.
 * onRecycled releases the AdFit binding.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdMomentViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.margin
import com.jalvania.lifecycle.withResumedCoroutine
import java.lang.ref.WeakReference
import org.koin.java.KoinJavaComponent

class ViewerVerticalAdMomentViewHolder(
        parent: ViewGroup,
        clickHolder: ViewerVerticalClickHolder?,
        val lifecycleRef: WeakReference<Lifecycle>
) : BaseItemBindingViewHolder<ViewerVerticalAdMomentViewHolderBinding, ViewerWebtoonViewData.EpisodeAdvertisement>(ViewerVerticalAdMomentViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)), AdvertisementLoadListener {
    private val defaultAdvertisementKey = "vertical.list"
    private val advertisementKey: String
        get() = "$defaultAdvertisementKey.$layoutPosition"
    internal val clickHolderRef: WeakReference<ViewerVerticalClickHolder> = WeakReference(clickHolder)
    private val adfitManager: AdfitManager by KoinJavaComponent.inject(AdfitManager::class.java)
    /**
     * Set only by showAdFitAd, so unbindView skips the AdFit cleanup for holders that only ever
     * showed the operation banner.
     */
    private var isAdFitAdLoaded: Boolean = false
    private var adFitAdvertisementKey: String = ""
    /**
     * Becomes true on the first bind and is never reset here, so every later bind of this holder
     * passes isNeedAdLoad = false.
     */
    override var isLoadedAd: Boolean = false

    companion object {
        private const val DEBUG = false
        private const val TAG = "ViewerVerticalAdMoment"
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: ViewerWebtoonViewData.EpisodeAdvertisement, position: Int) {
        binding.adLayout.setOutlineRadius(12f)

        // A loader is created only when the view's context is a FragmentActivity, tied to that
        // activity's lifecycle. A null contentId, or one that does not parse as a Long, is sent as
        // 0.
        binding.root.context.let { ctx ->
            if (ctx is FragmentActivity) {
                adfitManager.createAdLoader(
                        activity = ctx,
                        lifecycle = ctx.lifecycle,
                        adPlaceType = AdfitManager.AdPlaceType.VIEWER,
                        key = advertisementKey,
                        contentId = item.contentId?.toLongOrNull() ?: 0L,
                )
            }
        }

        if (isLoadedAd.not()) {
            isLoadedAd = true
            bindView(item)
        } else {
            bindView(item, isNeedAdLoad = false)
        }
    }

    private fun bindView(daInfo: ViewerWebtoonViewData.EpisodeAdvertisement, isNeedAdLoad: Boolean = true) {

        // OPERATION and DEFAULT both draw the operation banner, and AD goes through AdFit. Any
        // other type hides both layouts, leaving the slot empty.
        when (daInfo.getAdType()) {
            AdType.OPERATION -> showOperationAd(daInfo.getAdvertisementData())
            AdType.AD -> showAdFitAd(daInfo.getAdvertisementData(), isNeedAdLoad)
            AdType.DEFAULT -> showOperationAd(daInfo.getAdvertisementData())
            else -> {
                showNoAdView()
            }
        }

    }

    private fun showNoAdView(){
        binding.contentAdLayout.visibility = View.GONE
        binding.adDefaultLayout.visibility = View.GONE
    }


    override fun onRecycled() {
        unbindView()
    }

    private fun showAdFitAd(advertisementData: AdvertisementData, isNeedAdLoad: Boolean = true) {

        // Set before the load is requested, so recycling cleans up even while a load is still in
        // flight.
        isAdFitAdLoaded = true  //unbindView를 위해.
        adFitAdvertisementKey = advertisementKey
        adfitManager.apply {
            if (isNeedAdLoad) {
                // The first callback swaps to the operation banner and the second does nothing.
                // The third logs a big_banner impression and shows contentAdLayout in place of the
                // default layout.
                loadAd(advertisementKey, binding.contentAdLayout, {
                    // The lifecycle is held weakly. If it has been collected, the callback does
                    // nothing; otherwise its body runs under withResumedCoroutine.
                    lifecycleRef.get()?.withResumedCoroutine {
                        showOperationAd(advertisementData)
                    }
                }, {

                }, {
                    lifecycleRef.get()?.withResumedCoroutine {
                        clickHolderRef.get()?.let {
                            it.bannerImpression(
                                    cardGroupId = advertisementData.cardGroupId,
                                    bannerType = "big_banner",
                            )
                        }
                        binding.contentAdLayout.visibility = View.VISIBLE
                        binding.adDefaultLayout.visibility = View.GONE
                    }
                })
            } else if (adfitManager.isAdLoadFail(advertisementKey)) {
                showOperationAd(advertisementData)
            } else {
                //bind
                bind(advertisementKey, binding.contentAdLayout, {
                    lifecycleRef.get()?.withResumedCoroutine {
                        showOperationAd(advertisementData)
                    }
                }, {

                }, {
                    lifecycleRef.get()?.withResumedCoroutine {
                        clickHolderRef.get()?.let {
                            it.bannerImpression(
                                    cardGroupId = advertisementData.cardGroupId,
                                    bannerType = "big_banner",
                            )
                        }
                        binding.contentAdLayout.visibility = View.VISIBLE
                        binding.adDefaultLayout.visibility = View.GONE
                    }
                })
            }
        }
    }

    private fun unbindView() {
        if (!isAdFitAdLoaded) return

        adfitManager.apply {
            // Uses the key saved at load time rather than the current position, unbinding first
            // and then cancelling any pending load into contentAdLayout.
            unbind(adFitAdvertisementKey)
            cancelLoadAd(adFitAdvertisementKey, binding.contentAdLayout)
        }
    }

    /**
     * Both text views use adTitleColor. In the Korea region the title gets -4dp extra line spacing
     * and the description a 5dp top margin; elsewhere the spacing is 0 and the margin 11dp. An
     * impression is logged on every call, including each rebind.
     */
    internal fun showOperationAd(advertisementData: AdvertisementData) {

        binding.contentAdLayout.visibility = View.GONE

        binding.adDefaultLayout.visibility = View.VISIBLE

        val adLayout = binding.adLayout
        adLayout.setOutlineRadius(12f)
        adLayout.setBackgroundColor(advertisementData.adBackgroundColor)

        binding.thumbnailImageView.loadImageWebp(advertisementData.imageUrl)

        binding.adTitleTextView.let { txt ->
            txt.text = advertisementData.textField1
            txt.setTextColor(advertisementData.adTitleColor)
            txt.setLineSpacing(
                    if(KWRegion.isKorea()) (-4f).dpToPx else 0f, 1f
            )
        }

        binding.descriptionTextView.let { txt ->
            txt.text = advertisementData.textField2
            txt.setTextColor(advertisementData.adTitleColor)
            txt.margin(0, (if(KWRegion.isKorea()) 5 else 11).dpToPx, 0, 0)
            txt.alpha = 0.8f
        }

        clickHolderRef.get()?.let {
            it.bannerImpression(
                    cardGroupId = advertisementData.cardGroupId,
                    bannerType = "big_banner",
            )
        }

        // The listener is rebuilt on each call so that clicks carry the data of the current item.
        binding.adDefaultLayout.setOnClickListener(OperationAdClickListener(advertisementData, this, binding.adDefaultLayout))
    }

}
