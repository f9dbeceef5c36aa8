/*
 * Binds an episode advertisement item into a special banner card whose decoration image is
 * scrolled in step with the list, through the recycler view reference given at construction. Title
 * line limits and margins depend on the region, and colors, images and texts come from the item.
 * Like the event banner, each bind reports an impression. A tap reports a click and then opens the
 * item's URL with '#' percent-encoded as "%23". Both the recycler view and the click holder are
 * held weakly, so their calls get null or are skipped once the referenced objects are collected.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ScrollHelperRecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalAdSpecialViewHolderBinding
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

class ViewerVerticalAdSpecialViewHolder(parent: ViewGroup,
                              val recyclerViewRef: WeakReference<ScrollHelperRecyclerView>,
    clickHolder: ViewerVerticalClickHolder?
) : BaseItemBindingViewHolder<ViewerVerticalAdSpecialViewHolderBinding, ViewerWebtoonViewData.EpisodeAdvertisement>(
    ViewerVerticalAdSpecialViewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ),
        parent,
        false
    )
) {

    /**
     * Held weakly so this holder does not keep the click holder alive; a null or collected click
     * holder makes both tracking calls no-ops.
     */
    private val clickHolderRef = WeakReference(clickHolder)

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.EpisodeAdvertisement,
        position: Int
    ) {
        with(binding) {
            root.setBackgroundColor(item.backgroundColor)
            root.setOutlineRadius(12f)
            // Korea only caps the title at 3 lines and keeps the layout's own margins and spacing.
            // Other regions allow 4 lines, push the title down 50dp, drop extra line spacing and
            // give the description a 16dp top margin.
            if (KWRegion.isKorea()) {
                titleTextView.maxLines = 3
            } else {
                titleTextView.maxLines = 4
                titleTextView.margin(0, 50.dpToPx, 0, 0)
                titleTextView.setLineSpacing(0f, 1f)
                descriptionTextView.margin(0, 16.dpToPx, 0, 0)
            }
            adLayout.setBackgroundColor(item.backgroundColor)
            backgroundImageView.loadImageWebp(item.decorationImage)
            // Called on every bind with this row's position, so a reused holder is set up for the
            // row it now shows; the recycler view argument is null once the reference has been
            // collected.
            backgroundImageView.resetScroll(recyclerViewRef.get(), position, 0.5f, 1)
            thumbnailImageView.loadImageWebp(item.thumbnailImage)
            titleTextView.text = item.title
            descriptionTextView.text = item.subtitle

            // Runs on every bind, so rebinding the same card reports another impression.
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
