package com.obnevik.kakaowebtoon.framework.constants

/**
 * value is the lowercase form of the entry name, e.g. WAIT_FOR_FREE to wait_for_free.
 */
enum class ViewerTicketType(val value: String) {
    /**
     * 대여티켓
     */
    RENTAL("rental"),

    /**
     * 소장티켓
     */
    POSSESSION("possession"),

    /**
     * 선물한 대여/소장티켓
     */
    GIFT("gift"),

    /**
     * 기다리면 무료 대여티켓
     */
    WAIT_FOR_FREE("wait_for_free"),

    /**
     * 환영선물 대여티켓
     */
    WELCOME_GIFT("welcome_gift")
}
