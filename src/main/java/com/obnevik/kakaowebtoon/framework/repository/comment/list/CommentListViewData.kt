/*
 * Models the rows of a comment list screen as one sealed hierarchy: a filter row, comment rows, a
 * header and an advertisement. Each subtype passes its view holder type to the base constructor
 * and supplies a dataSourceKey. CommentData derives its view holder type from its itemType, so one
 * data class covers five row layouts. All subtypes are marked serializable and give defaults for
 * most fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.list

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * Because the class is sealed, the when blocks in equals and hashCode can cover every subtype
 * without an else branch. Adding a subtype means adding a branch to each of them.
 */
@Serializable
sealed class CommentListViewData(override val viewHolderType: CommentListViewHolderType) : BaseItemViewHolderData<CommentListViewHolderType>() {
    @Serializable
    data class CommentFilterData(
        val filterId: String = "comment.list.filter",
        val totalCount: Int = 0,
        val sortType: CommentListViewModel.SortType = CommentListViewModel.SortType.SORT_TYPE_REGISTERED
    ) : CommentListViewData(CommentListViewHolderType.Filter) {
        /**
         * The key comes from filterId, so every filter row left at its default shares the same
         * key.
         */
        override val dataSourceKey: String
            get() = filterId
    }

    /**
     * Selects which view holder type a CommentData row gets.
     */
    enum class ItemType {
        AUTHOR_MESSAGE,
        NORMAL,
        TEMPORARY,
        ADMIN_DELETE,
        EMPTY;
    }

    /**
     * The same class serves as a normal comment, an author message, a temporary item, an
     * admin-deleted item or an empty placeholder, depending on itemType.
     */
    @Serializable
    data class CommentData(
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.EPISODE,
        val itemType: ItemType = ItemType.NORMAL,
        val created: Boolean = false,

        val userName: String? = null,
        val childCount: Int = 0,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isSpoiler: Boolean = false,
        val isMine: Boolean = false,
        val isBest: Boolean = false,
        val isWithdraw: Boolean = false,
        val totalCount: Int = 0,
        val nextCursor: String? = null,
        val isLast: Boolean = false,
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val bannedFrom: String? = null,
        val bannedTo: String? = null,
        val permanentBan: Boolean = false,
        val isLastItem: Boolean = false,
        val isBlocked: Boolean = false,
        val userId: String? = null,
        val episodeTitle: String? = null
    ) : CommentListViewData(
        when (itemType) {
            /**
             * For example, itemType AUTHOR_MESSAGE gives the Author view holder type, and the
             * default NORMAL gives Comment.
             */
            ItemType.AUTHOR_MESSAGE -> CommentListViewHolderType.Author
            ItemType.NORMAL -> CommentListViewHolderType.Comment
            ItemType.TEMPORARY -> CommentListViewHolderType.Temporary
            ItemType.ADMIN_DELETE -> CommentListViewHolderType.AdminDelete
            ItemType.EMPTY -> CommentListViewHolderType.Empty
        }
    ) {
        // The key is the decimal text of commentId, so 42L gives "42". Rows left at the default id
        // all get "0".
        override val dataSourceKey: String
            get() = commentId.toString()
        // Only the spoiler, like, dislike and blocked flags feed this hash. Toggling isLiked
        // changes it, but a new likeCount or different content leaves it unchanged.
        override val payloadHash: Int
            get() {
            return HashCodeBuilder()
                .append(isSpoiler)
                .append(isLiked)
                .append(isDisliked)
                .append(isBlocked)
                .hashCode()
        }
    }

    @Serializable
    data class CommentListHeaderData(
        val headerId: String = "comment.list.header",
        val totalCount: Int = 0
    ) : CommentListViewData(CommentListViewHolderType.Header) {
        override val dataSourceKey: String
            get() = headerId
    }

    /**
     * Most ad fields default to null. adIndex defaults to -1, and defaultAdTitleColor has a
     * different default from the other colour fields.
     */
    @Serializable
    data class CommentAdvertisement(
        override val itemId: String,

        override val externalAd: Boolean = false,
        override val backgroundColor: Int = 0xff000000.toInt(),
        override val titleColor: Int = 0xff000000.toInt(),
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = 0xff000000.toInt(),
        override val defaultAdTitleColor: Int = 0xffffffff.toInt(),
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = -1

    ) : CommentListViewData(CommentListViewHolderType.Advertisement), AdvertisementViewData {
        /**
         * The key is a constant, so every advertisement row in the list has the same key.
         */
        override val dataSourceKey: String
            get() = "comment.list.advertisement"
    }

    // Equality is delegated to each subtype's own data-class implementation.
    override fun equals(other: Any?): Boolean {
        // A value outside the hierarchy, or null, is never equal.
        if (other !is CommentListViewData) return false
        // Each branch compares with == starting from other, so the result comes from other's own
        // data-class equals.
        return when (other) {
            is CommentListHeaderData -> other == this
            is CommentAdvertisement -> other == this
            is CommentFilterData -> other == this
            is CommentData -> other == this
        }
    }

    /**
     * Each branch calls hashCode on the concrete subtype.
     */
    override fun hashCode(): Int {
        return when (this) {
            is CommentListHeaderData -> this.hashCode()
            is CommentAdvertisement -> this.hashCode()
            is CommentFilterData -> this.hashCode()
            is CommentData -> this.hashCode()
        }
    }
}
