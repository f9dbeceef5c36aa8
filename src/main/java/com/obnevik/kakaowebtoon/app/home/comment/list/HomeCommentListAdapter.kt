/*
 * Turns each CommentListViewData item of a content home comment list into one of the holder kinds
 * named by CommentListViewHolderType, using the view type as that enum's ordinal. onCreateVH picks
 * the holder, and each holder's onBind casts the item to the data subtype it expects and sets
 * text, colors, visibility and click listeners. Every tap is routed to the one
 * CommentListClickHolder, which reaches a holder either through its constructor or through the
 * adapter cast inside onBind. The adapter also implements AdvertisementLoadListener and gives the
 * advertisement holder a weak lifecycle reference plus AD_KEY.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.colorStateListFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CommentListAdminDeleteItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListAuthorItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListFilterItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.CommentListTemporaryItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.comment.list.CommentListClickHolder
import com.obnevik.kakaowebtoon.app.viewholder.CommonAdvertisementViewHolder
import com.obnevik.kakaowebtoon.env.R.color.comment_bottom_line_color_has_background
import com.obnevik.kakaowebtoon.env.R.color.white
import com.obnevik.kakaowebtoon.env.R.color.white_alpha_2
import com.obnevik.kakaowebtoon.env.R.color.white_alpha_30
import com.obnevik.kakaowebtoon.env.R.string
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementLoadListener
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewHolderType
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel
import com.obnevik.kakaowebtoon.util.UiUtils
import com.obnevik.kakaowebtoon.util.inflate
import java.lang.ref.WeakReference

/**
 * clickHolder receives the taps from every interactive row, while the lifecycle is kept only
 * through lifecycleRef, so the adapter holds no strong reference to it.
 */
