/*
 * Row kinds for the ranking list, each passed by exactly one MainRankingViewData subclass.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

enum class MainRankingViewHolderType {
    Header,
    LongWide,
    Big,
    Normal,
    AD,
    Empty,
    CompanyInfo
}
