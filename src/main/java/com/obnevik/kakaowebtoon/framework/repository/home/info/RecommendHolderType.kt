/*
 * Holder kinds for recommendation list items.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

enum class RecommendHolderType {
    RECOMMEND
}
