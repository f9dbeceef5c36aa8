/*
 * Creates view holders for the notice list and its header. It reads the view type as a
 * MenuViewHolderType ordinal, and both kinds of holder share newsClickHolder.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuNoticeHeaderViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuNoticeViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

class MenuNoticeAdapter(private val newsClickHolder: MenuNewsClickHolder) : BaseItemAdapter<MenuViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // A view type outside the enum's ordinal range fails on the array index before the else
        // branch is reached.
        return when (MenuViewHolderType.values()[viewType]) {
            MenuViewHolderType.NOTICE -> {
                MenuNoticeViewHolder(
                    parent =parent,
                    clickHolder = newsClickHolder
                )
            }
            MenuViewHolderType.NOTICE_HEADER -> {
                MenuNoticeHeaderViewHolder(
                    parent,
                    newsClickHolder
                )
            }
            else -> {
                // Any other valid type, for example a "my news" or settings type, throws
                // WebtoonException.
                throw WebtoonException()
            }
        }
    }
}
