/*
 * Names the three row kinds a charge history list holds.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.chrage

enum class HomeTicketChargeHistoryHolderType {
    HEADER, CONTENT, EMPTY,
}
