/*
 * Lists every action the downloaded-items screen can send; being sealed, it lets the view model's
 * when cover them all without an else branch.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyDownloadedIntent : ViewIntent {
    /**
     * Bare LoadData() forces a reload and shows the loading view; LoadDataNoTitle defaults to no
     * forced reload.
     */
    data class LoadData(val forceLoad: Boolean = true, val showLoadingView: Boolean = true) : MyDownloadedIntent()
    data class LoadDataNoTitle(val forceLoad: Boolean = false) : MyDownloadedIntent()

    data class ChangeEditMode(val editModeOnOff: Boolean) : MyDownloadedIntent()
    data class SelectAll(val isSelectAll: Boolean) : MyDownloadedIntent()
    data class Select(val contentId: Long) : MyDownloadedIntent()
    object DeleteSelectedItem : MyDownloadedIntent()
    object ShowDeletePopup : MyDownloadedIntent()
    data class DetailListOpen(val contentId: Long) : MyDownloadedIntent()
    object ChangeSortType : MyDownloadedIntent()
}
