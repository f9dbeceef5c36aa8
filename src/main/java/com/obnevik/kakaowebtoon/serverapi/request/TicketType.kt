/*
 * Deprecated enum pairing each ticket kind with the lowercase string stored in value.
 */
package com.obnevik.kakaowebtoon.serverapi.request

@Deprecated(message = "use ViewerTicketType")
enum class TicketType(val value: String) {
    RENTAL("rental"),
    POSSESSION("possession"),
    GIFT("gift"),
    WAIT_FOR_FREE("wait_for_free"),
    WELCOME_GIFT("welcome_gift")
}
