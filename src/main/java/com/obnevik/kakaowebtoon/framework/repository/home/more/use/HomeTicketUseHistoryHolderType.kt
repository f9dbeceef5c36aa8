/*
 * Holder types for history rows; CONTENT is the only value.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.more.use

enum class HomeTicketUseHistoryHolderType {
    CONTENT
}
