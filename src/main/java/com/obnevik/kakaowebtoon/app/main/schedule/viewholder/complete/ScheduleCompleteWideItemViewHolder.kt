/*
 * Binds a completed-schedule entry in the wide layout and passes the given lifecycle weak
 * reference on to CommonContentWideItemViewHolder. onBind leaves all view filling to the base
 * bindData, then wires a click on the root view to the optional clickHolder.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.jalvania.kakaowebtoon.databinding.CommonContentWideItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentWideItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference

class ScheduleCompleteWideItemViewHolder(
    parent: ViewGroup,
    lifecycleRef: WeakReference<Lifecycle>,
    private val clickHolder: MainScheduleCompleteClickHolder?
) : CommonContentWideItemViewHolder<CommonContentWideItemViewHolderBinding, MainScheduleCompleteViewData.ScheduleCompleteWideData>(
    CommonContentWideItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    lifecycleRef
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainScheduleCompleteViewData.ScheduleCompleteWideData, position: Int) {
        // Adapters other than MainScheduleCompleteAdapter abort binding entirely. Unlike the big
        // and normal holders, no outline radius is set here.
        val mainScheduleCompleteAdapter = adapter as? MainScheduleCompleteAdapter ?: return

        val viewGroup = binding.contentContainerLayout
        bindData(
            viewGroup = viewGroup,
            recyclerView = mainScheduleCompleteAdapter.recyclerViewRef.get(),
            position = position,
            item = item,
        )

        binding.root.setOnClickListener {
            // Taps flagged by UiUtils.checkDoubleClick() are ignored. The listener reports the
            // position captured at bind time, not the current adapter position.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }
    }
}
