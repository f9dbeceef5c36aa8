package com.obnevik.kakaowebtoon.app.home.webtoon

/**
 * What the title home (HomeWebtoonFragment) tells the tabs it hosts: the title's name and its
 * background color, which the tabs' own arguments do not carry.
 */
interface HomeWebtoonViewControlListener {
    val contentTitle: String?
    val backgroundColor: Int
}
