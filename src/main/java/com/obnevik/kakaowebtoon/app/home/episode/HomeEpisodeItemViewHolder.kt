/*
 * Binds one episode row of the home episode list. It dims the thumbnail and text by read and sale
 * state, shows the free, gidamoo, waiting-gidamoo, rental and possession tags, drives the download
 * icon and the read-progress bar, and forwards row and download taps to episodeClickHolder. The
 * full bind sets the thumbnail, progress bar, row click and separator line, then calls the private
 * bind. The payload bind also uses that private bind, which redraws only the text, tags and
 * download icon. Download progress is pushed separately through updateEpisodeDownloadProgress.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.colorFromId
import com.jalvania.kakaowebtoon.databinding.HomeEpisodeListTypeViewHolderBinding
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

class HomeEpisodeItemViewHolder(
    parent: ViewGroup,
    val recyclerViewRef: WeakReference<RecyclerView>?,
    val bgColor: Int,
    private val episodeClickHolder: HomeEpisodeClickHolder
) : BaseItemBindingViewHolder<HomeEpisodeListTypeViewHolderBinding, HomeEpisodeViewData.EpisodeInfo>(
    HomeEpisodeListTypeViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    /**
     * Injected through KoinHelper and read on every full bind, so a change to the seen-position
     * setting shows on the next bind.
     */
    private val pref: ViewerPref by KoinHelper.inject(ViewerPref::class.java)

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeEpisodeViewData.EpisodeInfo, position: Int) {
        // Throws ClassCastException unless the adapter is a HomeEpisodeAdapter; the cast is needed
        // for hasNextItemReadMask below.
        val episodeAdapter = adapter as HomeEpisodeAdapter
        val useSeenPosition = pref.isSeenPositionEnabled
        // Needs the setting on, the episode read and progress under 100, so a finished episode
        // with readProgress 100.0 shows no bar.
        val readProgress = useSeenPosition && item.read && item.readProgress < 100.0f
        val selling = item.status == EpisodeStatus.Selling
        val stopSelling = item.status == EpisodeStatus.StopSelling
        // True for every status other than Selling, StopSelling included.
        val disableMode = item.status != EpisodeStatus.Selling
        // Owned or rented episodes that are no longer sold still count for the progress bar.
        val stopSellingPayType = stopSelling && (item.useType == EpisodeUseType.POSSESSION || item.useType == EpisodeUseType.RENTAL)

        binding.radiusView.apply {
            setOutlineRadius(6f)
        }

        binding.episodeImageView.let {
            // Both branches are needed because a recycled holder may carry the other state from an
            // earlier item.
            if (item.read) {
                it.outlineProvider = null
                it.clipToOutline = false
            } else {
                it.setOutlineRadius(6f)
            }
            // Readable or selling gives 1, or 0.3 once read; otherwise 0.08. For example, a
            // StopSelling episode that is not readable stays at 0.08 whether read or not.
            it.alpha = if (item.readable || !disableMode) {
                if (item.read) 0.3f else 1f
            } else {
                0.08f
            }
            ImageManager.loadImageIntoImageView(item.episodeImageUrl, it, ImageManager.Type.WEBP, crossFade = false)
        }

        // Runs after the thumbnail; the payload path shares this bind.
        onBind(binding, item)

        binding.progressEpisodeView.apply {
            // Visible for in-progress selling episodes, or for stopped ones that are owned or
            // rented.
            visibility = if (readProgress && (selling || stopSellingPayType)) View.VISIBLE else View.GONE
            setProgress(item.readProgress)
        }

        binding.root.setOnClickListener {
            episodeClickHolder.onEpisodeClick(item)
        }

        binding.episodeLine.apply {
            alpha = if (disableMode) 0.08f else 1f
            // The separator is transparent for a read selling row or when the adapter reports the
            // next item's read mask; otherwise it is 10% white.
            setBackgroundColor(resources.colorFromId(if ((selling && item.read) || episodeAdapter.hasNextItemReadMask(position)) {
                R.color.alpha_0
            } else {
                R.color.white_alpha_10
            }))
        }
    }

    /**
     * Payloads are ignored; the thumbnail, progress bar and separator keep what the last full bind
     * set.
     */
    override fun onBind(data: HomeEpisodeViewData.EpisodeInfo, position: Int, payloads: MutableList<Any>) {
        onBind(binding, data)
    }

    private fun onBind(viewBinding: HomeEpisodeListTypeViewHolderBinding, data: HomeEpisodeViewData.EpisodeInfo) {
        val useType = data.useType
        val freeTag = useType == EpisodeUseType.FREE
        // A waiting gidamoo episode gets the separate waiting tag instead, so the two gidamoo tags
        // never show together.
        val gidamoo = data.useType == EpisodeUseType.GIDAMOO && !data.isWaitingGidamoo
        // Unlike the thumbnail, text is not dimmed for read episodes, only for unreadable ones
        // that are not selling.
        val disabledAlpha = if (data.readable || data.status == EpisodeStatus.Selling) 1f else 0.08f

        viewBinding.episodeTitleTextView.run {
            text = data.episodeTitle
            alpha = disabledAlpha
        }
        viewBinding.serialStartRegDateTextView.run {
            text = data.serialStartRegDate
            alpha = disabledAlpha
        }
        viewBinding.regDateTextView.run {
            visibility = if (data.regDate.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = data.regDate
            alpha = disabledAlpha
        }
        viewBinding.maskView.visibility = if (data.read && data.status == EpisodeStatus.Selling) View.VISIBLE else View.GONE
        viewBinding.tagFreeView.visibility = if (freeTag) View.VISIBLE else View.GONE
        viewBinding.tagGidamuView.visibility = if (gidamoo) View.VISIBLE else View.GONE
        viewBinding.tagWaitingGidamuView.visibility = if (data.isWaitingGidamoo) View.VISIBLE else View.GONE
        // redTagView
        viewBinding.tagRedView.apply {
            when (data.useType) {
                EpisodeUseType.RENTAL -> {
                    visibility = View.VISIBLE
                    setText(R.string.badge_rent)
                }

                EpisodeUseType.POSSESSION -> {
                    visibility = View.VISIBLE
                    setText(R.string.badge_possess)
                }

                else -> {
                    visibility = View.GONE
                }
            }
        }

        viewBinding.downloadImageView.run {
            // Shown for any selling episode and for rented or possessed ones of any status.
            if (data.status == EpisodeStatus.Selling || data.useType == EpisodeUseType.RENTAL || data.useType == EpisodeUseType.POSSESSION) {
                visibility = View.VISIBLE
                when (data.downloadStatus) {
                    // Four of the statuses share reset(); only awaiting and finished get their own
                    // look.
                    EpisodeDownloadStatus.NOT_PURCHASED -> {
                        reset()
                    }

                    EpisodeDownloadStatus.DOWNLOADABLE -> {
                        reset()
                    }

                    EpisodeDownloadStatus.AWAITING_DOWNLOAD -> {
                        awaitingDownload()
                    }

                    EpisodeDownloadStatus.DOWNLOAD_FINISHED -> {
                        downloadFinish()
                    }

                    EpisodeDownloadStatus.DOWNLOAD_FAILED -> {
                        reset()
                    }

                    EpisodeDownloadStatus.DOWNLOAD_STOP -> {
                        reset()
                    }

                    else -> {}
                }
            } else {
                visibility = View.GONE
            }
            // The listener is set even when the icon is hidden.
            setOnClickListener {
                episodeClickHolder.onEpisodeDownloadClick(data)
            }
        }

        // This must run after tagRedView is set above, because it reads that view's visibility.
        // For example, Selling with FREE shows the layout, but StopSelling with FREE hides it even
        // though tagFreeView is visible.
        viewBinding.tagLayout.visibility =
                if ((data.status == EpisodeStatus.Selling && data.useType != EpisodeUseType.NONE) || (data.status == EpisodeStatus.StopSelling && (data.useType == EpisodeUseType.POSSESSION || data.useType == EpisodeUseType.RENTAL))) {
                    if (freeTag || gidamoo || data.isWaitingGidamoo || viewBinding.tagRedView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
    }

    fun updateEpisodeDownloadProgress(progress: Int) {
        // Takes an integer percent and turns it into a fraction, so 45 becomes 0.45.
        binding.downloadImageView.setDownloadProgress(progress / 100f)
    }

}
