package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuIntent

/**
 * Event Action
 * KWEvent.CouponSuccess 수신 처리 - 헤더 정보 재조회
 */
fun MenuFragment.bindEventCouponSuccessAction(event: Any) {
    // The cast throws ClassCastException for any event other than CouponSuccess.
    val couponSuccess = event as KWEvent.CouponSuccess
    // 성공 시 헤더 정보 재로드
    vm.sendIntent(MenuIntent.RefreshHeader)
}
