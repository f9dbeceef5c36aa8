/*
 * Creates the view holders for the menu's settings rows and its footer. It reads the view type as
 * an ordinal of MenuViewHolderType. The three settings holders share settingClickHolder, while the
 * footer gets a plain inflated view with no click handling.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuContentNotificationViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuDisplayModeViewHolder
import com.obnevik.kakaowebtoon.app.menu.viewholder.MenuSystemPreferenceViewHolder
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewHolderType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.inflate

class MenuFooterAdapter(
    private val settingClickHolder: MenuSettingClickHolder
) : BaseItemAdapter<MenuViewData>() {

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // The view type must be an ordinal of MenuViewHolderType: a value n picks the n-th
        // constant counting from 0. A negative or too-large value fails on the array index before
        // the when is reached.
        return when (MenuViewHolderType.values()[viewType]) {
            MenuViewHolderType.DISPLAY_MODE -> {
                MenuDisplayModeViewHolder(
                    parent,
                    settingClickHolder
                )
            }
            MenuViewHolderType.CONTENT_NOTIFICATION -> {
                MenuContentNotificationViewHolder(
                    parent,
                    settingClickHolder
                )
            }
            MenuViewHolderType.SYSTEM_PREFERENCE -> {
                MenuSystemPreferenceViewHolder(
                    parent,
                    settingClickHolder
                )
            }
            MenuViewHolderType.FOOTER -> {
                // The footer holder has no click holder, so the inflated layout gets no click
                // handling here.
                MenuFooterViewHolder(parent.inflate(R.layout.company_item_view_holder))
            }
            else -> {
                // Any valid MenuViewHolderType this adapter does not handle, such as a news or
                // notice type, throws WebtoonException.
                throw WebtoonException()
            }
        }
    }
}
