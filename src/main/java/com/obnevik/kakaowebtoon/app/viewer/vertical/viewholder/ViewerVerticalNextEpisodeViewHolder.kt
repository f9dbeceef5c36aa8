/*
 * Renders the card that leads from the end of an episode to the next one: rounded thumbnail and
 * background, a title built from a string resource, a WEBP thumbnail and a row of badges. onBind
 * sets everything on each bind because the views are reused. Clicks on the card go to the click
 * holder with both the current and the next episode ids. The badge row's own visibility gates the
 * per-badge work, so badges are only updated when at least one badge or the date will show.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalNextEpisodeViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

class ViewerVerticalNextEpisodeViewHolder(parent: ViewGroup, private val clickHolder: ViewerVerticalClickHolder?) :
    BaseItemBindingViewHolder<ViewerVerticalNextEpisodeViewHolderBinding, ViewerWebtoonViewData.NextEpisode>(
        ViewerVerticalNextEpisodeViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.NextEpisode,
        position: Int
    ) {
        binding.let {
            it.moreEpisodeImageView.setOutlineRadius(6f)
            it.nextEpisodeLayout.setMaterialDrawable(
                radius = 12f,
                backgroundColor = ContextCompat.getColor(it.root.context, R.color.viewer_end_background_color)
            )
            // The listener is replaced on every bind so that it captures this item's ids rather
            // than those of whatever the view showed before.
            it.nextEpisodeLayout.setOnClickListener {
                clickHolder?.onNextEpisodeClick(item.episodeId, item.nextEpisodeId)
            }
            it.blackMaskView.setMaterialDrawable(
                radius = 6f,
                backgroundColor = ContextCompat.getColor(it.root.context, R.color.alpha_0),
                strokeColor = ContextCompat.getColor(it.root.context, R.color.black_alpha_10),
                strokeWidth = 0.5f
            )
            // The next episode's title is substituted into the format string, so the resource
            // decides the surrounding wording.
            it.moreEpisodeTitleTextView.text =
                it.root.context.getString(R.string.viewer_end_next_button_v4, item.nextEpTitle)
            ImageManager.loadImageIntoImageView(
                item.nextEpThumbnailImageUrl,
                it.moreEpisodeImageView,
                ImageManager.Type.WEBP,
                isCrossFade = false
            )
            with(it.tagFlow) {
                // the tag row is shown when at least one badge or the registration date applies
                visibility = if (item.isFree || item.isGidamoo || item.isWaitingGidamoo ||
                    item.isRental || item.isPossession || item.hasRegDate
                ) View.VISIBLE else View.GONE
            }
            // When the row is gone, its children keep their state from an earlier bind; a hidden
            // parent hides them anyway, and the next bind that shows the row rewrites every child.
            if (it.tagFlow.isVisible) {
                with(it.tagFreeView) {
                    visibility = if (item.isFree) View.VISIBLE else View.GONE
                }
                with(it.tagGidamuView) {
                    visibility = if (item.isGidamoo) View.VISIBLE else View.GONE
                }
                it.tagWaitingGidamuView.visibility = if (item.isWaitingGidamoo) View.VISIBLE else View.GONE
                // Rental wins over possession: an item with both isRental and isPossession true
                // shows the badge_rent text. With neither flag set, the view is hidden and its
                // text is cleared so an old label does not linger.
                with(it.tagRedView) {
                    visibility = if (item.isRental || item.isPossession) View.VISIBLE else View.GONE
                    if (item.isRental) {
                        setText(R.string.badge_rent)
                    } else if (item.isPossession) {
                        setText(R.string.badge_possess)
                    } else {
                        text = null
                    }
                }
                with(it.regDateTextView) {
                    // The date text is set even when hasRegDate is false; only the visibility
                    // depends on the flag.
                    text = item.regDate
                    visibility = if (item.hasRegDate) View.VISIBLE else View.GONE
                }
            }
        }
     }

    private fun convertUseType(context: Context, useType: String?): String {
        useType?.let {
            return when (it) {
                "FREE" -> {
                    context.resources.getString(R.string.common_free)
                }
                "PREVIEW" -> {
                    context.resources.getString(R.string.common_bm_preview)
                }
                "PAY" -> {
                    context.resources.getString(R.string.common_paid)
                }
                "GIDAMOO" -> {
                    context.resources.getString(R.string.common_gidamu)
                }
                "RENTAL" -> {
                    context.resources.getString(R.string.common_rental)
                }
                "POSSESSION" -> {
                    context.resources.getString(R.string.common_purchased)
                }
                else -> {
                    ""
                }
            }
        } ?: return ""
    }
}
