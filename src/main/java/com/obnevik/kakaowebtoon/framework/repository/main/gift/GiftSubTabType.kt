/*
 * Names the two gift sub tab values, EVENT and GIFT.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

enum class GiftSubTabType {
    EVENT,
    GIFT
}
