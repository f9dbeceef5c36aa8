/*
 * Renders the end-of-episode comment card from a BestComment. When totalCount is zero it shows the
 * empty message and a zero-count label. When a best or creator comment exists it fills the badge,
 * author, date and body rows. Taps go to the ViewerPageEndClickHolder, either as a comment click
 * or, for a covered spoiler, as a spoiler click that uncovers it in place. The binding is inflated
 * at construction and released by onDestroyView, after which binding throws.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndBestCommentViewHolderBinding
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWNumber
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toPastString
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class ViewerPageEndBestCommentView(parent: ViewGroup, val clickHolder: ViewerPageEndClickHolder) :
    FrameLayout(parent.context), ViewerPageEndView {

    /**
     * Inflated and attached to this FrameLayout at construction, and set to null by onDestroyView.
     */
    private var _binding: ViewerPageEndBestCommentViewHolderBinding? =
        ViewerPageEndBestCommentViewHolderBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Non-null accessor, so any use after onDestroyView throws a NullPointerException.
     */
    val binding get() = _binding!!

    fun onBind(comment: ViewerWebtoonViewData.BestComment) {
        binding.viewerPageEndCommentLayout.apply {
            setMaterialDrawable(
                radius = 12f,
                backgroundColor = resources.colorFromId(R.color.viewer_end_background_color)
            )

            setOnClickListener {
                clickHolder.commentClick()
            }
        }

        binding.emptyCommentTextView.visibility = if (comment.totalCount == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The underline shows for the empty state or for a real comment. It hides only when
        // comments exist but none is best or from the creator.
        binding.headerUnderLineView.visibility = if (comment.totalCount == 0 || comment.hasBestOrCreatorComment) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The rows inside contentLayout are filled only here. When this is false they keep
        // whatever an earlier bind put in them, but contentLayout itself is hidden below.
        if (comment.hasBestOrCreatorComment) {
            binding.tagView.apply {
                visibility = if (comment.itemType == CommentListViewData.ItemType.AUTHOR_MESSAGE || comment.isBest) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The creator badge takes precedence when a comment is both creator and best.
                // Resource 0 is chosen only when the tag was just hidden.
                setImageResource(
                    when {
                        comment.itemType == CommentListViewData.ItemType.AUTHOR_MESSAGE -> com.jalvania.kakaowebtoon.R.drawable.ic_creator_badge
                        comment.isBest -> com.jalvania.kakaowebtoon.R.drawable.ic_best_badge
                        else -> 0
                    }
                )
            }

            binding.userNameTextView.apply {
                text = comment.userName
                setTextColor(
                    resources.colorFromId(
                        if (comment.isWithdraw) R.color.grey08 else R.color.grey13
                    )
                )
            }
            // A null regDate leaves the text null. Otherwise toPastString formats it with
            // displayMaxDay = 6.
            binding.regDateTextView.text = comment.regDate?.let {
                it.toPastString(context = binding.regDateTextView.context, displayMaxDay = 6)
            }

            binding.commentTextView.apply {
                // Blocked is checked before spoiler, so a blocked spoiler comment gets grey08 and
                // the block message instead of its content.
                setTextColor(
                    resources.colorFromId(
                        when {
                            comment.isBlocked -> R.color.grey08
                            comment.isSpoiler -> R.color.grey01
                            else -> R.color.grey12
                        }
                    )
                )

                text = when {
                    comment.isBlocked -> resources.getString(R.string.comment_block_displayed)
                    else -> comment.content
                }
            }

            // This cover is what the contentLayout tap handler checks to tell a first spoiler tap
            // from a later one.
            binding.spoilCommentTextView.visibility = if (comment.isSpoiler) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // A zero count uses its own string. Any other count is passed through
        // formatToThousandCommaString into the v4 count string.
        binding.moreTextView.text = if (comment.totalCount == 0) {
            context.getString(R.string.viewer_end_comment_count_zero)
        } else {
            context.getString(
                R.string.viewer_end_comment_count_v4,
                KWNumber.formatToThousandCommaString(comment.totalCount)
            )
        }

        binding.contentLayout.apply {
            // Hidden when there is no best or creator comment, so the row values left over from an
            // earlier bind are never seen.
            visibility = if (comment.hasBestOrCreatorComment) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener {
                // First tap on a hidden spoiler reveals it; otherwise open the comments
                if (comment.isSpoiler && binding.spoilCommentTextView.visibility == View.VISIBLE) {
                    // Because the branch also requires the cover to be visible, it runs once per
                    // bind. After the cover is hidden, the next tap falls through to commentClick.
                    clickHolder.spoilerClick(comment.commentId)
                    binding.spoilCommentTextView.visibility = View.GONE

                    // Overrides the spoiler color set during onBind. A later onBind resets it to
                    // grey01 and shows the cover again.
                    binding.commentTextView.setTextColor(
                        ContextCompat.getColor(
                            KoinHelper.resContext,
                            R.color.white
                        )
                    )
                } else {
                    clickHolder.commentClick()
                }
            }
        }
    }

    /**
     * Drops the binding. Neither onBind nor binding may be used after this.
     */
    override fun onDestroyView() {
        _binding = null
    }
}
