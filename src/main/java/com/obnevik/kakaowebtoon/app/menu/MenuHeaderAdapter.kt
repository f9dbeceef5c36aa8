/*
 * Creates view holders for the menu header, wiring each one to headerClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuHeaderViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData

class MenuHeaderAdapter(private val headerClickHolder: MenuHeaderClickHolder) : BaseItemAdapter<MenuViewData>() {

    /**
     * The view type is never checked, so every row becomes a MenuHeaderViewHolder.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return MenuHeaderViewHolder(
            parent,
            headerClickHolder
        )
    }
}
