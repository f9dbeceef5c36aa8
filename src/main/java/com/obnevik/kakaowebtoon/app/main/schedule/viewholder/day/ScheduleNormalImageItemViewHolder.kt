/*
 * Binds a schedule normal-content item into the shared content layout, adding an optional sub-info
 * line, title spacing and rounded corners. It takes no click holder in its constructor. Instead,
 * it asks the MainScheduleAdapter for one when a tap happens.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin

class ScheduleNormalImageItemViewHolder(
    parent: ViewGroup
) : CommonContentItemViewHolder<CommonContentItemViewHolderBinding, MainScheduleViewData.ScheduleNormalData>(
    CommonContentItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: MainScheduleViewData.ScheduleNormalData, position: Int) {
        // With any other adapter type, the method returns before binding, since recyclerViewRef
        // and getClickHolder exist only on MainScheduleAdapter.
        val scheduleAdapter = (adapter as? MainScheduleAdapter) ?: return
        binding.root.setOutlineRadius(8f)
        binding.run {
            bindData(contentContainerLayout, scheduleAdapter.recyclerViewRef.get(), position, item, false)
            contentContainerLayout.subInfoTextView.apply {
                // A null or empty subInfo hides the line. The text is set only when the line is
                // shown, so a hidden view keeps its earlier text.
                isVisible = item.subInfo.isNullOrEmpty().not()
                if (isVisible) {
                    text = item.subInfo
                }
            }

            // Applied after bindData, so the title image keeps a 2 dp bottom margin.
            contentContainerLayout.titleImageView.margin(bottom = 2.dpToPx)
            root.setOnClickListener {
                if (UiUtils.checkDoubleClick()) return@setOnClickListener
                // The click holder is fetched at tap time; if it is null, the tap does nothing.
                scheduleAdapter.getClickHolder()?.onClick(item, position)
            }
        }
    }
}
