/*
 * Binds a completed-schedule entry in the common content layout. It rounds the card, runs the base
 * bindData with the adapter's recyclerViewRef, and shows or hides the optional sub-info line. A
 * click listener on the inner content container then reports the item and its bind position to the
 * optional clickHolder.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ScheduleCompleteNormalItemViewHolder(
    parent: ViewGroup,
    val clickHolder: MainScheduleCompleteClickHolder?
) : CommonContentItemViewHolder<CommonContentItemViewHolderBinding, MainScheduleCompleteViewData.ScheduleCompleteNormalData>(
    CommonContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MainScheduleCompleteViewData.ScheduleCompleteNormalData, position: Int) {
        // The radius is set before the adapter check, so it is applied even when the adapter is
        // not a MainScheduleCompleteAdapter and the rest of binding is skipped.
        binding.root.setOutlineRadius(8.0f)
        val mainScheduleCompleteAdapter = adapter as? MainScheduleCompleteAdapter ?: return

        val viewGroup = binding.contentContainerLayout
        bindData(
            layout = viewGroup,
            recyclerView = mainScheduleCompleteAdapter.recyclerViewRef.get(),
            position = position,
            data = item,
        )

        with(viewGroup.subInfoTextView) {
            // A null or empty subInfo hides the line with GONE, so it takes no space. Text is
            // written only when the line is visible, so a recycled view hidden this way keeps its
            // earlier text.
            visibility = if (item.subInfo.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            if (visibility == View.VISIBLE) {
                text = item.subInfo
            }
        }

        // The listener sits on the content container's root rather than binding.root, unlike the
        // big and wide holders. Taps flagged by UiUtils.checkDoubleClick() are dropped.
        viewGroup.root.setOnClickListener {
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }
    }
}
