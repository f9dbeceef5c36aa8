/*
 * Shows search results in a RecyclerView and diffs each new list against the old one by list id
 * and equality. Every SearchViewData subtype maps to a view type: header, empty-result message, or
 * a list entry split into webtoon and league rows by contentType. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it, highlighting the search keyword in text fields.
 * Row clicks go out through one PublishSubject as the clicked holder, and getSearchData turns a
 * position back into its data.
 */
package net.daum.android.webtoon.ui.search.adapter

import android.text.TextUtils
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
import net.daum.android.webtoon.framework.repository.search.SearchViewData
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class SearchAdapter : ListAdapter<SearchViewData, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<SearchViewData>() {
            override fun areItemsTheSame(oldItem: SearchViewData, newItem: SearchViewData): Boolean {
                // Rows count as the same item when their searchViewListId matches, so a changed
                // entry with the same id is animated as an update rather than a remove and insert.
                return oldItem.searchViewListId == newItem.searchViewListId
            }

            override fun areContentsTheSame(oldItem: SearchViewData, newItem: SearchViewData): Boolean {
                return oldItem == newItem
            }
        }
) {

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_WEBTOON = 1
        const val VIEW_TYPE_LEAGUE = 2
        const val VIEW_TYPE_EMPTY = 3
    }

    // A PublishSubject delivers a click only to observers already subscribed at that moment;
    // clicks made before anyone subscribes are lost.
    private val itemClickSubject: PublishSubject<RecyclerView.ViewHolder> = PublishSubject.create()

    // Returned typed as Observable, so callers get only the subscribing side.
    fun getSearchItemClickObservable(): Observable<RecyclerView.ViewHolder> {
        return itemClickSubject
    }

    override fun getItemViewType(position: Int): Int {
        // A negative position, such as NO_POSITION (-1), is answered without calling getItem,
        // which would fail out of range.
        if (position < 0) return VIEW_TYPE_EMPTY

        val itemData = getItem(position)
        // The when is used as a value with no else branch, so these three subtypes cover every
        // SearchViewData.
        return when (itemData) {
            is SearchViewData.SearchViewHeader -> VIEW_TYPE_HEADER
            is SearchViewData.SearchViewNoData -> VIEW_TYPE_EMPTY
            is SearchViewData.SearchViewListData -> {
                // Only an exact "webtoon" gets the webtoon row; any other contentType, including
                // null, falls to the league row.
                if (itemData.contentType == "webtoon") VIEW_TYPE_WEBTOON else VIEW_TYPE_LEAGUE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.main_empty_view)
                // The header row is given a height of 0 dp, which converts to 0 px, so it takes up
                // a position but no visible space.
                view.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
                        parent.resources?.displayMetrics).toInt()
                EmptyHolder(view)
            }
            VIEW_TYPE_WEBTOON -> {
                SearchWebtoonHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_list_item_webtoon_view, parent, false))
            }
            VIEW_TYPE_LEAGUE -> {
                SearchLeagueHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_list_item_league_view, parent, false))
            }
            else -> {
                // Covers VIEW_TYPE_EMPTY and any unexpected view type.
                return SearchEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_list_item_empty_view, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's view type. The safe cast with return leaves the holder
        // unbound if the item at this position is not the expected subtype. Header rows have no
        // branch and are never bound.
        when (holder.itemViewType) {
            VIEW_TYPE_WEBTOON -> {
                val viewData = (getItem(position) as? SearchViewData.SearchViewListData) ?: return
                with(holder as SearchWebtoonHolder) {
                    with(itemView) {
                        val textHighlightColor = resources.getColorFromId(R.color.red_alpha_10)

                        // The title, genre and artist each go through
                        // TextViewUtils.backgroundHighlightText with the row's own searchKeyword
                        // and the R.color.red_alpha_10 color.
                        TextViewUtils.backgroundHighlightText(webtoonTitleTextView, viewData.title, viewData.searchKeyword, textHighlightColor)
                        TextViewUtils.backgroundHighlightText(genreTextView, viewData.genreNames, viewData.searchKeyword, textHighlightColor)
                        TextViewUtils.backgroundHighlightText(artistTextView, viewData.artistNames, viewData.searchKeyword, textHighlightColor)

                        // Position gives each thumbnail a distinct transition name, e.g. position
                        // 3 becomes "transition:search:webtoon:3". Shared-element transitions need
                        // names that are unique on screen.
                        webtoonThumbnailImageView.transitionName = "transition:search:webtoon:" + position
                        GlideManager.getInstance().loadImageIntoImageView(viewData.thumbnailImage, webtoonThumbnailImageView)

                        // Both branches set the icon and the visibility of all three views. A
                        // recycled holder can come from the other state, so setting only one side
                        // would leave stale views behind.
                        if (viewData.isFinish) {
                            upImageView.setImageResource(R.drawable.ico_end)
                            weekdaysTextView.visibility = View.GONE
                            weekdayDivider.visibility = View.GONE
                        } else {
                            upImageView.setImageResource(R.drawable.ico_ing)
                            weekdayDivider.visibility = View.VISIBLE
                            weekdaysTextView.visibility = View.VISIBLE
                            weekdaysTextView.text = "%s요일 연재".format(viewData.weekdaysKorean)
                        }

                        // Only an ageGrade of exactly 19 shows the adult mark.
                        adultImageView.visibility = if (viewData.ageGrade == 19) View.VISIBLE else View.GONE

                        // The listener is replaced on every bind and emits the holder, not the
                        // data. A subscriber reads the position from the holder and resolves it,
                        // for example through getSearchData.
                        setOnClickListener { itemClickSubject.onNext(holder) }
                    }
                }
            }
            VIEW_TYPE_LEAGUE -> {
                val viewData = (getItem(position) as? SearchViewData.SearchViewListData) ?: return
                with(holder as SearchLeagueHolder) {
                    with(itemView) {
                        val textHighlightColor = resources.getColorFromId(R.color.red_alpha_10)

                        TextViewUtils.backgroundHighlightText(webtoonTitleTextView, viewData.title, viewData.searchKeyword, textHighlightColor)
                        TextViewUtils.backgroundHighlightText(genreTextView, viewData.genreNames, viewData.searchKeyword, textHighlightColor)
                        TextViewUtils.backgroundHighlightText(artistTextView, viewData.artistNames, viewData.searchKeyword, textHighlightColor)
                        // League rows load the thumbnail as a bitmap and set no transition name,
                        // unlike webtoon rows.
                        GlideManager.getInstance().loadBitmapIntoImageView(viewData.thumbnailImage, leaguetoonThumbnailImageView)

                        setOnClickListener { itemClickSubject.onNext(holder) }
                    }
                }
            }
            VIEW_TYPE_EMPTY -> {
                val viewData = (getItem(position) as? SearchViewData.SearchViewNoData) ?: return
                with(holder as SearchEmptyHolder) {
                    // An empty or null message leaves the text already in the view, whether from
                    // the layout or from an earlier bind of a recycled holder.
                    if (!TextUtils.isEmpty(viewData.message)) {
                        emptyTextView.text = viewData.message
                    }
                }
            }
        }
    }

    fun getSearchData(position: Int): SearchViewData? {
        // Positions below 1, including 0, return null, so the item at position 0 is never handed
        // out here.
        if (position < 1) return null
        return getItem(position)
    }

    // The views are looked up once when the holder is created, so binding reuses them without
    // searching the layout each time.
    class SearchWebtoonHolder(view: View) : RecyclerView.ViewHolder(view) {
        var webtoonTitleTextView: TextView = view.findViewById(R.id.id_text_webtoon_title)
        var genreTextView: TextView = view.findViewById(R.id.id_text_webtoon_genre)
        var artistTextView: TextView = view.findViewById(R.id.id_text_webtoon_artist)
        var webtoonThumbnailImageView: ImageView = view.findViewById(R.id.id_img_webtoon_thumbnail)
        var adultImageView: ImageView = view.findViewById(R.id.id_img_adult)
        var upImageView: ImageView = view.findViewById(R.id.id_img_up)
        var weekdaysTextView: TextView = view.findViewById(R.id.id_text_webtoon_weekdays)
        var weekdayDivider: View = view.findViewById(R.id.id_webtoon_divider)
    }

    class SearchLeagueHolder(view: View) : RecyclerView.ViewHolder(view) {
        var webtoonTitleTextView: TextView = view.findViewById(R.id.id_text_league_title)
        var genreTextView: TextView = view.findViewById(R.id.id_text_league_genre)
        var artistTextView: TextView = view.findViewById(R.id.id_text_league_artist)
        var leaguetoonThumbnailImageView: ImageView = view.findViewById(R.id.id_img_league_thumbnail)
    }

    class SearchEmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
        var emptyTextView: TextView = view.findViewById(R.id.id_text_empty)
    }
}
