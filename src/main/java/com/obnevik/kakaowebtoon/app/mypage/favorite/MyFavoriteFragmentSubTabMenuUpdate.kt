/*
 * Sets the sort and edit buttons of the fragment's sub tab menu for its tab position, labelling
 * the sort button by sort type, then redraws the menu only if the fragment is visible to the user.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * Updates the sort (left) and edit (right) buttons of the sub tab menu and redraws
 * the menu when the fragment is visible.
 */
internal class MyFavoriteFragmentSubTabMenuUpdate(
    private val sortType: MyFavoriteSortType?,
    private val fragment: MyFavoriteFragment,
    private val isShow: Boolean
) {

    suspend fun execute() {
        // FAVORITE gets the added-order label, any other type the update-order label, and a null
        // type leaves the button without a title.
        val label = when (sortType) {
            MyFavoriteSortType.FAVORITE -> fragment.getString(EnvR.string.library_tab_favorites_sort_added)
            null -> null
            else -> fragment.getString(EnvR.string.library_tab_recent_sort_update)
        }
        val subTabMenuInterface = fragment.subTabMenuInterface
        // Without a sub tab menu interface nothing is set or redrawn.
        if (subTabMenuInterface != null) {
            subTabMenuInterface.setLeftButtonInfo(
                fragment.tabPosition,
                buttonTitle = label,
                buttonIconResId = R.drawable.ico_up_down_12,
                isEnable = isShow
            )
            subTabMenuInterface.setRightButtonInfo(
                fragment.tabPosition,
                buttonTitleResId = EnvR.string.common_edit,
                buttonIconResId = R.drawable.ico_edit_12,
                isEnable = isShow
            )
            // When the fragment is not visible, both buttons are still set but no redraw is
            // requested.
            if (fragment.isVisibleToUser) {
                subTabMenuInterface.invalidateSubTabMenu(fragment.tabPosition)
            }
        }
    }
}
