package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.app.main.SubTabMenuInterface
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType

class SubTabMenuUpdate(
    private val type: MyDownloadSortType?,
    private val fragment: MyDownloadedFragment,
    private val isShow: Boolean
) {

    suspend fun execute() {
        // title is null when type is null. Any type other than DOWNLOAD gets the storage label.
        val title = type?.let {
            if (it == MyDownloadSortType.DOWNLOAD) {
                fragment.getString(com.obnevik.kakaowebtoon.env.R.string.library_tab_download_sort_download)
            }else {
                fragment.getString(com.obnevik.kakaowebtoon.env.R.string.library_tab_download_sort_storage)
            }
        }
        // Nothing is updated when subTabMenuInterface is null. The one isShow value applies to
        // both buttons.
        fragment.subTabMenuInterface?.let {
            it.setLeftButtonInfo(
                fragment.tabPosition,
                text = title,
                iconResId = R.drawable.ico_up_down_12,
                isShow = isShow
            )
            it.setRightButtonInfo(
                fragment.tabPosition,
                com.obnevik.kakaowebtoon.env.R.string.common_edit,
                iconResId = R.drawable.ico_edit_12,
                isShow = isShow
            )
            // Button info is always stored, but the menu is redrawn only while this fragment is
            // visible to the user.
            if (fragment.isVisibleToUser) {
                it.invalidateSubTabMenu(fragment.tabPosition)
            }
        }
    }
}
