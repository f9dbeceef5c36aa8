/*
 * Names the kinds of main content, ending with an Unknown entry.
 */
package com.obnevik.kakaowebtoon.framework.repository.main

enum class MainContentType {
    KakaoWebtoon,
    ChannelWebtoon,
    Rank,
    Gift,
    MyPage,
    Gidamoo,
    Unknown;
}
