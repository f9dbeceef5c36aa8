/*
 * Lists the two row kinds of the downloaded detail list: episode and alive.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

enum class MyDownloadedDetailViewHolderType {
    EPISODE,
    ALIVE
}
