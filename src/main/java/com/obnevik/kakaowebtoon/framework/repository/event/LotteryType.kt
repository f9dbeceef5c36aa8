/*
 * Kinds of lottery reward, plus a NONE value.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

enum class LotteryType {

    PRESENT,
    CASH,
    TICKET,
    LUCKY_DRAW,
    NONE
}
