/*
 * Backs a grid of contest entry episodes, turning one EntryWebtoonHomeInfo passed to setData into
 * one row per episode, or a single full-width empty row while no info is set. Binding fills each
 * row's title, thumbnail, posting date and a read-progress mask taken from ContentHistoryManager.
 * getItemColumnSpan gives the span each position should take in the grid. sortToggle reverses the
 * stored episode list in place, so every later position lookup, including the viewer-transition
 * lookups by episode id or position, sees the new order.
 */
package net.daum.android.webtoon.ui.contest.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.widget.ProgressTextView
import net.daum.android.webtoon.framework.domain.EntryWebtoonEpisode
import net.daum.android.webtoon.framework.domain.EntryWebtoonHomeInfo
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.local.ContentHistoryManager
import net.daum.android.webtoon.framework.repository.common.local.entity.EpisodeShowHistory
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.ui.common.EmptyHolder
import net.daum.android.webtoon.ui.viewer.ViewerTransitionManager

/**
 * Contest entry home episode list adapter
 *
 */
open class EntryHomeAdapter constructor(var spanSize: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>(), ViewerTransitionManager.ViewerTransitionAdapter {

    /**
     * Single source for count, view type and every position lookup; null means the empty state.
     */
    private var webtoonInfo: EntryWebtoonHomeInfo? = null
    /**
     * Starts false and is flipped by sortToggle each time the list is reversed.
     */
    var sortRegistered = false

    override fun getItemCount(): Int {
        // With no info yet, one placeholder row is reported so the empty view can be shown; with
        // info, the count is the episode count, or 0 if the list is null.
        return if (webtoonInfo == null) {
            DATA_COUNT_EMPTY
        } else {
            webtoonInfo?.episodes?.size ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether info is set, so every row is normal once data exists.
        if (webtoonInfo == null) {
            return VIEW_TYPE_EMPTY
        }

        return VIEW_TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.main_empty_view, parent, false)
                holder = EmptyHolder(view)

            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.entry_webtoon_home_list_item_view, parent, false)
                holder = EntryWebtoonHomeHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                // The episode is looked up again by position because the holder keeps no reference
                // to its data.
                val entryWebtoonEpisodes: EntryWebtoonEpisode? = getEntryWebtoonEpisode(position)

                if (entryWebtoonEpisodes != null) {
                    val webtoonHolder = holder as EntryWebtoonHomeHolder
                    webtoonHolder.mTextEpisode.text = entryWebtoonEpisodes.title

                    GlideManager.getInstance().loadImageIntoImageView(entryWebtoonEpisodes.getThumbnailImage(), webtoonHolder.mImageThumbnail)

                    // Text and background colours are reset on every bind because the view may be
                    // a recycled row.
                    webtoonHolder.mTextEpisode.setTextColor(webtoonHolder.mTextEpisode.resources.getColorFromId(R.color.gray_1e))
                    webtoonHolder.itemView.setBackgroundColor(webtoonHolder.itemView.resources.getColorFromId(R.color.white))

                    // The progress value picks one of three looks: below 0 (no history) hides mask
                    // and bar, 1 or more (fully read) shows only the mask, and a fraction such as
                    // 0.4 shows the mask plus a bar set to that offset.
                    val showHistoryPositionProgress = ContentHistoryManager.getInstance().viewerHistoryPositionProgress(entryWebtoonEpisodes.id, EpisodeShowHistory.ContentType.Contest)
                    if (showHistoryPositionProgress < 0) {
                        webtoonHolder.mContainerMask.visibility = View.GONE
                        webtoonHolder.mProgressEpisode.visibility = View.GONE
                    } else if (showHistoryPositionProgress >= 1) {
                        webtoonHolder.mContainerMask.visibility = View.VISIBLE
                        webtoonHolder.mProgressEpisode.visibility = View.GONE
                    } else {
                        webtoonHolder.mContainerMask.visibility = View.VISIBLE
                        webtoonHolder.mProgressEpisode.visibility = View.VISIBLE
                        webtoonHolder.mProgressEpisode.setProgressOffset(showHistoryPositionProgress)
                    }

                    // The display date is parsed with the full "yyyy-MM-dd HH:mm:ss" pattern and
                    // reprinted as a short two-digit-year "yy.MM.dd" string.
                    webtoonHolder.mTextDate.text = DateUtils.printForPattern("yy.MM.dd", DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", entryWebtoonEpisodes.displayDate))
                }
            }
        }
    }

    fun getEntryWebtoonEpisode(position: Int): EntryWebtoonEpisode? {
        // Negative positions, such as RecyclerView.NO_POSITION, give null instead of indexing the
        // list.
        if (position < 0) return null

        return webtoonInfo?.episodes?.let {
            it[position]
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder.itemViewType == VIEW_TYPE_NORMAL
                && holder is EntryWebtoonHomeHolder) {
            // Clearing the Glide request keeps a pending thumbnail load from landing in a row that
            // has been rebound to another episode.
            GlideManager.getInstance().clear(holder.mImageThumbnail)
        }
    }

    class EntryWebtoonHomeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mContainerMask: View = itemView.findViewById(R.id.id_container_mask)
        var mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mTextEpisode: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_episode)
        val mTextDate: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_date)
        val mProgressEpisode: ProgressTextView = itemView.findViewById(R.id.id_progress_episode)
    }

    fun setData(entryWebtoonInfo: EntryWebtoonHomeInfo?) {
        this.webtoonInfo = entryWebtoonInfo
        if (entryWebtoonInfo != null) {
            if (webtoonInfo!!.episodes == null) return
        }
    }

    /**
     * Normal rows take one column; empty and loading rows take the whole spanSize, so with
     * spanSize 3 the placeholder fills a full line of the grid.
     */
    fun getItemColumnSpan(position: Int): Int {
        var spanCount = 1
        when (getItemViewType(position)) {
            VIEW_TYPE_NORMAL -> {
                spanCount = 1
            }
            VIEW_TYPE_EMPTY, VIEW_TYPE_LOADING -> {
                spanCount = spanSize
            }
        }
        return spanCount
    }

    /** ViewerTransitionAdapter */
    override fun getEpisodeViewPosition(episodeId: Long): Int {
        // Linear scan that returns the index of the first episode with the given id, or
        // NO_POSITION when there is no info or no match.
        webtoonInfo?.episodes?.let {
            for (i in it.indices) {
                val episode = it[i]
                if (episode.id == episodeId) {
                    return i
                }
            }
        }

        return RecyclerView.NO_POSITION
    }

    override fun getEpisodeImageUrl(position: Int): String? {
        return getEntryWebtoonEpisode(position)?.thumbnailImage
    }

    fun sortToggle(): Boolean {
        sortRegistered = !sortRegistered
        // Reversing in place changes every position, so the whole data set is refreshed rather
        // than single items.
        webtoonInfo?.episodes?.reverse()
        notifyDataSetChanged()

        return sortRegistered
    }

    companion object {

        /**
         * The two non-normal view types are distinct bit values, 1 and 2, and both differ from
         * VIEW_TYPE_NORMAL (0).
         */
        private const val VIEW_TYPE_EMPTY = 1
        private const val VIEW_TYPE_LOADING = 1 shl 1

        const val VIEW_TYPE_NORMAL = 0
        const val DATA_COUNT_EMPTY = 1
    }
}
