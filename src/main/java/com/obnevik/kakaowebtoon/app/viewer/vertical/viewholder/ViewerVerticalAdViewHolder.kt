/*
 * Shows an advertisement slot in the vertical webtoon viewer list. On bind, it registers the
 * slot's key with the Adfit and Trevi managers. Once the lifecycle is resumed, it asks lazily
 * created ad handlers for a chain matching the item's ad type and runs it through AdDispatcher,
 * hiding the ad layouts if the chain reports failure. The handlers are cached per holder and built
 * with the current ad key. They are cleaned up and dropped when the bound episode changes, when
 * the holder is recycled, or when it detaches while its activity is finishing.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withResumed
import com.jalvania.exception.KException
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdMomentViewHolderBinding
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.app.advertisement.dispatcher.AdDispatcher
import com.obnevik.kakaowebtoon.app.advertisement.factory.AdHandlerFactory
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.koin.java.KoinJavaComponent

class ViewerVerticalAdViewHolder constructor(
    parent: ViewGroup,
    clickHolder: ViewerVerticalClickHolder?,
    val lifecycleRef: WeakReference<Lifecycle>
) : BaseItemBindingViewHolder<ViewerVerticalAdMomentViewHolderBinding, ViewerWebtoonViewData.EpisodeAdvertisement>(
    ViewerVerticalAdMomentViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
), AdvertisementLoadListener {

    companion object {
        private const val TAG = "AD_ViewerVerticalAdViewHolder"
    }

    override var isLoadedAd: Boolean = false

    private val defaultAdvertisementKey = "vertical.list"
    /**
     * Held weakly, so createAdHandlers passes whatever get() returns at that moment, which may be
     * null.
     */
    private val clickHolderRef: WeakReference<ViewerVerticalClickHolder?> = WeakReference(clickHolder)
    private var currentEpisodeId: Long? = null
    private var adHandlers: AdHandlerFactory.ViewerAdHandlers? = null

    private fun getAdvertisementKey(): String {
        // Episode 42 gives "vertical.list.42"; with no episode id the adapter position is used
        // instead, e.g. "vertical.list.3".
        return currentEpisodeId?.let { "$defaultAdvertisementKey.$it" } ?: "$defaultAdvertisementKey.${layoutPosition}"
    }

    private val adfitManager: AdfitManager by KoinJavaComponent.inject(AdfitManager::class.java)
    private val treviManager: TreviManager by KoinJavaComponent.inject(TreviManager::class.java)

    /**
     * Created on the first call and reused afterwards; because the handlers keep the key they were
     * built with, they must be reset whenever the key changes.
     */
    fun getAdHandlers(): AdHandlerFactory.ViewerAdHandlers {
        return adHandlers ?: createAdHandlers().also { adHandlers = it }
    }

    private fun createAdHandlers(): AdHandlerFactory.ViewerAdHandlers {
        return AdHandlerFactory.createViewerAdHandlers(
            binding,
            adfitManager,
            treviManager,
            getAdvertisementKey(),
            lifecycleRef,
            clickHolderRef.get()
        )
    }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.EpisodeAdvertisement,
        position: Int
    ) {
        val newEpisodeId = item.episodeId
        // The first bind never counts as a change; binding episode 10 and then 11 cleans up the
        // old handlers, while binding 10 again keeps them.
        val episodeChanged = currentEpisodeId != null && currentEpisodeId != newEpisodeId
        currentEpisodeId = newEpisodeId
        if (episodeChanged) {
            adHandlers?.cleanup()
            adHandlers = null
        }
        binding.adLayout.setOutlineRadius(12f)
        (binding.root.context as? FragmentActivity)?.let { activity ->
            adfitManager.createAdLoader(
                activity,
                activity.lifecycle,
                AdfitManager.AdPlaceType.VIEWER,
                getAdvertisementKey(),
                item.contentId?.toLongOrNull() ?: 0L
            )
            treviManager.registerSlotId(
                TreviManager.AdPlaceType.VIEWER,
                getAdvertisementKey()
            )
        }
        // Passes false as isNeedAdLoad to runAdChain for every bind.
        bindView(daInfo = item, isNeedAdLoad = false)
    }

    // Runs the ad chain once the lifecycle is resumed; hides the ad views when no ad could be shown.
    private fun bindView(
        daInfo: ViewerWebtoonViewData.EpisodeAdvertisement,
        isNeedAdLoad: Boolean = true
    ) {
        // If the lifecycle has already been collected, nothing runs and the ad layouts keep their
        // current visibility.
        lifecycleRef.get()?.let { lifecycle ->
            lifecycle.coroutineScope.launch(
                object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                    // Any exception from the launched work is logged here instead of propagating.
                    override fun handleException(context: CoroutineContext, exception: Throwable) {
                        Logger.recordException(KException("withResumedCoroutine > $exception"))
                    }
                }) {
                lifecycle.withResumed {
                    // The withResumed block cannot suspend, so the chain runs in a child coroutine
                    // started once the lifecycle is resumed.
                    launch {
                        val advertisementData = daInfo.getAdvertisementData()
                        val chain = getAdHandlers().createViewerChain(daInfo.getAdType())
                        val isSuccess = AdDispatcher.runAdChain(chain, advertisementData, isNeedAdLoad)
                        if (!isSuccess) {
                            showNoAdView()
                        }
                    }
                }
            }
        }
    }

    internal fun showNoAdView() {
        binding.contentAdLayout.isVisible = false
        binding.adDefaultLayout.isVisible = false
    }

    /**
     * Detaching alone keeps the handlers so the holder can reuse them; they are released here only
     * when the activity is finishing.
     */
    override fun onViewDetachedFromWindow() {
        val context = binding.root.context as? FragmentActivity
        if (context?.isFinishing == true) {
            unbindView()
        }
    }

    override fun onRecycled() {
        unbindView()
    }

    /**
     * Calling this a second time finds null and does nothing.
     */
    private fun unbindView() {
        adHandlers?.cleanup()
        adHandlers = null
    }
}
