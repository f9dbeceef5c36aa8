/*
 * Binds one entry of the best-comment block shown in the vertical viewer. The item's first/last
 * flags pick the background corner radii, only the first item shows the header, and only items
 * with a best or creator comment show author, date, text and badge. Every item writes the total
 * comment count into the more label. Taps go to a weakly held ViewerVerticalClickHolder: the first
 * tap on an unrevealed spoiler reports spoilerClick and reveals it in place, and every other tap
 * reports commentClick.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalBestCommentViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import java.lang.ref.WeakReference

class ViewerVerticalBestCommentViewHolder(parent: ViewGroup, clickHolder: ViewerVerticalClickHolder?) : BaseItemBindingViewHolder<ViewerVerticalBestCommentViewHolderBinding, ViewerWebtoonViewData.BestComment>(
    ViewerVerticalBestCommentViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent , false)) {

    /**
     * Held weakly so this view holder does not keep the listener alive; once it is collected,
     * get() returns null and taps silently do nothing.
     */
    private val clickHolderRef = WeakReference(clickHolder)



    override fun onBind(adapter: BaseItemAdapter<*>, item: ViewerWebtoonViewData.BestComment, position: Int) {
        // A zero total shows the empty-comments text; this case also affects the background choice
        // and the divider below.
        binding.emptyCommentTextView.visibility = if (item.totalCount == 0) View.VISIBLE else View.GONE

        binding.viewerVerticalContentLayout.apply {
            // Branch order matters: an item that is both first and last takes the single-radius
            // form before either one-sided case can match, and the first and last items pass 12f
            // and 0f to the two-radius form in opposite order.
            when {
                item.isFirst && item.isLast -> {
                    setMaterialDrawable(
                        12f,
                        resources.colorFromId(R.color.viewer_end_background_color)
                    )
                }
                item.isFirst -> {
                    setMaterialDrawable(
                        12f, 0f,
                        resources.colorFromId(R.color.viewer_end_background_color)
                    )

                }
                item.isLast -> {
                    setMaterialDrawable(
                        0f, 12f,
                        resources.colorFromId(R.color.viewer_end_background_color)
                    )
                }
                // Reached only by an item that is neither first nor last, so an empty middle entry
                // still gets the same 12f single radius as a lone item.
                item.totalCount == 0 -> {
                    setMaterialDrawable(
                        12f,
                        resources.colorFromId(R.color.viewer_end_background_color)
                    )
                }
                else -> {
                    // Middle items with comments get no rounding, so adjacent entries join into
                    // one continuous block.
                    setMaterialDrawable(
                        0f, resources.colorFromId(R.color.viewer_end_background_color)
                    )
                }
            }

            // Taps anywhere on the block open comments, except inside contentLayout, which sets
            // its own listener below.
            setOnClickListener {
                clickHolderRef.get()?.commentClick()
            }
        }
        binding.commentHeaderLayout.visibility = if (item.isFirst) View.VISIBLE else View.GONE
        // The bottom line shows for an empty list or when a comment is shown, and is hidden for an
        // item that has comments but no best or creator comment.
        binding.lastLineView.visibility = if (item.totalCount == 0 || item.hasBestOrCreatorComment)  View.VISIBLE else View.GONE

        // These views are only written in this branch, so a recycled view keeps stale values; they
        // stay out of sight because contentLayout is hidden when the flag is false.
        if (item.hasBestOrCreatorComment) {
            binding.tagView.visibility =  if (item.itemType == CommentListViewData.ItemType.AUTHOR_MESSAGE || item.isBest) View.VISIBLE else View.GONE
            binding.tagView.setImageResource(
                if (item.itemType == CommentListViewData.ItemType.AUTHOR_MESSAGE) {
                    com.jalvania.kakaowebtoon.R.drawable.ic_creator_badge
                } else {
                    // Resource 0 is passed when the item is neither creator nor best; tagView was
                    // already set to GONE for that case above.
                    if (item.isBest) com.jalvania.kakaowebtoon.R.drawable.ic_best_badge else 0
                }
            )

            binding.userNameTextView.apply {
                text = item.userName
                setTextColor(resources.colorFromId(if (item.isWithdraw) R.color.grey08 else R.color.grey13))
            }

            // A null regDate yields null text, clearing the date rather than leaving the previous
            // bind's value.
            binding.regDateTextView.text = item.regDate?.toPastString(binding.regDateTextView.context, 6)

            binding.commentTextView.apply {
                setTextColor(resources.colorFromId(if(item.isSpoiler) R.color.grey01 else R.color.grey12))
                text = item.content
                // The last item gets 28dp below the final baseline instead of 12dp, giving extra
                // space at the bottom of the block.
                setLastBaselineToBottomHeight((if (item.isLast) 28 else 12).dpToPx)
            }

            binding.spoilCommentTextView.visibility = if (item.isSpoiler) View.VISIBLE else View.GONE
        }

        binding.moreTextView.apply {
            // A zero count is passed as the literal "0" instead of going through the number
            // formatter.
            text = if (item.totalCount == 0) {
                context.getString(R.string.viewer_end_comment_count_v4, "0")
            } else {
                context.getString(R.string.viewer_end_comment_count_v4, KWNumber.formatToThousandCommaString(item.totalCount))
            }
        }

        binding.contentLayout.apply {
            visibility = if (item.hasBestOrCreatorComment) View.VISIBLE else View.GONE
            setOnClickListener {
                // The check reads the overlay's current visibility, not just item.isSpoiler. Once
                // the first tap hides the overlay and switches to the grey12 text colour used for
                // normal comments, later taps fall through to commentClick. Rebinding restores the
                // hidden state from item.isSpoiler.
                if (item.isSpoiler && binding.spoilCommentTextView.visibility == View.VISIBLE) {
                    clickHolderRef.get()?.spoilerClick(item.commentId)

                    binding.spoilCommentTextView.visibility = View.GONE
                    binding.commentTextView.setTextColor(resources.colorFromId(R.color.grey12))
                } else {
                    clickHolderRef.get()?.commentClick()
                }
            }
        }

    }
}
