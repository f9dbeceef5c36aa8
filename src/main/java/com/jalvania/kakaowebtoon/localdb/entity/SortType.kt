/*
 * Two sort orders, each paired with a fixed integer code held in value.
 */
package com.jalvania.kakaowebtoon.localdb.entity

enum class SortType(val value: Int) {
    NEWEST(1),
    REGISTER(2)
}
