/*
 * Sets the fragment's sub-tab sort and edit buttons for its tab position. It redraws the menu only
 * when the fragment is visible, and does nothing without a subTabMenuInterface.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * SubTab 메뉴 갱신 코루틴
 */
private class SubTabMenuRefresher(
    private val fragment: MyRecentFragment,
    private val sortButtonTitle: String,
    private val isShow: Boolean
) {
    fun run(){
        fragment.subTabMenuInterface?.let {
            // Sorting is enabled only when shown and logged in, while editing needs only isShow.
            it.setLeftButtonInfo(fragment.tabPosition, buttonTitle = sortButtonTitle, buttonIconResId = R.drawable.ico_up_down_12, isEnable = isShow && LoginManager.isLogin())
            it.setRightButtonInfo(fragment.tabPosition, EnvR.string.common_edit, buttonIconResId = R.drawable.ico_edit_12, isEnable = isShow)
            if (fragment.isVisibleToUser()){
                it.invalidateSubTabMenu(fragment.tabPosition)
            }
        }
    }
}
