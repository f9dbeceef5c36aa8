/*
 * Shows MainPickViewData items as league rows, with position 0 reserved for a fixed-height spacer
 * header. ListAdapter diffs each submitted list with diffCallback. Binding fills each row from a
 * PickLeagueItem and wires a click listener that pushes the item's contentId into a subject.
 * Callers read those clicks through getItemClickLeagueObservable.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.HeaderHolder

class MorePageMajorLeagueAdapter  :  ListAdapter<MainPickViewData, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        const val VIEW_TYPE_LEAGUETOON = 200
        const val VIEW_TYPE_LOADING = -2000
        const val VIEW_TYPE_EMPTY = -1000
        const val DATA_COUNT_EMPTY = 2
        const val VIEW_TYPE_HEADER = -3000

        /**
         * Items count as the same when dataSourceKey matches, and unchanged when equals holds. A
         * changed item with the same key is rebound in place rather than removed and re-added.
         */
        val diffCallback = object : DiffUtil.ItemCallback<MainPickViewData>() {
            override fun areItemsTheSame(oldItem: MainPickViewData, newItem: MainPickViewData): Boolean {
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: MainPickViewData, newItem: MainPickViewData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Clicks made before anyone subscribes are not delivered later.
     */
    private val itemClickLeaguetoonSubject = PublishSubject.create<Long>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderHolder(parent.inflate(R.layout.main_empty_view))
            }
            VIEW_TYPE_LEAGUETOON -> {
                MajorLeagueHolder(parent.inflate(R.layout.main_pick_leaguetoon_list_item))
            }
            else -> {
                MajorLeagueHolder(parent.inflate(R.layout.main_pick_leaguetoon_list_item))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header, so the first list element is never drawn as a row. For
        // example, a 5-item list shows the spacer followed by items 1–4.
        if(position == 0) {
            return VIEW_TYPE_HEADER
        } else {
            return VIEW_TYPE_LEAGUETOON
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderHolder).itemView.run {
                    // The header's height is forced to 10dp, converted to pixels with the current
                    // resources, on every bind.
                    this.layoutParams.height = resources.getDipToPx(10f).toInt()
                }
            }

            VIEW_TYPE_LEAGUETOON -> {
                val majorLeagueHolder = holder as MajorLeagueHolder
                // This throws ClassCastException if the element at this position is another
                // MainPickViewData subtype.
                val item = getItem(position) as MainPickViewData.PickLeagueItem
                majorLeagueHolder.mTextTitle?.text = item.contentTitle
                majorLeagueHolder.mTextEpisodeTitle?.text = item.tag
                majorLeagueHolder.mTextArtist?.text = item.artistNames

                //항상
                majorLeagueHolder.mImageUp?.visibility = View.GONE
                GlideManager.getInstance().loadImageIntoImageView(item.thumbnailImageUrl, majorLeagueHolder.mImageThumbnail)

                // The listener is replaced on each bind and captures that bind's item, so a
                // recycled view emits its current contentId.
                majorLeagueHolder.itemView?.setOnClickListener {
                    itemClickLeaguetoonSubject.onNext(item.contentId)
            }

            }
        }
    }

    fun getItemClickLeagueObservable(): Observable<Long>{
        return itemClickLeaguetoonSubject
    }

    /**
     * View lookups are done once per holder, not on every bind.
     */
    class MajorLeagueHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val mTextEpisodeTitle: TextView = itemView.findViewById(R.id.id_text_episode_title)
        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
    }
}
