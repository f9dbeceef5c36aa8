/*
 * The two row kinds of the purchased-detail list: episode and info.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

enum class MyPurchasedDetailViewHolderType {
    EPISODE,
    INFO
}
