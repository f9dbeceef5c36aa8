/*
 * Creates view holders for the "my news" list and its header. It reads the view type as a
 * MenuViewHolderType ordinal, and both kinds of holder share newsClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuMyNewsHeaderViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuMyNewsViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MenuMyNewsAdapter(private val newsClickHolder: MenuNewsClickHolder) : BaseItemAdapter<MenuViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // A view type outside the enum's ordinal range fails on the array index rather than
        // reaching the else branch.
        return when (MenuViewHolderType.values()[viewType]) {
            MenuViewHolderType.MY_NEWS -> {
                MenuMyNewsViewHolder(
                    parent = parent,
                    menuNewsClickHolder = newsClickHolder
                )
            }
            MenuViewHolderType.MY_NEWS_HEADER -> {
                MenuMyNewsHeaderViewHolder(
                    parent,
                    newsClickHolder
                )
            }
            else -> {
                // Any other valid type, for example a Gidamoo news or notice type, throws
                // WebtoonException.
                throw WebtoonException()
            }
        }
    }
}
