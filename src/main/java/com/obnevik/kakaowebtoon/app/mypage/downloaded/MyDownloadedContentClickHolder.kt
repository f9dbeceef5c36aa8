/*
 * Single-callback contract for a tap on a downloaded content row.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData

interface MyDownloadedContentClickHolder {
    fun onClick(data:MyDownloadedContentViewData,position:Int)
}
