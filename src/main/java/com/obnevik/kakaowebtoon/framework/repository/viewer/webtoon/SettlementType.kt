/*
 * Names the settlement kinds: three cash variants, ticket, and UNKNOWN.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

enum class SettlementType {
    CHARGE_CASH, GIFT_CASH, MIX_CASH, TICKET, UNKNOWN
}
