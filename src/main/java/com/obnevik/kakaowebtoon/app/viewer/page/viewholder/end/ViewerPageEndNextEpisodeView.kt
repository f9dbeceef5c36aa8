/*
 * Binds the next-episode card: rounded background, thumbnail border, title string, a WEBP
 * thumbnail load and a row of status tags. A tap reports both the current and the next episode id
 * through onNextEpisodeClick. The tag row shows only if at least one of six flags is set, and the
 * individual tags are updated only in that case. The binding is released by onDestroyView.
 */
package com.obnevik.kakaowebtoon.app.viewer.page.viewholder.end

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.ViewerPageEndNextEpisodeViewBinding
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

internal class ViewerPageEndNextEpisodeView(parent: ViewGroup, val clickHolder: ViewerPageEndClickHolder) :
    FrameLayout(parent.context), ViewerPageEndView {

    private var _binding: ViewerPageEndNextEpisodeViewBinding? =
        ViewerPageEndNextEpisodeViewBinding.inflate(LayoutInflater.from(context), this, true)
    val binding get() = _binding!!

    fun onBind(nextEp: ViewerWebtoonViewData.NextEpisode) {
        binding.root.setMaterialDrawable(
            radius = 12f,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.viewer_end_background_color)
        )

        // A transparent fill with a 0.5 black_alpha_10 stroke at radius 6. It matches the 6f
        // outline radius given to moreEpisodeImageView next.
        binding.blackMaskView.setMaterialDrawable(
            radius = 6f,
            backgroundColor = ContextCompat.getColor(binding.root.context, R.color.alpha_0),
            strokeColor = ContextCompat.getColor(binding.root.context, R.color.black_alpha_10),
            strokeWidth = 0.5f
        )

        binding.moreEpisodeImageView.setOutlineRadius(6f)

        binding.nextEpisodeLayout.apply {
            setOnClickListener {
                // Both ids come from the nextEp of this bind, and rebinding replaces the listener.
                clickHolder.onNextEpisodeClick(nextEp.episodeId, nextEp.nextEpisodeId)
            }
        }

        binding.moreEpisodeTitleTextView.let {
            it.text = binding.root.context.getString(R.string.viewer_end_next_button_v4, nextEp.nextEpTitle)
        }

        ImageManager.loadImageIntoImageView(
            url = nextEp.nextEpThumbnailImageUrl,
            imageView = binding.moreEpisodeImageView,
            type = ImageManager.Type.WEBP,
        )

        // Six flags control the row. Example: isFree=false, isGidamoo=false, isRental=false,
        // isPossession=false, isWaitingGidamoo=false and hasRegDate=false hides the whole flow.
        binding.tagFlow.let { flow ->
            flow.visibility = if (
                nextEp.isFree || nextEp.isGidamoo || nextEp.isWaitingGidamoo
                 || nextEp.isRental || nextEp.isPossession || nextEp.hasRegDate
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // When the flow is gone, the child tags keep the visibility from the previous bind, but
        // nothing in the row is seen.
        if (binding.tagFlow.visibility == View.VISIBLE) {
            binding.tagFreeView.visibility = if (nextEp.isFree) View.VISIBLE else View.GONE
            binding.tagGidamuView.visibility = if (nextEp.isGidamoo) View.VISIBLE else View.GONE
            binding.tagWaitingGidamuView.visibility = if (nextEp.isWaitingGidamoo) View.VISIBLE else View.GONE

            binding.tagRedView.apply {
                // Rental and possession share one red tag, and rental wins when both are set.
                // Example: isRental=true with isPossession=true shows badge_rent.
                visibility = if (nextEp.isRental || nextEp.isPossession) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                when {
                    nextEp.isRental -> {
                        setText(R.string.badge_rent)
                    }
                    nextEp.isPossession -> {
                        setText(R.string.badge_possess)
                    }
                    else -> {
                        // Reached only when the red tag is hidden, so its text is simply cleared.
                        text = null
                    }
                }
            }

            // regDate is assigned even when hasRegDate is false. Only hasRegDate decides whether
            // it is shown.
            binding.regDateTextView.let {
                it.text = nextEp.regDate
                it.visibility = if (nextEp.hasRegDate) View.VISIBLE else View.GONE
            }
        }
    }

    private fun convertUseType(context: Context, useType: String?): String {
        return when (useType) {
            "FREE" -> context.resources.getString(R.string.common_free)
            "PAY" -> context.resources.getString(R.string.common_paid)
            "RENTAL" -> context.resources.getString(R.string.common_rental)
            "PREVIEW" -> context.resources.getString(R.string.common_bm_preview)
            "GIDAMOO" -> context.resources.getString(R.string.common_gidamu)
            "POSSESSION" -> context.resources.getString(R.string.common_purchased)
            else -> ""
        }
    }

    /**
     * Drops the binding. The binding accessor throws if it is used after this call.
     */
    override fun onDestroyView() {
        _binding = null
    }
}
