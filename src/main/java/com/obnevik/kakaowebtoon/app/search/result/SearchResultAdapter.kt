/*
 * Supplies the search-result rows, all of one kind; the adapter weakly holds the RecyclerView and
 * Lifecycle, passes the lifecycle reference to each holder it creates, and exposes recyclerViewRef
 * for holders to read when binding.
 */
package com.obnevik.kakaowebtoon.app.search.result

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.search.SearchResultClickHolder
import com.obnevik.kakaowebtoon.app.search.result.viewholder.SearchResultViewHolder
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewData
import com.obnevik.kakaowebtoon.framework.repository.search.result.SearchResultViewHolderType
import java.lang.ref.WeakReference

class SearchResultAdapter(
    recyclerView: RecyclerView,
    lifecycle: Lifecycle,
    private val clickHolder: SearchResultClickHolder
) : BaseItemAdapter<SearchResultViewData>() {

    /**
     * Weak, so the adapter keeps neither object alive; get() returns null once one is collected.
     */
    val recyclerViewRef = WeakReference(recyclerView)
    val lifecycleRef = WeakReference(lifecycle)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        when (SearchResultViewHolderType.entries[viewType]) {
            SearchResultViewHolderType.NORMAL -> SearchResultViewHolder(
                parent,
                lifecycleRef,
                clickHolder
            )
        }

    override fun getItem(position: Int): SearchResultViewData {
        return super.getItem(position)
    }

}
