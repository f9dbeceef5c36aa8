/*
 * Shows a schedule top banner in the shared long-wide item layout and reports its clicks and
 * impressions to an optional event holder. onBind stores the banner. onAttachLifecycle runs the
 * parent attach logic, then starts a job on the UI dispatcher that runs visible-child handling and
 * reports an impression on the IO dispatcher. Callers pair it with onDetachLifecycle, because the
 * window callbacks are empty.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.coroutines.KDispatcher
import com.jalvania.lifecycle.repeatOnLifecycleCoroutine
import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentLongWideItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class BannerLongWideViewHolder(
    private val parent: ViewGroup
    , lifecycleRef: WeakReference<Lifecycle>
    , internal val eventHolder: MainScheduleTopBannerEventHolder?
): CommonContentLongWideItemViewHolder(parent, lifecycleRef) {

    var bannerViewData: MainScheduleTopViewData.BannerViewData? = null
    override var useParallaxScroll = false
        private set

    /**
     * Holds the running attach job so that detaching can cancel it; it is null while the view is
     * detached.
     */
    private var job: Job? = null
    fun onAttachLifecycle() {
        super.onViewAttachedToWindow()
        job = lifecycleRef.get().repeatOnLifecycleCoroutine(KDispatcher.ui) {
            bannerViewData?.let {
                onVisibleFirstChildAtStateIdle(it, true)
            }
            withContext(KDispatcher.io) {
                bannerViewData?.let {
                    eventHolder?.onImpression(it, bindingAdapterPosition)
                }
            }
        }
    }

    fun onDetachLifecycle() {
        super.onViewDetachedFromWindow()
        job?.cancel()
        job = null
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: Item, pos: Int) {
        // Items that are not banners return early, leaving the previous banner and click listener
        // in place.
        val bannerViewData = item as? MainScheduleTopViewData.BannerViewData ?: return
        this.bannerViewData = bannerViewData
        bindData(binding, parent, pos, item)
        binding.root.setOnClickListener {
            // The listener keeps the banner and position from bind time, not the current adapter
            // position.
            if (!UiUtils.checkDoubleClick()) {
                eventHolder?.onClick(bannerViewData, pos)
            }
        }
    }

    // Attach/detach handling runs through onAttachLifecycle/onDetachLifecycle instead.
    override fun onViewAttachedToWindow() {
    }

    override fun onViewDetachedFromWindow() {
    }

}
