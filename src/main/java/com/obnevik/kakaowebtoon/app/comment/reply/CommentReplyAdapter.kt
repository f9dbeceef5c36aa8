/*
 * Builds the rows of a comment-reply list. The row kinds are a top-level comment, its replies, a
 * header, a loading row, and placeholder rows for temporary or admin-deleted comments at both
 * parent and reply level. onCreateVH turns the view-type int into a CommentReplyViewHolderType and
 * creates one holder per type. Each holder's onBind casts the item to CommentData (parent rows) or
 * ReplyComment (reply rows) and restyles every view for the hasBackground theme. Taps pass through
 * UiUtils.checkDoubleClick before reaching the shared CommentReplyClickHolder. The two
 * live-comment holders also override the payload onBind, which calls super first and then rebinds
 * only the text and action buttons.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.colorStateListFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentReplyChildAdminDeleteItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReplyChildItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReplyChildTemporaryItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReplyParentAdminDeleteItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReplyParentItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentReplyParentTemporaryItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewHolderType
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.inflate

/**
 * hasBackground selects the alternate theme across every holder: white or alpha colors, and the
 * event or has-background drawables. The two live-comment holders receive hasBackground and
 * clickHolder through their constructors. The placeholder holders reach both by casting the
 * adapter passed to onBind, which is why clickHolder is internal rather than private.
 */
class CommentReplyAdapter(val hasBackground: Boolean, internal val clickHolder: CommentReplyClickHolder) : BaseItemAdapter<CommentReplyViewData>() {

    /**
     * Looked up through KoinHelper.getObj once, when the adapter instance is constructed.
     */
    val pref: CommonPref = KoinHelper.getObj(CommonPref::class.java)

