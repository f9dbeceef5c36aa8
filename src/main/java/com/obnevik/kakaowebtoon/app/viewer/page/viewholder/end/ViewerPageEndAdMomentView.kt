/*
 * Fills a page-end slot in the viewer with either an AdFit ad or an operation banner, picked by
 * the ad type of the bound episode advertisement. onBind stores the page position, which keys
 * every AdFit call, and creates a loader. On the first bind it requests a fresh load; later binds
 * reuse that key's ad through bind, unless the manager reports a failure. AdFit callbacks touch
 * the views only after the lifecycle reaches resumed, and on error they fall back to the operation
 * banner. onRecycled and onDestroyView unbind and cancel the load; onDestroyView also drops the
 * binding, so nothing that reads binding may run after it.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import com.jalvania.exception.KException
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndAdMomentViewHolderBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementData
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.toUri
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.lang.ref.WeakReference

/**
 * clickHolder receives every impression and click event for the banner, with the card group id and
 * the "big_banner" label.
 */
internal class ViewerPageEndAdMomentView(
    parent: ViewGroup,
    lifecycle: Lifecycle,
    itemWidth: Int,
    val clickHolder: ViewerPageEndClickHolder
):FrameLayout(parent.context),
    ViewerPageEndView,
    AdvertisementLoadListener{

    companion object {
        private const val DEBUG: Boolean = false
        private const val TAG: String = "ViewerPageEndAdMoment"
    }

    private var pagePosition = 0

    /**
     * Inflated and attached to this view at construction; after onDestroyView sets it to null, the
     * binding getter throws.
     */
    private var _binding: ViewerPageEndAdMomentViewHolderBinding? = ViewerPageEndAdMomentViewHolderBinding.inflate(LayoutInflater.from(context), this, true)
    public val binding get() = _binding!!

    private val defaultAdvertisementKey: String = "page.list"
    /**
     * Recomputed on each read, so position 3 gives "page.list.3"; each page position owns a
     * separate slot in the AdFit manager.
     */
    private val advertisementKey: String get() = defaultAdvertisementKey + "." + pagePosition

    private val adfitManager: AdfitManager by KoinJavaComponent.inject(AdfitManager::class.java)

    private var isAdFitAdLoaded = false

    /**
     * Held weakly so the view does not keep the lifecycle alive; once it is collected, AdFit
     * callbacks do nothing.
     */
    private val lifecycleRef = WeakReference(lifecycle)
    private var viewWidth = itemWidth

    override fun initAD() {
        super<AdvertisementLoadListener>.initAD()
    }

    /**
     * Set true on the first onBind and never reset here; it decides whether bindView starts a load
     * or reuses one.
     */
    override var isLoadedAd: Boolean = false

    fun onBind(data: ViewerWebtoonViewData.EpisodeAdvertisement, position: Int) {
        pagePosition = position
        (context as? FragmentActivity)?.let {
            // The loader is created only when the context is a FragmentActivity; a null or
            // non-numeric contentId becomes 0.
            adfitManager.createAdLoader(it, it.lifecycle, AdfitManager.AdPlaceType.VIEWER, advertisementKey,  data.contentId?.toLongOrNull() ?: 0L)
        }
        // Only the first bind requests a new ad; rebinding passes false so the existing ad for
        // this key is attached instead.
        if (isLoadedAd.not()) {
            isLoadedAd = true
            bindView(data)
        } else {
            bindView(data, false)
        }
    }

    override fun onDestroyView() {
        unbindView()
        _binding = null
    }

    fun setWidth(width: Int) {
        viewWidth = width
        requestLayout()
    }

    private fun bindView(daInfo: ViewerWebtoonViewData.EpisodeAdvertisement, isNeedAdLoad: Boolean = true) {
        binding.root.setOutlineRadius(12f)

        // OPERATION and DEFAULT both show the house banner, and NONE hides both layouts.
        when (daInfo.getAdType()) {
            AdType.OPERATION                -> { showOperationAd(daInfo.getAdvertisementData())}
            AdType.AD                       -> showAdFitAd(daInfo.getAdvertisementData(), isNeedAdLoad)
            AdType.DEFAULT                  -> showOperationAd(daInfo.getAdvertisementData())
            AdType.NONE                     -> { showNoAdView()}
        }
    }

    private fun showNoAdView() {
        binding.contentAdLayout.isVisible = false
        binding.adDefaultLayout.isVisible = false
    }

    fun onRecycled() {
        unbindView()
    }

    private fun showAdFitAd(advertisementData: AdvertisementData, isNeedAdLoad: Boolean = true) {
        // Marks that AdFit was used, so unbindView only unbinds and cancels for views that reached
        // this path.
        isAdFitAdLoaded = true
        // Logs any failure inside the resumed coroutines instead of letting it crash the scope.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Logger.recordException(KException("withResumedCoroutine > $throwable"))
        }
        if(isNeedAdLoad) {
            adfitManager.loadAd(advertisementKey, binding.contentAdLayout,
                onAdLoadError =  {
                    lifecycleRef.get()?.run {
                        // withResumed suspends until the lifecycle is resumed, so the fallback
                        // view change never runs while the screen is paused.
                        coroutineScope.launch(exceptionHandler) {
                            withResumed {
                                launch { showOperationAd(advertisementData) }
                            }
                        }
                    }
                },
                onVideoAdLoadComplete = {},
                onAdLoadComplete = {
                    lifecycleRef.get()?.run {
                        coroutineScope.launch(exceptionHandler) {
                            withResumed {
                                launch {
                                    // The impression is recorded only after the AdFit ad loads,
                                    // and then the ad layout replaces the default one.
                                    clickHolder.bannerImpression(advertisementData.cardGroupId, "big_banner")
                                    binding.contentAdLayout.isVisible = true
                                    binding.adDefaultLayout.isVisible = false
                                }
                            }
                        }
                    }
                })
        } else {
            // On the reuse path, a failure recorded earlier for this key skips AdFit and shows the
            // operation banner at once.
            if (adfitManager.isAdLoadFail(advertisementKey)) {
                showOperationAd(advertisementData)
            } else {
                adfitManager.bind(advertisementKey, binding.contentAdLayout,
                    onAdLoadError =  {
                        lifecycleRef.get()?.run {
                            coroutineScope.launch(exceptionHandler) {
                                withResumed {
                                    launch { showOperationAd(advertisementData) }
                                }
                            }
                        }
                    },
                    onVideoAdLoadComplete = {},
                    onAdLoadComplete = {
                        lifecycleRef.get()?.run {
                            coroutineScope.launch(exceptionHandler) {
                                withResumed {

                                    launch {
                                        clickHolder.bannerImpression(advertisementData.cardGroupId, "big_banner")
                                        binding.contentAdLayout.isVisible = true
                                        binding.adDefaultLayout.isVisible = false
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun unbindView() {
        if (isAdFitAdLoaded) {
            // Uses the key for the current pagePosition, so it must run before another onBind
            // changes the position.
            adfitManager.unbind(advertisementKey)
            adfitManager.cancelLoadAd(advertisementKey, binding.contentAdLayout)
        }
    }

    internal fun showOperationAd(advertisementData: AdvertisementData) {
        binding.contentAdLayout.isVisible = false
        binding.adDefaultLayout.isVisible = true

        binding.adLayout.setOutlineRadius(12f)
        // Background and title colours come from the advertisement data, and so does the
        // description colour (adTitleColor).
        binding.adLayout.setBackgroundColor(advertisementData.adBackgroundColor)

        ImageManager.loadImageIntoImageView(advertisementData.imageUrl, binding.thumbnailImageView,
            ImageManager.Type.WEBP
        )

        binding.adTitleTextView.let {
            it.text = advertisementData.textField1
            it.setTextColor(advertisementData.adTitleColor)
            // In Korea, lines are pulled 4dp closer and the description gets a 5dp top margin;
            // elsewhere, 0 and 11dp.
            it.setLineSpacing(if (KWRegion.isKorea()) (-4f).dpToPx else 0f, 1f)
        }

        binding.descriptionTextView.let {
            it.text = advertisementData.textField2
            it.setTextColor(advertisementData.adTitleColor)
            it.margin(0, (if (KWRegion.isKorea()) 5 else 11).dpToPx, 0, 0)
            it.alpha = 0.8f
        }

        // Recorded every time this banner is shown, including as a fallback after an AdFit error.
        clickHolder.bannerImpression(advertisementData.cardGroupId, "big_banner")

        // When linkUrl is null the click does nothing and no click event is sent.
        binding.adDefaultLayout.setOnClickListener { view ->
            advertisementData.linkUrl?.let { url ->
                clickHolder.bannerClick(advertisementData.cardGroupId, "big_banner")
                // Replacing each '#' with "%23" keeps it in the URI as an encoded character rather
                // than the start of a fragment.
                Intent(Intent.ACTION_VIEW, url.replace("#".toRegex(), "%23").toUri()).let {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    // The intent is launched through ActivityUtils.startActivitySafe with the
                    // clicked view's context.
                    ActivityUtils.startActivitySafe(view.context, it)
                }
            }
        }
    }
}
