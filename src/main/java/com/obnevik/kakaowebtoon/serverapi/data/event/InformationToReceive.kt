/*
 * Optional list of Form entries, null when absent, plus a modifiable flag defaulting to false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class InformationToReceive(
    val forms: List<Form>? = null,
    val modifiable: Boolean = false
)
