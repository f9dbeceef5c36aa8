/*
 * Binds a completed-schedule entry in the large-image layout. onBind rounds the card corners,
 * passes the item to the base holder's bindData along with the adapter's recyclerViewRef, and sets
 * a root click listener. Keyword taps raised by the base class are forwarded to the optional
 * clickHolder with the content id as a string.
 */
package com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.MainScheduleBigImageItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteAdapter
import com.obnevik.kakaowebtoon.app.main.schedule.MainScheduleCompleteClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ScheduleCompleteBigItemViewHolder(
    parent: ViewGroup,
    val clickHolder: MainScheduleCompleteClickHolder?
) : CommonContentBigItemViewHolder<MainScheduleBigImageItemViewHolderBinding, MainScheduleCompleteViewData.ScheduleCompleteBigData>(
    MainScheduleBigImageItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MainScheduleCompleteViewData.ScheduleCompleteBigData, position: Int) {
        // Binding continues only inside a MainScheduleCompleteAdapter, whose recyclerViewRef
        // bindData needs. Under any other adapter the view is left unbound, with no radius or
        // listener set.
        val mainScheduleCompleteAdapter = adapter as? MainScheduleCompleteAdapter ?: return

        this.binding.root.setOutlineRadius(8.0f)
        bindData(
            layout = this.binding.contentContainerLayout,
            recyclerView = mainScheduleCompleteAdapter.recyclerViewRef.get(),
            position = position,
            data = item,
            false,
        )

        this.binding.root.setOnClickListener {
            // Taps for which UiUtils.checkDoubleClick() returns true are dropped. The item and
            // position reported are the ones captured at this bind, and a later rebind replaces
            // the listener.
            if (UiUtils.checkDoubleClick()) return@setOnClickListener
            clickHolder?.onClick(item, position)
        }
    }

    override fun onKeywordClick(keyWordText: String, data: CommonContentBigViewHolderData) {
        // Keyword taps carrying other data types are ignored. The position is read from
        // absoluteAdapterPosition at tap time, which RecyclerView reports as NO_POSITION (-1) once
        // the holder is detached.
        if (data !is MainScheduleCompleteViewData.ScheduleCompleteBigData) return

        clickHolder?.onKeywordClick(
            keyWordText = keyWordText,
            contentId = data.contentId.toString(),
            position = absoluteAdapterPosition,
        )
    }
}
