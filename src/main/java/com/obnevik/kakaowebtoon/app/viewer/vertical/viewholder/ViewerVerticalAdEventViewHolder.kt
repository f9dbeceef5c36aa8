/*
 * Binds an episode advertisement item into an event-style banner card in the vertical viewer list,
 * taking its colors, images and texts from the item and its text spacing from the region. Each
 * bind reports an impression through the optional click holder. A tap reports a click and then
 * opens the item's URL as a view intent. The click holder is held only weakly, so tracking is
 * skipped once it is gone.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdEventViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.ext.loadImageWebp
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.ActivityUtils
import com.obnevik.kakaowebtoon.util.margin
import com.obnevik.kakaowebtoon.util.toUri
import java.lang.ref.WeakReference

class ViewerVerticalAdEventViewHolder(parent: ViewGroup, clickHolder: ViewerVerticalClickHolder?) : BaseItemBindingViewHolder<ViewerVerticalAdEventViewHolderBinding, ViewerWebtoonViewData.EpisodeAdvertisement>(
    ViewerVerticalAdEventViewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ),
        parent,
        false
    )
) {

    /**
     * Held weakly so this holder does not keep the click holder alive; a null or collected click
     * holder turns both tracking calls into no-ops.
     */
    private val clickHolderRef = WeakReference(clickHolder)

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.EpisodeAdvertisement,
        position: Int
    ) {
        with(binding) {
            adContentLayout.setOutlineRadius(12f)
            adContentLayout.setBackgroundColor(item.backgroundColor)
            thumbnailImageView.loadImageWebp(item.thumbnailImage)
            titleTextView.text = item.title
            titleTextView.setTextColor(item.titleColor)
            // In Korea, 4dp converted to pixels is given as negative extra spacing, which tightens
            // the title lines; elsewhere no extra spacing is added. The multiplier stays 1 in both
            // cases.
            titleTextView.setLineSpacing(if (KWRegion.isKorea()) {
                (-4f).dpToPx
            } else {
                0f
            }, 1f)
            descriptionTextView.text = item.subtitle
            descriptionTextView.setTextColor(item.titleColor)
            descriptionTextView.margin(0, if (KWRegion.isKorea()) {
                5.dpToPx
            } else {
                11.dpToPx
            }, 0, 0)
            descriptionTextView.alpha = 0.8f

            // Runs on every bind, so a card that scrolls away and is bound again reports another
            // impression.
            clickHolderRef.get()?.bannerImpression(item.cardGroupId, "event_banner")

            root.setOnClickListener {
                // With a null url the tap does nothing, and no click is reported.
                item.url?.let { url ->
                    // Percent-encode '#' so it is not treated as a fragment delimiter
                    val intent: Intent = Intent(Intent.ACTION_VIEW, url.replace("#".toRegex(), "%23").toUri()).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    }
                    // The click is reported before the launch is attempted, so it is recorded
                    // whatever the launch outcome.
                    clickHolderRef.get()?.bannerClick(item.cardGroupId, "event_banner")
                    ActivityUtils.startActivitySafe(KoinHelper.resContext, intent)
                }
            }
        }
    }
}
