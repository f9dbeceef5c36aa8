/*
 * Holds kotlinx.serialization models for event responses, nested as independent classes under one
 * wrapper that has no fields of its own. Each JSON key maps to the property named in its
 * SerialName annotation. Content has no default values and the two module classes default every
 * property, so the classes differ in which keys the input must contain.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 이벤트
 */
@Serializable
class EventApiData {
    /**
     * With no defaults here, every key must be present in the input, including the nullable ones,
     * which accept an explicit null; a missing key fails decoding. All properties are private, so
     * other code cannot read the fields directly.
     */
    @Serializable
    data class Content(
        @SerialName("backgroundColor")
        private val backgroundColor: String?,
        @SerialName("id")
        private val id: Long,
        @SerialName("seoId")
        private val seoId: String?,
        @SerialName("title")
        private val title: String?,
        @SerialName("titleImageA")
        private val titleImageA: String?,
        @SerialName("titleImageB")
        private val titleImageB: String?,
        @SerialName("backgroundImage")
        private val backgroundImage: String?,
        @SerialName("badges")
        private val badges: ArrayList<Badge>?,
        @SerialName("catchphraseTwoLines")
        private val catchphraseTwoLines: String?,
        @SerialName("featuredCharacterImageA")
        private val featuredCharacterImageA: String?,
        @SerialName("featuredCharacterImageB")
        private val featuredCharacterImageB: String?,
        @SerialName("featuredCharacterAnimation")
        private val featuredCharacterAnimation: String?,
        @SerialName("featuredCharacterAnimationFirstFrame")
        private val featuredCharacterAnimationFirstFrame: String?,
        @SerialName("featuredCharacterAnimationLastFrame")
        private val featuredCharacterAnimationLastFrame: String?,
        @SerialName("seoKeywords")
        private val seoKeywords: ArrayList<String>?,
        @SerialName("beforeSelling")
        private val beforeSelling: Boolean,
        @SerialName("authors")
        private val authors: List<Author>?,
        @SerialName("adult")
        private val adult: Boolean
    )

    /**
     * Every property has a default, so absent keys decode as 0, null or false; an empty object
     * gives id 0 and adultFlag false.
     */
    @Serializable
    data class ButtonModule(
        @SerialName("id")
        val id: Long = 0,
        @SerialName("title")
        val title: String? = null,
        @SerialName("description")
        val description: String? = null,
        @SerialName("buttonTitle")
        val buttonTitle: String? = null,
        @SerialName("landingUrl")
        val landingUrl: String? = null,
        @SerialName("adultFlag")
        val adultFlag: Boolean = false
    )

    /**
     * Both ids default to 0, so a missing key leaves 0 rather than failing decoding.
     */
    @Serializable
    data class CommentModule(
        @SerialName("id")
        val id: Long = 0,
        @SerialName("eventId")
        val eventId: Long = 0
    )
}
