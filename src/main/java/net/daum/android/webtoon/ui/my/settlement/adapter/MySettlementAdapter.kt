/*
 * Shows a list of settlement records in a RecyclerView, each row with a name, order date, amount,
 * status and a detail section that can be opened or closed. Row clicks are pushed as adapter
 * positions through a subject that callers observe via getItemClickObservable. Which rows are open
 * is kept in a position-keyed map that onBindViewHolder reads. toggleExpand flips that map entry
 * and asks for a rebind of the row, and the rebind then shows or hides the detail section.
 */
package net.daum.android.webtoon.ui.my.settlement.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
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
import java.text.DecimalFormat
import net.daum.android.webtoon.R
import net.daum.android.webtoon.customview.layout.UnderLineRelativeLayout
import net.daum.android.webtoon.framework.repository.my.settlement.MySettlementViewData
import net.daum.android.webtoon.framework.util.getColorFromId

/**
 * Items are diffed with diffCallback, so a new list submitted to the adapter updates only rows
 * whose id or contents changed.
 */
class MySettlementAdapter : ListAdapter<MySettlementViewData, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * A PublishSubject sends only to current subscribers, so clicks made before anyone subscribes
     * are not replayed.
     */
    private val itemClickSubject = PublishSubject.create<Int>()
    /**
     * Maps adapter position to open state; a missing position reads as closed. It is keyed by
     * position, not item id, so an entry stays with the position when the list changes.
     */
    private val expandIndexList = SparseBooleanArray()

    /**
     * Exposed as an Observable so callers can subscribe but cannot push values into the subject.
     */
    fun getItemClickObservable(): Observable<Int> = itemClickSubject


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MySettlementItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.my_settlement_list_item_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An out-of-range position gives null, and the row is then left as it was bound before.
        getAdapterItem(position)?.let { item ->
            (holder as? MySettlementItemHolder)?.let {
                with(it) {
                    name.text = item.name
                    orderedDateTextView.text = item.orderedDateText

                    val decimalFormat = DecimalFormat("###,###")
                    paymentAmountTextView.text =
                        " / ${item.paymentAmountText}" + "캐시 사용"

                    orderStatusTextView.apply {
                        // Service status gets gray text; every other status gets red.
                        if (item.orderStatus == MySettlementViewData.Status.Service) {
                            text = "사용 완료"
                            setTextColor(resources.getColorFromId(R.color.gray_86))
                        } else {
                            text = "취소 완료"
                            setTextColor(resources.getColorFromId(R.color.red))
                        }
                    }

                    textPast.text = item.pastText
                    textFuture.text = item.futureText
                    // One flag drives both the button's selected state and the detail section's
                    // visibility, so the two always agree after a bind.
                    val isExpanded = isExpanded(position)
                    expandImageButton.apply {
                        isSelected = isExpanded
                    }

                    settlementDetailLayout.visibility =
                        if (isExpanded) View.VISIBLE else View.GONE
                }

                // Emits the position looked up at click time, not one captured at this bind.
                holder.itemView.setOnClickListener {
                    val clickedPosition = holder.adapterPosition
                    if (clickedPosition != RecyclerView.NO_POSITION) {
                        itemClickSubject.onNext(clickedPosition)
                    }
                }
            }
        }
    }

    private fun getAdapterItem(position: Int): MySettlementViewData? {
        // Guards getItem against bad positions: with three items, position 3 or -1 returns null.
        return if (position < 0 || position >= itemCount) null else getItem(position)
    }


    class MySettlementItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById<AppCompatTextView>(R.id.name)
        var orderedDateTextView: TextView =
            itemView.findViewById<AppCompatTextView>(R.id.ordered_date_text_view)
        var paymentAmountTextView: TextView =
            itemView.findViewById<AppCompatTextView>(R.id.payment_amount_text_view)
        var orderStatusTextView: TextView =
            itemView.findViewById<AppCompatTextView>(R.id.order_status_text_view)
        var expandImageButton: ImageView =
            itemView.findViewById(R.id.expand_image_button)
        var settlementDetailLayout: View =
            itemView.findViewById<UnderLineRelativeLayout>(R.id.settlement_detail_layout)
        var textFuture: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_future)
        var textPast: TextView = itemView.findViewById<AppCompatTextView>(R.id.id_text_past)
    }

    /**
     * Called from outside with a position; each call inverts the stored state, so two calls on the
     * same row leave it as it started.
     */
    fun toggleExpand(position: Int) {
        if (isExpanded(position)) {
            collapseHolder(position)
        } else {
            expandHolder(position)
        }
    }

    private fun isExpanded(position: Int): Boolean {
        // The default false covers positions that were never toggled.
        return expandIndexList.get(position, false)
    }

    private fun expandHolder(position: Int) {
        expandIndexList.put(position, true)
        // notifyItemChanged reruns onBindViewHolder for this row, which is what actually shows the
        // detail section.
        notifyItemChanged(position)
    }

    private fun collapseHolder(position: Int) {
        // Stores false rather than removing the key; isExpanded reads both the same way.
        expandIndexList.put(position, false)
        notifyItemChanged(position)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MySettlementViewData>() {
            override fun areItemsTheSame(
                oldItem: MySettlementViewData,
                newItem: MySettlementViewData
            ): Boolean {
                // Rows count as the same item when their ids match, even if other fields differ.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: MySettlementViewData,
                newItem: MySettlementViewData
            ): Boolean {
                // Relies on MySettlementViewData equality to decide whether a matched row must be
                // rebound.
                return oldItem == newItem
            }
        }
    }

}
