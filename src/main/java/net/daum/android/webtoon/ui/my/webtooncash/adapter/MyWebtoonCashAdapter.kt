/*
 * Drives a RecyclerView of cash entries: one header row with totals and a charge button, one row
 * per cash entry, and a full-height message row for errors or empty results. Rows come from a
 * submitted list of MyWebtoonCashViewData, diffed by listId. A loading flag adds one spinner row
 * after the end of that list. getItemViewType maps each position to a type constant,
 * onCreateViewHolder inflates the holder for that type, and onBindViewHolder casts both the item
 * and the holder to that type before filling the views.
 */
package net.daum.android.webtoon.ui.my.webtooncash.adapter

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.image.GlideManager
import net.daum.android.webtoon.framework.repository.my.webtooncash.MyWebtoonCashViewData
import net.daum.android.webtoon.framework.util.DateUtils
import net.daum.android.webtoon.framework.util.TextViewUtils
import net.daum.android.webtoon.framework.util.getColorFromId
import net.daum.android.webtoon.framework.util.inflate
import net.daum.android.webtoon.framework.util.stringColorToInt
import net.daum.android.webtoon.ui.common.EmptyHolder

class MyWebtoonCashAdapter : ListAdapter<MyWebtoonCashViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Carries clicks on the header's charge button, emitting the clicked holder. As a
     * PublishSubject it gives each subscriber only the clicks that happen after it subscribes.
     */
    private val itemClickSubject = PublishSubject.create<RecyclerView.ViewHolder>()

    /**
     * When true, getItemCount reports one more row than the submitted list holds, and that last
     * row is the loading row. Change it only through setLoadingData so the matching insert or
     * remove notification is sent.
     */
    private var isLoading: Boolean = false


    companion object {

        /**
         * View type ids. getItemViewType returns them, and both onCreateViewHolder and
         * onBindViewHolder branch on them, so all three must agree.
         */
        private val TYPE_HEADER = 0
        private val TYPE_CONTENT = 1
        private val TYPE_ERROR = 2
        private val TYPE_NO_DATA = 3
        private val TYPE_LOADING = 4


        private val diffCallback = object : DiffUtil.ItemCallback<MyWebtoonCashViewData>() {
            // listId is the row's identity. Two items with the same listId are treated as the same
            // row, so DiffUtil moves or updates that row instead of removing and re-inserting it.
            override fun areItemsTheSame(oldItem: MyWebtoonCashViewData, newItem: MyWebtoonCashViewData): Boolean {
                return oldItem.listId == newItem.listId
            }

            // Uses equals on the whole item, so any changed field rebinds the row.
            override fun areContentsTheSame(oldItem: MyWebtoonCashViewData, newItem: MyWebtoonCashViewData): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Returned as an Observable so callers can subscribe but cannot push events themselves.
     */
    fun getItemClickObservable(): Observable<RecyclerView.ViewHolder> {
        return itemClickSubject
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                WebtoonCashHeaderHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.my_webtoon_cash_list_item_header_view, parent, false))
            }
            TYPE_CONTENT -> {
                WebtoonCashItemHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.my_webtoon_cash_list_item_view, parent, false))
            }
            TYPE_ERROR, TYPE_NO_DATA -> {
                // The message row fills the parent's measured height minus 226dp, converted to
                // pixels. For example, a 2000px parent at density 3 gives 2000 - 678 = 1322px.
                // This needs the parent to be measured already, or the height can come out zero or
                // negative.
                WebtoonCashMessageItemHolder(parent.inflate(R.layout.my_webtoon_cash_list_message_item_view).apply {
                    layoutParams.height = parent.measuredHeight -
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 226f, parent.resources?.displayMetrics).toInt()

                })
            }
            TYPE_LOADING -> {
                EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_more_loading_view, parent, false))
            }

            else -> {
                // Any other type value gets a placeholder whose height is 0dp, which is 0px at
                // every density, so it takes no space.
                return EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.main_empty_view, parent, false).apply {
                    layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, parent.resources.displayMetrics).toInt()
                })
            }
        }

    }

    /**
     * Every branch sets each view property for each state. A recycled holder that last showed
     * another row therefore keeps no color, visibility or filter from it. The loading row has no
     * branch because its holder has nothing to fill.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_CONTENT -> {
                // The casts assume getItemViewType chose TYPE_CONTENT only for a
                // MyWebtoonCashListData, so the item and holder types always match here.
                val data = (getItem(position) as MyWebtoonCashViewData.MyWebtoonCashListData)
                var isDisable = data.isDisable

                (holder as WebtoonCashItemHolder).run {
                    var background = this.backgroundView as View

                    // Special coupons get a plain color fill: gray when disabled, otherwise the
                    // parsed backgroundColor string. Clearing the resource first removes a border
                    // drawable left by a recycled non-coupon row.
                    if (data.type == MyWebtoonCashViewData.WebtoonCashType.special_coupon_cash) {
                        background.setBackgroundResource(0)
                        val color = if (isDisable) {
                            background.resources.getColorFromId(R.color.gray_d9)
                        } else {
                            stringColorToInt(data.backgroundColor)
                        }
                        background.setBackgroundColor(color)
                    } else {
                        // Other types set the border drawable last, so it replaces the transparent
                        // color: grey when disabled, gold otherwise.
                        background.setBackgroundColor(Color.TRANSPARENT)
                        background.setBackgroundResource(if (isDisable) R.drawable.bg_rect_bolder_grey else R.drawable.bg_rect_bolder_gold)
                    }


                    var backgroundImage = this.backgroundImage as ImageView
                    // The coupon image is only shown for special coupons. Its alpha and saturation
                    // filter are reset on every bind so a disabled row's faded gray look is not
                    // carried over to an enabled one.
                    if (data.type == MyWebtoonCashViewData.WebtoonCashType.special_coupon_cash) {
                        backgroundImage.setVisibility(View.VISIBLE)

                        val matrix: ColorMatrix = ColorMatrix()
                        if (isDisable) {
                            backgroundImage.setAlpha(0.1f)
                            matrix.setSaturation(0f); //0 means grayscale
                        } else {
                            backgroundImage.setAlpha(1f)
                            matrix.setSaturation(1f);
                        }
                        val cf = ColorMatrixColorFilter(matrix);
                        backgroundImage.setColorFilter(cf);

                        // Loading starts after the filter and alpha are set, so the loaded image
                        // is drawn with them.
                        GlideManager.getInstance().loadImageIntoImageView(data.backgroundImage, backgroundImage)
                    } else {
                        backgroundImage.setVisibility(View.GONE)
                    }

                    // iOS-charged cash shows a fixed label instead of data.name.
                    this.nameTextView.text = if (data.type == MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash) "선물캐시 (iOS 충전)" else data.name
                    this.nameTextView.setTextColor(this.nameTextView.resources.getColorFromId(
                            if (isDisable) R.color.gray_be else R.color.black
                    ))

                    // The stored time is parsed with the pattern yyyy-MM-dd HH:mm:ss and printed
                    // as yyyy.MM.dd HH:mm. iOS-charged cash formats dateCreated with a charge
                    // suffix; every other type formats endDate with an expiry suffix.
                    this.endDateTextView.text = if (data.type == MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash) {
                        "%s 충전".format(DateUtils.printForPattern("yyyy.MM.dd HH:mm", DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", data.dateCreated)))
                    } else {
                        "%s 소멸".format(DateUtils.printForPattern("yyyy.MM.dd HH:mm", DateUtils.getMillSecForPattern("yyyy-MM-dd HH:mm:ss", data.endDate)))
                    }
                    this.endDateTextView.setTextColor(
                       this.endDateTextView.resources.getColorFromId(
                            if(isDisable) R.color.gray_be else R.color.gray_86
                        )
                    )

                    // The remaining balance always shows. Its color is gray when disabled, white
                    // on a special coupon's colored fill, and gold otherwise.
                    this.remainAmountTextView.text = data.balance.toString()
                    if (isDisable) {
                        this.remainAmountTextView.setTextColor(this.remainAmountTextView.resources.getColorFromId(R.color.gray_d9))
                    } else {
                        if (data.type == MyWebtoonCashViewData.WebtoonCashType.special_coupon_cash) {
                            this.remainAmountTextView.setTextColor(this.remainAmountTextView.resources.getColorFromId(R.color.white))
                        } else {
                            this.remainAmountTextView.setTextColor(this.remainAmountTextView.resources.getColorFromId(R.color.gold))
                        }
                    }

                    // The slash and the total appear only when part of the entry is used. With
                    // amount 100 and balance 100 the row shows just "100"; with balance 40 it
                    // shows "40", "/" and "100".
                    this.textSlash.text = if (data.amount == data.balance) "" else "/"
                    if (isDisable) {
                        this.textSlash.setTextColor(ContextCompat.getColor(this.itemView.context, R.color.gray_d9))
                    } else {
                        if (data.type == MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash) {
                            this.textSlash.setTextColor(ContextCompat.getColor(this.itemView.context, R.color.black_alpha_30))
                        } else {
                            this.textSlash.setTextColor(ContextCompat.getColor(this.itemView.context, R.color.gold_alpha_50))
                        }
                    }

                    // Same amount-equals-balance test as the slash, so the slash and the total are
                    // always shown or hidden together.
                    this.totalAmountTextView.text = if (data.amount == data.balance) "" else data.amount.toString()

                    if (isDisable) {
                        this.totalAmountTextView.setTextColor(this.totalAmountTextView.resources.getColorFromId(R.color.gray_d9))
                    } else {
                        if (data.type == MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash) {
                            this.totalAmountTextView.setTextColor(this.totalAmountTextView.resources.getColorFromId(R.color.black_alpha_30))
                        } else {
                            this.totalAmountTextView.setTextColor(this.totalAmountTextView.resources.getColorFromId(R.color.gold_alpha_50))
                        }
                    }

                    // The status label starts gray and visible, then the first matching rule sets
                    // its text. A used-up entry comes before an expired one, so amount 100,
                    // balance 0 and expired true shows use_ended. Only the partly used state
                    // recolors the label.
                    var available = this.textAvailable
                    available.setTextColor(available.resources.getColorFromId(R.color.gray_d9))
                    available.setVisibility(View.VISIBLE)
                    // The amount != 0 check keeps an entry whose amount and balance are both 0 out
                    // of the used-up state.
                    if (data.balance == 0 && data.amount != 0) {
                        available.setText(R.string.use_ended)
                    } else if (data.expired) {
                        available.setText(R.string.time_ended)
                    } else if (data.amount != data.balance) {
                        available.setText(R.string.my_coupon_using)

                        if (data.type == MyWebtoonCashViewData.WebtoonCashType.ios_charge_cash) {
                            available.setTextColor(available.resources.getColorFromId(R.color.white))
                        } else {
                            available.setTextColor(available.resources.getColorFromId(R.color.gold))
                        }
                    } else {
                        available.setVisibility(View.GONE)
                    }
                }

            }

            // The header is always at position 0 (see getItemViewType), so the item there must be
            // a MyWebtoonCashHeader or this cast fails.
            TYPE_HEADER -> {
                val data = (getItem(position) as MyWebtoonCashViewData.MyWebtoonCashHeader)
                (holder as WebtoonCashHeaderHolder).run {

                    // Groups digits with commas, so 1234567 becomes "1,234,567" and 0 becomes "0".
                    // The same formatter is used for every amount in the header.
                    val decimalFormat = DecimalFormat("###,###")
                    val priceNumber = decimalFormat.format(data.totalCashAmount)

                    // The comma-grouped string is passed to TextViewUtils with the comma character
                    // and 35, so the sizing can be keyed to the comma positions.
                    TextViewUtils.setTextViewSizePartial(this.totalPriceNumberTextView, priceNumber, ',', 35)

                    // When the total is 0 this text is cleared.
                    if (data.totalCashAmount > 0) {
                        this.expireDescTextView.text = "1일 이내 " + decimalFormat.format(data.expireSoonAmount) + "캐시 소멸"
                    } else {
                        this.expireDescTextView.text = ""
                    }

                    this.chargeCashAmountTextView.text = decimalFormat.format(data.chargeCashAmount)

                    this.eventCashAmountTextView.text = decimalFormat.format(data.eventCashAmount)

                    // Each bind replaces the previous listener. The lambda emits the holder it was
                    // bound with, which subscribers receive through getItemClickObservable.
                    this.daumCashChargeButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            itemClickSubject.onNext(holder)
                        }
                    })
                }

            }

            // Error and no-data rows share one holder and show the item's message text.
            TYPE_ERROR, TYPE_NO_DATA -> {
                val data = (getItem(position) as MyWebtoonCashViewData.MyWebtoonCashListMessage)
                (holder as WebtoonCashMessageItemHolder).run {
                    this.textMessage.text = data.message
                }
            }
        }

    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    class WebtoonCashItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var remainAmountTextView = view.findViewById<TextView>(R.id.remain_amount_text_view)
        var textSlash = view.findViewById<TextView>(R.id.id_text_slash)
        var totalAmountTextView = view.findViewById<TextView>(R.id.total_amount_text_view)
        var nameTextView = view.findViewById<TextView>(R.id.name_text_view)
        var endDateTextView = view.findViewById<TextView>(R.id.end_date_text_view)
        var textAvailable = view.findViewById<TextView>(R.id.id_text_available)
        var backgroundView = view.findViewById<View>(R.id.id_view_ticket_box)
        var backgroundImage = view.findViewById<ImageView>(R.id.id_img_ticket_box)
    }

    /**
     * The header holder keeps the total, the two amount breakdowns, the expiry notice and the
     * charge button.
     */
    class WebtoonCashHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        var totalPriceNumberTextView = view.findViewById<AppCompatTextView>(R.id.total_price_number_text_view)

        val chargeCashAmountTextView = view.findViewById<AppCompatTextView>(R.id.id_text_daum_cash_amount)
        val eventCashAmountTextView = view.findViewById<AppCompatTextView>(R.id.id_text_gift_cash_amount)
        var expireDescTextView = view.findViewById<TextView>(R.id.id_text_expire_desc)
        val daumCashChargeButton = view.findViewById<Button>(R.id.id_btn_daum_cash_charge)
    }

    /**
     * Uses itemView, which is the same view passed to the constructor.
     */
    class WebtoonCashMessageItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textMessage = itemView.findViewById<TextView>(R.id.id_text_message)
    }

    /**
     * When loading, the count is one past the submitted list, so the last position has no item
     * behind it in the list.
     */
    override fun getItemCount(): Int {
        return if (isLoading) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }

    }

    /**
     * The order of checks matters. Position 0 is always the header, whatever item is there. The
     * loading check must come before getItem, because the loading position is past the end of the
     * list.
     */
    override fun getItemViewType(position: Int): Int {

        if (position == 0) {
            return TYPE_HEADER
        }

        if (isLoading && position == (itemCount - 1)) {
            return TYPE_LOADING
        }
        return when (getItem(position)) {
            is MyWebtoonCashViewData.MyWebtoonCashListData -> {
                TYPE_CONTENT
            }
            is MyWebtoonCashViewData.MyWebtoonCashHeader -> {
                TYPE_HEADER
            }
            is MyWebtoonCashViewData.MyWebtoonCashListMessage -> {
                // A message item becomes TYPE_NO_DATA only for NODATA; any other message type is
                // treated as an error row.
                val message = getItem(position) as MyWebtoonCashViewData.MyWebtoonCashListMessage
                if (message.type == MyWebtoonCashViewData.MyWebtoonCashListMessageType.NODATA) {
                    TYPE_NO_DATA
                } else {
                    TYPE_ERROR
                }
            }
        }
    }

    /**
     * Updates the flag and notifies the single change at the end of the list. With 5 list items,
     * turning loading on inserts at index 5; turning it off removes index 5, the old last index.
     */
    fun setLoadingData(isLoading: Boolean) {
        // Read before the flag changes, so it still counts the loading row when loading is being
        // turned off.
        var position = itemCount
        this.isLoading = isLoading
        if (!isLoading) {
            notifyItemRemoved(position - 1)
        }

        // The count here already includes the new loading row, so itemCount - 1 is its index.
        if (isLoading) {
            notifyItemInserted(itemCount - 1)
        }

    }

}
