/*
 * The two kinds of row in the purchased list: content entries and the sort row.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

enum class MyPurchasedViewHolderType {
    CONTENT,
    SORT_INFO
}
