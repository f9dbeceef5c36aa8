/*
 * Fills grid cells of a home episode list. The outer holder turns one EpisodeInfo into a title, a
 * date, a thumbnail, badges, a read-progress bar and a read mask, fading episodes that cannot be
 * read. Its clicks go to the click holder of the HomeEpisodeAdapter that binds it. The nested
 * holder binds the GoTop item, setting its visibility and forwarding its click. Each bind sets
 * every badge, bar and mask visibility on both branches, so a recycled cell never keeps the
 * previous episode's state.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeGoTopViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeEpisodeClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import java.lang.ref.WeakReference

class HomeEpisodeGirdViewHolder(
    parent: ViewGroup,
    val recyclerViewRef: WeakReference<RecyclerView>?,
    val bgColor: Int
) :
    BaseItemBindingViewHolder<HomeEpisodeItemViewHolderBinding, HomeEpisodeViewData.EpisodeInfo>(
        HomeEpisodeItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {

    private val prefDelegate = KoinHelper.inject(ViewerPref::class.java)
    private val pref: ViewerPref
        get() = prefDelegate.value


    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeEpisodeViewData.EpisodeInfo,
        position: Int
    ) {

        // The cast throws if any other adapter binds this holder; the click listener below needs
        // this adapter's episodeClickHolder.
        val adapter = adapter as HomeEpisodeAdapter

        // The bar is only for started but unfinished episodes with the pref on: readProgress 42f
        // shows it, 100f hides it.
        val isReadPositionVisible =
            pref.isSeenPositionEnabled && item.read && item.readProgress < 100f
        // isFree is true only when the status is Selling, and isBlock only when it is StopSelling;
        // the use type plays no part in either.
        val isFree = EpisodeStatus.Selling == item.status
        val isBlock = EpisodeStatus.StopSelling == item.status

        with(binding) {
            with(root) {
                setOutlineRadius(6f)
                val title = item.episodeTitle
                // Falls back to serialStartRegDate when regDate is null or empty.
                val date = if (item.regDate.isNullOrEmpty()) item.serialStartRegDate else item.regDate
                // Title and date fade to 0.08 only for an episode that is neither readable nor
                // Selling; a read episode keeps them at full strength while its thumbnail drops to
                // 0.3.
                val titleAlpha = if (!item.readable && !isFree) {
                    0.08f
                } else 1f
                episodeTitleTextView.text = title
                episodeTitleTextView.alpha = titleAlpha
                regDateTextView.text = date
                regDateTextView.alpha = titleAlpha
                val alpha = if (!item.readable && !isFree) {
                    0.08f
                } else {
                    if (item.read) 0.3f
                    else 1f
                }
                episodeImageView.alpha = alpha
                // A read thumbnail loses its rounded clip; unread ones get the 6f radius set again
                // because a recycled view may have had it cleared.
                if (item.read) {
                    episodeImageView.outlineProvider = null
                    episodeImageView.clipToOutline = false
                } else {
                    episodeImageView.setOutlineRadius(6f)
                }
                ImageManager.loadImageIntoImageView(item.episodeImageUrl, episodeImageView, ImageManager.Type.WEBP)

                // Selling with any use type but NONE shows the tag row; StopSelling shows it only
                // for POSSESSION or RENTAL, so StopSelling with FREE hides it.
                tagLayout.isVisible =
                    isFree && item.useType != EpisodeUseType.NONE || isBlock && (item.useType == EpisodeUseType.POSSESSION || item.useType == EpisodeUseType.RENTAL)
                tagFreeView.isVisible = when (item.useType) {
                    EpisodeUseType.FREE -> true
                    else -> false
                }

                // The Gidamoo badge needs GIDAMOO and not waiting. The waiting badge below follows
                // isWaitingGidamoo alone, whatever the use type.
                tagGidamuView.isVisible = when (item.useType) {
                    EpisodeUseType.GIDAMOO -> when (item.isWaitingGidamoo) {
                        true -> false
                        else -> true
                    }

                    else -> false
                }

                tagWaitingGidamuView.isVisible = when (item.isWaitingGidamoo) {
                    true -> true
                    else -> false
                }

                // One red badge serves both rental and possession, with its text switched by use
                // type.
                when (item.useType) {
                    EpisodeUseType.RENTAL -> {
                        tagRedView.isVisible = true
                        tagRedView.setText(R.string.badge_rent)
                    }

                    EpisodeUseType.POSSESSION -> {
                        tagRedView.isVisible = true
                        tagRedView.setText(R.string.badge_possess)
                    }

                    else -> {
                        tagRedView.isVisible = false
                    }
                }

                // Repeats the tag-row condition and also requires a finished download.
                tagDownloadedView.isVisible =
                    (item.downloadStatus == EpisodeDownloadStatus.DOWNLOAD_FINISHED && ((isFree && item.useType != EpisodeUseType.NONE)
                            || (isBlock && (item.useType == EpisodeUseType.POSSESSION || item.useType == EpisodeUseType.RENTAL))))

                // Same sale rule as the tag row, except that Selling with use type NONE still
                // shows the bar.
                if (isReadPositionVisible &&
                    (isFree ||
                            (isBlock &&
                                    (item.useType == EpisodeUseType.POSSESSION || item.useType == EpisodeUseType.RENTAL)))
                ) {
                    progressEpisodeView.progress = item.readProgress
                    progressEpisodeView.isVisible = true
                } else {
                    progressEpisodeView.isVisible = false
                }

                // The mask is only for read episodes that are still Selling.
                readMaskView.isVisible = (item.read && item.status == EpisodeStatus.Selling)

                setOnClickListener {
                    adapter.episodeClickHolder.onEpisodeClick(
                        item
                    )
                }
            }
        }
    }

    /**
     * Gets its click holder from the constructor instead of casting the adapter.
     */
    class HomeEpisodeGoTopViewHolder(
        parent: ViewGroup,
        private val episodeClickHolder: HomeEpisodeClickHolder
    ) : BaseItemBindingViewHolder<HomeEpisodeGoTopViewHolderBinding, HomeEpisodeViewData.GoTop>(
        HomeEpisodeGoTopViewHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    ) {
        override fun onBind(
            adapter: BaseItemAdapter<*>,
            item: HomeEpisodeViewData.GoTop,
            position: Int
        ) {
            binding.root.apply {
                setOutlineRadius(8f)
                // Visibility comes from the item, so the GoTop cell can stay in the list while
                // hidden.
                isVisible = item.isVisible
                setOnClickListener {
                    episodeClickHolder.onEpisodeGoTopClick()
                }
            }
        }
    }

}
