/*
 * Pushes the sort button (left) and edit button (right) settings for the fragment's tab into its
 * sub-tab menu interface, and does nothing when that interface is null.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.env.R as RS
import com.obnevik.kakaowebtoon.framework.login.LoginManager

internal fun updateSubTabMenuLaunchBlock(fragment: MyRecentFragment, sortButtonTitle: String, isShow: Boolean) {
    fragment.subTabMenuInterface?.run {
        // The sort button also needs a logged-in user, so with isShow true but no login only the
        // edit button is enabled.
        setLeftButtonInfo(fragment.tabPosition,
            buttonTitle = sortButtonTitle,
            buttonIconResId = R.drawable.ico_up_down_12,
            isEnable = isShow && LoginManager.isLogin()
        )
        setRightButtonInfo(fragment.tabPosition,
            buttonTitleResId = RS.string.common_edit,
            buttonIconResId = R.drawable.ico_edit_12,
            isEnable = isShow
        )

        // Both buttons are set either way, but the menu is redrawn here only while the fragment is
        // visible to the user.
        if (fragment.isVisibleToUser)
            invalidateSubTabMenu(fragment.tabPosition)
    }
}
