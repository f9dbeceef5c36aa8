/*
 * Three display mode values, SYSTEM, DARK and LIGHT, with no further data.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

enum class DisplayModeType {
    SYSTEM, DARK, LIGHT
}
