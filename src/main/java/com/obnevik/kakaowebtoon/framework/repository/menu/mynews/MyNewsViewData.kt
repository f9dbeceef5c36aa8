/*
 * Holds one news entry as a serializable list item declared with the NORMAL holder type; its id
 * serves as the item's data source key, and a hash of isNew and id serves as its payload hash.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.mynews

import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
data class MyNewsViewData(
    val id: String, // 이벤트 id값 식별자로 사용
    val title: String? = null,
    val type: NewsType = NewsType.NONE,
    val desc: String? = null,
    val receivedDateTime: String? = null,
    val expireDateTime: String? = null,
    val isNew: Boolean = false,
    val thumbnailUrl: String? = null,
    val isCircle: Boolean = false,
    val landingUrl: String? = null
) : MyNewsListViewData(MyNewsViewHolderType.NORMAL) {
    @Serializable
    enum class NewsType {
        TICKET_EXPIRATION, // 대여권 소멸
        LUCKY_DRAW,
        INVITATION,
        CASH,
        EVENT,
        CASH_EXPIRATION,
        EVENT_WIN, // 이벤트 당첨
        GIFT_TICKET,
        NONE
    }

    override val dataSourceKey: String
        get() = id

    /**
     * Only isNew and id feed this hash, so changes to title, desc, dates or URLs leave it
     * unchanged.
     */
    override val payloadHash: Int
        get() {
        return HashCodeBuilder()
            .append(isNew)
            .append(id)
            .hashCode()
    }
}
