package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

/**
 * A lucky-draw prize's form for the winner's details (MainGiftApi.getForm): the fields to fill in
 * and, once entered, what was sent. Every field has a default, so missing keys still decode.
 */
@Serializable
data class LotteryRewardApiData(
    val entered: Boolean = false,
    val expired: Boolean = false,
    val expiresDateTime: String? = null,
    val forms: List<Form>? = null,
    val result: Result? = null,
) {
    /**
     * One field of the form; also the shape the filled-in fields are posted in.
     */
    @Serializable
    data class Form(
        val key: String? = null,
        val name: String? = null,
        val value: String? = null,
    )

    /**
     * What the winner entered, and when it was last changed.
     */
    @Serializable
    data class Result(
        val enteredForms: List<Form>? = null,
        val lastUpdatedDateTime: String? = null,
    )
}