    /**
     * viewType is used as an index into CommentReplyViewHolderType.entries, so it must be an
     * ordinal of that enum; any other value makes the list access throw. Because the when is an
     * expression, it must cover every entry, so adding an enum constant forces a new branch here.
     * Each holder casts its item, so the data must pair Comment, ParentTemporary and
     * ParentAdminDelete with CommentData, and ReplyComment, ChildTemporary and ChildAdminDelete
     * with ReplyComment.
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<CommentReplyViewData> {
        // For example, viewType 0 maps to entries[0], the first constant declared in the enum.
        val type = CommentReplyViewHolderType.entries[viewType]
        return when (type) {
            CommentReplyViewHolderType.Header -> {
                HeaderItemViewHolder(parent.inflate(R.layout.header_item_view_holder)).also {
                    // The header's height is forced to 44dp on every creation, whatever height the
                    // inflated layout declares.
                    it.itemView.layoutParams.height = 44.dpToPx
                }
            }
            // Live comment rows get the theme flag and click holder through their constructors.
            // The placeholder rows below read the same values from the adapter at bind time.
            CommentReplyViewHolderType.Comment -> ReplyParentItemViewHolder(parent, hasBackground, clickHolder)
            CommentReplyViewHolderType.ReplyComment -> ReplyChildItemViewHolder(parent, hasBackground, clickHolder)
            // The loading row takes nothing from its item; its holder binds nothing.
            CommentReplyViewHolderType.Loading -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
            CommentReplyViewHolderType.ChildTemporary -> ReplyChildTemporaryItemViewHolder(parent)
            CommentReplyViewHolderType.ParentTemporary -> ReplyParentTemporaryItemViewHolder(parent)
            CommentReplyViewHolderType.ParentAdminDelete -> ReplyParentAdminDeleteItemViewHolder(parent)
            CommentReplyViewHolderType.ChildAdminDelete -> ReplyChildAdminDeleteItemViewHolder(parent)
        }
    }

    /**
     * Binds a live top-level comment. The full onBind sets every view. The payload overload redoes
     * only the text and buttons, leaving the badge, name, date, episode title and divider as the
     * last full bind left them.
     */
    class ReplyParentItemViewHolder(parent: ViewGroup, private val hasBackground: Boolean, private val clickHolder: CommentReplyClickHolder) : BaseItemBindingViewHolder<CommentReplyParentItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyParentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        /**
         * The item must be CommentData, or the cast throws ClassCastException. Visibility, images,
         * colors and listeners are set on every bind, so a recycled row does not keep anything
         * from the comment it showed before.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.CommentData).let { comment ->
                binding.tagView.apply {
                    // Artist takes priority over best: isArtist picks a creator badge, otherwise a
                    // best badge, and hasBackground picks the event or plain variant. For example,
                    // isArtist=false, isBest=true, hasBackground=true gives ic_best_white_badge.
                    // With both flags false, an image is still set, but the next line hides the
                    // view.
                    setImageResource(if (comment.isArtist) if(hasBackground) R.drawable.ic_creator_badge_for_event else R.drawable.ic_creator_badge else if(hasBackground) R.drawable.ic_best_white_badge else R.drawable.ic_best_badge)
                    isVisible = comment.isArtist || comment.isBest
                }
                binding.moreButton.apply {
                    // More is shown only on comments that are neither the artist's nor the user's
                    // own. Delete, below, is shown only on the user's own non-artist comment.
                    // Cases: artist gives neither button; mine and not artist gives delete only;
                    // neither flag gives more only.
                    isVisible = !(comment.isArtist || comment.isMine)
                    setImageResource(if (hasBackground) R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                    setOnClickListener {
                        // The tap is forwarded only when checkDoubleClick() returns false, so taps
                        // it flags as repeats are dropped.
                        if (!UiUtils.checkDoubleClick()) {
                            // The second argument is the inverse of isBlocked. The lambda captures
                            // the comment bound now; a later bind replaces the listener, so
                            // callbacks always carry the most recently bound values.
                            clickHolder.moreClick(comment.commentId, !comment.isBlocked, comment.userName)
                        }
                    }
                }
                binding.deleteButton.apply {
                    // Equivalent to !isArtist && isMine.
                    isVisible = if (comment.isArtist) false else comment.isMine
                    setImageResource(if (hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // Parent rows report deletion through parentDeleteClick; reply rows
                            // use replyDeleteClick.
                            clickHolder.parentDeleteClick(comment.commentId)
                        }
                    }
                }

                binding.userNameTextView.apply {
                    // A withdrawn account shows a fixed account-deleted string instead of the
                    // stored name. It is drawn in the dimmed color (white_alpha_30 or grey08)
                    // rather than the normal one (white or grey13).
                    text = if (comment.isWithdraw) resources.getString(EnvR.string.comment_account_deleted) else comment.userName
                    setTextColor(if (hasBackground) {
                        resources.colorFromId(if (comment.isWithdraw) EnvR.color.white_alpha_30 else EnvR.color.white)
                    } else {
                        resources.colorFromId(if (comment.isWithdraw) EnvR.color.grey08 else EnvR.color.grey13)
                    })
                }
                binding.regDateTextView.apply {
                    text = comment.regDate
                    // The date's color depends only on the theme, not on any state of the comment.
                    if (hasBackground) {
                        setTextColor(resources.colorStateListFromId(EnvR.color.white_alpha_30))
                    } else {
                        setTextColor(resources.colorStateListFromId(EnvR.color.grey05))
                    }
                }
                binding.commentTextView.apply {
                    // Blocked comments are dimmed in either theme. The first two cases catch every
                    // blocked comment, so the last two only ever see unblocked ones. For example,
                    // isBlocked=false and hasBackground=false falls to else and uses grey12.
                    setTextColor(when {
                        (comment.isBlocked && hasBackground) -> resources.colorFromId(EnvR.color.white_alpha_30)
                        (comment.isBlocked && !hasBackground) -> resources.colorFromId(EnvR.color.grey08)
                        hasBackground -> resources.colorFromId(EnvR.color.white)
                        else -> resources.colorFromId(EnvR.color.grey12)
                    })
                    // A blocked comment's content is never displayed; the placeholder string takes
                    // its place.
                    text = if (comment.isBlocked) {
                        resources.getString(EnvR.string.comment_block_displayed)
                    } else {
                        comment.content
                    }
                }
                binding.episodeTitleTextView.apply {
                    text = comment.episodeTitle
                    // The episode title appears only for comments whose relationType is CONTENT.
                    isVisible = comment.relationType==RelationType.CONTENT
                }
                binding.likeButton.apply {
                    // Comments by the artist get no like button.
                    isVisible = !comment.isArtist

                    // The background drawable and the color state list are chosen together so both
                    // match the theme.
                    if(hasBackground){
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape_white,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    }else{
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                    }
                    // The selected state lets the selector color list set just above reflect
                    // whether the user has liked the comment.
                    isSelected = comment.isLiked
                    // When likeCount is 0 or less, the label is the like string alone. Otherwise a
                    // space and KWNumber.getTextNum of the count, widened to Long, are appended.
                    // For example, likeCount=0 gives just the label, and likeCount=12 gives the
                    // label, a space, then the formatted 12.
                    text = this.resources.getString(EnvR.string.common_content_like) + if (comment.likeCount > 0) " " + KWNumber.getTextNum(comment.likeCount.toLong()) else ""
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // true marks a parent comment; reply rows pass false. isLiked is the
                            // state as bound, before this tap is handled.
                            clickHolder.feedBackLikeClick(comment.commentId, true, comment.isLiked)
                        }
                    }
                }

                binding.dislikeButton.apply {
                    isVisible = !comment.isArtist
                    // This check decides the button's final visibility. The button is shown only
                    // when KWRegion.isKorea() is true and the relation is not EVENT; every other
                    // case reaches the else branch and hides it.
                    if (KWRegion.isKorea() && comment.relationType!= RelationType.EVENT) {
                        isVisible = true
                        if (hasBackground) {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        } else {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                        }
                        isSelected = comment.isDisliked
                        // Same label rule as the like button, using dislikeCount. For example,
                        // dislikeCount=3 gives the dislike string, a space, and the formatted 3.
                        text = this.resources.getString(EnvR.string.comment_button_dislike) + if (comment.dislikeCount > 0) " " + KWNumber.getTextNum(comment.dislikeCount.toLong()) else ""
                        setOnClickListener {
                            if (!UiUtils.checkDoubleClick()) {
                                // Passes true as the parent flag, plus the dislike state as it was
                                // when bound.
                                clickHolder.feedBackDislikeClick(comment.commentId, true, comment.isDisliked)
                            }
                        }
                    } else {
                        isVisible = false
                    }
                }

                binding.dividerView.apply {
                    // The divider is painted with a ColorDrawable built from the theme's line
                    // color: comment_bottom_line_color_has_background or grey02.
                    background = if (hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }

        /**
         * Partial rebind for updates that arrive with payloads. super.onBind runs first. Then only
         * the comment text and the like, dislike, more and delete views are refreshed from the new
         * item. Views set only by the full onBind keep their previous state.
         */
        override fun onBind(item: CommentReplyViewData, position: Int, payloads: MutableList<Any>) {
            super.onBind(item, position, payloads)
            (item as CommentReplyViewData.CommentData).let { comment ->
                binding.commentTextView.apply {
                    // Same color rules as the full bind, repeated so a block change updates the
                    // text in place.
                    setTextColor(when {
                        (comment.isBlocked && hasBackground) -> resources.colorFromId(EnvR.color.white_alpha_30)
                        (comment.isBlocked && !hasBackground) -> resources.colorFromId(EnvR.color.grey08)
                        hasBackground -> resources.colorFromId(EnvR.color.white)
                        else -> resources.colorFromId(EnvR.color.grey12)
                    })
                    // Switching to or from the blocked placeholder happens here without a full
                    // bind.
                    text = if (comment.isBlocked) {
                        resources.getString(EnvR.string.comment_block_displayed)
                    } else {
                        comment.content
                    }
                }
                binding.likeButton.apply {
                    if(hasBackground){
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape_white,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    }else{
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                    }
                    // isSelected and the count are refreshed together, so the button stays
                    // consistent after a like toggle arrives as a payload.
                    isSelected = comment.isLiked
                    text = this.resources.getString(EnvR.string.common_content_like) + if (comment.likeCount > 0) " " + KWNumber.getTextNum(comment.likeCount.toLong()) else ""
                    // The listener is replaced so the next tap reports the new isLiked rather than
                    // the value from the first bind.
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.feedBackLikeClick(comment.commentId, true, comment.isLiked)
                        }
                    }
                }
                binding.dislikeButton.apply {
                    // Same region and relation rule as the full bind. Visibility is set in both
                    // branches, so the button reappears or hides as the data changes.
                    if (KWRegion.isKorea() && comment.relationType!= RelationType.EVENT) {
                        isVisible = true
                        if (hasBackground) {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        } else {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                        }
                        isSelected = comment.isDisliked
                        text = this.resources.getString(EnvR.string.comment_button_dislike) + if (comment.dislikeCount > 0) " " + KWNumber.getTextNum(comment.dislikeCount.toLong()) else ""
                        setOnClickListener {
                            if (!UiUtils.checkDoubleClick()) {
                                // The parent flag stays true here as in the full bind.
                                clickHolder.feedBackDislikeClick(comment.commentId, true, comment.isDisliked)
                            }
                        }
                    } else {
                        isVisible = false
                    }
                }
                binding.moreButton.apply {
                    // More and delete visibility is recomputed from the new item, so a change in
                    // isArtist or isMine takes effect on a payload rebind.
                    isVisible = !(comment.isArtist || comment.isMine)
                    setImageResource(if (hasBackground) R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.moreClick(comment.commentId, !comment.isBlocked, comment.userName)
                        }
                    }
                }
                binding.deleteButton.apply {
                    isVisible = if (comment.isArtist) false else comment.isMine
                    setImageResource(if(hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.parentDeleteClick(comment.commentId)
                        }
                    }
                }
            }
        }

        /**
         * The holder keeps no resources that need releasing when the row is recycled.
         */
        override fun onRecycled() {
        }

    }

    /**
     * Binds a reply under the parent comment. Unlike the parent row, it has no badge or episode
     * title and never hides the like button. It decides more and delete from isMine alone.
     */
    class ReplyChildItemViewHolder(parent: ViewGroup, private val hasBackground: Boolean, private val clickHolder: CommentReplyClickHolder) : BaseItemBindingViewHolder<CommentReplyChildItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyChildItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        /**
         * The item must be ReplyComment, or the cast throws ClassCastException.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.ReplyComment).let { comment ->
                if (comment.isLastItem) {
                    // The last reply gets 104dp of bottom padding and other replies get none; the
                    // top is 19dp either way. Both branches set all four sides, so a recycled row
                    // that was last loses its extra space.
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 104.dpToPx)
                } else {
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 0)
                }
                binding.replyImageView.apply {
                    // The reply marker icon switches to its has-background variant under the
                    // alternate theme.
                    if (hasBackground) {
                        setImageResource(R.drawable.ic_comment_reply_has_background)
                    } else {
                        setImageResource(R.drawable.ic_comment_reply)
                    }
                }
                binding.userNameTextView.apply {
                    // Same withdrawn-account rule as the parent row: fixed string and dimmed
                    // color.
                    text = if (comment.isWithdraw) resources.getString(EnvR.string.comment_account_deleted) else comment.userName
                    setTextColor(if (hasBackground) {
                        resources.colorFromId(if (comment.isWithdraw) EnvR.color.white_alpha_30 else EnvR.color.white)
                    } else {
                        resources.colorFromId(if (comment.isWithdraw) EnvR.color.grey08 else EnvR.color.grey13)
                    })
                }
                binding.regDateTextView.apply {
                    text = comment.regDate
                    // Date color depends only on the theme: white_alpha_30 or grey05.
                    setTextColor(if (hasBackground) {
                        resources.colorFromId(EnvR.color.white_alpha_30)
                    } else {
                        resources.colorFromId(EnvR.color.grey05)
                    })
                }
                binding.commentTextView.apply {
                    // Blocked replies are dimmed and their text replaced, with the same color
                    // order as the parent row.
                    setTextColor(when {
                        (comment.isBlocked && hasBackground) -> resources.colorFromId(EnvR.color.white_alpha_30)
                        (comment.isBlocked && !hasBackground) -> resources.colorFromId(EnvR.color.grey08)
                        hasBackground -> resources.colorFromId(EnvR.color.white)
                        else -> resources.colorFromId(EnvR.color.grey12)
                    })
                    text = if (comment.isBlocked) {
                        resources.getString(EnvR.string.comment_block_displayed)
                    } else {
                        comment.content
                    }
                }
                // The like button's visibility is not touched here, unlike on the parent row.
                binding.likeButton.apply {
                    if(hasBackground){
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape_white,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    }else{
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                    }
                    isSelected = comment.isLiked
                    // Same label rule as the parent: the count is appended only when it is above
                    // 0.
                    text = this.resources.getString(EnvR.string.common_content_like) + if (comment.likeCount > 0) " " + KWNumber.getTextNum(comment.likeCount.toLong()) else ""
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // false marks a reply; the parent row passes true to the same
                            // callback.
                            clickHolder.feedBackLikeClick(comment.commentId, false, comment.isLiked)
                        }
                    }
                }
                binding.dislikeButton.apply {
                    // Shown only when KWRegion.isKorea() is true and the relation is not EVENT;
                    // hidden otherwise.
                    if (KWRegion.isKorea() && comment.relationType!= RelationType.EVENT) {
                        isVisible = true
                        if (hasBackground) {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        } else {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                        }
                        isSelected = comment.isDisliked
                        text = this.resources.getString(EnvR.string.comment_button_dislike) + if (comment.dislikeCount > 0) " " + KWNumber.getTextNum(comment.dislikeCount.toLong()) else ""
                        setOnClickListener {
                            if (!UiUtils.checkDoubleClick()) {
                                // The reply flag is false here as well, with the dislike state as
                                // bound.
                                clickHolder.feedBackDislikeClick(comment.commentId, false, comment.isDisliked)
                            }
                        }
                    } else {
                        isVisible = false
                    }
                }
                binding.moreButton.apply {
                    // Here isArtist plays no part, unlike the parent row. More and delete are
                    // complementary on isMine, so exactly one of them is visible.
                    isVisible = !comment.isMine
                    setImageResource(if (hasBackground) R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.moreClick(comment.commentId, !comment.isBlocked, comment.userName)
                        }
                    }
                }
                binding.deleteButton.apply {
                    isVisible = comment.isMine
                    setImageResource(if(hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // Reply deletion goes through replyDeleteClick.
                            clickHolder.replyDeleteClick(comment.commentId)
                        }
                    }
                }
                binding.dividerView.apply {
                    // Same divider coloring as the parent row.
                    background = if (hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }


        /**
         * Partial rebind for replies, mirroring the parent's payload overload. After super.onBind,
         * it refreshes the comment text and the like, dislike, more and delete views. The padding,
         * reply icon, name, date and divider stay as the full bind left them.
         */
        override fun onBind(item: CommentReplyViewData, position: Int, payloads: MutableList<Any>) {
            super.onBind(item, position, payloads)
            (item as CommentReplyViewData.ReplyComment).let { comment ->
                binding.commentTextView.apply {
                    setTextColor(when {
                        (comment.isBlocked && hasBackground) -> resources.colorFromId(EnvR.color.white_alpha_30)
                        (comment.isBlocked && !hasBackground) -> resources.colorFromId(EnvR.color.grey08)
                        hasBackground -> resources.colorFromId(EnvR.color.white)
                        else -> resources.colorFromId(EnvR.color.grey12)
                    })
                    // A blocked reply shows the placeholder string instead of its content.
                    text = if (comment.isBlocked) {
                        resources.getString(EnvR.string.comment_block_displayed)
                    } else {
                        comment.content
                    }
                }
                binding.likeButton.apply {
                    if(hasBackground){
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape_white,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    }else{
                        background = ResourcesCompat.getDrawable(this.resources,R.drawable.bg_comment_round_button_shape,null)
                        setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                    }
                    // Selection state and count follow the new item, so a like toggle needs no
                    // full bind.
                    isSelected = comment.isLiked
                    text = this.resources.getString(EnvR.string.common_content_like) + if (comment.likeCount > 0) " " + KWNumber.getTextNum(comment.likeCount.toLong()) else ""
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // The listener is swapped so the next tap carries the fresh isLiked.
                            clickHolder.feedBackLikeClick(comment.commentId, false, comment.isLiked)
                        }
                    }
                }
                binding.dislikeButton.apply {
                    if (KWRegion.isKorea() && comment.relationType!= RelationType.EVENT) {
                        if (hasBackground) {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        } else {
                            background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape, null)
                            setTextColor(resources.colorStateListFromId(R.color.bg_comment_round_button_select))
                        }
                        // Selection and label follow the same rules as the full bind.
                        isSelected = comment.isDisliked
                        text = this.resources.getString(EnvR.string.comment_button_dislike) + if (comment.dislikeCount > 0) " " + KWNumber.getTextNum(comment.dislikeCount.toLong()) else ""
                        setOnClickListener {
                            if (!UiUtils.checkDoubleClick()) {
                                clickHolder.feedBackDislikeClick(comment.commentId, false, comment.isDisliked)
                            }
                        }
                    } else {
                        isVisible = false
                    }
                }
                binding.moreButton.apply {
                    // The isMine split is reapplied: author sees delete only, everyone else sees
                    // more only.
                    isVisible = !comment.isMine
                    setImageResource(if (hasBackground) R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.moreClick(comment.commentId, !comment.isBlocked, comment.userName)
                        }
                    }
                }
                binding.deleteButton.apply {
                    isVisible = comment.isMine
                    setImageResource(if(hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete )
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            clickHolder.replyDeleteClick(comment.commentId)
                        }
                    }
                }
            }
        }

        /**
         * Nothing is held that needs releasing on recycle.
         */
        override fun onRecycled() {
        }
    }

    /**
     * Placeholder for a top-level comment in the temporary state. Only the color of the body view
     * is set here. The author sees their own name and a delete button; others see the regulated
     * string. An underlined link view gets a report listener built with the adapter.
     */
    class ReplyParentTemporaryItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CommentReplyParentTemporaryItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyParentTemporaryItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        /**
         * Two casts must hold: the item must be CommentData and the adapter a CommentReplyAdapter,
         * or ClassCastException is thrown. After the adapter cast statement, Kotlin smart-casts
         * adapter, which lets the following lines read hasBackground and clickHolder.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.CommentData).let { comment ->
                adapter as CommentReplyAdapter
                binding.userNameTextView.apply {
                    // Only the author sees the name. Everyone else sees comment_regulated in the
                    // dimmed color; for example, isMine=false with hasBackground=false gives
                    // grey08.
                    if (comment.isMine) {
                        text = comment.userName
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white else EnvR.color.grey13))
                    } else {
                        text = resources.getString(EnvR.string.comment_regulated)
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                    }
                }
                binding.commentTextView.apply {
                    // The body is always drawn in the dimmed color for this state.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
                binding.episodeTitleTextView.apply {
                    text = comment.episodeTitle
                    // The episode title shows only when relationType is CONTENT, as on the live
                    // parent row.
                    isVisible = comment.relationType == RelationType.CONTENT
                }
                binding.regDateTextView.apply {
                    // The date uses white_alpha_30 under the alternate theme and grey05 otherwise.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey05))
                    text = comment.regDate
                }
                binding.commentTemporaryLinkTextView.apply {
                    // ORing the underline flag into the existing flags keeps the others. Repeating
                    // the OR changes nothing, so binding the row again leaves the flags stable.
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    // A new ReplyParentTemporaryReportClickListener holding this adapter replaces
                    // the previous listener on every bind.
                    setOnClickListener(ReplyParentTemporaryReportClickListener(adapter))
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
                binding.deleteButton.apply {
                    // Delete is visible only to the author and reports through the adapter's click
                    // holder as a parent deletion.
                    isVisible = comment.isMine
                    setImageResource(if(adapter.hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete )
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            adapter.clickHolder.parentDeleteClick(comment.commentId)
                        }
                    }
                }

                binding.dividerView.apply {
                    // Divider colored from the adapter's theme flag.
                    background = if (adapter.hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Admin-deleted top-level comment. It binds the same views as the temporary parent row except
     * the report link: the name is masked unless isMine, the body color is dimmed, and delete is
     * shown only to the author.
     */
    class ReplyParentAdminDeleteItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CommentReplyParentAdminDeleteItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyParentAdminDeleteItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        /**
         * Same casts as the temporary holder; both must succeed before any view is touched.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.CommentData).let { comment ->
                adapter as CommentReplyAdapter
                binding.userNameTextView.apply {
                    // The author still sees their own name; others see comment_regulated in the
                    // dimmed color.
                    if (comment.isMine) {
                        text = comment.userName
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white else EnvR.color.grey13))
                    } else {
                        text = resources.getString(EnvR.string.comment_regulated)
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                    }
                }
                binding.commentTextView.apply {
                    // Only the body's color is set; this holder does not assign its text.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
                binding.episodeTitleTextView.apply {
                    text = comment.episodeTitle
                    // Episode title shown only for the CONTENT relation.
                    isVisible = comment.relationType == RelationType.CONTENT
                }
                binding.regDateTextView.apply {
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey05))
                    text = comment.regDate
                }
                binding.deleteButton.apply {
                    // Delete is the only action offered, and only to the author, through
                    // parentDeleteClick.
                    isVisible = comment.isMine
                    setImageResource(if(adapter.hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete )
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            adapter.clickHolder.parentDeleteClick(comment.commentId)
                        }
                    }
                }
                binding.dividerView.apply {
                    // Divider colored from the adapter's theme flag.
                    background = if (adapter.hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Reply-level counterpart of the temporary parent row. It adds the last-item padding and the
     * reply icon, has no episode title, and routes delete to replyDeleteClick.
     */
    class ReplyChildTemporaryItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CommentReplyChildTemporaryItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyChildTemporaryItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        /**
         * The item must be ReplyComment and the adapter a CommentReplyAdapter; the smart cast
         * after the second check gives access to hasBackground and clickHolder.
         */
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.ReplyComment).let { comment ->
                adapter as CommentReplyAdapter

                if (comment.isLastItem) {
                    // Same padding rule as the live reply: 104dp extra at the bottom only for the
                    // last item, and both branches set all sides.
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 104.dpToPx)
                } else {
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 0)
                }
                binding.replyImageView.apply {
                    // Reply icon variant follows the adapter's theme flag.
                    if (adapter.hasBackground) {
                        setImageResource(R.drawable.ic_comment_reply_has_background)
                    } else {
                        setImageResource(R.drawable.ic_comment_reply)
                    }
                }
                binding.userNameTextView.apply {
                    // Name masked as comment_regulated for anyone but the author.
                    if (comment.isMine) {
                        text = comment.userName
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white else EnvR.color.grey13))
                    } else {
                        text = resources.getString(EnvR.string.comment_regulated)
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                    }
                }
                binding.commentTextView.apply {
                    // Only the body's color is set here, always the dimmed one.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
                binding.regDateTextView.apply {
                    text = comment.regDate
                    // Date color follows the theme: white_alpha_30 or grey05.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey05))
                }
                binding.commentTemporaryLinkTextView.apply {
                    // Underline flag ORed in, unchanged by repeat binds.
                    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    // A new ReplyChildTemporaryReportClickListener holding the adapter is attached
                    // on each bind.
                    setOnClickListener(ReplyChildTemporaryReportClickListener(adapter))
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }

                binding.deleteButton.apply {
                    // Delete is shown only to the author.
                    isVisible = comment.isMine
                    setImageResource(if(adapter.hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete )
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            // Deletion is reported as a reply deletion, not a parent one.
                            adapter.clickHolder.replyDeleteClick(comment.commentId)
                        }
                    }
                }

                binding.dividerView.apply {
                    // Divider colored from the adapter's theme flag.
                    background = if (adapter.hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Reply-level admin-deleted placeholder. Unlike the other placeholders, it fills the body text
     * from comment.content, in a later block after its color is set.
     */
    class ReplyChildAdminDeleteItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CommentReplyChildAdminDeleteItemViewHolderBinding, CommentReplyViewData>(
            CommentReplyChildAdminDeleteItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {
            (item as CommentReplyViewData.ReplyComment).let { comment ->
                adapter as CommentReplyAdapter

                // Last-item padding applied as on the other reply rows.
                if (comment.isLastItem) {
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 104.dpToPx)
                } else {
                    binding.commentLayout.setPadding(0, 19.dpToPx, 0, 0)
                }
                binding.replyImageView.apply {
                    // Reply icon variant follows the theme flag.
                    if (adapter.hasBackground) {
                        setImageResource(R.drawable.ic_comment_reply_has_background)
                    } else {
                        setImageResource(R.drawable.ic_comment_reply)
                    }
                }
                binding.userNameTextView.apply {
                    // The author sees their name; everyone else sees comment_regulated, dimmed.
                    if (comment.isMine) {
                        text = comment.userName
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white else EnvR.color.grey13))
                    } else {
                        text = resources.getString(EnvR.string.comment_regulated)
                        setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                    }
                }
                binding.commentTextView.apply {
                    // This block sets only the dimmed color; the text is assigned further down.
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
                binding.regDateTextView.apply {
                    text = comment.regDate
                    setTextColor(resources.colorFromId(if (adapter.hasBackground) EnvR.color.white_alpha_30 else EnvR.color.grey05))
                }
                binding.deleteButton.apply {
                    // Delete is visible only to the author and goes through replyDeleteClick.
                    isVisible = comment.isMine
                    setImageResource(if(adapter.hasBackground) R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete )
                    setOnClickListener {
                        if (!UiUtils.checkDoubleClick()) {
                            adapter.clickHolder.replyDeleteClick(comment.commentId)
                        }
                    }
                }

                binding.commentTextView.apply {
                    // The text assignment is independent of the color set earlier, so the two
                    // blocks can appear in either order.
                    text =  comment.content
                }

                binding.dividerView.apply {
                    // Divider colored from the adapter's theme flag.
                    background = if (adapter.hasBackground) resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background).toDrawable() else resources.colorFromId(EnvR.color.grey02).toDrawable()
                }
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Static header row. Nothing is read from the item, and its height is fixed at 44dp in
     * onCreateVH.
     */
    class HeaderItemViewHolder(itemView: View) : BaseItemViewHolder<CommentReplyViewData>(itemView) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {

        }

        override fun onRecycled() {

        }
    }

    /**
     * Static loading row for the Loading type; binding and recycling do nothing.
     */
    class LoadingItemViewHolder(itemView: View) : BaseItemViewHolder<CommentReplyViewData>(itemView) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentReplyViewData, position: Int) {

        }

        override fun onRecycled() {

        }
    }

}
