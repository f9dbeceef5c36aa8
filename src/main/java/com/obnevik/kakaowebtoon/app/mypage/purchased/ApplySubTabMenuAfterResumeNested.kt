/*
 * Sets the sort and edit buttons of the current tab in the sub-tab menu and enables or disables
 * both through isShow. It then redraws the menu if the fragment is visible.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.jalvania.kakaowebtoon.R

private suspend fun MyPurchasedFragment.applySubTabMenuAfterResumeNested(
    sortButtonTitle: String,
    isShow: Boolean
) {
    subTabMenuInterface?.let { subTabMenuInterface ->
        subTabMenuInterface.setLeftButtonInfo(
            tabPosition, buttonTitle = sortButtonTitle,
            buttonIconResId = R.drawable.ico_up_down_12, isEnable = isShow
        )

        subTabMenuInterface.setRightButtonInfo(
            tabPosition, com.obnevik.kakaowebtoon.env.R.string.common_edit,
            buttonIconResId = R.drawable.ico_edit_12, isEnable = isShow
        )

        // A hidden fragment gets its button settings but no redraw.
        if (isVisibleToUser()) {
            subTabMenuInterface.invalidateSubTabMenu(tabPosition)
        }
    }
}
