/*
 * Builds viewer list rows by turning each view type back into a ViewerViewHolderType entry by
 * ordinal, and gives callers a typed lookup for alive-data items.
 */
package com.obnevik.kakaowebtoon.app.viewer.alive

import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.viewer.alive.viewholder.ViewerAliveDataViewHolder
import com.obnevik.kakaowebtoon.app.viewer.alive.viewholder.ViewerAliveNothingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerViewHolderType
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerAliveAdapter : BaseItemAdapter<ViewerWebtoonViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<out ViewerWebtoonViewData> {
        // viewType must be a valid ordinal of ViewerViewHolderType; any other value makes
        // entries[viewType] throw IndexOutOfBoundsException.
        return when (ViewerViewHolderType.entries[viewType]) {
            ViewerViewHolderType.ALIVE_DATA -> ViewerAliveDataViewHolder(parent)
            // The footer height is read from the parent's measured height at creation time, less
            // 5.dpToPx.
            ViewerViewHolderType.FOOTER -> ViewerAliveNothingViewHolder(parent, parent.measuredHeight - 5.dpToPx)
            else -> ViewerAliveNothingViewHolder(parent)
        }
    }

    /**
     * Returns null when the row is not alive data or its item is not an AliveData; the safe cast
     * avoids a ClassCastException.
     */
    fun getAliveData(position: Int) = if (getItemViewType(position) == ViewerViewHolderType.ALIVE_DATA.ordinal) {
        getItem(position) as? ViewerWebtoonViewData.AliveData
    } else {
        null
    }
}
