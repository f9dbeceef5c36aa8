/*
 * Binds one purchasable ticket package row. It shapes the row's rounded corners from its place in
 * the list and colours the quantity box by ticket type. It also builds the bonus-count text from
 * plural resources and chooses between the original and discounted price. Tapping the row sends
 * the bound item to TicketPurchaseClickHolder.onPurchaseClick.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseContentItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.TicketPurchaseClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseContentViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType

internal class TicketPurchaseContentItemViewHolder(
    parent: ViewGroup,
    private val ticketPurchaseClickHolder: TicketPurchaseClickHolder
) : BaseItemBindingViewHolder<TicketPurchaseContentItemViewHolderBinding, TicketPurchaseContentViewData>(
    TicketPurchaseContentItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseContentViewData, position: Int) {
        with(binding) {
            // The listener captures this bind's item, so a recycled holder reports the item it was
            // last bound to.
            root.setOnClickListener { ticketPurchaseClickHolder.onPurchaseClick(item) }

            with(ticketContentLayout) {
                // Rental rows round only their top corner, on the first item, and never the
                // bottom, even when they are last. Other types also round the bottom on the last
                // item. A single non-rental row with isFirst and isLast gets 12f on both ends.
                if (item.type == TicketType.RENTAL) {
                    setMaterialDrawable(
                        topRadius = if (item.isFirst) 12f else 0f,
                        bottomRadius = 0f,
                        backgroundColor = resources.colorFromId(R.color.ticket_purchase_item_bg_color)
                    )
                } else {
                    setMaterialDrawable(
                        topRadius = if (item.isFirst) 12f else 0f,
                        bottomRadius = if (item.isLast) 12f else 0f,
                        backgroundColor = resources.colorFromId(R.color.ticket_purchase_item_bg_color)
                    )
                }
            }

            with(box) {
                // POSSESS packages get the blue box and every other type gets the purple one.
                background = if (item.type == TicketType.POSSESS) {
                    ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.blue_rounded_rectangle_shape)
                } else {
                    ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.purple_rounded_solid_rectangle_shape)
                }
                // The box is 50dp only when a real price discount applies, that is isDiscount true
                // and noPriceDiscount false. Otherwise it is 40dp. This matches the original-price
                // line shown below. For example, isDiscount true with noPriceDiscount true gives
                // 40.
                layoutParams.height = (if (!item.isDiscount || item.noPriceDiscount) 40 else 50).dpToPx
            }

            // Packages with atOnce show the shared all-tickets string instead of a count.
            allNum.text = if (item.atOnce) allNum.resources.getString(R.string.ticket_purchase_all) else item.allTicketCountText

            // The text is computed even when the view is hidden, which happens when there is no
            // bonus and atOnce is false.
            bonusTicketCountTextView.isVisible = item.bonusTicketCount > 0L || item.atOnce
            // Branch order matters: an atOnce package with no bonus shows the plain
            // ticketCountText before the type checks are reached. In the plural branches,
            // ticketCount.toInt() selects the plural form, and ticketCount and bonusTicketCount
            // fill the format arguments.
            bonusTicketCountTextView.text = when {
                item.atOnce && item.bonusTicketCount <= 0L -> item.ticketCountText
                item.type == TicketType.POSSESS -> {
                    KWString.getAppliedSpannableQuantityString(
                        bonusTicketCountTextView.context,
                        R.plurals.ticket_purchase_bonus_possession_2, item.ticketCount.toInt(), item.ticketCount, item.bonusTicketCount
                    )
                }
                else -> {
                    KWString.getAppliedSpannableQuantityString(
                        bonusTicketCountTextView.context,
                        R.plurals.ticket_purchase_bonus_rental_2, item.ticketCount.toInt(), item.ticketCount, item.bonusTicketCount
                    )
                }
            }

            // This uses the same condition as the box height and the price text. The struck
            // original price appears only alongside a discounted price.
            originalPrice.isVisible = item.isDiscount && !item.noPriceDiscount
            originalPrice.text = item.originalPriceText

            priceText.text = if (item.isDiscount && !item.noPriceDiscount) item.discountedPriceText else item.originalPriceText

            // The last row hides its divider, so no line is drawn under the final package.
            dividerView.isVisible = !item.isLast
        }
    }
}
