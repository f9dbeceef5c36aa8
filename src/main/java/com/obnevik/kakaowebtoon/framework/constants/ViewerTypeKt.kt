/*
 * Extensions decide whether a viewer mode allows auto scroll and parse a viewer mode name into
 * ViewerType, ignoring case.
 */
@file:JvmName("ViewerTypeKt")

package com.obnevik.kakaowebtoon.framework.constants

import kotlin.text.equals

fun ViewerType.isEnableAutoScroll(): Boolean = (this == ViewerType.SCROLL || this == ViewerType.ALIVE)

// 대소문자 구분 없이 비교한다.
fun String?.toViewerType():ViewerType {
    // Null or unmatched input, such as "webtoon", yields UNKNOWN, while "page_reverse" maps to
    // PAGE_REVERSE.
    return when {
        "SCROLL".equals(this, true) -> ViewerType.SCROLL
        "PAGE".equals(this, true) -> ViewerType.PAGE
        "PAGE_REVERSE".equals(this, true) -> ViewerType.PAGE_REVERSE
        "ALIVE".equals(this, true) -> ViewerType.ALIVE
         else -> {
             ViewerType.UNKNOWN
         }
    }
}
