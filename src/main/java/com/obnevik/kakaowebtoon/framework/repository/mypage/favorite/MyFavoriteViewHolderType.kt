/*
 * Row kinds for the favorite list, which has only content rows.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.favorite

enum class MyFavoriteViewHolderType {
    CONTENT
}
