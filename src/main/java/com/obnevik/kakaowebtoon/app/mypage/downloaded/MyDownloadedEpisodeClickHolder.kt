/*
 * Callback contract for a tap on an episode in the detail grid.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailViewData

interface MyDownloadedEpisodeClickHolder {
    fun onClick(data: MyDownloadedDetailViewData)
}
