/*
 * Binds a spacer item whose top padding matches the status bar height, so the viewer content below
 * it starts under the status bar.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalTopOffsetViewHolderBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalTopOffsetViewHolder(parent: ViewGroup):
    BaseItemBindingViewHolder<ViewerVerticalTopOffsetViewHolderBinding, ViewerWebtoonViewData.VerticalTopOffset>(
        ViewerVerticalTopOffsetViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.VerticalTopOffset,
        position: Int
    ) {
        super.onBind(adapter, item, position)

        itemView.run {
            // The top padding is set, not added, on every bind, so recycled views never build up
            // extra space. The left, right and bottom padding are kept as they are.
            setPadding(paddingLeft, StatusBarManager.getStatusBarHeight(), paddingRight, paddingBottom)
        }
    }
}
