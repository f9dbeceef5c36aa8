/*
 * Maps each view type of the news list to a view holder: a header of fixed height, a clickable
 * news row, or a loading row for more items. Taps on news rows go to the given GidamooClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.gidamoo.viewholder.GidamooNewsViewHolder
import com.obnevik.kakaowebtoon.customview.R
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsListViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo.GidamooNewsViewHolderType
import com.obnevik.kakaowebtoon.util.inflate
import java.lang.ref.WeakReference

class GidamooNewsAdapter(recyclerView: RecyclerView, private val gidamooClickHolder: GidamooClickHolder): BaseItemAdapter<GidamooNewsListViewData>() {
    /**
     * Held weakly, so the adapter never keeps the RecyclerView from being garbage collected.
     */
    val recyclerViewRef = WeakReference<RecyclerView>(recyclerView)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {

        // viewType is used as an index into GidamooNewsViewHolderType.entries, so an out-of-range
        // value throws IndexOutOfBoundsException.
        return when (GidamooNewsViewHolderType.entries[viewType]) {

            GidamooNewsViewHolderType.HEADER -> {
                GidamooNewsHeaderItemViewHolder(
                    parent.inflate(R.layout.news_header_item_view_holder)).also {
                    // The header height is fixed at 54 dp converted to pixels, overriding the
                    // height from the inflated layout.
                    it.itemView.layoutParams.height = 54.dpToPx
                }
            }
            GidamooNewsViewHolderType.NORMAL -> {
                GidamooNewsViewHolder(parent, gidamooClickHolder)
            }
            GidamooNewsViewHolderType.MORELOAD -> {
                LoadingItemViewHolder(parent.inflate(com.jalvania.kakaowebtoon.R.layout.more_loading_view_holder))

            }
        }
    }

}
