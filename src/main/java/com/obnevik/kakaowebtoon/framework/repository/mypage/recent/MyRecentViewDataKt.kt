/*
 * Returns a row's content id, or 0 for sort-info rows and null.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

fun MyRecentViewData?.getSafeContentId(): Long = if (this is MyRecentContentViewData) contentId else 0
