/*
 * Renders a list of MainPickViewData as a spacer row at the top followed by collection cards, and
 * publishes the content id of a tapped card through itemClickObservable. ListAdapter compares each
 * submitted list with the previous one using diffCallback. Position 0 always gets the header view
 * type and every other position is bound as a PickCollectionItem. The submitted list therefore
 * needs a placeholder item at index 0, with only collection items after it.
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

class MorePageCollectionAdapter : ListAdapter<MainPickViewData, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        const val DATA_COUNT_EMPTY = 2

        const val VIEW_TYPE_EMPTY = -1000
        const val VIEW_TYPE_LOADING = -2000
        const val VIEW_TYPE_HEADER = -3000
        const val VIEW_TYPE_COLLECTION = 100

        /**
         * Two items count as the same row when their dataSourceKey matches, and the row is rebound
         * when equals reports a change.
         */
        val diffCallback = object : DiffUtil.ItemCallback<MainPickViewData>() {
            override fun areItemsTheSame(oldItem: MainPickViewData, newItem: MainPickViewData) =
                oldItem.dataSourceKey == newItem.dataSourceKey

            override fun areContentsTheSame(oldItem: MainPickViewData, newItem: MainPickViewData) =
                oldItem == newItem
        }
    }

    /**
     * A PublishSubject passes on only the clicks that happen after a subscriber attaches, and
     * replays nothing.
     */
    private val itemClickSubject = PublishSubject.create<Long>()
    val itemClickObservable: Observable<Long> get() = itemClickSubject

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                // The spacer row's height is set on every bind to 10 dp, converted to pixels by
                // getDipToPx.
                val itemView = (holder as HeaderHolder).itemView
                itemView.layoutParams.let { layoutParams ->
                    layoutParams.height = itemView.resources.getDipToPx(10.0f).toInt()
                }
            }
            VIEW_TYPE_COLLECTION -> {
                // Any item at a non-zero position that is not a PickCollectionItem fails this cast
                // with a ClassCastException.
                val viewData = getItem(position) as MainPickViewData.PickCollectionItem
                val collectionHolder = holder as CollectionHolder
                collectionHolder.run {
                    mTextTitle.text = viewData.contentTitle
                    mTextWebtoons.text = viewData.tag

                    GlideManager.getInstance().loadImageIntoImageView(viewData.thumbnailImageUrl, mImageThumbnail)

                    // The listener is set again on every bind, so a recycled holder emits the id
                    // of the item it now shows.
                    itemView.setOnClickListener {
                        itemClickSubject.onNext(viewData.contentId)
                    }
                }
            }
            else -> {

            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when(viewType){


            // Every view type other than the header gets the collection card layout.
            VIEW_TYPE_HEADER -> HeaderHolder(parent.inflate(R.layout.main_empty_view))
            else -> CollectionHolder(parent.inflate(R.layout.main_pick_collection_list_item))
        }

    override fun getItemViewType(position: Int): Int {
        // 첫 번째 아이템은 헤더, 나머지는 컬렉션 아이템
        return when(position) {
            // The view type depends only on the position, never on the item's content.
            0 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_COLLECTION
        }
    }


    /**
     * The views are looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class CollectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val mTextWebtoons: TextView = itemView.findViewById(R.id.id_text_webtoons)
        val mImageThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
    }

}
