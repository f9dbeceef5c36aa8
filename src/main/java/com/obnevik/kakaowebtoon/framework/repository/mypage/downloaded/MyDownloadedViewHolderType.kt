/*
 * Row kinds for the downloaded list, which has only content rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded

enum class MyDownloadedViewHolderType {
    CONTENT
}
