/*
 * Base list adapter for main screens that diffs ViewData items by dataSourceKey and then by
 * equality. Binding records the holders at positions below 12 in pendingViewHolder until
 * clearPendingViewHolder empties the list. Loading-view calls go through a weak reference that
 * subclasses assign, so they do nothing while it is unset or after the view is cleared.
 */
package net.daum.android.webtoon.ui.main.adapter

import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import net.daum.android.webtoon.customview.widget.WebtoonLoadingView
import net.daum.android.webtoon.framework.repository.ViewData

abstract class MainBaseAdapter :
    CustomListAdapter<ViewData, RecyclerView.ViewHolder>(diffCallback), MainAdapterInterface {

    var headerHeight: Int = 1
        set(value) {
            field = value
            notifyItemChanged(0)
        }
    var loadingViewY = -1f
    var pendingViewHolder = arrayListOf<RecyclerView.ViewHolder>()
        protected set

    protected var weakRefLoadingView: WeakReference<WebtoonLoadingView>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the first 12 positions are recorded, but every rebind adds again, so the same
        // holder can appear more than once.
        if (position < 12) {
            pendingViewHolder.add(holder)
        }
    }

    fun clearPendingViewHolder() {
        pendingViewHolder.clear()
    }

    fun startLoadingView() {
        weakRefLoadingView?.get()?.startLoading()
    }

    fun stopLoadingView() {
        weakRefLoadingView?.get()?.stopLoading()
    }

    fun showStopLoadingState() {
        weakRefLoadingView?.get()?.showStopLoadingState()
    }

    companion object {
        const val VIEW_TYPE_EMPTY = -1000
        const val VIEW_TYPE_LOADING = -2000
        const val VIEW_TYPE_MORE_LOADING = -3000
        const val VIEW_TYPE_HEADER = -4000

        const val DATA_COUNT_EMPTY = 2

        val diffCallback = object : DiffUtil.ItemCallback<ViewData>() {
            // Items count as the same when dataSourceKey matches; areContentsTheSame then uses
            // equals to decide whether a rebind is needed.
            override fun areItemsTheSame(oldItem: ViewData, newItem: ViewData): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: ViewData, newItem: ViewData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
