/*
 * Names the three row kinds a Gidamoo news list can display.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

enum class GidamooNewsViewHolderType {
    HEADER,
    NORMAL,
    MORELOAD
}
