/*
 * Two ways an amount can be given: as a fixed value or as a ratio.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

enum class AmountType {
    FIXED_AMOUNT,
    BY_RATIO
}
