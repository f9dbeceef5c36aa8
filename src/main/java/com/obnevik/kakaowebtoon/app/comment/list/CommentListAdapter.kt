/*
 * Turns a list of CommentListViewData into comment-list rows and styles each row for one of two
 * looks. onCreateVH maps the integer view type onto CommentListViewHolderType and builds the
 * matching holder: header, loading, author, temporary, admin-delete, or a regular comment holder
 * for any other entry. Each comment holder casts its item to CommentData and fills text, colors,
 * drawables and click listeners on its binding. The adapter-wide hasBackground flag picks the
 * palette and drawable set, and clickHolder receives every user action. Almost every click first
 * passes through UiUtils.checkDoubleClick, and the tap is dropped when that reports true.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.colorStateListFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentListAdminDeleteItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListAuthorItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListTemporaryItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewHolderType
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.inflate
import com.obnevik.kakaowebtoon.env.R as EnvR

/**
 * Both properties are public so holders that do not receive them in a constructor can read them by
 * casting the adapter passed to onBind. hasBackground picks the white or translucent colors and
 * the event or white drawables over the grey palette and the plain drawables.
 */
class CommentListAdapter(val hasBackground: Boolean, val clickHolder: CommentListClickHolder): BaseItemAdapter<CommentListViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an ordinal index into values(), so a number outside the enum's range
        // throws ArrayIndexOutOfBoundsException instead of reaching the else branch.
        return when(CommentListViewHolderType.values()[viewType]) {
            CommentListViewHolderType.Header -> HeaderItemViewHolder(parent.inflate(R.layout.header_item_view_holder)).apply {
                // Forces the inflated header row to 44dp whatever height its layout declares.
                itemView.layoutParams.height = 44.dpToPx
            }
            // Author, temporary and admin-delete holders get only the parent and read the style
            // flag and click holder from the adapter at bind time.
            CommentListViewHolderType.Author -> CommentAuthorItemViewHolder(parent)
            CommentListViewHolderType.Temporary -> TemporaryItemViewHolder(parent)
            CommentListViewHolderType.AdminDelete -> AdminDeleteItemViewHolder(parent)
            CommentListViewHolderType.Loading -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
            else -> CommentItemViewHolder(parent, hasBackground, clickHolder)
        }
    }

    /**
     * The header shows fixed layout content, so binding and recycling have nothing to update.
     */
    class HeaderItemViewHolder(itemView: View): BaseItemViewHolder<CommentListViewData>(itemView) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
        }

        override fun onRecycled() {
        }
    }

    /**
     * The loading row is static, so binding and recycling have nothing to update.
     */
    class LoadingItemViewHolder(itemView: View): BaseItemViewHolder<CommentListViewData>(itemView) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
        }

        override fun onRecycled() {

        }
    }

    /**
     * Renders a creator's comment: name, creator badge, date, text and divider, with no action
     * buttons.
     */
    class CommentAuthorItemViewHolder(parent: ViewGroup
    ): BaseItemBindingViewHolder<CommentListAuthorItemViewHolderBinding, CommentListViewData>(CommentListAuthorItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
            // Both casts throw ClassCastException if this holder is given a non-CommentData item
            // or is used under another adapter type.
            val commentData = item as CommentListViewData.CommentData
            val commentAdapter = adapter as CommentListAdapter
            //닉네임
            binding.userNameTextView.apply {
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white else EnvR.color.grey13))
                text = commentData.userName
            }
            binding.tagView.apply {
                // The badge drawable is swapped along with the palette so it stays legible on a
                // colored background.
                setImageResource(if(commentAdapter.hasBackground)R.drawable.ic_creator_badge_for_event else R.drawable.ic_creator_badge)
            }
            binding.regDateTextView.apply {
                text = commentData.regDate
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey05))
            }
            binding.commentTextView.apply {
                text = commentData.content
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white else EnvR.color.grey12))
            }
            binding.dividerView.apply {
                background = (if(commentAdapter.hasBackground)ColorDrawable(resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background)) else ColorDrawable(resources.colorFromId(EnvR.color.grey02)))
            }
            binding.spoilCommentTextView.apply {
                // The spoiler cover is always hidden here, so a creator comment is never shown
                // collapsed even if its data says it is a spoiler.
                visibility = View.GONE
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Renders a regular comment with like, dislike, reply, more and delete controls. It keeps its
     * own copies of the style flag and click holder rather than casting the adapter.
     */
    class CommentItemViewHolder(parent: ViewGroup,
                                private val hasBackground: Boolean,
                                val clickHolder: CommentListClickHolder
    ): BaseItemBindingViewHolder<CommentListItemViewHolderBinding, CommentListViewData>(CommentListItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
            val commentData = item as CommentListViewData.CommentData
            //big padding
            binding.commentLayout.setPadding(0, 19.dpToPx, 0, if(commentData.isLastItem) 104.dpToPx else 0)
            //클릭
            binding.commentLayout.setOnClickListener {
                if(UiUtils.checkDoubleClick()) return@setOnClickListener
                // The cover's visibility is read when the tap happens, not when it is bound. A
                // covered spoiler therefore calls spoilerClick, while an uncovered comment,
                // including a blocked spoiler whose cover is never shown, opens replies.
                if(commentData.isSpoiler && binding.spoilCommentTextView.visibility == View.VISIBLE) { //접힘 상태인 경우
                    clickHolder.spoilerClick(commentData.commentId)
                } else {
                    clickHolder.replyClick(commentData.commentId)
                }
            }
            //베스트
            binding.tagView.apply {
                // The best tag appears only for comments marked isBest and is hidden again on
                // reuse.
                isVisible = commentData.isBest
            }
            //더보기
            binding.moreButton.apply {
                // The more button and the delete button are mutually exclusive: other users'
                // comments get more, the viewer's own comments get delete.
                isVisible = !commentData.isMine
                //이미지
                setImageResource(if(hasBackground)R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    // The second argument is true when the comment is not blocked, along with the
                    // id and the raw user name even if the name shown was replaced.
                    clickHolder.moreClick(commentData.commentId, !commentData.isBlocked, commentData.userName)
                }
            }
            //삭제
            binding.deleteButton.apply {
                isVisible = commentData.isMine
                //이미지
                setImageResource(if(hasBackground)R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    clickHolder.deleteClick(commentData.commentId)
                }
            }
            //닉네임
            binding.userNameTextView.apply {
                // A withdrawn account's name is replaced by a fixed string, but the original
                // userName is still what moreClick receives.
                text = if(commentData.isWithdraw) resources.getString(EnvR.string.comment_account_deleted)
                else commentData.userName
                // Nested choices give four colors. For example, hasBackground true and withdrawn
                // gives white_alpha_30, and hasBackground false and not withdrawn gives grey13.
                setTextColor(resources.colorFromId(if(hasBackground)if(commentData.isWithdraw)EnvR.color.white_alpha_30 else EnvR.color.white else if(commentData.isWithdraw)EnvR.color.grey08 else EnvR.color.grey13))
            }
            //등록 날짜
            binding.regDateTextView.apply {
                text = commentData.regDate
                setTextColor(resources.colorFromId(if(hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey05))
            }
            //컨텐츠
            binding.commentTextView.apply {
                //접힘 컨텐츠
                binding.spoilCommentTextView.isVisible = commentData.isSpoiler && !commentData.isBlocked
                //블라인딩 컨텐츠
                text = if(commentData.isBlocked) resources.getString(EnvR.string.comment_block_displayed)
                else commentData.content
                // Branch order matters because the first true branch wins. A blocked comment is
                // dimmed even when it is also a spoiler, and spoiler color beats the plain
                // palette. For example, isSpoiler true, isBlocked false and hasBackground true
                // gives comment_spoil_text_color, not white.
                setTextColor(resources.colorFromId(when {
                    commentData.isBlocked && hasBackground -> EnvR.color.white_alpha_30
                    commentData.isBlocked && !hasBackground -> EnvR.color.grey08
                    commentData.isSpoiler -> EnvR.color.comment_spoil_text_color
                    hasBackground -> EnvR.color.white
                    else -> EnvR.color.grey12
                }))
            }
            //좋아요
            binding.likeButton.apply {
                //배경
                background = ResourcesCompat.getDrawable(resources, if(hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                //select
                setTextColor(resources.colorStateListFromId(if(hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
                // Selected state drives the color state list set just above, so a liked comment
                // shows its button in the selected color.
                isSelected = commentData.isLiked
                // With likeCount 0 the label is just the like string. With a positive count, a
                // space and KWNumber's formatted count are appended.
                text = resources.getString(EnvR.string.common_content_like) + (if(commentData.likeCount > 0) " " + KWNumber.getTextNum(commentData.likeCount.toLong()) else "")
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    // The current liked state is passed so the receiver can tell whether this tap
                    // adds or removes the like.
                    clickHolder.feedBackLikeClick(commentData.commentId, commentData.isLiked)
                }
            }
            //싫어요
            binding.dislikeButton.apply {
                // Dislike exists only in the Korean region and never on event comments. When
                // hidden, its background, text and listener are not rebound.
                isVisible = KWRegion.isKorea() && commentData.relationType != RelationType.EVENT
                if(KWRegion.isKorea() && commentData.relationType != RelationType.EVENT) {
                    //배경
                    background = ResourcesCompat.getDrawable(resources, if(hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                    //select
                    setTextColor(resources.colorStateListFromId(if(hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
                    isSelected = commentData.isDisliked
                    text = resources.getString(EnvR.string.comment_button_dislike) + (if(commentData.dislikeCount > 0) " " + KWNumber.getTextNum(commentData.dislikeCount.toLong()) else "")
                    //클릭
                    setOnClickListener {
                        if(UiUtils.checkDoubleClick()) return@setOnClickListener
                        clickHolder.feedBackDislikeClick(commentData.commentId, commentData.isDisliked)
                    }
                }
            }
            //답글
            binding.replyButton.apply {
                //배경
                background = ResourcesCompat.getDrawable(resources, if(hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                //select
                setTextColor(resources.colorStateListFromId(if(hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
                // childCount 0 uses the bare reply string and 1 uses the singular title with "1".
                // Any other value, such as 2 or more, uses the plural title with the count filled
                // in.
                text = when(commentData.childCount) {
                    0 -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply)
                    1 -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply_title, commentData.childCount.toString())
                    else -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply_title_plural, commentData.childCount.toString())
                }
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    clickHolder.replyClick(commentData.commentId)
                }
            }
            //bottom line
            binding.dividerView.apply {
                // Both branches build a new ColorDrawable on every bind, choosing the divider
                // color for the current palette.
                background = (if(hasBackground)ColorDrawable(resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background)) else ColorDrawable(resources.colorFromId(EnvR.color.grey02)))
            }
        }

        /**
         * The payload overload reapplies only the spoiler cover, comment text and color, like and
         * dislike buttons, and the more and delete buttons. Padding, layout click, best tag, name,
         * date, reply button and divider keep whatever the last full bind set.
         */
        override fun onBind(data: CommentListViewData, position: Int, payloads: MutableList<Any>) {
            // The base class handles the payload call first, before the fields below are refreshed
            // from the new data.
            super.onBind(data, position, payloads)
            val commentData = data as CommentListViewData.CommentData
            //컨텐츠
            binding.commentTextView.apply {
                //접힘 컨텐츠
                binding.spoilCommentTextView.isVisible = commentData.isSpoiler && !commentData.isBlocked
                //블라인딩 컨텐츠
                setTextColor(resources.colorFromId(when {
                    // Same precedence as the full bind: blocked first, then spoiler, then palette,
                    // so a partial update cannot color a row differently from a full bind.
                    commentData.isBlocked && hasBackground -> EnvR.color.white_alpha_30
                    commentData.isBlocked && !hasBackground -> EnvR.color.grey08
                    commentData.isSpoiler -> EnvR.color.comment_spoil_text_color
                    hasBackground -> EnvR.color.white
                    else -> EnvR.color.grey12
                }))
                text = if(commentData.isBlocked) resources.getString(EnvR.string.comment_block_displayed)
                else commentData.content
            }
            //좋아요
            binding.likeButton.apply {
                //배경
                background = ResourcesCompat.getDrawable(resources, if(hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                //select
                setTextColor(resources.colorStateListFromId(if(hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
                isSelected = commentData.isLiked
                text = resources.getString(EnvR.string.common_content_like) + (if(commentData.likeCount > 0) " " + KWNumber.getTextNum(commentData.likeCount.toLong()) else "")
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    clickHolder.feedBackLikeClick(commentData.commentId, commentData.isLiked)
                }
            }
            //싫어요
            binding.dislikeButton.apply {
                // Same region and relation check as the full bind, so a partial update shows or
                // hides dislike the same way.
                isVisible = KWRegion.isKorea() && commentData.relationType != RelationType.EVENT
                if(KWRegion.isKorea() && commentData.relationType != RelationType.EVENT) {
                    //배경
                    background = ResourcesCompat.getDrawable(resources, if(hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                    //select
                    setTextColor(resources.colorStateListFromId(if(hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
                    isSelected = commentData.isDisliked
                    text = resources.getString(EnvR.string.comment_button_dislike) + (if(commentData.dislikeCount > 0) " " + KWNumber.getTextNum(commentData.dislikeCount.toLong()) else "")
                    //클릭
                    setOnClickListener {
                        if(UiUtils.checkDoubleClick()) return@setOnClickListener
                        clickHolder.feedBackDislikeClick(commentData.commentId, commentData.isDisliked)
                    }
                }
            }
            //더보기
            binding.moreButton.apply {
                isVisible = !commentData.isMine
                //이미지
                setImageResource(if(hasBackground)R.drawable.ic_event_comment_more else R.drawable.ic_comment_more)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    clickHolder.moreClick(commentData.commentId, !commentData.isBlocked, commentData.userName)
                }
            }
            //삭제
            binding.deleteButton.apply {
                isVisible = commentData.isMine
                //이미지
                setImageResource(if(hasBackground)R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    clickHolder.deleteClick(commentData.commentId)
                }
            }
        }

        override fun onRecycled() {

        }
    }

    /**
     * Renders a comment removed by an administrator: date, author line, reply count, delete and
     * divider, with no comment text or feedback buttons.
     */
    class AdminDeleteItemViewHolder(parent :ViewGroup
    ): BaseItemBindingViewHolder<CommentListAdminDeleteItemViewHolderBinding, CommentListViewData>(CommentListAdminDeleteItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
            val commentData = item as CommentListViewData.CommentData
            // Click holder and style flag come from the adapter, so this cast throws if the holder
            // is used under another adapter type.
            val commentAdapter = adapter as CommentListAdapter
            //big padding
            binding.commentLayout.setPadding(0, 19.dpToPx, 0, if(commentData.isLastItem) 104.dpToPx else 0)
            //클릭
            binding.commentLayout.setOnClickListener {
                if(UiUtils.checkDoubleClick()) return@setOnClickListener
                // Tapping anywhere on the row opens its replies; there is no spoiler handling for
                // this row type.
                commentAdapter.clickHolder.replyClick(commentData.commentId)
            }
            //날짜
            binding.regDateTextView.apply {
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey05))
                text = commentData.regDate
            }
            //닉네임
            binding.userNameTextView.apply {
                // Only the viewer's own removed comment shows the real name in normal color.
                // Everyone else sees the regulated string in the dimmed color.
                if(commentData.isMine) {
                    text = commentData.userName
                    setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white else EnvR.color.grey13))
                } else {
                    text = resources.getString(EnvR.string.comment_regulated)
                    setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey08))
                }
            }
            //답글
            binding.replyButton.apply {
                // Unlike the regular row, the count is always appended, so zero replies reads as
                // the reply label followed by a space and the formatted 0.
                text = resources.getString(EnvR.string.comment_reply) + " " + KWNumber.getTextNum(commentData.childCount.toLong())
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    commentAdapter.clickHolder.replyClick(commentData.commentId)
                }
                //배경
                background = ResourcesCompat.getDrawable(resources, if(commentAdapter.hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                //select
                setTextColor(resources.colorStateListFromId(if(commentAdapter.hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
            }
            //삭제
            binding.deleteButton.apply {
                // Delete stays available only to the comment's own author.
                isVisible = commentData.isMine
                //이미지
                setImageResource(if(commentAdapter.hasBackground)R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    commentAdapter.clickHolder.deleteClick(commentData.commentId)
                }
            }
            //bottom line
            binding.dividerView.apply {
                background = (if(commentAdapter.hasBackground)ColorDrawable(resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background)) else ColorDrawable(resources.colorFromId(EnvR.color.grey02)))
            }
        }

        override fun onRecycled() {
        }
    }

    /**
     * Renders a temporarily restricted comment, with dimmed text, a report link and the usual
     * reply and delete controls.
     */
    class TemporaryItemViewHolder(parent: ViewGroup
    ): BaseItemBindingViewHolder<CommentListTemporaryItemViewHolderBinding, CommentListViewData>(CommentListTemporaryItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
            val commentData = item as CommentListViewData.CommentData
            val commentAdapter = adapter as CommentListAdapter
            //big padding
            binding.commentLayout.setPadding(0, 19.dpToPx, 0, if(commentData.isLastItem) 104.dpToPx else 0)
            //클릭
            binding.commentLayout.setOnClickListener {
                if(UiUtils.checkDoubleClick()) return@setOnClickListener
                // Tapping the row opens replies, as in the admin-delete row.
                commentAdapter.clickHolder.replyClick(commentData.commentId)
            }
            //날짜
            binding.regDateTextView.apply {
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey05))
                text = commentData.regDate
            }
            //닉네임
            binding.userNameTextView.apply {
                // Same owner rule as the admin-delete row: only one's own comment reveals the real
                // name.
                if(commentData.isMine) {
                    text = commentData.userName
                    setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white else EnvR.color.grey13))
                } else {
                    text = resources.getString(EnvR.string.comment_regulated)
                    setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey08))

                }
            }
            //신고/삭제요청
            binding.commentTemporaryLinkTextView.apply {
                // OR-ing the flag keeps any other paint flags, and rebinding the same view leaves
                // the underline unchanged.
                paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
                //클릭
                setOnClickListener {
                    // This listener is not guarded by checkDoubleClick, so every tap reaches
                    // rightReportClick.
                    commentAdapter.clickHolder.rightReportClick()
                }
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey08))
            }
            //글자
            binding.commentTextView.apply {
                // Only the color is set here, and it is always the dimmed one regardless of the
                // viewer.
                setTextColor(resources.colorFromId(if(commentAdapter.hasBackground)EnvR.color.white_alpha_30 else EnvR.color.grey08))
            }
            //답글
            binding.replyButton.apply {
                // Same singular and plural rule as the regular row: 0 gives the bare label, 1 the
                // singular title, anything else the plural.
                text = when(commentData.childCount) {
                    0 -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply)
                    1 -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply_title, commentData.childCount.toString())
                    else -> KWString.getAppliedSpannableString(context, EnvR.string.comment_reply_title_plural, commentData.childCount.toString())
                }
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    commentAdapter.clickHolder.replyClick(commentData.commentId)
                }
                //배경
                background = ResourcesCompat.getDrawable(resources, if(commentAdapter.hasBackground)R.drawable.bg_comment_round_button_shape_white else R.drawable.bg_comment_round_button_shape, null)
                //select
                setTextColor(resources.colorStateListFromId(if(commentAdapter.hasBackground)R.color.bg_comment_round_button_select_white else R.color.bg_comment_round_button_select))
            }
            //삭제
            binding.deleteButton.apply {
                // Delete is shown only on the viewer's own comment.
                isVisible = commentData.isMine
                //이미지
                setImageResource(if(commentAdapter.hasBackground)R.drawable.ic_event_comment_delete else R.drawable.ic_comment_delete)
                //클릭
                setOnClickListener {
                    if(UiUtils.checkDoubleClick()) return@setOnClickListener
                    commentAdapter.clickHolder.deleteClick(commentData.commentId)
                }
            }
            //bottom line
            binding.dividerView.apply {
                // The divider follows the same two-color rule as every other comment row type.
                background = (if(commentAdapter.hasBackground)ColorDrawable(resources.colorFromId(EnvR.color.comment_bottom_line_color_has_background)) else ColorDrawable(resources.colorFromId(EnvR.color.grey02)))
            }
        }

        override fun onRecycled() {
        }
    }

}
