/*
 * Feeds a RecyclerView with a comment thread from a list of CommentReplyViewData. Each row is
 * drawn as a normal or temporary comment or reply, with a spacer at the top, an optional loading
 * footer and a full-height no-data row. getItemViewType picks a row type from the position, the
 * loading flag and the item's subclass and isTemporary flag. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Row taps are pushed into PublishSubjects that
 * callers reach through read-only Observable properties. The loading footer is an extra row
 * outside the submitted list, toggled only through setLoadingData, which also notifies the
 * RecyclerView.
 */
package net.daum.android.webtoon.ui.comment.reply.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.repository.comment.reply.CommentReplyViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.ui.common.EmptyHolder

/**
 * Open so it can be subclassed; list contents come from ListAdapter's submitList and are diffed
 * with diffCallback, while getItemCount adds the loading footer on top of them.
 */
open class CommentReplyAdapter :
        ListAdapter<CommentReplyViewData, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * True while the loading footer row is shown; changed only in setLoadingData so that the item
     * count and the change notifications stay in step.
     */
    private var isLoading = false
    /**
     * Emits the commentId of a comment whose delete button was tapped; reply deletes go to
     * deleteReplyClickSubject instead.
     */
    private val deleteCommentClickSubject = PublishSubject.create<Long>()
    private val deleteReplyClickSubject = PublishSubject.create<Long>()
    /**
     * Report, like and dislike taps send the whole row data for comments and replies alike, so
     * subscribers must check the subclass to tell them apart.
     */
    private val reportSubject = PublishSubject.create<CommentReplyViewData>()
    private val likeSubject = PublishSubject.create<CommentReplyViewData>()
    private val dislikeSubject = PublishSubject.create<CommentReplyViewData>()
    /**
     * Exposed as Observable so outside code can subscribe but not emit; since it is backed by a
     * PublishSubject, taps made before a subscription are not replayed.
     */
    val deleteCommentClickObservable: Observable<Long>
        get() = deleteCommentClickSubject

    /**
     * Emits reply ids for delete taps, kept apart from comment deletes.
     */
    val deleteReplyClickObservable: Observable<Long>
        get() = deleteReplyClickSubject

    val reportObservable: Observable<CommentReplyViewData>
        get() = reportSubject

    val likeObservable: Observable<CommentReplyViewData>
        get() = likeSubject

    val dislikeObservable: Observable<CommentReplyViewData>
        get() = dislikeSubject

    /**
     * Fills a recycled holder for one of the four content row types; header, loading and no-data
     * rows need no binding and match no branch. Every branch resets text, color, visibility and
     * click listeners, because a recycled holder still carries the previous row's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_COMMENT -> {
                // This cast and the one below hold because getItemViewType returns
                // VIEW_TYPE_COMMENT only for a non-temporary Comment.
                val commentHolder = holder as CommentItemHolder
                val commentViewData = getItem(position) as CommentReplyViewData.Comment
                // The best badge appears only for items flagged isBest.
                commentHolder.bestImageView.visibility = if (commentViewData.isBest) View.VISIBLE else View.GONE
                commentHolder.writerNameTextView.apply {
                    text = commentViewData.daumName
                    // Withdrawn writers are greyed out; the else branch must restore black, or a
                    // recycled row would keep the grey.
                    if (commentViewData.isWithdraw) {
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be)
                        )
                    } else {
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        )
                    }
                }
                commentHolder.writeTimeTextView.apply {
                    // regDate is parsed with the pattern yyyy-MM-dd HH:mm:ss into milliseconds,
                    // and DateUtils then turns that value into the shown time text.
                    text = DateUtils.getCreatedAtTimeStrFromMillisecond(
                            DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", commentViewData.regDate)
                    )
                }
                commentHolder.commentTextView.apply {
                    text = commentViewData.replaceHestiaContent
                    setTextColor(
                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                    )
                }
                commentHolder.likeCountTextView.apply {
                    // The label is followed by the count, and a zero count shows the label alone:
                    // likeCount 0 gives just the label, while 12 gives the label plus " 12".
                    text = String.format(
                            Locale.KOREA,
                            "좋아요%s",
                            if (commentViewData.likeCount == 0) "" else " " + commentViewData.likeCount
                    )
                    // The listener is set on each bind so that it captures this position's item,
                    // not the one the holder showed before.
                    setOnClickListener {
                        likeSubject.onNext(commentViewData)
                    }
                }
                commentHolder.dislikeCountTextView.apply {
                    text = String.format(
                            Locale.KOREA,
                            "싫어요%s",
                            if (commentViewData.dislikeCount == 0) "" else " " + commentViewData.dislikeCount
                    )
                    setOnClickListener {
                        dislikeSubject.onNext(commentViewData)
                    }
                }
                // The reply count follows the same rule of hiding zero; this view gets no click
                // listener here.
                commentHolder.replyCountTextView.apply {
                    text = String.format(
                            Locale.KOREA,
                            "답글%s",
                            if (commentViewData.replyCount == 0) "" else " " + commentViewData.replyCount
                    )
                }

                // Delete shows only on the user's own comment and report only on others' comments,
                // so exactly one of the two is visible.
                commentHolder.mTextDelete.apply {
                    visibility = if (commentViewData.isMine) View.VISIBLE else View.GONE
                    setOnClickListener {
                        // Only the id is emitted for delete, unlike report, like and dislike,
                        // which send the whole item.
                        deleteCommentClickSubject.onNext(commentViewData.commentId)
                    }
                }

                commentHolder.mTextReport.apply {
                    visibility = if (commentViewData.isMine) View.GONE else View.VISIBLE
                    setOnClickListener {
                        reportSubject.onNext(commentViewData)
                    }
                }
            }
            // A temporary comment shows its real writer and text only to its owner; others see
            // resource placeholders in grey, and the row has no like, dislike or report control.
            VIEW_TYPE_TEMPORARY_COMMENT -> {
                val commentHolder = holder as CommentTemporaryItemHolder
                val commentViewData = getItem(position) as CommentReplyViewData.Comment
                commentHolder.writerNameTextView.apply {
                    if (commentViewData.isMine) {
                        text = commentViewData.daumName
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        )
                    } else {
                        setText(R.string.comment_temporary_writer_text)
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_86)
                        )
                    }
                }
                commentHolder.writeTimeTextView.apply {
                    text = DateUtils.getCreatedAtTimeStrFromMillisecond(
                            DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", commentViewData.regDate)
                    )
                }
                commentHolder.commentTextView.apply {
                    if (commentViewData.isMine) {
                        text = commentViewData.replaceHestiaContent
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        )
                    } else {
                        setText(R.string.comment_temporary_message_text)
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be)
                        )
                    }
                }
                commentHolder.replyCountTextView.apply {
                    text = String.format(
                            Locale.KOREA,
                            "답글%s",
                            if (commentViewData.replyCount == 0) "" else " " + commentViewData.replyCount
                    )
                }
                // The point marker, like the delete button, is shown only to the owner.
                commentHolder.pointView.apply {
                    visibility = if (commentViewData.isMine) View.VISIBLE else View.GONE
                }
                commentHolder.mTextDelete.apply {
                    visibility = if (commentViewData.isMine) View.VISIBLE else View.GONE
                    setOnClickListener {
                        deleteCommentClickSubject.onNext(commentViewData.commentId)
                    }
                }
            }
            // Mirrors the comment branch without a best badge or reply count; delete here emits
            // the reply's commentId on deleteReplyClickSubject.
            VIEW_TYPE_REPLY -> {
                val replyHolder = holder as CommentReplyItemHolder
                val replyCommentViewData = getItem(position) as CommentReplyViewData.ReplyComment
                replyHolder.writerNameTextView.apply {
                    text = replyCommentViewData.daumName
                    if (replyCommentViewData.isWithdraw) {
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be)
                        )
                    } else {
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        )
                    }
                }
                replyHolder.timeTextView.apply {
                    text = DateUtils.getCreatedAtTimeStrFromMillisecond(
                            DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", replyCommentViewData.regDate)
                    )
                }
                replyHolder.contentTextView.apply {
                    text = replyCommentViewData.replaceHestiaContent
                }
                replyHolder.likeCountTextView.apply {
                    text = String.format(
                            Locale.KOREA,
                            "좋아요%s",
                            if (replyCommentViewData.likeCount == 0) "" else " " + replyCommentViewData.likeCount
                    )
                    setOnClickListener {
                        likeSubject.onNext(replyCommentViewData)
                    }
                }
                replyHolder.dislikeCountTextView.apply {
                    text = String.format(
                            Locale.KOREA,
                            "싫어요%s",
                            if (replyCommentViewData.dislikeCount == 0) "" else " " + replyCommentViewData.dislikeCount
                    )
                    setOnClickListener {
                        dislikeSubject.onNext(replyCommentViewData)
                    }
                }

                replyHolder.mTextDelete.apply {
                    visibility = if (replyCommentViewData.isMine) View.VISIBLE else View.GONE
                    setOnClickListener {
                        deleteReplyClickSubject.onNext(replyCommentViewData.commentId)
                    }
                }

                replyHolder.mTextReport.apply {
                    visibility = if (replyCommentViewData.isMine) View.GONE else View.VISIBLE
                    setOnClickListener {
                        reportSubject.onNext(replyCommentViewData)
                    }
                }
            }
            // For a temporary reply, the owner sees the content dimmed with black_alpha_03 and a
            // message view below it. Everyone else sees the placeholder text with 11dp of bottom
            // padding.
            VIEW_TYPE_TEMPORARY_REPLY -> {
                val replyHolder = holder as CommentReplyTemporaryItemHolder
                val replyCommentViewData = getItem(position) as CommentReplyViewData.ReplyComment
                replyHolder.writerNameTextView.apply {
                    if (replyCommentViewData.isMine) {
                        text = replyCommentViewData.daumName
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                        )
                    } else {
                        setText(R.string.comment_temporary_writer_text)
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_86)
                        )
                    }
                }
                replyHolder.timeTextView.apply {
                    text = DateUtils.getCreatedAtTimeStrFromMillisecond(
                            DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", replyCommentViewData.regDate)
                    )
                }
                replyHolder.contentTextView.apply {
                    if (replyCommentViewData.isMine) {
                        text = replyCommentViewData.replaceHestiaContent
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_alpha_03)
                        )
                        // Padding is set in both branches so that a recycled holder does not keep
                        // the other branch's bottom inset.
                        setPadding(0, 0, 0, 0)
                    } else {
                        setText(R.string.comment_temporary_message_text)
                        setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be)
                        )
                        // getDipToPx converts 11dp into pixels for the current density, truncated
                        // to Int.
                        setPadding(0, 0, 0, resources.getDipToPx(11.0f).toInt())
                    }
                }
                // Tapping the message hides it and turns the content full black. This lasts only
                // until the row is bound again, when visibility and color are reset from the data.
                replyHolder.temporaryMessageTextView.apply {
                    visibility = if (replyCommentViewData.isMine) View.VISIBLE else View.GONE
                    setOnClickListener {
                        if (replyCommentViewData.isMine) {
                            visibility = View.GONE
                            replyHolder.contentTextView.setTextColor(
                                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.black)
                            )
                        }
                    }
                }

                replyHolder.mTextDelete.apply {
                    visibility = if (replyCommentViewData.isMine) View.VISIBLE else View.GONE
                    setOnClickListener {
                        deleteReplyClickSubject.onNext(replyCommentViewData.commentId)
                    }
                }
            }
        }
    }

    /**
     * Maps each view type from getItemViewType to a layout; VIEW_TYPE_EMPTY and any unknown type
     * fall to the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> {
                val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                // The header spacer is forced to 5dp, converted to pixels with the parent's
                // display metrics; at density 3.0, for example, that is 15px.
                emptyView.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        parent.resources.displayMetrics
                ).toInt()
                EmptyHolder(emptyView)
            }
            VIEW_TYPE_COMMENT -> CommentItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.comment_reply_item_view, parent, false)
            )
            VIEW_TYPE_TEMPORARY_COMMENT -> CommentTemporaryItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.comment_reply_item_temporary_view, parent, false)
            )
            VIEW_TYPE_REPLY -> CommentReplyItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.comment_child_reply_list_item_view, parent, false)
            )
            VIEW_TYPE_TEMPORARY_REPLY -> CommentReplyTemporaryItemHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.comment_child_reply_list_item_temporary_view, parent, false)
            )
            // The loading footer reuses EmptyHolder, since onBindViewHolder never binds it.
            VIEW_TYPE_LOADING -> EmptyHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.main_more_loading_view, parent, false)
            )
            else -> {
                val noDataView = LayoutInflater.from(parent.context).inflate(R.layout.comment_no_data_view, parent, false)
                // The no-data row takes the parent's measured height so that it fills the list; if
                // the parent has not been measured yet, this height is 0.
                noDataView.layoutParams.height = parent.measuredHeight
                EmptyHolder(noDataView)
            }
        }

        return holder
    }

    /**
     * The order of checks matters. The footer is tested before the header, so with an empty list
     * and isLoading true the single row at position 0 is the footer. getItemCount supplies that
     * row, which has no list item behind it. getItem is reached only after both checks, which
     * keeps its index inside the submitted list.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0) return VIEW_TYPE_EMPTY
        if (isLoading && position == itemCount - 1) {
            return VIEW_TYPE_LOADING
        }
        // Position 0 is always the header spacer, so the item at index 0 of the submitted list is
        // never drawn as a comment.
        if (position == 0) return VIEW_TYPE_HEADER

        // The subclass plus isTemporary select the row; any other CommentReplyViewData subtype
        // gets the full-height no-data row.
        return when (val item = getItem(position)) {
            is CommentReplyViewData.Comment -> if (item.isTemporary) {
                VIEW_TYPE_TEMPORARY_COMMENT
            } else {
                VIEW_TYPE_COMMENT
            }
            is CommentReplyViewData.ReplyComment -> if (item.isTemporary) {
                VIEW_TYPE_TEMPORARY_REPLY
            } else {
                VIEW_TYPE_REPLY
            }
            else -> VIEW_TYPE_EMPTY
        }
    }

    /**
     * getItemViewType relies on this count to place the footer at itemCount - 1, one past the last
     * list item.
     */
    override fun getItemCount(): Int {
        val currentList = super.getItemCount()
        // While loading, one extra row is shown for the loading footer
        return if (isLoading) currentList + 1 else currentList
    }

    /**
     * Toggles the footer and tells RecyclerView which row changed. For example, with 10 items,
     * setLoadingData(true) makes the count 11 and inserts row 10; a later setLoadingData(false)
     * reads 11 as the previous count and removes row 10.
     */
    fun setLoadingData(isLoading: Boolean) {
        // The count is read before the flag changes, because once the flag is cleared itemCount no
        // longer includes the footer row being removed.
        val previousItemCount = itemCount
        this.isLoading = isLoading
        if (!isLoading) {
            notifyItemRemoved(previousItemCount - 1)
        }
        if (isLoading) {
            notifyItemInserted(itemCount - 1)
        }
    }

    /**
     * Holds the views of a normal comment row, looked up once when the holder is created.
     */
    class CommentItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bestImageView: ImageView = view.findViewById(R.id.id_img_best)
        var writerNameTextView: TextView = view.findViewById(R.id.id_text_writer_name)
        var writeTimeTextView: TextView = view.findViewById(R.id.id_text_write_time)
        var commentTextView: TextView = view.findViewById(R.id.id_text_comment)
        var likeCountTextView: TextView = view.findViewById(R.id.id_text_like_count)
        var dislikeCountTextView: TextView = view.findViewById(R.id.id_text_dislike_count)
        var replyCountTextView: TextView = view.findViewById(R.id.id_reply_count)
        var mTextReport: TextView = view.findViewById(R.id.id_text_report)
        var mTextDelete: TextView = view.findViewById(R.id.id_text_delete)
    }

    /**
     * Views of a temporary comment row: it has no best, like, dislike or report views and adds the
     * point marker.
     */
    class CommentTemporaryItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var writerNameTextView: TextView = view.findViewById(R.id.id_text_temporary_writer_name)
        var writeTimeTextView: TextView = view.findViewById(R.id.id_text_temporary_write_time)
        var commentTextView: TextView = view.findViewById(R.id.id_text_temporary_comment)
        var replyCountTextView: TextView = view.findViewById(R.id.id_text_temporary_reply_count)
        var pointView: View = view.findViewById(R.id.id_view_temporary_point)
        var mTextDelete: TextView = view.findViewById(R.id.id_text_temporary_delete)
    }

    /**
     * Views of a normal reply row, which has no best badge or reply count.
     */
    class CommentReplyItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var writerNameTextView: TextView = view.findViewById(R.id.id_text_reply_writer_name)
        var timeTextView: TextView = view.findViewById(R.id.id_text_reply_write_time)
        var contentTextView: TextView = view.findViewById(R.id.id_text_reply_comment)
        var likeCountTextView: TextView = view.findViewById(R.id.id_text_reply_like_count)
        var dislikeCountTextView: TextView = view.findViewById(R.id.id_text_reply_dislike_count)
        var mTextReport: TextView = view.findViewById(R.id.id_text_reply_report)
        var mTextDelete: TextView = view.findViewById(R.id.id_text_reply_delete)
    }

    /**
     * Views of a temporary reply row, including the message view that hides when tapped.
     */
    class CommentReplyTemporaryItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var writerNameTextView: TextView = view.findViewById(R.id.id_text_temporary_reply_writer_name)
        var timeTextView: TextView = view.findViewById(R.id.id_text_temporary_reply_write_time)
        var contentTextView: TextView = view.findViewById(R.id.id_text_temporary_reply_comment)
        var temporaryMessageTextView: TextView = view.findViewById(R.id.id_text_temporary_reply_message)
        var mTextDelete: TextView = view.findViewById(R.id.id_text_temporary_reply_delete)
    }

    companion object {
        /**
         * View type ids returned by getItemViewType; EMPTY has no case of its own in
         * onCreateViewHolder and is handled by its else branch.
         */
        private const val VIEW_TYPE_EMPTY = 6
        private const val VIEW_TYPE_LOADING = 5
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_COMMENT = 1
        private const val VIEW_TYPE_TEMPORARY_COMMENT = 2
        private const val VIEW_TYPE_REPLY = 3
        private const val VIEW_TYPE_TEMPORARY_REPLY = 4
        /**
         * Rows count as the same item when listId matches, and as unchanged when the items are
         * equal by equals; any difference equals detects rebinds the row in place instead of
         * replacing it.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CommentReplyViewData>() {
            override fun areItemsTheSame(oldItem: CommentReplyViewData, newItem: CommentReplyViewData): Boolean {
                return oldItem.listId == newItem.listId
            }

            override fun areContentsTheSame(oldItem: CommentReplyViewData, newItem: CommentReplyViewData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
