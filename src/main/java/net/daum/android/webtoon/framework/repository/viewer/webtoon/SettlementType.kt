/*
 * Lists five settlement kinds as lower-case constants, ending with unknown.
 */
package net.daum.android.webtoon.framework.repository.viewer.webtoon

enum class SettlementType {
    chargeCash, giftCash, mixCash, ticket, unknown
}