class HomeCommentListAdapter(
    private val clickHolder: CommentListClickHolder,
    lifecycle: Lifecycle
) : BaseItemAdapter<CommentListViewData>(), AdvertisementLoadListener {

    companion object {
        /**
         * Key handed to CommonAdvertisementViewHolder in onCreateVH, together with the two screen
         * label strings.
         */
        const val AD_KEY = "HomeCommentList"
    }

    /**
     * Property required by AdvertisementLoadListener; each new adapter starts with false.
     */
    override var isLoadedAd: Boolean = false

    /**
     * A WeakReference lets the lifecycle owner be collected while this adapter or its ad holder is
     * still referenced; the ad holder gets this same reference, not the Lifecycle itself.
     */
    private val lifecycleRef = WeakReference(lifecycle)

    override fun initAD() {
        // The super<AdvertisementLoadListener> qualifier names which supertype's initAD runs, so
        // this goes to the interface's implementation.
        super<AdvertisementLoadListener>.initAD()
    }
    /**
     * Resolved from Koin once, when the adapter is constructed.
     */
    val pref = KoinHelper.getObj(CommonPref::class.java)

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is used as an index into CommentListViewHolderType.entries, so it must be an
        // ordinal of that enum; any other value throws IndexOutOfBoundsException. Because this
        // when is an expression over the enum, the compiler requires a branch for each entry, so a
        // new entry needs a holder here.
        return when( CommentListViewHolderType.entries[viewType]) {
            CommentListViewHolderType.Header -> HeaderItemViewHolder(parent.inflate(R.layout.header_item_view_holder))
            // The two strings go to the ad holder alongside AD_KEY and the weak lifecycle
            // reference.
            CommentListViewHolderType.Advertisement -> CommonAdvertisementViewHolder(parent,lifecycleRef,AD_KEY,"content_home","content_comments")
            CommentListViewHolderType.Filter -> CommentFilterHolder(parent,clickHolder)
            CommentListViewHolderType.Author -> CommentAuthorItemViewHolder(parent)
            CommentListViewHolderType.Comment -> CommentItemViewHolder(parent,clickHolder)
            CommentListViewHolderType.Temporary -> TemporaryItemViewHolder(parent)
            // Header, Loading and Empty rows are plain inflated layouts with no binding class.
            CommentListViewHolderType.Loading -> LoadingItemViewHolder(parent.inflate(R.layout.more_loading_view_holder))
            CommentListViewHolderType.AdminDelete->AdminDeleteItemViewHolder(parent)
            CommentListViewHolderType.Empty -> CommentListEmptyViewHolder(parent.inflate(R.layout.comment_list_empty_view_holder))
        }
    }

    /**
     * Row for a comment in the admin-deleted state: the author sees their own name, others see the
     * regulated label, and only the row tap, reply and delete are active. It expects a CommentData
     * item and reaches the click holder through the adapter argument.
     */
    class AdminDeleteItemViewHolder(parent: ViewGroup): BaseItemBindingViewHolder<CommentListAdminDeleteItemViewHolderBinding,CommentListViewData>(
            CommentListAdminDeleteItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {

            // The cast throws ClassCastException if another subtype is bound here, so this view
            // type must only be produced for CommentData items.
            val data = item as CommentListViewData.CommentData
            // Casting the adapter gives access to the outer class's private clickHolder, which a
            // nested class may read.
            val adapter = adapter as HomeCommentListAdapter
            binding.run {

                // Holders are reused, so both branches set padding: the last row gets 92dp of
                // bottom space and every other row 0, both with 19dp on top.
                if(data.isLastItem){
                    this.commentLayout.setPadding(0,19.dpToPx,0,92.dpToPx)
                }else{
                    this.commentLayout.setPadding(0,19.dpToPx,0,0)
                }
                commentLayout.setOnClickListener {
                    // The tap only reaches the click holder when UiUtils.checkDoubleClick()
                    // returns false; the same guard wraps each button in this row.
                    if(!UiUtils.checkDoubleClick())
                        adapter.clickHolder.replyClick(data.commentId)
                }
                regDateTextView.setTextColor(regDateTextView.resources.colorFromId(white_alpha_30))
                regDateTextView.text = data.regDate


                // Only the author sees their name in white; anyone else gets the comment_regulated
                // string in white_alpha_30.
                if(data.isMine){
                    userNameTextView.text = data.userName
                    userNameTextView.setTextColor(userNameTextView.resources.colorFromId(white))
                }else{
                    userNameTextView.text = userNameTextView.resources.getString(string.comment_regulated)
                    userNameTextView.setTextColor(userNameTextView.resources.colorFromId(white_alpha_30))
                }


                episodeTitleTextView.text = data.episodeTitle
                episodeTitleTextView.visibility = View.VISIBLE

                replyButton.run {
                    // With no replies the button is INVISIBLE rather than GONE, so it keeps its
                    // space and the row height stays the same. The count follows the label with no
                    // separator: childCount 3 gives comment_reply's text followed directly by
                    // KWNumber.getTextNum(3).
                    if(data.childCount > 0 ) {
                        this.visibility = View.VISIBLE
                        this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                        this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        this.text = this.resources.getString(string.comment_reply) + KWNumber.getTextNum(data.childCount.toLong())
                        this.setOnClickListener {
                            if (!UiUtils.checkDoubleClick())
                                adapter.clickHolder.replyClick(data.commentId)
                        }
                    }else{
                        this.visibility = View.INVISIBLE
                    }
                }

                deleteButton.run {
                    // Delete shows only on the author's own comment; the listener is set either
                    // way, but a GONE view receives no taps.
                    this.visibility = if (data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_delete)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            adapter.clickHolder.deleteClick(data.commentId)
                    }
                }

                dividerView.background = ColorDrawable(dividerView.resources.colorFromId(
                    comment_bottom_line_color_has_background
                ))
            }
        }

        /**
         * Nothing is cleared here; onBind resets the views it touches on every bind.
         */
        override fun onRecycled() {
        }

    }



    /**
     * Display-only row for a comment written by the creator: badge icon, name, date, content and
     * episode title, with no click listeners and the spoiler notice always hidden.
     */
    class CommentAuthorItemViewHolder(parent: ViewGroup): BaseItemBindingViewHolder<CommentListAuthorItemViewHolderBinding,CommentListViewData>(
            CommentListAuthorItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {

            val data = item as CommentListViewData.CommentData
            binding.run {
                userNameTextView.text = data.userName
                userNameTextView.setTextColor(
                    userNameTextView.resources.colorFromId(white)
                )
                tagView.setImageResource(R.drawable.ic_creator_badge_for_event)
                regDateTextView.text = data.regDate
                regDateTextView.setTextColor(
                    regDateTextView.resources.colorFromId(white_alpha_30)
                )

                commentTextView.text = data.content
                commentTextView.setTextColor(commentTextView.resources.colorFromId(white))

                episodeTitleTextView.text = data.episodeTitle
                episodeTitleTextView.visibility = View.VISIBLE

                dividerView.background = ColorDrawable(dividerView.resources.colorFromId(
                    comment_bottom_line_color_has_background
                ))

                // Hidden whatever the data says about spoilers, and the content above is always
                // white, so creator comments are never masked.
                spoilCommentTextView.visibility = View.GONE
            }
        }

        override fun onRecycled() {
        }

    }
    /**
     * Row above the comments with the total count and the sort toggle; clickHolder arrives through
     * the constructor, not through the adapter.
     */
    class CommentFilterHolder(parent: ViewGroup, private val clickHolder: CommentListClickHolder) : BaseItemBindingViewHolder<CommentListFilterItemViewHolderBinding,CommentListViewData>(CommentListFilterItemViewHolderBinding.inflate(LayoutInflater.from(parent.context),parent,false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
            val filterData = item as CommentListViewData.CommentFilterData
            binding.run {
                // The total label and the formatted count are joined by a single space.
                totalCountTextView.text = root.context.getString(string.contenthome_total) + " " +
                        KWNumber.formatToThousandCommaString(filterData.totalCount)


                sortButton.run {
                    // The button names the other order: for any sort other than
                    // SORT_TYPE_REGISTERED it shows comment_order_recent with the down-up icon,
                    // and for SORT_TYPE_REGISTERED it shows comment_order_likes with the up-down
                    // icon.
                    if (filterData.sortType != CommentListViewModel.SortType.SORT_TYPE_REGISTERED) {
                        this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_down_up, 0, 0, 0)
                        this.setText(string.comment_order_recent)
                    } else {
                        this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_up_down, 0, 0, 0)
                        this.setText(string.comment_order_likes)
                    }
                    // Passes the current sort type, not the target one, so the click holder
                    // decides what to switch to. Unlike the comment rows, no double-click guard
                    // wraps this tap.
                    this.setOnClickListener { clickHolder.filterClick(filterData.sortType) }
                }
                filterBottomLineView.run {
                    // The line under the filter bar is hidden in the Korea region and shown
                    // everywhere else.
                    visibility = if (KWRegion.isKorea()) View.GONE else View.VISIBLE
                }
            }
        }

        override fun onRecycled() {
        }

    }

    /**
     * Main comment row with two binds: the full onBind sets every view, and the payload onBind
     * refreshes only the state that can change in place.
     */
    class CommentItemViewHolder(parent: ViewGroup, private val clickHolder: CommentListClickHolder) : BaseItemBindingViewHolder<CommentListItemViewHolderBinding,CommentListViewData>(
        CommentListItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {

            val data = item as CommentListViewData.CommentData
            binding.run {
                // Same padding rule as the other comment rows: 92dp of bottom space only on the
                // last item.
                if(data.isLastItem){
                    this.commentLayout.setPadding(0,19.dpToPx,0,92.dpToPx)
                }else{
                    this.commentLayout.setPadding(0,19.dpToPx,0,0)
                }
                // while the spoiler notice is visible, a tap goes to spoilerClick instead of replies
                commentLayout.setOnClickListener {
                    if(!UiUtils.checkDoubleClick()) {
                        // The check reads the notice's visibility at tap time, so once a later
                        // bind hides the notice, taps go to replyClick without a new row listener.
                        if(data.isSpoiler && spoilCommentTextView.visibility == View.VISIBLE){
                            clickHolder.spoilerClick(data.commentId)
                        }else{
                            clickHolder.replyClick(data.commentId)
                        }
                    }
                }

                tagView.setImageResource(R.drawable.ic_best_white_badge)
                // The best badge icon is set on every bind, but the badge is visible only for best
                // comments.
                tagView.setVisibility(if (data.isBest) View.VISIBLE else View.GONE)
                moreButton.run {
                    // more is shown to everyone but the author and delete only to the author, so
                    // exactly one of the two is visible.
                    this.visibility = if (!data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_more)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            // The second argument is true when the comment is not blocked.
                            clickHolder.moreClick(data.commentId,!data.isBlocked,data.userName)
                    }
                }
                deleteButton.run {
                    this.visibility = if (data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_delete)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            clickHolder.deleteClick(data.commentId)
                    }
                }

                // A withdrawn account hides the name behind comment_account_deleted in
                // white_alpha_30; otherwise the stored name is shown in white.
                userNameTextView.text = if (data.isWithdraw) {
                    userNameTextView.resources.getString(string.comment_account_deleted)
                } else {
                    data.userName
                }
                userNameTextView.setTextColor(userNameTextView.resources.colorFromId(if (data.isWithdraw) white_alpha_30 else white))

                regDateTextView.run {
                    this.setTextColor(this.resources.colorFromId(white_alpha_30))
                    this.text = data.regDate
                }
                spoilCommentTextView.run {
                    // The spoiler notice appears only for a spoiler that is not blocked, so a
                    // blocked comment never shows it.
                    if(data.isSpoiler && !data.isBlocked){
                        setTextColor(Color.WHITE)
                        this.visibility = View.VISIBLE
                    }else{
                        this.visibility = View.GONE
                    }
                }

                commentTextView.run {
                    // Color priority: blocked wins with white_alpha_30, then spoiler with
                    // white_alpha_2, then plain white. A blocked comment also replaces its text
                    // with comment_block_displayed.
                    this.setTextColor(resources.colorFromId(if (data.isBlocked) white_alpha_30 else if(data.isSpoiler) white_alpha_2 else white))
                    this.text = if (data.isBlocked) this.resources.getString(string.comment_block_displayed) else data.content
                }

                episodeTitleTextView.text = data.episodeTitle
                episodeTitleTextView.visibility = View.VISIBLE

                likeButton.run {
                    this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                    this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    this.isSelected = data.isLiked
                    // A count of 0 or below adds nothing, so the button reads just the label;
                    // likeCount 5 gives the label, a space and KWNumber.getTextNum(5).
                    val countString =
                        if (data.likeCount > 0) " " + KWNumber.getTextNum(data.likeCount.toLong()) else ""
                    this.text = this.resources.getString(string.common_content_like) + countString
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            // Sends the liked state captured at bind time; the button's selected
                            // state only changes when new data is bound.
                            clickHolder.feedBackLikeClick(data.commentId, data.isLiked)
                    }
                }

                dislikeButton.run {
                    // Dislike appears only in the Korea region and never for the EVENT relation
                    // type; otherwise the button is GONE.
                    if (KWRegion.isKorea() && data.relationType != RelationType.EVENT) {
                        this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                        this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        this.visibility = View.VISIBLE
                        this.isSelected = data.isDisliked
                        val countString = if (data.dislikeCount > 0) " " + KWNumber.getTextNum(data.dislikeCount.toLong()) else ""
                        this.text = this.resources.getString(string.comment_button_dislike) + countString
                        this.setOnClickListener {
                            if (!UiUtils.checkDoubleClick())
                                clickHolder.feedBackDislikeClick(data.commentId, data.isDisliked)
                        }
                    } else {
                        this.visibility = View.GONE
                    }
                }

                replyButton.run {
                    // Same reply rule as the other rows: INVISIBLE at zero replies keeps the
                    // layout height the same.
                    if(data.childCount > 0 ) {
                        this.visibility = View.VISIBLE
                        this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                        this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        this.text = this.resources.getString(string.comment_reply) + KWNumber.getTextNum(data.childCount.toLong())
                        this.setOnClickListener {
                            if(!UiUtils.checkDoubleClick())
                                clickHolder.replyClick(data.commentId)
                        }
                    }else{
                        this.visibility = View.INVISIBLE
                    }

                }

                dividerView.background = ColorDrawable(dividerView.resources.colorFromId(
                    comment_bottom_line_color_has_background
                ))


            }


        }

        /**
         * Payload bind: after the base call it reapplies the spoiler notice, comment text, episode
         * title, like and dislike, more and delete from the new data. This method itself does not
         * touch padding, the best badge, user name, date, reply button, divider or the row click
         * listener.
         */
        override fun onBind(data: CommentListViewData, position: Int, payloads: MutableList<Any>) {
            super.onBind(data, position, payloads)

            // Shadows the parameter with the narrowed CommentData; a different subtype throws
            // ClassCastException here.
            val data = data as CommentListViewData.CommentData

            binding.run {
                spoilCommentTextView.run {
                    if(data.isSpoiler && !data.isBlocked){
                        setTextColor(Color.WHITE)
                        this.visibility = View.VISIBLE
                    }else{
                        this.visibility = View.GONE
                    }
                }

                commentTextView.run {
                    this.setTextColor(resources.colorFromId(if (data.isBlocked) white_alpha_30 else if(data.isSpoiler) white_alpha_2 else white))
                    this.text = if (data.isBlocked) this.resources.getString(string.comment_block_displayed) else data.content
                }

                episodeTitleTextView.text = data.episodeTitle
                episodeTitleTextView.visibility = View.VISIBLE

                likeButton.run {
                    this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                    this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                    this.isSelected = data.isLiked
                    val countString =
                        if (data.likeCount > 0) " " + KWNumber.getTextNum(data.likeCount.toLong()) else ""
                    this.text = this.resources.getString(string.common_content_like) + countString
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            clickHolder.feedBackLikeClick(data.commentId, data.isLiked)
                    }
                }

                dislikeButton.run {
                    if (KWRegion.isKorea() && data.relationType != RelationType.EVENT) {
                        this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                        this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        this.visibility = View.VISIBLE
                        this.isSelected = data.isDisliked
                        val countString = if (data.dislikeCount > 0) " " + KWNumber.getTextNum(data.dislikeCount.toLong()) else ""
                        this.text = this.resources.getString(string.comment_button_dislike) + countString
                        this.setOnClickListener {
                            if (!UiUtils.checkDoubleClick())
                                clickHolder.feedBackDislikeClick(data.commentId, data.isDisliked)
                        }
                    } else {
                        this.visibility = View.GONE
                    }
                }


                moreButton.run {
                    this.visibility = if (!data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_more)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            clickHolder.moreClick(data.commentId, !data.isBlocked, data.userName)
                    }
                }
                deleteButton.run {
                    this.visibility = if (data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_delete)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            clickHolder.deleteClick(data.commentId)
                    }
                }


            }

        }

        /**
         * No cleanup; the next bind replaces the listeners.
         */
        override fun onRecycled() {
        }
    }

    /**
     * Static header layout; nothing depends on the item, so onBind is empty.
     */
    class HeaderItemViewHolder(itemView: View) : BaseItemViewHolder<CommentListViewData>(itemView) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {

        }

        override fun onRecycled() {
        }

    }

    /**
     * Shows the more_loading layout; no item data is read.
     */
    class LoadingItemViewHolder(itemView: View) : BaseItemViewHolder<CommentListViewData>(itemView) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
        }

        override fun onRecycled() {
        }

    }

    /**
     * Row for a temporarily hidden comment: name or regulated label as in the admin-deleted row, a
     * dimmed comment body, and an underlined link that calls rightReportClick.
     */
    class TemporaryItemViewHolder(parent: ViewGroup): BaseItemBindingViewHolder<CommentListTemporaryItemViewHolderBinding,CommentListViewData>(
        CommentListTemporaryItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {

            val data = item as CommentListViewData.CommentData
            val adapter = adapter as HomeCommentListAdapter
            binding.run {

                if(data.isLastItem){
                    this.commentLayout.setPadding(0,19.dpToPx,0,92.dpToPx)
                }else{
                    this.commentLayout.setPadding(0,19.dpToPx,0,0)
                }
                commentLayout.setOnClickListener {
                    if(!UiUtils.checkDoubleClick())
                        adapter.clickHolder.replyClick(data.commentId)
                }
                episodeTitleTextView.text = data.episodeTitle
                episodeTitleTextView.visibility = View.VISIBLE

                if(data.isMine){
                    userNameTextView.text = data.userName
                    userNameTextView.setTextColor(userNameTextView.resources.colorFromId(white))
                }else{
                    userNameTextView.text = userNameTextView.resources.getString(string.comment_regulated)
                    userNameTextView.setTextColor(userNameTextView.resources.colorFromId(white_alpha_30))
                }
                regDateTextView.setTextColor(regDateTextView.resources.colorFromId(white_alpha_30))
                regDateTextView.text = data.regDate

                // OR-ing adds the underline flag and keeps the other paint flags, so repeating it
                // on each rebind leaves the flags unchanged.
                commentTemporaryLinkTextView.paintFlags = commentTemporaryLinkTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                commentTemporaryLinkTextView.setTextColor(commentTemporaryLinkTextView.resources.colorFromId(white_alpha_30))
                // Unlike the other taps in this row, this link has no double-click guard.
                commentTemporaryLinkTextView.setOnClickListener { adapter.clickHolder.rightReportClick() }

                // Only the color of commentTextView is set; this holder never assigns its text.
                commentTextView.setTextColor(commentTextView.resources.colorFromId(white_alpha_30))

                replyButton.run {
                    if(data.childCount > 0 ) {
                        this.visibility = View.VISIBLE
                        this.background = ResourcesCompat.getDrawable(this.resources, R.drawable.bg_comment_round_button_shape_white, null)
                        this.setTextColor(this.resources.colorStateListFromId(R.color.bg_comment_round_button_select_white))
                        this.text = this.resources.getString(string.comment_reply) + KWNumber.getTextNum(data.childCount.toLong())
                        this.setOnClickListener {
                            if (!UiUtils.checkDoubleClick())
                                adapter.clickHolder.replyClick(data.commentId)
                        }
                    }else{
                        this.visibility = View.INVISIBLE
                    }
                }

                deleteButton.run {
                    this.visibility = if (data.isMine) View.VISIBLE else View.GONE
                    this.setImageResource(R.drawable.ic_event_comment_delete)
                    this.setOnClickListener {
                        if (!UiUtils.checkDoubleClick())
                            adapter.clickHolder.deleteClick(data.commentId)
                    }
                }

                dividerView.background = ColorDrawable(dividerView.resources.colorFromId(
                    comment_bottom_line_color_has_background
                ))
            }
        }

        override fun onRecycled() {
        }

    }
    /**
     * Fixed layout for the Empty view type; onBind reads nothing from the item.
     */
    class CommentListEmptyViewHolder(itemView: View) : BaseItemViewHolder<CommentListViewData>(itemView) {
        override fun onBind(adapter: BaseItemAdapter<*>, item: CommentListViewData, position: Int) {
        }

        override fun onRecycled() {
        }
    }
}
