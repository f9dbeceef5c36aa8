/*
 * Binds one schedule "new" entry into the common content item layout. onBind continues only when
 * the adapter is a MainScheduleNewAdapter. It hands the inner content container, the adapter's
 * recycler view and the item to the base class's bindData. Then it shows or hides the sub-info
 * line and sends card clicks to the nullable click holder, behind a double-click check.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.new_

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.CommonContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleNewAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleNewClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ScheduleNewItemViewHolder(
    parent: ViewGroup,
    private val clickHolder: MainScheduleNewClickHolder?
) : CommonContentItemViewHolder<CommonContentItemViewHolderBinding, MainScheduleNewViewData.ScheduleNewItemData>(
    CommonContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MainScheduleNewViewData.ScheduleNewItemData,
        position: Int
    ) {
        // With any other adapter type the bind stops here, so the view keeps whatever an earlier
        // bind put on it.
        val contentNewItemAdapter = (adapter as? MainScheduleNewAdapter) ?: return

        val root = binding.root
        root.setOutlineRadius(8.0f)

        // This local shadows the binding property, so the root listener below must use
        // this.binding to reach the outer layout.
        val binding = binding.contentContainerLayout
        bindData(
            binding,
            contentNewItemAdapter.recyclerViewRef.get(),
            position,
            item,
            false
        )
        binding.subInfoTextView.let {
            // Null or empty subInfo hides the view; the text is written only when visible, so a
            // hidden view may still hold an older item's text.
            it.visibility = if (item.subInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (it.visibility == View.VISIBLE) {
                it.text = item.subInfo
            }
        }
        this.binding.root.setOnClickListener {
            // The click goes to the holder only when checkDoubleClick returns false. The position
            // sent is the one captured at bind time.
            if (!UiUtils.checkDoubleClick()) {
                clickHolder?.onClick(item, position)
            }
        }
    }

}
