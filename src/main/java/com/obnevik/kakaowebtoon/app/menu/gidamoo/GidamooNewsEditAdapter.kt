/*
 * Edit-mode counterpart of the news list adapter. The same three view types map to the same header
 * and loading holders, but news rows use GidamooNewsEditViewHolder. That holder also receives the
 * GidamooClickHolder for row taps.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.viewholder.GidamooNewsEditViewHolder
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewHolderType
import com.obnevik.kakaowebtoon.util.inflate
import java.lang.ref.WeakReference

class GidamooNewsEditAdapter(recyclerView: RecyclerView, private val gidamooClickHolder: GidamooClickHolder): BaseItemAdapter<GidamooNewsListViewData>() {
    /**
     * Weak reference, so the adapter never keeps the RecyclerView from being garbage collected.
     */
    val recyclerViewRef = WeakReference<RecyclerView>(recyclerView)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {

        // The lookup by position needs viewType to lie within the range of
        // GidamooNewsViewHolderType.entries; any other value throws.
        return when (GidamooNewsViewHolderType.entries[viewType]) {

            GidamooNewsViewHolderType.HEADER -> {
                GidamooNewsHeaderItemViewHolder(
                    parent.inflate(R.layout.news_header_item_view_holder)).also {
                    // Same fixed 54 dp header height as the news list adapter, overriding the
                    // height from the layout.
                    it.itemView.layoutParams.height = 54.dpToPx
                }
            }
            GidamooNewsViewHolderType.NORMAL -> {
                // Only this branch differs from the news list adapter, swapping in the edit row
                // holder.
                GidamooNewsEditViewHolder(parent, gidamooClickHolder)
            }
            GidamooNewsViewHolderType.MORELOAD -> {
                LoadingItemViewHolder(parent.inflate(com.jalvania.kakaowebtoon.R.layout.more_loading_view_holder))
            }
        }
    }

}
