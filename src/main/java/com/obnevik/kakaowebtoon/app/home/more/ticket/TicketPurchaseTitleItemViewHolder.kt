/*
 * Binds the title header of the ticket purchase list, driving its whole look from two item values:
 * type (RENTAL or POSSESS) and isDiscount. The discount flag sets the container height and the
 * title's top margin. It also decides whether the title colour is set and whether the date text
 * and Lottie animation are shown. The type picks the title string and, for discounts, purple or
 * blue for both the colour and the animation.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.jalvania.extensions.colorFromId
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseTitleItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseTitleViewData
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketType

class TicketPurchaseTitleItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<TicketPurchaseTitleItemViewHolderBinding, TicketPurchaseTitleViewData>(
        TicketPurchaseTitleItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseTitleViewData, position: Int) {

        binding.ticketTitleContainerLayout.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // 120dp with a discount, 83dp without.
                height = if (item.isDiscount) 120.dpToPx else 83.dpToPx
            }
        }

        binding.titleText.apply {
            text = when (item.type) {
                // Discount titles use a plain resource string, while regular titles go through
                // KWString.getAppliedSpannableString. The when is an expression over both ticket
                // types, so any new TicketType needs a branch here.
                TicketType.RENTAL -> if (item.isDiscount) resources.getString(R.string.ticket_purchase_rental_discount) else KWString.getAppliedSpannableString(context, R.string.ticket_purchase_rental)
                TicketType.POSSESS -> if (item.isDiscount) resources.getString(R.string.ticket_purchase_possession_discount) else KWString.getAppliedSpannableString(context, R.string.ticket_purchase_possession)
            }
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Tracks the container height change: 51dp with a discount, 40dp without.
                topMargin = if (item.isDiscount) 51.dpToPx else 40.dpToPx
            }
            // Colour is assigned only for discount items: purple for RENTAL, blue for any other
            // type.
            if (item.isDiscount) {
                if (item.type == TicketType.RENTAL) setTextColor(resources.colorFromId(R.color.purple))
                else setTextColor(resources.colorFromId(R.color.blue))
            }
        }

        binding.discountText.apply {
            // toDateTime is shown unchanged, and the view is hidden for non-discount items.
            text = item.toDateTime
            isVisible = item.isDiscount
        }

        binding.discountLottieAnimationView.apply {
            isGone = !item.isDiscount

            // Replaces Lottie's default failure handling with a no-op, so a failed animation load
            // is ignored instead of raised.
            setFailureListener {
                //Do nothing
            }

            // The animation is chosen only for discounts and matches the title colour:
            // rental_purple for RENTAL, possession_blue otherwise.
            if (item.isDiscount) {
                if (item.type == TicketType.RENTAL) setAnimation(com.jalvania.kakaowebtoon.R.raw.rental_purple)
                else setAnimation(com.jalvania.kakaowebtoon.R.raw.possession_blue)
            }
        }
    }
}
