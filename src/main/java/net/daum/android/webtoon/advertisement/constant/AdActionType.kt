package net.daum.android.webtoon.advertisement.constant

/**
 * The actType of a trevi track call; sent by name. CLICK and VIMP (a viewable impression) count on
 * the offer itself, the _GATEWAY ones on its bridge page.
 */
enum class AdActionType {
    CLICK,
    CLICK_GATEWAY,
    VIMP,
    VIMP_GATEWAY
}
