/*
 * Shows episodes as thumbnail-and-title cells inside a ListAdapter that diffs submitted lists by
 * episode id. Every cell comes from one layout and one holder type. Binding sets the title and
 * loads the thumbnail through GlideManager, and getLeaguetoon returns the episode at a position.
 */
package net.daum.android.webtoon.ui.home.leaguetoon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData.HomeEpisodeInfo

open class LeaguetoonHomeAgencyAdapter :
    ListAdapter<HomeEpisodeInfo, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * There is only one view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecentListItemHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.leaguetoon_home_agency_list_item_view, viewGroup, false)
        return RecentListItemHolder(view)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val info = getItem(position)
        // The cast always holds because onCreateViewHolder creates only RecentListItemHolder.
        val holder = viewHolder as RecentListItemHolder
        holder.leaguetoonTitleTextView.text = info.title
        GlideManager.getInstance().loadBitmapIntoImageView(
            info.thumbnailImage,
            holder.leaguetoonThumbnailImageView
        )
    }

    /**
     * Negative positions give null; any position at or past the end still reaches getItem, which
     * throws for an out-of-range index.
     */
    fun getLeaguetoon(position: Int): HomeEpisodeInfo? {
        return if (position < 0) null else getItem(position)
    }

    class RecentListItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        var leaguetoonThumbnailImageView: ImageView = v.findViewById(R.id.id_leaguetoon_thumbnail_image_view)
        var leaguetoonTitleTextView: TextView = v.findViewById(R.id.id_leaguetoon_title_text_view)

    }

    companion object {
        const val TAG = "LeaguetoonHomeAgencyAdapter"
        private const val DEBUG = false
        private val diffCallback: DiffUtil.ItemCallback<HomeEpisodeInfo> = object : DiffUtil.ItemCallback<HomeEpisodeInfo>() {
            override fun areItemsTheSame(oldItem: HomeEpisodeInfo, newItem: HomeEpisodeInfo): Boolean {
                // Two entries with the same episodeId count as the same cell, so a changed title
                // or thumbnail updates that cell in place.
                return oldItem.episodeId == newItem.episodeId
            }

            override fun areContentsTheSame(
                oldItem: HomeEpisodeInfo,
                newItem: HomeEpisodeInfo
            ): Boolean {
                // Contents are compared with equals, and the cell is rebound only when equals
                // reports a difference.
                return oldItem == newItem
            }
        }
    }


}
