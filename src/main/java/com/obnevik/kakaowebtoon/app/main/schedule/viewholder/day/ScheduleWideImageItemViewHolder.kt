/*
 * Binds a schedule wide-content item into the shared wide layout. The lifecycle weak reference
 * goes only to the base class. onBind needs a MainScheduleAdapter for its recycler view reference
 * and click holder, and it sets no corner radius or margins of its own.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentWideItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference

class ScheduleWideImageItemViewHolder(
    parent: ViewGroup,
    lifecycleRef: WeakReference<Lifecycle>
) : CommonContentWideItemViewHolder<CommonContentWideItemViewHolderBinding, MainScheduleViewData.ScheduleWideData>(
    CommonContentWideItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    ),
    lifecycleRef
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainScheduleViewData.ScheduleWideData, position: Int) {
        // Any other adapter type returns early, and nothing is bound.
        val scheduleAdapter = (adapter as? MainScheduleAdapter) ?: return
        binding.run {
            // Unlike the big and normal holders, this bindData call passes no trailing flag.
            bindData(
                contentContainerLayout,
                scheduleAdapter.recyclerViewRef.get(),
                position,
                item
            )
            root.setOnClickListener {
                // Repeated taps rejected by checkDoubleClick are dropped. Otherwise, the item and
                // its bound position go to the adapter's click holder, if there is one.
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                scheduleAdapter.getClickHolder()?.onClick(item, position)
            }
        }
    }
}
