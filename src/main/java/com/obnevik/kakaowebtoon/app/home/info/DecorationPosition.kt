/*
 * Names the three places an item can hold in a list: first, middle and last.
 */
package com.obnevik.kakaowebtoon.app.home.info

enum class DecorationPosition {
    FIRST_POSITION,
    MIDDLE_POSITION,
    LAST_POSITION
}
