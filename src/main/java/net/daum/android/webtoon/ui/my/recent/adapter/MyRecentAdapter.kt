/*
 * Shows a list of recently read items of three content kinds, with spacer rows for header and
 * footer. getItemViewType maps each MyRecentViewData subtype to a view type, onCreateViewHolder
 * inflates a matching holder, and onBindViewHolder fills that holder from the item. Taps go to one
 * of two PublishSubjects depending on isEditMode. In edit mode a tap flips the row's checkbox and
 * emits the holder on deleteClickObservable; otherwise it emits the bound item on
 * itemClickObservable. The checkbox's visibility is read only while binding, but the click branch
 * reads the flag at the moment of the tap.
 */
package net.daum.android.webtoon.ui.my.recent.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.CustomListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.common.EmptyHolder

class MyRecentAdapter : CustomListAdapter<MyRecentViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_WEBTOON = 2
        const val TYPE_LEAGUETOON = 3
        const val TYPE_CONTEST = 4
        const val TYPE_FOOTER = 1000

        private val diffCallback = object : DiffUtil.ItemCallback<MyRecentViewData>() {
            override fun areItemsTheSame(oldItem: MyRecentViewData, newItem: MyRecentViewData): Boolean {
                // Rows are matched by viewDataId alone, so two entries with the same id count as
                // one row that moved or changed, not as a removal plus an insertion.
                return oldItem.viewDataId == newItem.viewDataId
            }

            override fun areContentsTheSame(oldItem: MyRecentViewData, newItem: MyRecentViewData): Boolean {
                // Relies on MyRecentViewData's equals; when a matched row compares unequal, it is
                // rebound.
                return oldItem == newItem
            }

        }
    }

    /**
     * A PublishSubject emits only to observers subscribed at the time, so taps made before anyone
     * subscribes are not replayed.
     */
    private val itemClickSubject: PublishSubject<MyRecentViewData> = PublishSubject.create()
    /**
     * Emits the holder rather than the item, so subscribers can read its adapter position and
     * current checkbox state.
     */
    private val deleteClickSubject: PublishSubject<RecyclerView.ViewHolder> = PublishSubject.create()


    /**
     * Starts false. Only changeEditMode sets it.
     */
    private var isEditMode = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            // Header rows carry no data, so binding has nothing to do.
            TYPE_HEADER -> {

            }
            TYPE_WEBTOON -> {
                // The cast holds only because getItemViewType returned TYPE_WEBTOON for exactly
                // this subtype at this position.
                val viewData = getItem(position) as MyRecentViewData.RecentWebtoon
                (holder as RecentListItemHolder).let {

                    // Set on every bind because holders are reused. GONE also frees the checkbox's
                    // space when not editing.
                    holder.deleteCheckBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
                    // Overwrites whatever state the reused holder's checkbox held for its previous
                    // item.
                    holder.deleteCheckBox.isChecked = viewData.isChecked

                    GlideManager.getInstance().loadImageIntoImageView(
                            targetView = holder.webtoonThumbnailImageView,
                            imageUrl = viewData.thumbnailUrl
                    )

                    holder.webtoonTitleTextView.text = viewData.contentTitle
                    holder.episodeTitleTextView.text = viewData.episodeTitle
                    holder.episodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)

                    // The listener is replaced on each bind so that it captures this row's
                    // viewData. It reads isEditMode when tapped, not when bound.
                    holder.itemView.setOnClickListener {
                        if (isEditMode) {
                            // Only the view is toggled, for example from unchecked to checked. The
                            // item's isChecked is left as it was, so a later rebind resets the box
                            // from isChecked.
                            holder.deleteCheckBox.isChecked = !holder.deleteCheckBox.isChecked
                            deleteClickSubject.onNext(holder)
                        } else {
                            itemClickSubject.onNext(viewData)
                        }
                    }
                }
            }
            TYPE_LEAGUETOON -> {
                val viewData = getItem(position) as MyRecentViewData.RecentLeaguetoon
                (holder as RecentListItemHolder).let {

                    holder.deleteCheckBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
                    holder.deleteCheckBox.isChecked = viewData.isChecked

                    // Unlike the webtoon and contest rows, leaguetoon thumbnails are loaded with
                    // loadBitmapIntoImageView.
                    GlideManager.getInstance().loadBitmapIntoImageView(
                            targetView = holder.webtoonThumbnailImageView,
                            imageUrl = viewData.thumbnailUrl
                    )

                    holder.webtoonTitleTextView.text = viewData.contentTitle
                    holder.episodeTitleTextView.text = viewData.episodeTitle
                    holder.episodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)

                    holder.itemView.setOnClickListener {
                        if (isEditMode) {
                            holder.deleteCheckBox.isChecked = !holder.deleteCheckBox.isChecked
                            deleteClickSubject.onNext(holder)
                        } else {
                            itemClickSubject.onNext(viewData)
                        }
                    }
                }


            }
            // Footer rows, like header rows, bind nothing.
            TYPE_FOOTER -> {

            }
            // Binds exactly as the webtoon branch does, apart from the item subtype it casts to.
            TYPE_CONTEST -> {
                val viewData = getItem(position) as MyRecentViewData.RecentContest
                (holder as RecentListItemHolder).let {

                    holder.deleteCheckBox.visibility = if (isEditMode) View.VISIBLE else View.GONE
                    holder.deleteCheckBox.isChecked = viewData.isChecked

                    GlideManager.getInstance().loadImageIntoImageView(
                            targetView = holder.webtoonThumbnailImageView,
                            imageUrl = viewData.thumbnailUrl
                    )

                    holder.webtoonTitleTextView.text = viewData.contentTitle
                    holder.episodeTitleTextView.text = viewData.episodeTitle
                    holder.episodeReadTimeTextView.text = DateUtils.getCreatedAtTimeStrFromMillisecond(viewData.lastUpdated)

                    holder.itemView.setOnClickListener {
                        if (isEditMode) {
                            holder.deleteCheckBox.isChecked = !holder.deleteCheckBox.isChecked
                            deleteClickSubject.onNext(holder)
                        } else {
                            itemClickSubject.onNext(viewData)
                        }
                    }
                }


            }
        }
    }


    val itemClickObservable: Observable<MyRecentViewData>
        get() = itemClickSubject

    val deleteClickObservable: Observable<RecyclerView.ViewHolder>
        get() = deleteClickSubject

    /**
     * Only stores the flag. Rows already on screen keep their checkbox visibility until they are
     * bound again.
     */
    fun changeEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
    }

    /**
     * Shared by all three content kinds, so every layout used with it must contain these five ids.
     * The lookups run once per holder, not on each bind.
     */
    class RecentListItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deleteCheckBox: CheckBox = view.findViewById(R.id.id_check_box_delete)
        val webtoonThumbnailImageView: ImageView = view.findViewById(R.id.id_img_thumbnail)
        /**
         * Looked up as AppCompatTextView but exposed as a plain TextView.
         */
        val webtoonTitleTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_webtoon_title)
        val episodeTitleTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_episode_title)
        val episodeReadTimeTextView: TextView = view.findViewById<AppCompatTextView>(R.id.id_text_episode_read_time)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // Any item that is none of the four listed subtypes falls through to TYPE_FOOTER, which
        // onBindViewHolder leaves unbound.
        return when(item) {
            is MyRecentViewData.RecentHeader -> {
                TYPE_HEADER
            }
            is MyRecentViewData.RecentContest -> {
                TYPE_CONTEST
            }
            is MyRecentViewData.RecentWebtoon -> {
                TYPE_WEBTOON
            }
            is MyRecentViewData.RecentLeaguetoon -> {
                TYPE_LEAGUETOON
            }
            else -> {
                TYPE_FOOTER
            }
        }
    }

    /**
     * Header and footer share the empty layout forced to 5dp high. At density 1.5 that is 7.5px,
     * which toInt truncates to 7.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false).also { emptyItemView ->
                    emptyItemView.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, parent.resources.displayMetrics).toInt()
                })
            }
            TYPE_WEBTOON -> {
                RecentListItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_recent_list_webtoon_item_view, parent, false))
            }
            TYPE_LEAGUETOON -> {
                RecentListItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_recent_list_leaguetoon_item_view, parent, false))
            }
            TYPE_CONTEST -> {
                // Contest rows reuse the webtoon layout. Only leaguetoon rows have a layout of
                // their own.
                RecentListItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_recent_list_webtoon_item_view, parent, false))
            }
            TYPE_FOOTER -> {
                EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false).also { emptyItemView ->
                    emptyItemView.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, parent.resources.displayMetrics).toInt()
                })
            }
            else -> {
                RecentListItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_recent_list_webtoon_item_view, parent, false))
            }
        }
    }

    /**
     * The base call runs first. Then only item holders have their thumbnail view passed to
     * GlideManager's clear, since empty holders show no image.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)


        when (holder) {
            is RecentListItemHolder -> {
                GlideManager.getInstance().clear(holder.webtoonThumbnailImageView)
            }
            else -> {

            }
        }
    }

}
