/*
 * Binds a list of RankListViewData to a RecyclerView. Position 0 is always drawn as a 10dp spacer
 * header, and each later row is drawn as either a league row or a webtoon row, depending on the
 * item's displayTab. Taps are not handled here. They are pushed into two PublishSubjects, which
 * callers reach through the two getter methods. DiffUtil treats items as the same row by
 * dataSourceKey and compares their contents with equals.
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
import net.daum.android.webtoon.framework.repository.main.morelist.RankListViewData
import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.HeaderHolder

class RankListDetailAdapter : ListAdapter<RankListViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Emits the tapped holder itself, which gives subscribers its views, such as the thumbnail.
     * The league subject emits the bound data instead.
     */
    private val itemClickWebtoonSubject: PublishSubject<RankListWebtoonHolder> = PublishSubject.create()
    private val itemClickLeaguetoonSubject: PublishSubject<RankListViewData> = PublishSubject.create()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            VIEW_TYPE_HEADER -> {
                val headerHolder = holder as HeaderHolder
                // Sets the height on the existing layout params, converting 10dp to pixels. The
                // data item at position 0 is never displayed.
                val params = headerHolder.itemView.layoutParams
                params.height = headerHolder.itemView.resources.getDipToPx(10f).toInt()
            }

            VIEW_TYPE_WEBTOON -> {
                val rankWebtoonViewData = getItem(position) ?: return
                val webtoonHolder = holder as RankListWebtoonHolder
                // The rank shown is the adapter position. Since position 0 is the header, the item
                // at position 1 shows "1" and the item at position 5 shows "5".
                webtoonHolder.rankText.text = position.toString()
                webtoonHolder.rankUpDown.text = rankWebtoonViewData.rankUpDownText
                webtoonHolder.mTextTitle.text = rankWebtoonViewData.title
                webtoonHolder.mTextArtist.text = rankWebtoonViewData.artistsName
                webtoonHolder.mTextTag.text = rankWebtoonViewData.subtitle
                // The adult badge appears only when ageGrade is exactly 19.
                webtoonHolder.mImageAdult.visibility = if (rankWebtoonViewData.ageGrade == 19) View.VISIBLE else View.GONE

                val targetView = webtoonHolder.mImageThumbnail
                val imageId = rankWebtoonViewData.thumbnailImage
                GlideManager.getInstance().loadImageIntoImageView(imageId, targetView)

                // The listener is replaced on every bind, so a recycled holder emits for its
                // current row.
                webtoonHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemClickWebtoonSubject.onNext(webtoonHolder)
                    }
                })
            }

            VIEW_TYPE_LEAGUETOON -> {
                val rankLeaguetoonViewData = getItem(position) ?: return
                val leaguetoonHolder = holder as RankListLeaguetoonHolder
                leaguetoonHolder.rankText.text = position.toString()
                leaguetoonHolder.rankUpDown.text = rankLeaguetoonViewData.rankUpDownText
                leaguetoonHolder.mTextTitle.text = rankLeaguetoonViewData.title
                leaguetoonHolder.mTextArtist.text = rankLeaguetoonViewData.artistsName
                leaguetoonHolder.mTextTag.text = rankLeaguetoonViewData.subtitle
                // The up icon is always hidden on league rows.
                leaguetoonHolder.mImageUp.visibility = View.GONE

                val targetView = leaguetoonHolder.mImageThumbnail
                val imageId = rankLeaguetoonViewData.thumbnailImage
                GlideManager.getInstance().loadBitmapIntoImageView(imageId, targetView)

                leaguetoonHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Emits the data captured at bind time, not a lookup by position at click
                        // time.
                        itemClickLeaguetoonSubject.onNext(rankLeaguetoonViewData)
                    }
                })
            }
        }
    }

    fun getItemClickWebtoonObservable(): Observable<RankListWebtoonHolder> {
        return itemClickWebtoonSubject
    }

    fun getItemClickLeaguetoonObservable(): Observable<RankListViewData> {
        return itemClickLeaguetoonSubject
    }

    /**
     * The item at the position is read even for position 0, so the list must contain at least one
     * item there. For example, position 0 gives -3000, a league item at position 3 gives 200, and
     * any other or null displayTab gives 100.
     */
    override fun getItemViewType(position: Int): Int {
        val mainViewData = getItem(position)
        val dataType: MainTopViewData.DisplayTab? = mainViewData.displayTab
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            when (dataType) {
                MainTopViewData.DisplayTab.league -> VIEW_TYPE_LEAGUETOON
                else -> VIEW_TYPE_WEBTOON
            }
        }
    }

    /**
     * Any view type other than the header and league types, including the loading and empty
     * constants, gets a webtoon holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderHolder(parent.inflate(R.layout.main_empty_view))
            VIEW_TYPE_LEAGUETOON -> RankListLeaguetoonHolder(parent.inflate(R.layout.rank_list_leaguetoon_item_view))
            else -> RankListWebtoonHolder(parent.inflate(R.layout.rank_list_webtoon_item_view))
        }
    }

    /**
     * Returns data only for webtoon rows. Position 0 and below, and league rows, give null.
     */
    fun getRankWebtoonData(position: Int): RankListViewData? {
        if (position < 1) {
            return null
        }
        return when (getItemViewType(position)) {
            VIEW_TYPE_WEBTOON -> {
                getItem(position)
            }
            else -> null
        }
    }

    class RankListWebtoonHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val rankText: TextView = itemView.findViewById(R.id.id_text_rank)
        val rankUpDown: TextView = itemView.findViewById(R.id.id_text_rank_updown)
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val mTextTag: TextView = itemView.findViewById(R.id.id_text_tag)
        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)

    }

    class RankListLeaguetoonHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val rankText: TextView = itemView.findViewById(R.id.id_text_rank)
        val rankUpDown: TextView = itemView.findViewById(R.id.id_text_rank_updown)
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val mTextTag: TextView = itemView.findViewById(R.id.id_text_tag)
        val mTextArtist: TextView = itemView.findViewById(R.id.id_text_artist)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
    }

    companion object {

        const val DATA_COUNT_EMPTY = 2

        /**
         * Negative values are for rows that are not data, and positive values are for ranked data
         * rows.
         */
        const val VIEW_TYPE_HEADER = -3000
        const val VIEW_TYPE_LOADING = -2000
        const val VIEW_TYPE_EMPTY = -1000
        const val VIEW_TYPE_WEBTOON = 100
        const val VIEW_TYPE_LEAGUETOON = 200

        val diffCallback = object : DiffUtil.ItemCallback<RankListViewData>() {

            override fun areItemsTheSame(oldItem: RankListViewData, newItem: RankListViewData): Boolean {
                // Two items are the same row when their dataSourceKey values match, even if other
                // fields differ.
                return oldItem.dataSourceKey == newItem.dataSourceKey
            }

            override fun areContentsTheSame(oldItem: RankListViewData, newItem: RankListViewData): Boolean {
                // Relies on RankListViewData's equals to decide whether the row must be rebound.
                return oldItem == newItem
            }
        }
    }
}
