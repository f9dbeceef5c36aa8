/*
 * Models a server JSON payload that kotlinx.serialization decodes into two optional lists, events
 * and gifts, plus two last-read timestamps kept as raw strings. Every property has a default, so a
 * missing key decodes to null, 0 or false instead of failing. Event nests a Reward, and Gift nests
 * a Ticket, which carries a shared Content.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import com.obnevik.kakaowebtoon.serverapi.data.common.Content
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MainGiftApiData(

    @SerialName(value = "events")
    val events: List<Event>? = null,

    @SerialName(value = "gifts")
    val gifts: List<Gift>? = null,

    @SerialName(value = "eventsLastReadDateTime")
    val eventsLastReadDateTime: String? = null,

    @SerialName(value = "giftsLastReadDateTime")
    val giftsLastReadDateTime: String? = null
) {

    /**
     * The date-times and backgroundColor stay unparsed strings. displayOrder defaults to 0 when
     * absent, so events missing it share that value.
     */
    @Serializable
    data class Event(
        @SerialName(value = "id")
        val id: Long = 0L,

        @SerialName(value = "titleImage")
        val titleImage: String? = null,

        @SerialName(value = "thumbnailImage")
        val thumbnailImage: String? = null,

        @SerialName(value = "backgroundColor")
        val backgroundColor: String? = null,

        @SerialName(value = "availableFromDateTime")
        val availableFromDateTime: String? = null,

        @SerialName(value = "availableToDateTime")
        val availableToDateTime: String? = null,

        @SerialName(value = "completed")
        val completed: Boolean = false,

        @SerialName(value = "reward")
        val reward: Reward? = null,

        @SerialName(value = "questCampaignId")
        val questCampaignId: String? = null,

        @SerialName(value = "eventId")
        val eventId: String? = null,

        @SerialName(value = "displayOrder")
        val displayOrder: Int = 0,

        @SerialName(value = "landingUrl")
        val landingUrl: String? = null
    )

    /**
     * received defaults to false and ticket to null, so a gift sent without them reads as not
     * received, with no ticket.
     */
    @Serializable
    data class Gift(
        @SerialName(value = "id")
        val id: Long = 0L,

        @SerialName(value = "received")
        val received: Boolean = false,

        @SerialName(value = "ticket")
        val ticket: Ticket? = null
    )

    /**
     * cashAmount is kept as a string, so any numeric use must parse it and handle null.
     */
    @Serializable
    data class Reward(
        @SerialName(value = "type")
        val type: String? = null,

        @SerialName(value = "iconImage")
        val iconImage: String? = null,

        @SerialName(value = "cashAmount")
        val cashAmount: String? = null,

        @SerialName(value = "rewardItemName")
        val rewardItemName: String? = null
    )

    /**
     * quantity falls back to 0 when the key is absent, and content to null.
     */
    @Serializable
    data class Ticket(
        @SerialName(value = "quantity")
        val quantity: Long = 0L,

        @SerialName(value = "content")
        val content: Content? = null
    )
}
