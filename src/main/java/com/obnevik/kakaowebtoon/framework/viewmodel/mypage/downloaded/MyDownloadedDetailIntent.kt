/*
 * Defines the closed set of actions for a downloaded-content detail screen; because the class is
 * sealed, a when over it can be exhaustive, and every case carries the contentId it targets.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyDownloadedDetailIntent : ViewIntent {

    /**
     * forceLoad defaults to true, so a caller must pass false explicitly to request a non-forced
     * load.
     */
    data class LoadData(val contentId: Long, val forceLoad: Boolean = true) : MyDownloadedDetailIntent()

    data class Select(val contentId: Long, val episodeId: Long) : MyDownloadedDetailIntent()
    data class SelectAll(val isSelectAll: Boolean, val contentId: Long) : MyDownloadedDetailIntent()

    data class EditModeOnOff(val contentId: Long, val isEditMode: Boolean) : MyDownloadedDetailIntent()

    data class ShowDeletePopup(val contentId: Long) : MyDownloadedDetailIntent()
    data class DeleteSelectedItem(val contentId: Long): MyDownloadedDetailIntent()

    data class CheckForAlive(val contentId: Long, val aliveId: Long) : MyDownloadedDetailIntent()
}
