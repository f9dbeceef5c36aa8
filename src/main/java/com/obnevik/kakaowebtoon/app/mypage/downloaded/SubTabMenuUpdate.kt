/*
 * Pushes the sub-tab header buttons for the fragment's tab: a sort button labelled by sort type
 * and an edit button, both shown or hidden by isShow.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.jalvania.kakaowebtoon.R
import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType

class SubTabMenuUpdate(
    private val sortType: MyDownloadSortType?,
    private val fragment: MyDownloadedFragment,
    private val isShow: Boolean
) {
    operator fun invoke() {
        // A null sort type gives a null left label. DOWNLOAD selects the download-sort string, and
        // any other type selects the storage-sort string.
        val leftName = if (sortType != null) {
            if (sortType == MyDownloadSortType.DOWNLOAD) {
                fragment.getString(com.obnevik.kakaowebtoon.env.R.string.library_tab_download_sort_download)
            } else {
                fragment.getString(com.obnevik.kakaowebtoon.env.R.string.library_tab_download_sort_storage)
            }
        } else {
            null
        }

        // If subTabMenuInterface is null, nothing is set.
        fragment.subTabMenuInterface?.apply {
            setLeftButtonInfo(
                fragment.tabPosition,
                0,
                leftName,
                R.drawable.ico_up_down_12,
                isShow
            )
            setRightButtonInfo(
                fragment.tabPosition,
                com.obnevik.kakaowebtoon.env.R.string.common_edit,
                null,
                R.drawable.ico_edit_12,
                isShow
            )

            // The button info is always set, but a redraw is requested only while the fragment is
            // visible.
            if (fragment.isVisibleToUser) {
                invalidateSubTabMenu(fragment.tabPosition)
            }
        }
    }
}
