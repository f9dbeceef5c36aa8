/*
 * Callbacks for taps on a downloaded content's title or image, with the row's data and position.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData

interface MyDownloadedClickHolder {
    fun onContentTitleClick(data:MyDownloadedContentViewData,position:Int)
    fun onContentImageClick(data:MyDownloadedContentViewData,position:Int)
}
