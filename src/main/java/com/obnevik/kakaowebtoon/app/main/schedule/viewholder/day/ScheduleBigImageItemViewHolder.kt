/*
 * Binds a schedule big-content item into the shared big-content layout, then rounds the card
 * corners, spaces the title image and wires clicks. onBind works only with a MainScheduleAdapter,
 * because it needs that adapter's recycler view reference. Card taps and keyword taps both go to
 * the optional click holder given to the constructor.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.MainScheduleBigImageItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.margin

class ScheduleBigImageItemViewHolder(
    parent: ViewGroup,
    val clickHolder: MainScheduleClickHolder?
): CommonContentBigItemViewHolder<MainScheduleBigImageItemViewHolderBinding, MainScheduleViewData.ScheduleBigData>(
    MainScheduleBigImageItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: MainScheduleViewData.ScheduleBigData,
        position: Int
    ) {
        // The cast is needed for recyclerViewRef below; with any other adapter type, nothing is
        // bound and the view keeps what it last showed.
        val scheduleAdapter = (adapter as? MainScheduleAdapter) ?: return
        binding.root.setOutlineRadius(8f)
        // The recycler view is read from the adapter's reference at each bind and passed to the
        // shared bindData along with this position.
        bindData(binding.contentContainerLayout, scheduleAdapter.recyclerViewRef.get(), position, item, false)
        // Because this runs after bindData, the title image ends with a 2 dp bottom margin,
        // converted to pixels.
        binding.contentContainerLayout.titleImageView.margin(bottom = 2.dpToPx)
        // Each bind replaces the listener, so a tap reports the item and position captured at the
        // latest bind.
        binding.root.setOnClickListener {
            // When checkDoubleClick returns true, the tap is dropped.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }
    }

    /**
     * Only ScheduleBigData is forwarded; other data types are ignored.
     */
    override fun onKeywordClick(keyWordText: String, data: CommonContentBigViewHolderData) {
        if (data is MainScheduleViewData.ScheduleBigData) {
            // The content id is passed as a string, and the position is read at tap time rather
            // than taken from the bind.
            clickHolder?.onKeywordClick(keyWordText, data.contentId.toString(), absoluteAdapterPosition)
        }
    }
}
