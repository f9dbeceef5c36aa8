/*
 * Reads a row's content id, returning 0 for null or for the sort row.
 */
@file:JvmName("MyPurchasedViewDataKt")

package com.obnevik.kakaowebtoon.framework.repository.mypage.purchased

internal fun MyPurchasedViewData?.getSafeContentId() : Long {
    if (this == null) return 0L

    return if (this is MyPurchasedContentViewData) this.contentId
    else 0
}
