/*
 * Payment event kinds, matched by name against a row's eventType string.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

enum class EventType {
    DISCOUNT,
    CASHBACK
}
