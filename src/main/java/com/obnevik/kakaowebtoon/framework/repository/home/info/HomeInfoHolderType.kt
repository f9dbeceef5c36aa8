/*
 * Kinds of home info items; each view data subclass passes one, such as HEADER or KEYWORD, to its
 * base class.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

enum class HomeInfoHolderType {
    ADVERTISEMENT,
    ORIGINAL_PRODUCT,
    AUTHOR,
    SYNOPSIS,
    KEYWORD,
    VIDEO,
    PROMOTION_VIDEO,
    SPECIAL_CONTENT,
    REC_AUTHOR_RECYCLERVIEW,
    RECOMMEND_RECYCLERVIEW,
    HEADER
}
