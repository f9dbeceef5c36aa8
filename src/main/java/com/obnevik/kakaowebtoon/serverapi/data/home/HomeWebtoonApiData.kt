/*
 * Models the home webtoon item payload as kotlinx-serializable data classes. Every field has a
 * default, so a missing key decodes to null, zero or false instead of failing. Nested classes
 * describe artists, the promotion video, clips, statistics and collections, and a collection's
 * content items reuse Artist and Statistics. The extension function takes an Artist list, such as
 * authors, and flattens it into one display string by grouping entries on their type field.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import android.text.TextUtils
import kotlinx.serialization.Serializable

// Joins distinct artist names: authors first, then illustrators, then original story writers.
fun List<HomeWebtoonApiData.Artist>?.getArtistsNameFromArtistList(): String {
    // A null or empty list returns an empty string straight away.
    if (!isNullOrEmpty()) {
        // mutableSetOf gives an insertion-ordered set that drops duplicates, so a person tagged as
        // both author and illustrator appears once, in the author position.
        val artistsOrderList = mutableSetOf<String?>()
        "AUTHOR".let { type ->
            this.forEach {
                // Type matching is exact and case-sensitive, and entries with a null or empty name
                // are skipped.
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }
        "ILLUSTRATOR".let { type ->
            this.forEach {
                // This second pass scans the whole list again, and any name already added is
                // ignored by the set.
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }
        "ORIGINAL_STORY".let { type ->
            this.forEach {
                if (it.type == type && !it.name.isNullOrEmpty()) {
                    artistsOrderList.add(it.name)
                }
            }
        }

        // Example: [ILLUSTRATOR "B", AUTHOR "A", AUTHOR "B"] yields "A, B" because B is already
        // present when illustrators are read.
        val artistsListText = try {
            TextUtils.join(", ", artistsOrderList)
        } finally {
            // The set is cleared only after join has built the string, so the returned text is
            // unaffected.
            artistsOrderList.clear()
        }

        return artistsListText
    } else {
        return ""
    }
}

/**
 * 홈 작품 아이템 API 데이터.
 */
@Serializable
data class HomeWebtoonApiData(
    val id: Long = 0,
    val seoId: String? = null,
    val title: String? = null,
    val titleKorean: String? = null,
    val webtoonType: String? = null,
    val backgroundImage: String? = null,
    val backgroundColor: String? = null,
    val featuredCharacterAnimation: String? = null,
    val featuredCharacterAnimationFirstFrame: String? = null,
    val featuredCharacterAnimationLastFrame: String? = null,
    val featuredCharacterImageA: String? = null,
    val featuredCharacterImageB: String? = null,
    val thumbnailImage: String? = null,
    val titleImageB: String? = null,
    val authors: List<Artist>? = null,
    val ipPromotionVideo: PromotionInfo? = null,
    val videoClips: List<VideoClip>? = null,
    val statistics: Statistics? = null,
    val collections: List<CollectionInfo>? = null,
    val adult: Boolean = false,
    val status: String? = null,
    val genre: String? = null
) {
    /**
     * The extension above groups on type and ignores order.
     */
    @Serializable
    data class Artist(
        val name: String? = null,
        val type: String? = null,
        val order: Int = 0
    )

    @Serializable
    data class PromotionInfo(
        val title: String? = null,
        val subtitle: String? = null,
        val verticalVideo: String? = null,
        val horizontalVideo: String? = null,
        val thumbnailImage: String? = null
    )

    @Serializable
    data class VideoClip(
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null
    )

    /**
     * Counts default to 0 when the server omits them.
     */
    @Serializable
    data class Statistics(
        val viewCount: Long = 0,
        val likeCount: Long = 0
    )

    /**
     * totalContentCount is decoded as its own field rather than computed from the contents list.
     */
    @Serializable
    data class CollectionInfo(
        val id: String? = null,
        val contentTitle: String? = null,
        val title1: String? = null,
        val title2: String? = null,
        val matchingType: String? = null,
        val matchingRule: String? = null,
        val label: String? = null,
        val labelBackgroundColor: String? = null,
        val updated: Boolean = false,
        val totalContentCount: Int = 0,
        val contents: List<ContentInfo>? = null,
        val adult: Boolean = false
    )

    /**
     * Content items carry their own authors list, so the same name-joining extension can be
     * applied to them.
     */
    @Serializable
    data class ContentInfo(
        val id: Long = 0,
        val seoId: String? = null,
        val title: String? = null,
        val featuredTabThumbnailImage: String? = null,
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val thumbnailImage: String? = null,
        val authors: List<Artist>? = null,
        val statistics: Statistics? = null
    )
}
