package com.obnevik.kakaowebtoon.app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import com.jalvania.exception.KException
import com.jalvania.kakaowebtoon.databinding.AdItemViewHolderBinding
import com.jalvania.logging.Logger
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.advertisement.dispatcher.AdDispatcher
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdHandlerFactory
import com.obnevik.kakaowebtoon.app.advertisement.handler.AdClickHandler
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdType
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import com.obnevik.kakaowebtoon.framework.bi.UserEventImpMeta
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.lang.ref.WeakReference

/**
 * 목록 공용 광고 ViewHolder (작품 홈 탭들, 랭킹, 요일 목록)
 *
 * Runs the ad chain (operation, Trevi, AdFit, default) for the row's advertisement data. The
 * first ad row bound through an adapter that is an [AdvertisementLoadListener] loads a new ad; later
 * rows of the same list bind the ad already loaded for the key.
 *
 * @param repositoryKey 광고 로더 키
 * @param screenName 로그 section, also picks the AdFit placement
 * @param subScreenName 로그 page
 */
class CommonAdvertisementViewHolder(
    parent: ViewGroup,
    private val lifecycleRef: WeakReference<Lifecycle>,
    private val repositoryKey: String,
    private val screenName: String,
    private val subScreenName: String,
) : BaseItemBindingViewHolder<AdItemViewHolderBinding, Item>(
    AdItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        private const val TAG = "AD_CommonAdvertisementViewHolder"
    }

    private val adfitManager: AdfitManager by KoinJavaComponent.inject(AdfitManager::class.java)
    private val treviManager: TreviManager by KoinJavaComponent.inject(TreviManager::class.java)

    private var contentId: String? = null
    private var adHandlers: AdHandlerFactory.CommonAdHandlers? = null

    /**
     * Logs the banner's click and impression under this row's screen names.
     */
    private val clickHandler = object : AdClickHandler {
        override fun bannerClick(cardGroupId: String, bannerType: String) {
            UserEventLog.event(
                section = screenName,
                page = subScreenName,
                actionName = "banner",
                meta = UserEventMeta(contentId = contentId, cardGroupId = cardGroupId, adProvider = bannerType),
            )
        }

        override fun bannerImpression(cardGroupId: String, bannerType: String) {
            UserEventLog.viewImp(
                section = screenName,
                page = subScreenName,
                meta = UserEventMeta(contentId = contentId, cardGroupId = cardGroupId, adProvider = bannerType),
                impMeta = UserEventImpMeta(imp_type = bannerType),
            )
        }
    }

    private fun getAdHandlers(): AdHandlerFactory.CommonAdHandlers {
        return adHandlers ?: AdHandlerFactory.createCommonAdHandlers(
            binding,
            adfitManager,
            treviManager,
            repositoryKey,
            lifecycleRef,
            clickHandler
        ).also { adHandlers = it }
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: Item, position: Int) {
        val advertisement = item as? AdvertisementViewData ?: return
        contentId = advertisement.contentId
        val adType = advertisement.getAdType()
        if (adType == AdType.NONE) {
            showNoAdView()
            return
        }
        binding.adViewLayout.visibility = View.VISIBLE
        binding.bgColorView.visibility = View.VISIBLE

        (binding.root.context as? FragmentActivity)?.let { activity ->
            adfitManager.createAdLoader(
                activity,
                lifecycleRef.get(),
                AdfitManager.getAdPlaceType(screenName),
                repositoryKey
            )
        }

        // Only the first ad row of a list loads; the others bind the ad loaded for the same key.
        val loadListener = adapter as? AdvertisementLoadListener
        val isNeedAdLoad = loadListener?.isLoadedAd != true
        loadListener?.isLoadedAd = true

        runAdChain(advertisement, adType, isNeedAdLoad)
    }

    private fun runAdChain(advertisement: AdvertisementViewData, adType: AdType, isNeedAdLoad: Boolean) {
        // Without a lifecycle nothing runs and the row keeps its current views.
        val lifecycle = lifecycleRef.get() ?: return
        lifecycle.coroutineScope.launch(CoroutineExceptionHandler { _, exception ->
            Logger.recordException(KException("withResumedCoroutine > $exception"))
        }) {
            lifecycle.withResumed {
                launch {
                    val chain = getAdHandlers().createChain(adType)
                    if (!AdDispatcher.runAdChain(chain, advertisement.getAdvertisementData(), isNeedAdLoad)) {
                        showNoAdView()
                    }
                }
            }
        }
    }

    private fun showNoAdView() {
        binding.adViewLayout.visibility = View.GONE
        binding.bgColorView.visibility = View.GONE
    }

    override fun onRecycled() {
        adHandlers?.cleanup()
        adHandlers = null
    }
}
