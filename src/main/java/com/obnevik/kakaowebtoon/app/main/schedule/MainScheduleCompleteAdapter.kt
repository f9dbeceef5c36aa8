/*
 * Backs the completed-series schedule list by mapping each item's view type ordinal to one of
 * seven view holders. The click holder goes to the big, wide and normal holders when they are
 * created, and the wide holder also gets the weakly held Lifecycle. Unlike the day adapter, it has
 * no ad types and no region-based swap.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ScrollHelperRecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete.ScheduleCompleteBigItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete.ScheduleCompleteNormalItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.complete.ScheduleCompleteWideItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleCompanyInfoItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentBigEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyTextItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewHolderType

import java.lang.ref.WeakReference

class MainScheduleCompleteAdapter(recyclerView: ScrollHelperRecyclerView, lifecycle: Lifecycle) : BaseItemAdapter<MainScheduleCompleteViewData>() {

    /**
     * Held weakly so the adapter does not keep the RecyclerView alive; it is reachable within the
     * module.
     */
    internal val recyclerViewRef = WeakReference(recyclerView)
    private val lifecycleRef: WeakReference<Lifecycle> = WeakReference(lifecycle)
    private var clickHolder: MainScheduleCompleteClickHolder? = null

    fun getClickHolder(): MainScheduleCompleteClickHolder? {
        return clickHolder
    }

    /**
     * Affects only holders created after this call, because onCreateVH passes the current value
     * into each new holder.
     */
    fun setClickHolder(clickHolder: MainScheduleCompleteClickHolder?) {
        this.clickHolder = clickHolder
    }

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType must be a valid ordinal of MainScheduleCompleteViewHolderType, or indexing
        // values() throws.
        return when (MainScheduleCompleteViewHolderType.values()[viewType]) {
            MainScheduleCompleteViewHolderType.Big -> ScheduleCompleteBigItemViewHolder(parent, clickHolder)
            MainScheduleCompleteViewHolderType.Wide -> ScheduleCompleteWideItemViewHolder(parent, lifecycleRef, clickHolder)
            MainScheduleCompleteViewHolderType.Normal -> ScheduleCompleteNormalItemViewHolder(parent, clickHolder)
            MainScheduleCompleteViewHolderType.CompanyInfo -> ScheduleCompanyInfoItemViewHolder(parent)
            MainScheduleCompleteViewHolderType.Empty -> CommonContentEmptyItemViewHolder(parent)
            MainScheduleCompleteViewHolderType.BigEmpty -> CommonContentBigEmptyItemViewHolder(parent)
            MainScheduleCompleteViewHolderType.EmptyText -> CommonContentEmptyTextItemViewHolder(parent)
        }
    }

    /**
     * Returns null instead of failing on a bad position. With 3 items, positions 0 to 2 give that
     * item's type, while 3 or -1 give null.
     */
    fun getViewType(position: Int) =  if (itemCount > 0 && itemCount  > position && position >= 0) getItem(position).viewHolderType else null
}
