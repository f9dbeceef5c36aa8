/*
 * Pushes the sort and edit button settings for the fragment's current tab into the sub-tab menu,
 * and redraws the menu only while the fragment is visible. The internal wrapper exposes the
 * private extension to callers elsewhere.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.jalvania.kakaowebtoon.R

private suspend fun MyPurchasedFragment.applySubTabMenuAfterResume(
    sortButtonTitle: String?,
    isShow: Boolean
) {
    // When no sub-tab menu is attached, nothing is set or redrawn.
    subTabMenuInterface?.let { subTabMenuInterface ->
        subTabMenuInterface.setLeftButtonInfo(
            tabPosition,
            buttonTitle = sortButtonTitle,
            buttonIconResId = R.drawable.ico_up_down_12,
            isEnable = isShow
        )

        // The same isShow flag enables or disables both buttons together.
        subTabMenuInterface.setRightButtonInfo(
            tabPosition,
            com.obnevik.kakaowebtoon.env.R.string.common_edit,
            buttonIconResId = R.drawable.ico_edit_12,
            isEnable = isShow
        )

        if (isVisibleToUser()) {
            subTabMenuInterface.invalidateSubTabMenu(tabPosition)
        }
    }
}

/**
 * The same update under the name the resumed-lifecycle launch blocks call.
 */
internal suspend fun updateSubTabMenuResumedLaunch(fragment: MyPurchasedFragment, sortButtonTitle: String?, isShow: Boolean) =
    fragment.applySubTabMenuAfterResume(sortButtonTitle, isShow)
