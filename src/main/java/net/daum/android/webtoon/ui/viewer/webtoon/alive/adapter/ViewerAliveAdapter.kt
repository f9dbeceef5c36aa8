/*
 * Supplies RecyclerView rows for a list of ViewerWebtoonViewData by mapping each item's subtype to
 * one of three view types and inflating a matching view. AliveData items get the alive item
 * layout, AliveInfo items get an empty view, and any other item becomes a footer spacer sized from
 * the parent's measured height. Binding does nothing, so rows carry only the inflated views.
 * DiffUtil matches rows by dataSourceKey and rebinds them when equality fails, and getAliveData
 * maps a position back to alive data for callers.
 */
package net.daum.android.webtoon.ui.viewer.webtoon.alive.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.util.inflate

class ViewerAliveAdapter: ListAdapter<ViewerWebtoonViewData, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private const val DEBUG = false
        const val TYPE_ALIVE = 1
        const val TYPE_INFO = 3000
        const val TYPE_FOOTER = 4000
        val diffCallback = object : DiffUtil.ItemCallback<ViewerWebtoonViewData>() {
            override fun areItemsTheSame(
                oldItem: ViewerWebtoonViewData,
                newItem: ViewerWebtoonViewData
            ): Boolean {
                // Rows count as the same item when their dataSourceKey matches, so DiffUtil
                // updates or moves them instead of removing and reinserting them.
                val sameDataSourceKey = oldItem.dataSourceKey == newItem.dataSourceKey
                return sameDataSourceKey
            }

            override fun areContentsTheSame(
                oldItem: ViewerWebtoonViewData,
                newItem: ViewerWebtoonViewData
            ): Boolean {
                // Relies on ViewerWebtoonViewData's equals; a false result makes DiffUtil treat
                // the row as changed.
                val sameContent = oldItem == newItem
                return sameContent
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any subtype other than AliveData or AliveInfo falls through to TYPE_FOOTER, so new
        // subtypes render as the footer spacer.
        return when (getItem(position)) {
            is ViewerWebtoonViewData.AliveData -> TYPE_ALIVE
            is ViewerWebtoonViewData.AliveInfo -> TYPE_INFO
            else -> TYPE_FOOTER
        }
    }

    class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view){}
    class AliveViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_ALIVE -> {
                AliveViewHolder(parent.inflate(R.layout.viewer_alive_item_view))
            }
            TYPE_INFO -> {
                val view = parent.inflate(R.layout.common_empty_view)
                EmptyViewHolder(view)
            }
            else -> {
                // Footer fills the parent minus the scroll sensitivity margin
                val view = parent.inflate(R.layout.common_empty_view)
                // Worked example: a parent measured at 2000 px with a sensitive dimension of 100
                // px gives a footer 1900 px tall.
                val sensitive = view.resources.getDimensionPixelSize(R.dimen.alive_scroll_sensitive)
                val parentHeight = parent.measuredHeight
                view.layoutParams.apply {
                    height = parentHeight - sensitive
                }
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * Nothing is bound per position because the holders show only their inflated layouts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    /**
     * An AliveData position returns itself. An AliveInfo position returns whatever sits at index 1
     * if that is AliveData, and null otherwise. Footer positions return null.
     */
    fun getAliveData(position: Int): ViewerWebtoonViewData.AliveData? {
        return when(val item = getItem(position)) {
            is ViewerWebtoonViewData.AliveData -> item
            is ViewerWebtoonViewData.AliveInfo -> getItem(1) as? ViewerWebtoonViewData.AliveData
            else -> null
        }
    }

}
