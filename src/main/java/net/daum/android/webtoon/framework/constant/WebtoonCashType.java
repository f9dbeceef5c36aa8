package net.daum.android.webtoon.framework.constant;

/**
 * Only these two kinds; valueOf needs the exact lowercase names.
 */
public enum WebtoonCashType {
    webtoon_cash, // 웹툰 캐시
    coupon_cash, // 쿠폰 캐시
    ;
}
