/*
 * Shows a user's cabinet as a RecyclerView list of webtoon and leaguetoon rows between a
 * zero-height header and a "more" footer, and caps the row count so a long cabinet ends in that
 * footer. getItemCount and getItemViewType together map adapter positions onto header, data rows
 * and footer. onCreateViewHolder picks a layout and holder for each view type, and
 * onBindViewHolder fills it from the list item at the same position. Row and footer clicks go out
 * through three PublishSubjects, which callers reach through the get…Observable methods.
 * submitList chooses between two submit paths of the base adapter depending on the old and new
 * list sizes.
 */
package net.daum.android.webtoon.ui.side.cabinet.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class SideCabinetAdapter :
    CustomListAdapter<MyCabinetViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Emits the bound holder rather than the data, so subscribers get the row's views as well as
     * its position; like the other subjects, it only delivers clicks made after a subscription.
     */
    private val webtoonClickSubject = PublishSubject.create<CabinetListWebtoonItemHolder>()
    private val leaguetoonClickSubject = PublishSubject.create<MyCabinetViewData>()
    private val footerClickSubject = PublishSubject.create<Int>()

    fun getWebtoonClickObservable(): Observable<CabinetListWebtoonItemHolder> {
        return webtoonClickSubject
    }

    fun getLeaguetoonClickObservable(): Observable<MyCabinetViewData> {
        return leaguetoonClickSubject
    }

    fun getFooterClickObservable(): Observable<Int> {
        return footerClickSubject
    }

    /**
     * With 26 or more items the count is fixed at 27, so position 26 is the footer; e.g. 40 items
     * give positions 0–26, and 10 items give positions 0–9.
     */
    override fun getItemCount(): Int {
        val cabinetCount = super.getItemCount()

        if (cabinetCount >= 26) {
            return 27
        }

        return cabinetCount
    }

    /**
     * Position 0 is always the header, whatever item the list holds at index 0. Position 26 can
     * only be reached when the count was capped.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }

        if (position == 26) {
            return TYPE_FOOTER
        }

        // A type string other than "webtoon" or "leaguetoon" is shown as a footer row.
        return when (getItem(position).type) {
            "webtoon" -> TYPE_WEBTOON
            "leaguetoon" -> TYPE_LEAGUETOON
            else -> TYPE_FOOTER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemHolder = when (viewType) {
            TYPE_WEBTOON -> {
                val itemView = parent.inflate(R.layout.side_cabinet_list_webtoon_item_view)
                CabinetListWebtoonItemHolder(itemView)
            }
            TYPE_LEAGUETOON -> {
                val itemView = parent.inflate(R.layout.side_cabinet_list_leaguetoon_item_view)
                CabinetListLeaguetoonItemHolder(itemView)
            }
            TYPE_HEADER -> {
                val headerView = parent.inflate(R.layout.main_empty_view)
                // Setting the height to 0 keeps the header row in place without taking up any
                // space.
                headerView.layoutParams.height = 0
                EmptyHolder(headerView)
            }
            TYPE_FOOTER -> {
                val moreView = parent.inflate(R.layout.side_list_more_footer_item_view)
                CabinetListFooterItemHolder(moreView)
            }
            else -> {
                throw WebtoonException("Invalid viewType : $viewType")
            }
        }
        return itemHolder
    }

    /**
     * A negative position, such as RecyclerView.NO_POSITION (-1), returns null instead of being
     * passed on to getItem.
     */
    fun getMyCabinetViewData(position: Int): MyCabinetViewData? {
        if (position < 0) {
            return null
        }
        return getItem(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_WEBTOON -> {
                val itemHolder = holder as CabinetListWebtoonItemHolder
                val cabinetDataViewData = getItem(position)
                itemHolder.webtoonThumbnailImageView.setVisibility(View.VISIBLE)
                // Making the position part of the name gives each row's thumbnail a distinct
                // transition name, e.g. "transition:side:cabinet:3" for position 3.
                itemHolder.webtoonThumbnailImageView.setTransitionName("transition:side:cabinet:" + position)

                GlideManager.getInstance()
                    .loadImageIntoImageView(
                        cabinetDataViewData.thumbnailImage,
                        itemHolder.webtoonThumbnailImageView
                    )
                itemHolder.webtoonTitleTextView.text = cabinetDataViewData.title
                // This view is given the artist names.
                itemHolder.webtoonPushOnOffTextView.text = cabinetDataViewData.artistsName
                itemHolder.webtoonUpdatedImageView.visibility =
                    if (cabinetDataViewData.isUpdated) View.VISIBLE else View.GONE
                // Each bind replaces the listener, so a recycled holder always reports its current
                // row.
                itemHolder.itemView.setOnClickListener {
                    webtoonClickSubject.onNext(itemHolder)
                }
            }
            TYPE_LEAGUETOON -> {
                val itemHolder = holder as CabinetListLeaguetoonItemHolder
                // If getItem yields null, the method returns before binding, and the holder keeps
                // whatever it showed before.
                val leaguetoon = getItem(position) ?: return

                GlideManager.getInstance()
                    .loadBitmapIntoImageView(
                        leaguetoon.thumbnailImage,
                        itemHolder.leaguetoonThumbnailImageView
                    )
                itemHolder.leaguetoonTitleTextView.text = leaguetoon.title
                itemHolder.leaguetoonPushOnOffTextView.text = leaguetoon.artistsName
                itemHolder.leaguetoonUpdatedImageView.visibility =
                    if (leaguetoon.isUpdated) View.VISIBLE else View.GONE
                itemHolder.itemView.setOnClickListener {
                    // Emits the item captured at bind time, not the holder.
                    leaguetoonClickSubject.onNext(leaguetoon)
                }
            }
            TYPE_HEADER -> {
            }
            TYPE_FOOTER -> {
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Every footer click emits the same value, 0.
                        footerClickSubject.onNext(0)
                    }
                })
            }
        }

    }

    /**
     * A null list counts as size 0. Only a shrink from exactly 26 items takes the
     * submitListControl path with true; e.g. 26→20 or 26→null do, while 26→30 and 25→20 use the
     * ordinary submitList.
     */
    override fun submitList(list: MutableList<MyCabinetViewData>?) {
        val currentSize = super.getItemCount()
        val newSize = list?.size ?: 0
        if(currentSize == 26 && currentSize > newSize) {
            super.submitListControl(list, true)
        } else {
            super.submitList(list)
        }
    }

    companion object {
        const val TYPE_WEBTOON = 0
        const val TYPE_LEAGUETOON = 1
        const val TYPE_HEADER = 2
        const val TYPE_FOOTER = 3

        private val diffCallback = object : DiffUtil.ItemCallback<MyCabinetViewData>() {
            // Items are matched by cabinetId, so an item with a known id but changed fields is
            // treated as an update of that row rather than a removal and insertion.
            override fun areItemsTheSame(oldItem: MyCabinetViewData, newItem: MyCabinetViewData): Boolean {
                return oldItem.cabinetId == newItem.cabinetId
            }

            override fun areContentsTheSame(oldItem: MyCabinetViewData, newItem: MyCabinetViewData): Boolean {
                // Any difference that equality detects causes the row to be bound again.
                return oldItem == newItem
            }
        }
    }

    /**
     * Views are looked up once, when the holder is created, and reused on every bind. The text
     * views are found as AppCompatTextView but exposed as TextView.
     */
    class CabinetListWebtoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val webtoonThumbnailImageView: ImageView = view.findViewById(R.id.webtoon_thumbnail_image_view)
        val webtoonUpdatedImageView: ImageView = view.findViewById(R.id.webtoon_updated_image_view)
        val webtoonTitleTextView: TextView = view.findViewById<AppCompatTextView>(R.id.webtoon_title_text_view)
        val webtoonPushOnOffTextView: TextView = view.findViewById<AppCompatTextView>(R.id.webtoon_push_on_off_text_view)
    }

    class CabinetListLeaguetoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val leaguetoonThumbnailImageView: ImageView = view.findViewById(R.id.leaguetoon_thumbnail_image_view)
        val leaguetoonUpdatedImageView: ImageView = view.findViewById(R.id.leaguetoon_updated_image_view)
        val leaguetoonTitleTextView: TextView = view.findViewById<AppCompatTextView>(R.id.leaguetoon_title_text_view)
        val leaguetoonPushOnOffTextView: TextView = view.findViewById<AppCompatTextView>(R.id.leaguetoon_push_on_off_text_view)
    }

    /**
     * Needs no view fields, because the footer's listener is set directly on itemView in
     * onBindViewHolder.
     */
    class CabinetListFooterItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
