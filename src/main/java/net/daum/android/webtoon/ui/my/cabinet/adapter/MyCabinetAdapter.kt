/*
 * Displays the user's cabinet as a RecyclerView list, with one header row, webtoon and leaguetoon
 * item rows, and an optional "loading more" row at the end. getItemViewType maps each position to
 * a row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the two
 * item holders from MyCabinetViewData. Two flags shape the rows: isEditMode switches between show
 * mode and delete-selection mode, and isLoading adds a trailing row to the count. Row taps and
 * push-button taps are pushed as the tapped ViewHolder into three PublishSubjects, which callers
 * subscribe to through the read-only Observable properties.
 */
package net.daum.android.webtoon.ui.my.cabinet.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.ui.common.EmptyHolder

/**
 * Positions index the submitted list directly, so the list element at index 0 sits under the
 * header row and is never bound as an item.
 */
class MyCabinetAdapter : ListAdapter<MyCabinetViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * 서재 편집 모드
     */
    private var isEditMode: Boolean = false

    /**
     * 로딩 여부
     */
    private var isLoading: Boolean = false
    /**
     * 서재 아이템 클릭 이벤트
     */
    private val itemClickSubject = PublishSubject.create<RecyclerView.ViewHolder>()
    /**
     * 서재 삭제 클릭 이벤트(편집모드)
     */
    private val deleteClickSubject = PublishSubject.create<RecyclerView.ViewHolder>()
    /**
     * 알림 끄기/켜기 버튼 클릭 이벤트(보기모드)
     */
    private val pushOnOffSubject = PublishSubject.create<RecyclerView.ViewHolder>()

    companion object {
        /**
         * 더보기 로딩 뷰
         */
        const val TYPE_MORE_LOADING = 0
        /**
         * 헤더 뷰
         */
        const val TYPE_HEADER = 1
        /**
         * 웹툰
         */
        const val TYPE_WEBTOON = 2
        /**
         * 리그툰
         */
        const val TYPE_LEAGUETOON = 3

        // Chosen for any list element whose type string is neither "webtoon" nor "leaguetoon";
        // such rows, like the header, get the 5dp empty view and no binding.
        const val TYPE_EMPTY = 4

        // Rows count as the same item when cabinetId matches, and they are rebound only when
        // equals reports a change, so a changed isChecked or pushOnOff in a new list redraws just
        // that row.
        private val diffCallback = object : DiffUtil.ItemCallback<MyCabinetViewData>() {
            override fun areItemsTheSame(oldItem: MyCabinetViewData, newItem: MyCabinetViewData): Boolean =
                    oldItem.cabinetId == newItem.cabinetId

            override fun areContentsTheSame(oldItem: MyCabinetViewData, newItem: MyCabinetViewData): Boolean =
                    oldItem == newItem
        }

    }

    /**
     * The child views are looked up once per inflated layout, and every later bind of a recycled
     * holder reuses them.
     */
    class CabinetListWebtoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deleteCheckBox = view.findViewById<CheckBox>(R.id.id_check_box_webtoon_delete)
        val webtoonThumbnailImageView = view.findViewById<ImageView>(R.id.webtoon_thumbnail_image_view)
        val webtoonTitleTextView = view.findViewById<TextView>(R.id.webtoon_title_text_view)
        val webtoonUpImageView = view.findViewById<ImageView>(R.id.webtoon_up_image_view)
        val webtoonAdultImageView = view.findViewById<ImageView>(R.id.webtoon_adult_image_view)
        val webtoonTypeTextView = view.findViewById<TextView>(R.id.webtoon_type_text_view)
        val webtoonWeekdaysTextView = view.findViewById<TextView>(R.id.webtoon_wewkdays_text_view)
        val webtoonPushOnOffButton = view.findViewById<ImageButton>(R.id.webtoon_push_on_off_button)
    }

    class CabinetListLeaguetoonItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val deleteCheckBox = view.findViewById<CheckBox>(R.id.id_check_box_leaguetoon_delete)
        val leaguetoonThumbnailImageView = view.findViewById<ImageView>(R.id.leaguetoon_thumbnail_image_view)
        val leaguetoonTitleTextView = view.findViewById<TextView>(R.id.leaguetoon_title_text_view)
        val leaguetoonUpImageView = view.findViewById<ImageView>(R.id.leaguetoon_up_image_view)
        val leaguetoonPushOnOffButton = view.findViewById<ImageButton>(R.id.leaguetoon_push_on_off_button)
    }

    /**
     * Only webtoon and leaguetoon rows are bound; header, loading and empty rows keep their
     * inflated layout as is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = holder.getItemViewType()
        when (itemViewType) {
            TYPE_WEBTOON -> {
                val item = getItem(position)
                val cabinetListWebtoonItemHolder = holder as CabinetListWebtoonItemHolder
                val deleteCheckBox = cabinetListWebtoonItemHolder.deleteCheckBox
                // The checkbox shows item.isChecked only in edit mode; taps flip only the view, so
                // any rebind brings back the value stored in the item.
                if (isEditMode) {
                    deleteCheckBox.visibility = View.VISIBLE
                    deleteCheckBox.isChecked = item.isChecked
                } else {
                    deleteCheckBox.visibility = View.GONE
                }
                val thumbnailImageView = cabinetListWebtoonItemHolder.webtoonThumbnailImageView
                // The image request is cleared again in onViewRecycled, so a recycled row does not
                // receive a late load for its previous item.
                GlideManager.getInstance()
                        .loadImageIntoImageView(item.thumbnailImage, thumbnailImageView)

                cabinetListWebtoonItemHolder.webtoonTitleTextView.text = item.title
                cabinetListWebtoonItemHolder.webtoonTypeTextView.text = item.typeName

                val weekdayTextView = cabinetListWebtoonItemHolder.webtoonWeekdaysTextView
                // The second text line depends on typeName: "연재" items get weekdaysKorean plus
                // "요일", "기다무" items get pass or wait-time text, and every other type gets an empty
                // string.
                when (item.typeName) {
                    "연재" -> weekdayTextView.text = item.weekdaysKorean + "요일"
                    "기다무" -> {
                        // The text is cleared first, so a recycled row shows nothing when there
                        // are no passes and no next free episode, instead of keeping the previous
                        // item's text.
                        weekdayTextView.text = ""

                        // A positive pass count takes priority over the wait time. For example, a
                        // count of 3 gives "이용권 3장". The remaining minutes are formatted only when
                        // the series has not ended and a next episode is available.
                        if (item.gidamooAvailableCount > 0) {
                            weekdayTextView.text = String.format(Locale.KOREA, "이용권 %d장", item.gidamooAvailableCount)
                        } else if (!item.gidamooIsEnded && item.gidamooIsNextAvailable) {
                            weekdayTextView.text = DateUtils.getLeftTimeGidamooCabinetFormatted(item.gidamooRemainMinutes.toLong())
                        }
                    }
                    else -> weekdayTextView.text = ""

                }

                // The adult icon appears only for an ageGrade of exactly 19.
                cabinetListWebtoonItemHolder.webtoonAdultImageView.visibility = if (item.ageGrade == 19) View.VISIBLE else View.GONE

                val isRest = item.isRest

                // The visibility is reset on every bind because a recycled view may have been
                // hidden by the last item it showed.
                cabinetListWebtoonItemHolder.webtoonUpImageView.visibility = View.VISIBLE
                val webtoonUpImageView = cabinetListWebtoonItemHolder.webtoonUpImageView

                // isUpdated wins over isRest, so an updated item on break shows ico_up. The icon
                // is hidden only when neither flag is set.
                if (item.isUpdated) {
                    webtoonUpImageView.setImageResource(R.drawable.ico_up)
                } else if (isRest) {
                    webtoonUpImageView.setImageResource(R.drawable.ico_zz)
                } else {
                    webtoonUpImageView.visibility = View.GONE
                }

                val pushOnOffButton = cabinetListWebtoonItemHolder.webtoonPushOnOffButton
                // In edit mode the button stays clickable but is dimmed to 30% alpha, and a tap on
                // it acts like a tap on the row.
                pushOnOffButton.alpha = if (isEditMode) 0.3f else 1f
                // The button is shown as on only when the item's pushOnOff is true and the service
                // notification preference is on as well.
                pushOnOffButton.isSelected = item.pushOnOff && PreferHelper.getUsingServiceNotification()

                // Listeners are set again on every bind, replacing those of the holder's earlier
                // item. They capture the holder rather than the position, so subscribers must read
                // the current position from the emitted holder.
                pushOnOffButton.setOnClickListener {
                    if (isEditMode) {
                        cabinetListWebtoonItemHolder.deleteCheckBox.isChecked = cabinetListWebtoonItemHolder.deleteCheckBox.isChecked.not()
                        deleteClickSubject.onNext(cabinetListWebtoonItemHolder)
                    } else {
                        // The selected state is flipped on the view before the event is sent, so
                        // the screen shows the new state at once. The item's pushOnOff is not
                        // changed here.
                        cabinetListWebtoonItemHolder.webtoonPushOnOffButton.isSelected = cabinetListWebtoonItemHolder.webtoonPushOnOffButton.isSelected.not()
                        pushOnOffSubject.onNext(cabinetListWebtoonItemHolder)
                    }
                }

                // In edit mode a row tap toggles the delete checkbox and emits on
                // deleteClickSubject; otherwise it emits an item click.
                cabinetListWebtoonItemHolder.itemView.apply {
                    setOnClickListener {
                        if (isEditMode) {
                            cabinetListWebtoonItemHolder.deleteCheckBox.isChecked = cabinetListWebtoonItemHolder.deleteCheckBox.isChecked.not()
                            deleteClickSubject.onNext(cabinetListWebtoonItemHolder)
                        } else {
                            itemClickSubject.onNext(cabinetListWebtoonItemHolder)
                        }
                    }
                }
            }
            TYPE_LEAGUETOON -> {
                val item = getItem(position)
                val cabinetListLeaguetoonItemHolder = holder as CabinetListLeaguetoonItemHolder
                val deleteCheckBox = cabinetListLeaguetoonItemHolder.deleteCheckBox
                if (isEditMode) {
                    deleteCheckBox.visibility = View.VISIBLE
                    deleteCheckBox.isChecked = item.isChecked
                } else {
                    deleteCheckBox.visibility = View.GONE
                }
                val leaguetoonThumbnailImageView = cabinetListLeaguetoonItemHolder.leaguetoonThumbnailImageView
                GlideManager.getInstance()
                        .loadBitmapIntoImageView(item.thumbnailImage, leaguetoonThumbnailImageView)
                cabinetListLeaguetoonItemHolder.leaguetoonTitleTextView.text = item.title

                // Leaguetoon rows have no rest state, so the icon only reflects isUpdated.
                cabinetListLeaguetoonItemHolder.leaguetoonUpImageView.visibility = if (item.isUpdated) View.VISIBLE else View.GONE

                val pushOnOffButton = cabinetListLeaguetoonItemHolder.leaguetoonPushOnOffButton
                pushOnOffButton.alpha = if (isEditMode) 0.3f else 1f
                pushOnOffButton.isSelected = item.pushOnOff && PreferHelper.getUsingServiceNotification()

                pushOnOffButton.setOnClickListener {
                    if (isEditMode) {
                        cabinetListLeaguetoonItemHolder.deleteCheckBox.isChecked = cabinetListLeaguetoonItemHolder.deleteCheckBox.isChecked.not()
                        deleteClickSubject.onNext(cabinetListLeaguetoonItemHolder)
                    } else {
                        pushOnOffButton.isSelected = pushOnOffButton.isSelected.not()
                        pushOnOffSubject.onNext(cabinetListLeaguetoonItemHolder)
                    }
                }

                cabinetListLeaguetoonItemHolder.itemView.apply {
                    setOnClickListener {
                        if (isEditMode) {
                            cabinetListLeaguetoonItemHolder.deleteCheckBox.isChecked = cabinetListLeaguetoonItemHolder.deleteCheckBox.isChecked.not()
                            deleteClickSubject.onNext(cabinetListLeaguetoonItemHolder)
                        } else {
                            itemClickSubject.onNext(cabinetListLeaguetoonItemHolder)
                        }
                    }
                }
            }
        }
    }

    /**
     * The subjects are exposed only as Observable, so outside code can subscribe but cannot emit.
     * Being PublishSubjects, they drop taps made before anyone subscribes.
     */
    val itemClickObservable: Observable<RecyclerView.ViewHolder> get() = itemClickSubject
    val deleteClickObservable: Observable<RecyclerView.ViewHolder> get() = deleteClickSubject
    val pushOnOffObservable: Observable<RecyclerView.ViewHolder> get() = pushOnOffSubject

    override fun getItemViewType(position: Int): Int =
            when {
                position == 0 -> TYPE_HEADER
                // The loading check comes before getItem, because when isLoading is true the last
                // position lies one past the end of the list.
                isLoading && position == itemCount - 1 -> TYPE_MORE_LOADING
                else -> {
                    when (getItem(position).type) {
                        "webtoon" -> TYPE_WEBTOON
                        "leaguetoon" -> TYPE_LEAGUETOON
                        else -> TYPE_EMPTY
                    }
                }
            }

    /**
     * For example, 10 list elements give 10 rows, or 11 rows while loading, with the extra row at
     * position 10.
     */
    override fun getItemCount(): Int = if (isLoading) super.getItemCount() + 1 else super.getItemCount()

    /**
     * Returns null for the header position and below. Positions past the list, such as the loading
     * row, are passed to getItem unchecked.
     */
    fun getMyCabinet(position: Int): MyCabinetViewData? = if (position < 1) null else getItem(position)

    /**
     * TYPE_HEADER and TYPE_EMPTY both fall to the else branch, so the header shows as the same
     * thin empty view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_WEBTOON -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.my_cabinet_list_webtoon_item_view, parent, false)
                return CabinetListWebtoonItemHolder(view)
            }
            TYPE_LEAGUETOON -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.my_cabinet_list_leaguetoon_item_view, parent, false)
                return CabinetListLeaguetoonItemHolder(view)
            }
            TYPE_MORE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.main_more_loading_view, parent, false)
                return EmptyHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false)
                var params = view.layoutParams
                // The inflated view's own layout params are changed in place to a height of 5dp,
                // converted to pixels with the display metrics of the parent.
                params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, parent.resources.displayMetrics).toInt()
                return EmptyHolder(view)
            }
        }
    }

    /**
     * Clearing the Glide target stops pending loads and frees the image while the holder waits in
     * the pool.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder) {
            is CabinetListWebtoonItemHolder -> {
                GlideManager.getInstance().clear(holder.webtoonThumbnailImageView)
            }
            is CabinetListLeaguetoonItemHolder -> {
                GlideManager.getInstance().clear(holder.leaguetoonThumbnailImageView)
            }
        }
    }

    /**
     * 로딩 상태 업데이트
     */
    fun setLoadingData(isLoading: Boolean) {
        // The count is read before the flag changes, so when loading turns off, position minus one
        // is the index of the row being removed. For example, 10 elements while loading give 11,
        // so row 10 is removed.
        var position = itemCount
        this.isLoading = isLoading
        if (!isLoading) {
            notifyItemRemoved(position - 1)
        } else {
            // After the flag is set, itemCount already includes the new row, so itemCount - 1 is
            // its index. For example, 10 elements give an insert at 10.
            notifyItemInserted(itemCount - 1)
        }
    }

    /**
     * 서재 편집 모드 변경
     */
    fun changeEditMode(editMode: Boolean) {
        this.isEditMode = editMode
        // Every visible row must be rebound so its checkbox visibility, button alpha and click
        // behavior follow the new mode. DiffUtil cannot detect this, because the mode is not part
        // of the items.
        notifyDataSetChanged()
    }

}
