/*
 * Builds view holders for a list of MainScheduleNewViewData. Each int view type is an ordinal of
 * MainScheduleNewViewHolderType, which onCreateVH turns back into an entry to pick one of five
 * holders. getViewType gives callers the same enum straight from an item.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.day.ScheduleCompanyInfoItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.new_.ScheduleNewItemViewHolder
import com.obnevik.kakaowebtoon.app.main.schedule.viewholder.new_.ScheduleNewWideItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyItemViewHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentEmptyTextItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewHolderType
import java.lang.ref.WeakReference

class MainScheduleNewAdapter(scrollHelperRecyclerView: ScrollHelperRecyclerView,lifecycle:Lifecycle) :
    BaseItemAdapter<MainScheduleNewViewData>() {

    /**
     * Held weakly, so the adapter does not keep the RecyclerView alive, and anyone reading it must
     * handle a cleared reference.
     */
    internal val recyclerViewRef = WeakReference(scrollHelperRecyclerView)
    /**
     * Only the reference is handed on, to the wide holder, so that holder must handle a lifecycle
     * that has already been collected.
     */
    private val lifecycleRef = WeakReference(lifecycle)
    /**
     * Read only when a holder is created, so a value set after holders exist does not reach them.
     * While it is null, the holders get null.
     */
    var clickHolder: MainScheduleNewClickHolder? = null
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // A view type outside the enum's range throws here. The when must cover every entry, so
        // adding an entry fails to compile until it is mapped.
        return when (MainScheduleNewViewHolderType.entries[viewType]) {
            MainScheduleNewViewHolderType.WideImage -> ScheduleNewWideItemViewHolder(
                parent,
                lifecycleRef,
                this.clickHolder
            )

            MainScheduleNewViewHolderType.NormalImage -> ScheduleNewItemViewHolder(
                parent,
                this.clickHolder
            )
            MainScheduleNewViewHolderType.Empty -> CommonContentEmptyItemViewHolder(
                parent
            )

            MainScheduleNewViewHolderType.EmptyText -> CommonContentEmptyTextItemViewHolder(parent)
            MainScheduleNewViewHolderType.CompanyInfo -> ScheduleCompanyInfoItemViewHolder(parent)
        }
    }
    fun getViewType(position:Int): MainScheduleNewViewHolderType {
        // Gives the enum stored on the item, not the adapter's int view type.
        return getItem(position).viewHolderType
    }
}
