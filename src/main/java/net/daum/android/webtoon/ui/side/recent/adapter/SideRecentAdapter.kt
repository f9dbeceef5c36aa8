/*
 * Shows a list of recently viewed items, choosing a layout for each item subtype and reporting
 * taps as Rx streams. getItemViewType maps each MyRecentViewData subtype to a view type constant.
 * onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder fills the
 * holder from the item at the same position. Item rows push the bound item into itemClickSubject,
 * and the footer row pushes Unit into footerClickSubject; callers subscribe through the two getter
 * methods. ListAdapter applies list updates by diffing the old and new lists with diffCallback.
 */
package net.daum.android.webtoon.ui.side.recent.adapter

import android.util.TypedValue
import android.view.LayoutInflater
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
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.common.EmptyHolder

class SideRecentAdapter :
        ListAdapter<MyRecentViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Emits the bound item when a webtoon, leaguetoon or contest row is tapped. A PublishSubject
     * delivers only taps that happen after a subscriber attaches; earlier taps are dropped.
     */
    private val itemClickSubject: PublishSubject<MyRecentViewData> = PublishSubject.create()
    /**
     * Emits Unit on each footer tap, with the same subscribe-first rule as itemClickSubject.
     */
    private val footerClickSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * viewType is a value returned by getItemViewType. TYPE_WEBTOON has no branch of its own and
     * is handled by the else branch, as is any unknown value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOOTER -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.side_list_more_footer_item_view, parent, false)
                RecentListFooterItemHolder(itemView)
            }
            TYPE_LEAGUETOON -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.side_recent_list_leaguetoon_item_view, parent, false)
                RecentListLeaguetoonItemHolder(itemView)
            }
            TYPE_CONTEST -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.side_recent_list_entry_webtoon_item_view, parent, false)
                RecentListEntryWebtoonItemHolder(itemView)
            }
            TYPE_EMPTY -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.main_empty_view,parent,false)
                // Header items, and footer items not at the footer position, become a fixed 5dp
                // spacer. applyDimension converts dp to pixels, so at a display density of 3.0 the
                // height is 15 px; toInt truncates any fraction.
                itemView.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5f,parent.resources.displayMetrics).toInt()
                EmptyHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.side_recent_list_webtoon_item_view, parent, false)
                RecentListWebtoonItemHolder(itemView)
            }
        }
    }

    /**
     * The casts in each branch are correct only because getItemViewType chose the type from this
     * same item, so the item subtype and holder class always match. TYPE_EMPTY has no branch, so
     * spacers are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_WEBTOON -> {
                val viewData = getItem(position) as MyRecentViewData.RecentWebtoon
                with(holder as RecentListWebtoonItemHolder) {
                    GlideManager.getInstance().loadImageIntoImageView(viewData.thumbnailUrl, webtoonThumbnailImageView)
                    webtoonTitleTextView.text = viewData.contentTitle
                    webtoonEpisodeTitleTextView.text = viewData.episodeTitle
                    webtoonEpisodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)
                    // The listener is set again on every bind, so a recycled holder reports the
                    // item it currently shows rather than one it showed earlier.
                    itemView.setOnClickListener { itemClickSubject.onNext(viewData) }
                }
            }
            TYPE_LEAGUETOON -> {
                val viewData = getItem(position) as MyRecentViewData.RecentLeaguetoon
                with(holder as RecentListLeaguetoonItemHolder) {
                    // Unlike the webtoon and contest rows, leaguetoon thumbnails go through
                    // loadBitmapIntoImageView.
                    GlideManager.getInstance().loadBitmapIntoImageView(viewData.thumbnailUrl, leaguetoonThumbnailImageView)
                    leaguetoonTitleTextView.text = viewData.contentTitle
                    leaguetoonEpisodeTitleTextView.text = viewData.episodeTitle
                    leaguetoonEpisodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)
                    itemView.setOnClickListener { itemClickSubject.onNext(viewData) }
                }
            }

            TYPE_CONTEST -> {
                val viewData = getItem(position) as MyRecentViewData.RecentContest
                with(holder as RecentListEntryWebtoonItemHolder) {
                    GlideManager.getInstance().loadImageIntoImageView(viewData.thumbnailUrl, entryWebtoonThumbnailImageView)
                    entryWebtoonTitleTextView.text = viewData.contentTitle
                    entryWebtoonEpisodeTitleTextView.text = viewData.episodeTitle
                    entryWebtoonEpisodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)
                    itemView.setOnClickListener { itemClickSubject.onNext(viewData) }
                }
            }

            TYPE_FOOTER -> {
                // The footer carries no data, so binding only attaches the tap listener.
                holder.itemView.setOnClickListener { footerClickSubject.onNext(Unit) }
            }
        }
    }

    /**
     * Exposed as Observable so callers subscribe without being handed the onNext side by type.
     */
    fun getItemClickObservable(): Observable<MyRecentViewData> {
        return itemClickSubject
    }

    fun getFooterClickObservable(): Observable<Unit> {
        return footerClickSubject
    }

    /**
     * The when is an expression with no else branch, so it must cover every MyRecentViewData
     * subtype; adding a subtype requires a new branch here. For example, a RecentFooter at index
     * 26 yields TYPE_FOOTER, and one at index 10 yields TYPE_EMPTY and renders as the 5dp spacer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MyRecentViewData.RecentHeader -> TYPE_EMPTY

            is MyRecentViewData.RecentContest -> TYPE_CONTEST

            is MyRecentViewData.RecentWebtoon -> TYPE_WEBTOON

            is MyRecentViewData.RecentLeaguetoon -> TYPE_LEAGUETOON

            // The "more" footer is only shown at a fixed position; elsewhere it is a spacer
            is MyRecentViewData.RecentFooter -> when (position) {
                // Only an exact position match shows the footer layout. If the list grows or
                // shrinks so that the footer item moves off index 26, it renders as a spacer
                // instead.
                26 -> TYPE_FOOTER
                else -> TYPE_EMPTY
            }
        }
    }

    /**
     * Each holder looks up its child views once at creation, so binding only assigns values and
     * does not search the view tree on every scroll.
     */
    class RecentListWebtoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val webtoonThumbnailImageView: ImageView = view.findViewById(R.id.id_webtoon_thumbnail_image_view)
        val webtoonTitleTextView: TextView = view.findViewById(R.id.id_webtoon_title_text_view)
        val webtoonEpisodeTitleTextView: TextView = view.findViewById(R.id.id_webtoon_episode_title_text_view)
        val webtoonEpisodeReadTimeTextView: TextView = view.findViewById(R.id.id_webtoon_episode_read_time_text_view)
    }

    class RecentListLeaguetoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val leaguetoonThumbnailImageView: ImageView = view.findViewById(R.id.id_leaguetoon_thumbnail_image_view)
        val leaguetoonTitleTextView: TextView = view.findViewById(R.id.id_leaguetoon_title_text_view)
        val leaguetoonEpisodeTitleTextView: TextView = view.findViewById(R.id.id_leaguetoon_episode_title_text_view)
        val leaguetoonEpisodeReadTimeTextView: TextView = view.findViewById(R.id.id_leaguetoon_episode_read_time_text_view)
    }

    class RecentListEntryWebtoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val entryWebtoonThumbnailImageView: ImageView = view.findViewById(R.id.id_entry_webtoon_thumbnail_image_view)
        val entryWebtoonTitleTextView: TextView = view.findViewById(R.id.id_entry_webtoon_title_text_view)
        val entryWebtoonEpisodeTitleTextView: TextView = view.findViewById(R.id.id_entry_webtoon_episode_title_text_view)
        val entryWebtoonEpisodeReadTimeTextView: TextView = view.findViewById(R.id.id_entry_webtoon_episode_read_time_text_view)
    }

    class RecentListFooterItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The numbers only need to be distinct. RecyclerView keeps a separate recycled-holder pool
         * per value, so a holder is reused only for rows of the same layout.
         */
        const val TYPE_WEBTOON = 0
        const val TYPE_LEAGUETOON = 1000
        const val TYPE_CONTEST = 2000
        const val TYPE_FOOTER = 3000
        const val TYPE_EMPTY = 4000


        /**
         * areItemsTheSame pairs old and new entries by viewDataId, which lets ListAdapter animate
         * a re-ordered item as a move. areContentsTheSame then decides whether a matched row must
         * be rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<MyRecentViewData>() {
            override fun areItemsTheSame(
                    oldItem: MyRecentViewData,
                    newItem: MyRecentViewData
            ): Boolean {
                return oldItem.viewDataId == newItem.viewDataId
            }

            override fun areContentsTheSame(
                    oldItem: MyRecentViewData,
                    newItem: MyRecentViewData
            ): Boolean {
                // This uses equals. When it returns false for a matched pair, the row is rebound
                // through onBindViewHolder.
                return oldItem == newItem
            }
        }
    }
}
