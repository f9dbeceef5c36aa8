/*
 * Lists the event theme kinds: slot machine, gift box, or none.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

enum class ThemeType {
    SLOT_MACHINE,
    GIFT_BOX,
    NONE
}
