/*
 * Backs the main gift list: the adapter turns each MainGiftHolderType ordinal into a view holder,
 * sizing the header and empty-company-info rows to clear the status bar. Bound holders reach the
 * adapter's GiftContentClickHolder through the adapter passed to onBind, so taps end up in whoever
 * built the adapter. The adapter also keeps a weak handle to its attached RecyclerView and answers
 * row-type lookups by position.
 */
package com.obnevik.kakaowebtoon.app.main.gift

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvania.kakaowebtoon.databinding.CashFriendItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainGiftCompanyInfoItemViewHolderBinding
import com.jalvania.kakaowebtoon.databinding.MainGiftHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.StatusBarManager
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.main.gift.viewholder.GiftContentItemViewHolder
import com.obnevik.kakaowebtoon.app.main.gift.viewholder.GiftTextItemViewHolder
import com.obnevik.kakaowebtoon.app.main.gift.viewholder.GiftTicketContentItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftCashFriendViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftEmptyCompanyInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftHeaderViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftHolderType
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftViewData
import com.obnevik.kakaowebtoon.util.inflate

import java.lang.ref.WeakReference

/**
 * Items are MainGiftViewData; the click holder is public so holders bound by this adapter can
 * forward taps to it.
 */
class MainGiftAdapter(
    val giftContentClickHolder: GiftContentClickHolder
) : BaseItemAdapter<MainGiftViewData>() {

    /**
     * Null until onAttachedToRecyclerView runs; weak so the adapter does not by itself keep the
     * RecyclerView alive.
     */
    var recyclerViewRef: WeakReference<RecyclerView>? = null

    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        // viewType is taken as an ordinal of MainGiftHolderType, so any value outside its entries
        // throws IndexOutOfBoundsException.
        return when (MainGiftHolderType.entries[viewType]) {
            MainGiftHolderType.HEADER -> GiftHeaderItemViewHolder(parent).apply {
                // Header height is the main header dimension plus the status bar height, e.g. 150
                // px plus a 63 px status bar gives 213 px.
                itemView.layoutParams.also { lp ->
                    lp.height = parent.context.resources.getDimensionPixelSize(R.dimen.main_header_height) + StatusBarManager.statusBarHeight
                    itemView.layoutParams = lp
                }
            }

            MainGiftHolderType.CONTENT -> GiftContentItemViewHolder(parent)
            MainGiftHolderType.CASH_FRIEND -> GiftCashFriendItemViewHolder(parent)
            MainGiftHolderType.TEXT -> GiftTextItemViewHolder(parent)
            MainGiftHolderType.TICKET_CONTENT -> GiftTicketContentItemViewHolder(parent)
            MainGiftHolderType.COMPANY_INFO -> GiftCompanyInfoItemViewHolder(
                parent.inflate(
                    com.jalvania.kakaowebtoon.R.layout.company_item_view_holder
                )
            )

            MainGiftHolderType.EMPTY_COMPANY_INFO -> GiftCompanyInfoEmptyItemViewHolder(
                parent
            ).apply {
                // Runs after the holder's init has set bottom padding, so this row gets the status
                // bar height added to its top padding as well as the header-sized bottom padding.
                itemView.setPadding(
                    itemView.paddingLeft,
                    itemView.paddingTop + StatusBarManager.statusBarHeight,
                    itemView.paddingRight,
                    itemView.paddingBottom
                )
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewRef = WeakReference(recyclerView)
    }

    /**
     * Returns null instead of throwing for an empty list or an out-of-range position; with
     * itemCount 3, positions 0 to 2 give a type and 3 or -1 give null.
     */
    fun getViewType(position: Int): MainGiftHolderType? {
        return if (itemCount <= 0 || itemCount <= position || position < 0) null else getItem(
            position
        ).viewHolderType
    }

    internal class GiftHeaderItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<MainGiftHeaderItemViewHolderBinding, MainGiftHeaderViewData>(
            MainGiftHeaderItemViewHolderBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )

    class GiftCashFriendItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<CashFriendItemViewHolderBinding, MainGiftCashFriendViewData>(
            CashFriendItemViewHolderBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {
        @SuppressLint("SetTextI18n")
        override fun onBind(
            adapter: BaseItemAdapter<*>,
            item: MainGiftCashFriendViewData,
            position: Int
        ) {
            // A holder bound by any other adapter type is left unbound, with no click listener and
            // no text.
            val giftAdapter = adapter as? MainGiftAdapter ?: return

            // Rounds the card's outline with radius 8 and forwards taps, carrying the bound item,
            // to the adapter's click holder.
            binding.root.also { view ->
                view.setOutlineRadius(8f)
                view.setOnClickListener {
                    giftAdapter.giftContentClickHolder.onCashFriendClick(item)
                }
            }

            binding.also { b ->
                b.cashTextView.text = item.totalCash
            }
        }
    }

    /**
     * Shows the inflated company layout as is; it has no onBind override here.
     */
    class GiftCompanyInfoItemViewHolder(itemView: View) :
        BaseItemViewHolder<MainGiftViewData>(itemView)

    internal class GiftCompanyInfoEmptyItemViewHolder(parent: ViewGroup) :
        BaseItemBindingViewHolder<MainGiftCompanyInfoItemViewHolderBinding, MainGiftEmptyCompanyInfoViewData>(
            MainGiftCompanyInfoItemViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {

        /**
         * Bottom padding is replaced, not added to: it becomes gift_header_height plus the status
         * bar height, whatever the layout set.
         */
        init {
            itemView.setPadding(
                itemView.paddingLeft,
                itemView.paddingTop,
                itemView.paddingRight,
                itemView.resources.getDimensionPixelSize(R.dimen.gift_header_height) + StatusBarManager.statusBarHeight
            )
        }

        override fun onBind(
            adapter: BaseItemAdapter<*>,
            item: MainGiftEmptyCompanyInfoViewData,
            position: Int
        ) {
            // Only the text is bound; padding was fixed once at creation.
            binding.giftText.text = item.text
        }
    }
}
