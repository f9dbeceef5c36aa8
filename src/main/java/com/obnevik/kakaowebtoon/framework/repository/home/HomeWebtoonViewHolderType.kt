/*
 * Names the kinds of items a webtoon home list can show.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

enum class HomeWebtoonViewHolderType {
    WebtoonInfo,
    PromotionInfo,
    TicketInfo,
    Advertisement,
    HelixGiftData,
    HelixGiftTicketInfo
}
