/*
 * News categories, with NOT_LOGIN listed beside the three content kinds.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

enum class NewsType {
    MY_NEWS,
    GIDAMOO_NEWS,
    NOT_LOGIN,
    NOTICE,
}
