package com.obnevik.kakaowebtoon.app.main.schedule

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import java.lang.ref.WeakReference

/**
 * The schedule's top banner pages, one long wide banner each; with more than one banner the
 * layout loops them. The lifecycle is held weakly for the holders.
 */
class MainScheduleTopBannerAdapter(
    lifecycle: Lifecycle,
    private val eventHolder: MainScheduleTopBannerEventHolder?,
) : BaseItemAdapter<MainScheduleTopViewData.BannerViewData>() {

    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return BannerLongWideViewHolder(parent, lifecycleRef, eventHolder)
    }
}
