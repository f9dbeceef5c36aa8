/*
 * Holds the serializable shape of a comment API response, with the parent comment, the comment
 * list, a creation flag and ban details, plus nested types for comments, the caller's own
 * feedback, bans and paging. Every property has a default, so a key missing from the JSON decodes
 * to that default.
 */
package com.obnevik.kakaowebtoon.serverapi.data.comment

import kotlinx.serialization.Serializable

@Serializable
data class CommentApiData(
    val parentComment: Comment? = null,
    val commentList: ArrayList<Comment>? = null,
    val created: Boolean = false,
    val banInfo: BanInfo? = null
) {
    @Serializable
    data class Comment(
        val id: Long = 0,
        val relationType: String? = "EPISODE",
        val parentCommentId: Long = 0,
        val best: Boolean = false,
        val writer: String? = null,
        val text: String? = null,
        val episodeTitle: String? = null,
        val type: String? = null,
        val spoiling: Boolean = false,
        val createdDateTime: String? = null,
        val likeCount: Int? = 0,
        val dislikeCount: Int? = 0,
        val replyCount: Int? = 0,
        val my: My? = null,
        val withdraw: Boolean = false,
        val block: Boolean = false,
        val writerUserId: String? = null
    ) {
        /**
         * The constant is on the left of the comparison, so a null type gives false without a null
         * check.
         */
        val isTemporary: Boolean
            get() = "TEMPORARY" == type

        val isAuthorMessage: Boolean
            get() = "AUTHOR_MESSAGE" == type
    }

    @Serializable
    data class My(
        val feedback: String? = null,
        val mine: Boolean = false
    )

    @Serializable
    data class BanInfo(
        val bannedFromDateTime: String? = null,
        val bannedToDateTime: String? = null,
        val permanentBan: Boolean = false
    )

    /**
     * The default "-LIKE" fills in only when the sort key is missing.
     */
    @Serializable
    data class Meta(
        val sort: String? = "-LIKE",
        val pagination: Pagination? = null
    )

    @Serializable
    data class Pagination(
        val offset: Int? = 0,
        val limit: Int? = 0,
        val totalCount: Int? = 0,
        val last: Boolean = false
    )

}
