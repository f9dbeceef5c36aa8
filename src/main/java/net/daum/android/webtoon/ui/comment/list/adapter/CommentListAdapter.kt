/*
 * Feeds a RecyclerView of comments from a DiffUtil-backed list, choosing per position among a
 * small top spacer, regular comment rows, temporary comment rows, a trailing loading row and a
 * full-height empty view. getItemViewType decides the row kind from the position, the isLoading
 * flag and each item's isTemporary field. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only the two comment holders. The loading row exists only while
 * setLoadingData(true) is in effect: getItemCount counts it, but it has no entry in the submitted
 * list. Taps on rows and on the reply, like, dislike, delete and report labels are pushed into
 * PublishSubjects that callers reach through read-only Observable properties.
 */
package net.daum.android.webtoon.ui.comment.list.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.common.EmptyHolder

/**
 * Data arrives through ListAdapter's submitList. Position 0 is drawn as the header spacer unless
 * it is the loading row, and that only happens when the list is empty, so the first list entry is
 * never bound as a comment.
 */
class CommentListAdapter : ListAdapter<CommentListViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val VIEW_TYPE_HEADER = 0         // 헤더, 상단 여백
        const val VIEW_TYPE_NORMAL = 1         // 일반적인 뷰
        const val VIEW_TYPE_TEMPORARY = 2
        const val VIEW_TYPE_LOADING = 3        // 리스트 로딩
        /**
         * getItemViewType returns this only for a negative position; onCreateViewHolder also uses
         * the empty layout for any type it does not recognise.
         */
        const val VIEW_TYPE_EMPTY = 4

        private val diffCallback = object : DiffUtil.ItemCallback<CommentListViewData>() {
            override fun areItemsTheSame(oldItem: CommentListViewData, newItem: CommentListViewData): Boolean {
                // Rows are matched by dataSourceKey, so an entry whose key survives a new list is
                // treated as the same row moved or changed, not removed and re-added.
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: CommentListViewData, newItem: CommentListViewData): Boolean {
                // == calls equals, so a difference in any compared field makes DiffUtil rebind the
                // matched row.
                return oldItem == newItem
            }
        }
    }

    /**
     * Adds one extra row at the end of the list while true; setLoadingData is the only place it
     * changes, so the notify calls stay in step with getItemCount.
     */
    private var isLoading: Boolean = false

    /**
     * PublishSubject delivers only to observers subscribed at the time of the tap; earlier clicks
     * are not replayed to later subscribers.
     */
    private val itemClickSubject = PublishSubject.create<CommentListViewData>()
    val itemClickObservable: Observable<CommentListViewData>
        get() = itemClickSubject
    private val deleteClickSubject = PublishSubject.create<CommentListViewData>()
    val deleteClickObservable: Observable<CommentListViewData>
        get() = deleteClickSubject
    private val likeClickSubject = PublishSubject.create<CommentListViewData>()
    val likeClickObservable: Observable<CommentListViewData>
        get() = likeClickSubject
    private val dislikeClickSubject = PublishSubject.create<CommentListViewData>()
    val dislikeClickObservable: Observable<CommentListViewData>
        get() = dislikeClickSubject
    private val reportSubject = PublishSubject.create<CommentListViewData>()
    val reportObservable: Observable<CommentListViewData>
        get() = reportSubject

    /**
     * Views are looked up once per inflated row and reused across binds, so every bind must set
     * every field and listener again.
     */
    class CommentListViewItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bestImageView: ImageView = view.findViewById<ImageView>(R.id.id_img_best)
        var writerNameTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_writer_name)
        var timeTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_write_time)
        var contentTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_comment)
        var spoilTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_spoil_message)
        var likeCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_like_count)
        var dislikeCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_dislike_count)
        var replyCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_reply_count)
        var mTextReport: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_report)
        var mTextDelete: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_delete)
        /**
         * Uses the same id as replyCountTextView, so both fields refer to one view.
         */
        var mTextReply: TextView = view.findViewById<AppCompatTextView>(R.id.id_reply_count)
    }

    class CommentListTemporaryViewItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var writerNameTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_writer_name)
        var timeTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_write_time)
        var temporaryMessageTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_message)
        var contentTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_comment)
        var pointView: View = view.findViewById<View>(R.id.id_view_temporary_point)
        var replyCountTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_reply_count)
        var mTextDelete: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_temporary_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                // Converts 5dp to pixels for the spacer height; at a density of 3.0 this gives
                // 15px, and toInt drops any fraction.
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, parent.resources.displayMetrics).toInt()
                EmptyHolder(view)
            }
            VIEW_TYPE_NORMAL -> {
                CommentListViewItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_list_item_view, parent, false))
            }
            VIEW_TYPE_TEMPORARY -> {
                CommentListTemporaryViewItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_list_item_temporary_view, parent, false))
            }
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_more_loading_view, parent, false)
                EmptyHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.comment_no_data_view, parent, false)
                val layoutParams: ViewGroup.LayoutParams = view.layoutParams
                // The empty view is stretched to the RecyclerView's current measured height so the
                // no-data message fills the visible area.
                layoutParams.height = parent.measuredHeight
                EmptyHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the normal and temporary types are bound; header, loading and empty rows keep their
        // inflated layout unchanged.
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                val itemHolder = holder as CommentListViewItemHolder
                // The data label lets nested run blocks on views still reach the item, whose
                // fields are read without a prefix.
                getItem(position).run data@{
                    // Inside this SAM lambda, this still means the item, so the emitted value is
                    // the comment bound at this moment.
                    holder.itemView.setOnClickListener {
                        // The first tap on a spoiler row only uncovers it by hiding the warning
                        // and darkening the text; a later tap, once the warning is gone, emits the
                        // item click. The uncovered state lives only in the views, so the next
                        // bind covers it again.
                        if (isSpoiler && itemHolder.spoilTextView.visibility == View.VISIBLE) {
                            itemHolder.spoilTextView.visibility = View.GONE
                            itemHolder.contentTextView.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                        } else {
                            itemClickSubject.onNext(this)
                        }
                    }
                    itemHolder.bestImageView.visibility = if (isBest) View.VISIBLE else View.GONE

                    itemHolder.writerNameTextView.run {
                        text = daumName
                        if (isWithdraw) {
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be))
                        } else {
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                        }
                    }
                    // regDate is parsed with the given pattern into milliseconds, then DateUtils
                    // turns it into the displayed time text.
                    itemHolder.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", regDate))

                    itemHolder.contentTextView.run {
                        text = getReplaceHestiaContent()
                        if (isSpoiler) {
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_alpha_03))
                        } else {
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                        }
                    }
                    // Set on every bind so a recycled holder does not keep another comment's
                    // spoiler state.
                    itemHolder.spoilTextView.visibility = if (isSpoiler) View.VISIBLE else View.GONE
                    // A nonzero count is appended after a space (childCount 3 gives the label plus
                    // " 3"), while zero shows the label alone. The same rule is used for the like
                    // and dislike labels.
                    itemHolder.mTextReply.text = String.format(Locale.KOREA, "답글%s", if (childCount != 0) " $childCount" else "")
                    itemHolder.mTextReply.setOnClickListener {
                        itemClickSubject.onNext(this)
                    }
                    itemHolder.likeCountTextView.text = String.format(Locale.KOREA, "좋아요%s", if (likeCount != 0) " $likeCount" else "")
                    itemHolder.likeCountTextView.setOnClickListener {
                        likeClickSubject.onNext(this)
                    }
                    itemHolder.dislikeCountTextView.text = String.format(Locale.KOREA, "싫어요%s", if (dislikeCount != 0) " $dislikeCount" else "")
                    itemHolder.dislikeCountTextView.setOnClickListener {
                        dislikeClickSubject.onNext(this)
                    }

                    itemHolder.mTextDelete.run {
                        visibility = if (isMine) View.VISIBLE else View.GONE
                        setOnClickListener {
                            // this@data is needed here because inside mTextDelete.run a plain this
                            // would be the TextView, not the comment.
                            deleteClickSubject.onNext(this@data)
                        }
                    }
                    itemHolder.mTextReport.run {
                        // Delete and report are shown in a mutually exclusive way: own comments
                        // get delete, all others get report.
                        visibility = if (isMine) View.GONE else View.VISIBLE
                        setOnClickListener {
                            reportSubject.onNext(this@data)
                        }
                    }
                }
            }
            VIEW_TYPE_TEMPORARY -> {
                val itemHolder = holder as CommentListTemporaryViewItemHolder
                // Temporary rows show their real writer and text only when isMine; other users'
                // temporary comments get placeholder strings in gray.
                getItem(position).run data@{
                    holder.itemView.setOnClickListener {
                        // Mirrors the spoiler rule: for an own temporary comment, the first tap
                        // hides the temporary message and darkens the text, and later taps emit
                        // the item click.
                        if (isMine && itemHolder.temporaryMessageTextView.visibility == View.VISIBLE) {
                            itemHolder.temporaryMessageTextView.visibility = View.GONE
                            itemHolder.contentTextView.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                        } else {
                            itemClickSubject.onNext(this)
                        }
                    }

                    itemHolder.writerNameTextView.run {
                        if (isMine) {
                            text = daumName
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black))
                        } else {
                            setText(R.string.comment_temporary_writer_text)
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_86))
                        }
                    }
                    itemHolder.timeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", regDate))

                    itemHolder.contentTextView.run {
                        if (isMine) {
                            text = getReplaceHestiaContent()
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.black_alpha_03))
                        } else {
                            setText(R.string.comment_temporary_message_text)
                            setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_be))
                        }
                    }
                    // The message, the point view and the delete label all follow isMine, so the
                    // three appear or disappear together.
                    itemHolder.temporaryMessageTextView.visibility = if (isMine) View.VISIBLE else View.GONE
                    itemHolder.replyCountTextView.run {
                        text = String.format(Locale.KOREA, "답글%s", if (childCount != 0) " $childCount" else "")
                        setOnClickListener {
                            itemClickSubject.onNext(this@data)
                        }
                    }
                    itemHolder.pointView.visibility = if (isMine) View.VISIBLE else View.GONE
                    itemHolder.mTextDelete.run {
                        visibility = if (isMine) View.VISIBLE else View.GONE
                        setOnClickListener {
                            deleteClickSubject.onNext(this@data)
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of checks matters: the loading test comes before the header and getItem tests,
     * because the loading position has no list entry and getItem would fail there.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            position < 0 -> return VIEW_TYPE_EMPTY
            // With an empty list and loading on, itemCount is 1, so position 0 becomes the loading
            // row instead of the header.
            isLoading && position == itemCount - 1 -> return VIEW_TYPE_LOADING
            position == 0 -> return VIEW_TYPE_HEADER
            getItem(position).isTemporary -> return VIEW_TYPE_TEMPORARY
        }
        // Any position past the checks, from 1 onward with a non-temporary item, is a normal
        // comment.
        return VIEW_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        // The loading row is virtual, so super.getItemCount plus one is the row count while
        // loading.
        return if (isLoading) count + 1 else count
    }

    override fun getItemId(position: Int): Long {
        // Positions at or beyond itemCount get NO_ID instead of calling getItem.
        if (position < itemCount) {
            val viewType = getItemViewType(position)
            if (viewType == VIEW_TYPE_LOADING) {
                // The loading row has no item, so its id is the view-type constant itself, 3.
                return viewType.toLong()
            }
            val item = getItem(position)
            // The header row at position 0 also reports the commentId of the first list entry.
            return item?.commentId ?: RecyclerView.NO_ID
        }
        return RecyclerView.NO_ID
    }

    fun setLoadingData(isLoading: Boolean) {
        // itemCount is read before the flag changes, so when loading turns off, count - 1 is still
        // the loading row's position. For example, with 10 items, turning it off from 11 rows
        // removes position 10.
        val count = itemCount
        this.isLoading = isLoading
        if (!isLoading) {
            notifyItemRemoved(count - 1)
        }
        if (isLoading) {
            // itemCount already includes the new row here, so with 10 items the loading row is
            // inserted at position 10.
            notifyItemInserted(itemCount - 1)
        }
    }
}
