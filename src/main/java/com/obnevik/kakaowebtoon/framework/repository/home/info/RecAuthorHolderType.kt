/*
 * Holder kinds for recommended-author list items.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

enum class RecAuthorHolderType {
    REC_AUTHOR
}
