/*
 * A RecyclerView adapter that shows a fixed-height spacer header at position 0 and webtoon series
 * rows after it, and reports row clicks through an Rx stream. Lists handed to ListAdapter are
 * diffed with diffCallback. getItemViewType picks the row kind from the position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The submitted
 * list's first element is never bound, so it only reserves the header slot. Callers subscribe to
 * getItemClickWebtoonObservable and can map a clicked holder's position back to its item with
 * getWebtoonData.
 */
package net.daum.android.webtoon.ui.main.morelist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.util.getDipToPx
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.HeaderHolder

class MorePageNewWebtoonAdapter :
    ListAdapter<MainSeriesViewData, RecyclerView.ViewHolder>(MorePageNewWebtoonAdapter.diffCallback) {

    /**
     * A PublishSubject has no replay, so subscribers only get clicks made after they subscribe.
     */
    private val itemClickWebtoonSubject = PublishSubject.create<MorePageNewWebtoonAdapter.SeriesNewWebtoonHolder>()

    fun getItemClickWebtoonObservable(): Observable<MorePageNewWebtoonAdapter.SeriesNewWebtoonHolder> {
        return itemClickWebtoonSubject
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                val itemView = (holder as HeaderHolder).itemView
                // The header's height is set to 10dp, converted to pixels, on every bind.
                itemView.layoutParams.height = itemView.resources.getDipToPx(10F).toInt()
            }
            VIEW_TYPE_WEBTOON -> {
                val seriesHolder =  holder as MorePageNewWebtoonAdapter.SeriesNewWebtoonHolder
                // This cast requires every list element from index 1 onward to be a SeriesItem;
                // any other subtype throws a ClassCastException.
                val item = getItem(position) as MainSeriesViewData.SeriesItem

                seriesHolder.mTextTitle.text = item.title
                seriesHolder.mTextEpisode.text = item.genreAndCopy
                seriesHolder.mTextArtist.text = item.artistsName
                // The "up" image is hidden on every bind in this adapter.
                seriesHolder.mImageUp.visibility = View.GONE

                // An age grade of 19 or more shows the adult badge. The else branch hides it
                // again, so a recycled holder does not keep the badge from an earlier row.
                if (item.ageGrade >= 19) {
                    seriesHolder.mImageAdult.visibility = View.VISIBLE
                } else {
                    seriesHolder.mImageAdult.visibility = View.GONE
                }

                GlideManager.getInstance().loadImageIntoImageView(item.thumbnailImage, seriesHolder.mImageThumbnail)

                // The holder, not the item, is emitted, so a subscriber reads the row's position
                // at click time.
                seriesHolder.itemView.setOnClickListener { itemClickWebtoonSubject.onNext(seriesHolder) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER ->  HeaderHolder(parent.inflate(R.layout.main_empty_view))
        else ->  MorePageNewWebtoonAdapter.SeriesNewWebtoonHolder(parent.inflate(R.layout.main_series_item_view))
    }

    /**
     * Position 0 (the header) and negative positions such as -1 give null. Position 3 gives
     * getItem(3) as a SeriesItem.
     */
    fun getWebtoonData(position: Int) : MainSeriesViewData.SeriesItem? {
        if (position < 1) return null
        if (getItemViewType(position) == VIEW_TYPE_WEBTOON) {
            return getItem(position) as MainSeriesViewData.SeriesItem
        }
        return null
    }

    /**
     * The type depends only on the position, never on the item's data.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> VIEW_TYPE_HEADER
        else -> VIEW_TYPE_WEBTOON
    }


    class SeriesNewWebtoonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_title)
        val mTextEpisode: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_episode)
        val mTextArtist: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_artist)

        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val mImageUp: ImageView = itemView.findViewById(R.id.id_img_up)
        val mImageAdult: ImageView = itemView.findViewById(R.id.id_img_adult)
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MainSeriesViewData>() {
            // Two elements count as the same row when their dataSourceKey matches. Their contents
            // are then compared with equals.
            override fun areItemsTheSame(oldItem: MainSeriesViewData, newItem: MainSeriesViewData): Boolean = oldItem.dataSourceKey == newItem.dataSourceKey

            override fun areContentsTheSame(oldItem: MainSeriesViewData, newItem: MainSeriesViewData): Boolean = oldItem == newItem
        }

        const val DATA_COUNT_EMPTY = 2
        const val VIEW_TYPE_EMPTY = -1000
        const val VIEW_TYPE_LOADING = -2000
        const val VIEW_TYPE_HEADER = -3000


        const val VIEW_TYPE_WEBTOON = 100
        const val VIEW_TYPE_LEAGUETOON = 200
    }

}
