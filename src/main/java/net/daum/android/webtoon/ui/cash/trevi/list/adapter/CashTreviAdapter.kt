/*
 * Shows a mixed list of a hidden header row, a total-amount row, reward items with thumbnails, and
 * error or no-data messages, and reports item clicks, refresh taps and view impressions through Rx
 * subjects. ListAdapter diffs submitted lists by treviViewListId, getItemViewType maps each item
 * to a row kind, and onCreateViewHolder and onBindViewHolder build and fill that row. For view
 * impressions, binding a reward item marks its position pending and starts a one-second polling
 * timer on its holder. Each tick runs on the main thread and needs the recyclerView reference set
 * in onAttachedToRecyclerView. It also needs that position's thumbnail to have loaded. It then
 * emits the item's view key once at least half the row is visible. The position-keyed maps shared
 * by these steps are reset only by clear().
 */
package net.daum.android.webtoon.ui.cash.trevi.list.adapter

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListViewData
import net.daum.android.webtoon.framework.util.DeviceInfo
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.UiUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.ui.common.EmptyHolder

class CashTreviAdapter : ListAdapter<TreviListViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Emits the holder itself rather than the item, so subscribers can read its clickTrackKey and
     * position.
     */
    private val itemClickSubject: PublishSubject<RecyclerView.ViewHolder> = PublishSubject.create()
    private val refreshClickSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Emitted from a runnable posted to the item view, so subscribers receive keys on the main
     * thread.
     */
    internal val trackViewSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Set only while attached; impression checks return early while it is null.
     */
    internal var recyclerView: RecyclerView? = null

    /**
     * Keyed by adapter position: no entry means never bound, false means pending, true means
     * already reported, so each position reports at most once until clear().
     */
    internal var viewImpressionHashMap: HashMap<Int, Boolean> = hashMapOf()
    /**
     * Written by the Glide callbacks; an impression check waits until its position holds true.
     */
    internal var imageLoadedHashMap: HashMap<Int, Boolean> = hashMapOf()

    private var isLoading: Boolean = false

    fun getItemClickObservable(): Observable<RecyclerView.ViewHolder> {
        return itemClickSubject
    }

    fun getRefreshClickObservable(): Observable<Unit> {
        return refreshClickSubject
    }

    fun getTrackViewObservable(): Observable<String> {
        return trackViewSubject
    }

    override fun getItemCount(): Int {
        return super.getItemCount().let { if (isLoading) it + 1 else it }
    }

    /**
     * Negative positions, such as a NO_POSITION lookup, fall back to the empty spacer type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < 0) {
            return VIEW_TYPE_EMPTY
        }
        return when (getItem(position)) {
            is TreviListViewData.TreviListHeader -> VIEW_TYPE_HEADER
            is TreviListViewData.TreviListTotalAmount -> VIEW_TYPE_CASH_AMOUNT
            is TreviListViewData.TreviListMainData -> VIEW_TYPE_NORMAL
            is TreviListViewData.TreviListMessage -> {
                val item: TreviListViewData.TreviListMessage = getItem(position) as TreviListViewData.TreviListMessage
                // Any message type other than NODATA is shown as an error with a refresh button.
                if (item.type == TreviListViewData.TreviListMessageType.NODATA) {
                    VIEW_TYPE_NODATA
                } else {
                    VIEW_TYPE_ERROR
                }
            }
            else -> VIEW_TYPE_EMPTY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            // The header keeps its position in the list but takes no height.
            VIEW_TYPE_HEADER -> EmptyHolder(parent.inflate(R.layout.main_empty_view).apply {
                layoutParams.height = 0
            })

            VIEW_TYPE_CASH_AMOUNT -> CashTreviCashAmountItemHolder(parent.inflate(R.layout.cash_trevi_list_amount_item_view))

            VIEW_TYPE_NORMAL -> {
                val itemView = parent.inflate(R.layout.cash_trevi_list_item_view)
                val holder = CashTreviItemHolder(itemView)
                // The thumbnail is 0.72 of the content width: a 1080 px parent with 32 px padding
                // gives width 1048 and height 754, since 754.56 is truncated. Tablets use the
                // fixed max-width dimension instead of the parent width.
                val padding = itemView.paddingStart + itemView.paddingEnd
                val width = (if (DeviceInfo.isTablet(AppContextHolder.getContext())) {
                    itemView.resources.getDimensionPixelSize(R.dimen.main_tab_item_max_width)
                } else {
                    parent.measuredWidth
                }) - padding
                val height = (width * 0.72).toInt()
                holder.imgThumbnail.layoutParams.height = height
                holder
            }

            VIEW_TYPE_ERROR -> {
                CashTreviMessageItemHolder(parent.inflate(R.layout.cash_trevi_list_message_item_view))
            }

            VIEW_TYPE_NODATA -> {
                val itemView = parent.inflate(R.layout.cash_trevi_list_message_item_view)
                // The no-data row fills the parent minus 108dp: a 1920 px parent at density 3
                // loses 324 px, leaving 1596 px.
                itemView.layoutParams.height =
                        parent.measuredHeight - TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                108f, parent.resources?.displayMetrics
                        ).toInt()
                CashTreviMessageItemHolder(itemView)
            }

            else -> {
                // Unknown types become a 13dp blank spacer.
                val itemView = parent.inflate(R.layout.main_empty_view)
                itemView.layoutParams.height =
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                13f, parent.resources?.displayMetrics
                        ).toInt()
                EmptyHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {

            VIEW_TYPE_CASH_AMOUNT -> {
                val holder = viewHolder as CashTreviCashAmountItemHolder
                val item = getItem(position) as TreviListViewData.TreviListTotalAmount
                // The pattern groups thousands, so 1234567 becomes "1,234,567".
                val totalAmount = DecimalFormat("###,###").format(item.totalAmount)

                TextViewUtils.setTextViewSizePartial(holder.textTotalAmount, totalAmount, ',', 35)
            }

            VIEW_TYPE_NORMAL -> {
                val holder = viewHolder as CashTreviItemHolder
                val item = getItem(position) as TreviListViewData.TreviListMainData

                // Only the first bind sets pending; a true value survives rebinding, so a reported
                // position is not sent again.
                if (viewImpressionHashMap[position] == null) {
                    viewImpressionHashMap[position] = false
                }
                // Null track keys become empty strings, which is what gets emitted for items
                // without one.
                holder.viewTrackKey = if (item.viewTrackKey != null) item.viewTrackKey!! else ""
                holder.clickTrackKey = if (item.clickTrackKey != null) item.clickTrackKey!! else ""
                holder.textTitle.text = item.title
                holder.textSubTitle.text = item.subTitle
                holder.textReward.apply {
                    // A reward of 1500 gives "1,500" followed by the unit; the grouping separator
                    // follows the default locale.
                    text = String.format("%,d%s", item.rewardAmount, item.rewardUnit)
                    setTextColor(
                            if (item.rewardJoin) {
                                this.resources.getColorFromId(R.color.gray_5f)
                            } else {
                                this.resources.getColorFromId(R.color.gold)
                            }
                    )
                }

                holder.applyButton.apply {
                    text = String.format("%,d", item.rewardAmount)
                    visibility = if (item.rewardJoin) View.GONE else View.VISIBLE
                }
                holder.completeButton.visibility = if (item.rewardJoin) View.VISIBLE else View.GONE

                // The callbacks capture the bind-time position, so the load result is stored under
                // that index. A failure switches to CENTER_INSIDE so the placeholder fits.
                GlideManager.getInstance().loadImageIntoImageView(
                        imageUrl = item.thumbnailUrl, targetView = holder.imgThumbnail,
                        placeholder = R.drawable.img_cash_default,
                        error = R.drawable.img_cash_default,
                        failure = { holder.imgThumbnail.scaleType = ImageView.ScaleType.CENTER_INSIDE; imageLoadedHashMap[position] = false },
                        function = { holder.imgThumbnail.scaleType = ImageView.ScaleType.MATRIX; imageLoadedHashMap[position] = true }
                )

                holder.itemView.setOnClickListener {
                    // A tap that UiUtils.checkDoubleClick reports as a repeat is dropped.
                    if (UiUtils.checkDoubleClick()) {
                        return@setOnClickListener
                    }
                    itemClickSubject.onNext(holder)
                }

                // Called after the track keys are assigned, so the timer emits this item's key.
                holder.sendViewImpression(position)
            }

            VIEW_TYPE_ERROR -> {
                val holder = viewHolder as CashTreviMessageItemHolder
                val item = getItem(position) as TreviListViewData.TreviListMessage
                holder.textMessage.text = item.message
                // Error and no-data rows share one holder, so each branch sets the button
                // visibility explicitly.
                holder.btnRefresh.visibility = View.VISIBLE
                holder.btnRefresh.setOnClickListener {
                    if (UiUtils.checkDoubleClick()) {
                        return@setOnClickListener
                    }
                    refreshClickSubject.onNext(Unit)
                }
            }

            VIEW_TYPE_NODATA -> {
                val holder = viewHolder as CashTreviMessageItemHolder
                val item = getItem(position) as TreviListViewData.TreviListMessage
                holder.btnRefresh.visibility = View.GONE
                holder.textMessage.text = item.message
            }

            else -> {
            }
        }
    }

    /**
     * Stops polling for a row leaving the screen; its position stays pending, so the next bind
     * starts a new timer.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? CashTreviItemHolder)?.destroyTimer()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun getTreviData(position: Int): TreviListViewData? {
        // Positions below 1 return null, so the first row never yields data.
        if (position < 1) {
            return null
        }
        return getItem(position)
    }

    /**
     * The result is the visible share of the measured height: 300 of 600 px visible gives 50. A
     * row with no visible part gives 0.
     */
    internal fun getVisibleHeightPercent(itemView: View): Float {
        val r = Rect()
        val isVisible: Boolean = itemView.getLocalVisibleRect(r)
        val percentage = r.height().toFloat() / itemView.measuredHeight * 100
        return if (isVisible) percentage else 0f
    }

    fun isLoadedImage(position: Int): Boolean {
        // Positions with no load result count as not loaded.
        return imageLoadedHashMap[position] ?: false
    }

    fun clear() {
        viewImpressionHashMap.clear()
        imageLoadedHashMap.clear()
    }

    inner class CashTreviItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgThumbnail: ImageView = itemView.findViewById(R.id.id_img_thumbnail)
        val textTitle: TextView = itemView.findViewById(R.id.id_text_title)
        val textSubTitle: TextView = itemView.findViewById(R.id.id_text_sub_title)
        val textReward: TextView = itemView.findViewById(R.id.id_text_reward)
        val applyButton: AppCompatTextView = itemView.findViewById(R.id.id_text_cash_apply)
        val completeButton: View = itemView.findViewById(R.id.id_text_cash_complete)

        /**
         * Null means this holder is not polling; there is at most one timer per holder.
         */
        private var timer: Timer? = null
        var viewTrackKey: String = ""
        var clickTrackKey: String = ""

        /**
         * Starts only when no timer is running and the position is still pending. The task posts
         * its check to the main thread, so trackViewSubject emits on that thread.
         */
        fun sendViewImpression(position: Int) {
            if (timer == null && viewImpressionHashMap[position] == false) {
                val viewImpTimeTask = object : TimerTask() {
                    override fun run() {
                        // The check runs on the main thread, where the views and maps are used.
                        itemView.post(object : Runnable {
                        override fun run() {
                        // 이미지 로딩 확인
                        if (imageLoadedHashMap[position] != true) return

                        // Without an adapter attachment or a layout manager the tick does nothing
                        // and polling continues.
                        val rv = recyclerView ?: return
                        val lm = rv.layoutManager ?: return
                        // findViewByPosition returns null for a row that is off screen, so the
                        // next tick retries. A NullPointerException instead stops polling and is
                        // recorded in Crashlytics.
                        val views = try {
                            lm.findViewByPosition(position) ?: return
                        } catch (e: NullPointerException) {
                            destroyTimer()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            return
                        }

                        val visiblePercent = getVisibleHeightPercent(views)
                        // Half visibility is enough: 300 of 600 px gives exactly 50 and is
                        // reported.
                        if (visiblePercent >= 50) {
                            // Marked before emitting, so neither a later tick nor a rebind reports
                            // this position again.
                            viewImpressionHashMap[position] = true
                            // View 트랙킹 전송
                            destroyTimer()
                            trackViewSubject.onNext(viewTrackKey)

                            // 디버깅 토스트
                            if (DEBUG) {
                                val toast = TrackViewToastRunnable(this@CashTreviItemHolder)
                                itemView.post(toast)
                            }
                        } else {
                            // Below the threshold the position stays pending and the timer checks
                            // again a second later.
                            viewImpressionHashMap[position] = false
                        }
                        }
                        })
                    }
                }

                timer = Timer()
                // The first check runs after one second and then every second on the timer's
                // background thread until destroyTimer.
                timer?.schedule(viewImpTimeTask, 1000L, 1000L)
            }
        }

        fun destroyTimer() {
            // A second call finds timer null and does nothing; it is reached from both the polling
            // check and recycling.
            if (timer != null) {
                timer?.cancel()
                timer = null
            }
        }
    }

    /**
     * Used for both error and no-data rows.
     */
    inner class CashTreviMessageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 메세지 View
        val textMessage: TextView = itemView.findViewById(R.id.id_text_message)
        val btnRefresh: Button = itemView.findViewById(R.id.id_btn_refresh)
    }

    inner class CashTreviCashAmountItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 캐시 금액 View
        val textTotalAmount: TextView = itemView.findViewById(R.id.id_text_total_amount)
    }

    companion object {
        const val TAG = "CashTreviAdapter"

        /**
         * These values are returned by getItemViewType and matched again in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_CASH_AMOUNT = 1
        const val VIEW_TYPE_NORMAL = 2
        const val VIEW_TYPE_ERROR = 3
        const val VIEW_TYPE_NODATA = 4
        const val VIEW_TYPE_EMPTY = 5

        private val DEBUG: Boolean = false

        private val diffCallback = object : DiffUtil.ItemCallback<TreviListViewData>() {
            // Items with the same treviViewListId are treated as one row, and changed contents,
            // compared with equals, rebind it.
            override fun areItemsTheSame(oldItem: TreviListViewData, newItem: TreviListViewData): Boolean {
                return oldItem.treviViewListId == newItem.treviViewListId
            }

            override fun areContentsTheSame(oldItem: TreviListViewData, newItem: TreviListViewData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
