/*
 * Two mark kinds, POPULAR and RECOMMEND, as a fixed enum set.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

enum class MarkType {
    POPULAR,
    RECOMMEND
}
