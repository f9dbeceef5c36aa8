/*
 * Lists seven fixed holder kinds as constants, with no data or behavior attached.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

enum class MainGiftHolderType {
    HEADER,
    CONTENT,
    CASH_FRIEND,
    TEXT,
    TICKET_CONTENT,
    COMPANY_INFO,
    EMPTY_COMPANY_INFO
}
