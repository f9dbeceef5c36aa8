/*
 * Declares the actions the recent-list edit screen can send: reload, toggle one item by content
 * id, select or clear all, delete the selection, and ask for the delete popup.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyRecentEditIntent: ViewIntent {
    data class LoadDetailData(
        val forceLoad: Boolean
    ) : MyRecentEditIntent()
    object DeleteSelectedItem : MyRecentEditIntent()
    data class Select(
        val contentId: Long
    ) : MyRecentEditIntent()
    data class SelectAll(
        val isSelectAll: Boolean
    ) : MyRecentEditIntent()
    object ShowDeletePopup : MyRecentEditIntent()
}
