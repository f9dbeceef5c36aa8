/*
 * Defines the only intent for the purchased-detail screen, which loads one content's list and can
 * force a reload.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class MyPurchasedDetailIntent : ViewIntent {

    data class LoadData(val contentId: Long = 0, val forceLoad: Boolean = false) :
        MyPurchasedDetailIntent()
}
