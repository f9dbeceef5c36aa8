/*
 * Binds the held-cash summary row of the used-cash history list, showing the amounts, the expiry
 * text and a description section that can expand and collapse. The full bind, which receives the
 * adapter, also sets the rounded background, the underlined receipt link and the clickable
 * description text. The payload bind skips that styling and only refreshes the values, visibility
 * and expansion. Both paths go through onBindCommon, which picks the arrow icon and forwards every
 * click to the click holder. The row never toggles itself: the arrow and the layout change only
 * when the item is bound again with a different isDescriptionExpanded value.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import android.graphics.Paint
import android.graphics.PorterDuff
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalvania.extensions.colorStateListFromId
import com.jalvania.kakaowebtoon.databinding.CashHistoryUsedHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedHeldCashViewData

/**
 * 사용-보유캐시관련 항목 뷰홀더
 */
class CashHistoryUsedHeldCashItemViewHolder(
    parent: ViewGroup,
    private val cashHistoryUsedHeldCashClickHolder: CashHistoryHeldCashClickHolder
) : BaseItemBindingViewHolder<CashHistoryUsedHeldCashItemViewHolderBinding, CashHistoryUsedHeldCashViewData>
    (CashHistoryUsedHeldCashItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {

    /**
     * The full bind does the styling work that the payload overload leaves out, so anything added
     * here is not reapplied on partial updates.
     */
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryUsedHeldCashViewData,
        position: Int
    ) {
        onBindCommon(item)

        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.cash_history_item_bg_color)
        )
        binding.cashReceipt.apply {
            // The OR keeps the existing paint flags, and repeating it on a reused view changes
            // nothing because the underline flag is already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE
        }
        binding.description2TextView.apply {
            visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE
            text = KWString.getAppliedSpannableString(
                context,
                R.string.cash_history_used_detail_league,
                linkColor = ContextCompat.getColor(context, R.color.grey06)
            ) {
                // The callback receives the key of the tapped link; only "link_daum_cash" is
                // handled, and any other key is ignored.
                when (it) {
                    "link_daum_cash" -> cashHistoryUsedHeldCashClickHolder.onDaumWebtoonCashClick()
                }
            }
            // Without this movement method, the clickable spans in the text would not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        when {
            // Expansion is set from the item on every bind, so a reused view never keeps the state
            // of the row it showed before.
            item.isDescriptionExpanded -> binding.descriptionExpandableLayout.expand()
            else -> binding.descriptionExpandableLayout.collapse()
        }
    }

    /**
     * A partial bind reapplies the region visibility and the expansion but keeps the background,
     * underline and link text from the last full bind.
     */
    override fun onBind(item: CashHistoryUsedHeldCashViewData, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
        binding.description2TextView.visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE
        when {
            item.isDescriptionExpanded -> binding.descriptionExpandableLayout.expand()
            else -> binding.descriptionExpandableLayout.collapse()
        }
    }

    private fun onBindCommon(item: CashHistoryUsedHeldCashViewData) {
        with(binding.descriptionButtonImageView) {
            setImageDrawable(
                (when {
                    // For example, an expanded item shows the top arrow and a collapsed item shows
                    // the bottom arrow.
                    item.isDescriptionExpanded -> ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.ic_top_arrow)
                    else -> ContextCompat.getDrawable(context, com.jalvania.kakaowebtoon.R.drawable.ic_bottom_arrow)
                })?.also { drawable ->
                    drawable.setTintMode(PorterDuff.Mode.SRC_IN)
                    // Because of the ?.also, tinting is skipped when getDrawable returns null, and
                    // a null image is then set.
                    drawable.setTintList(resources.colorStateListFromId(com.jalvania.kakaowebtoon.R.color.btn_tint_colors_for_white))
                }
            )
        }

        with(binding) {
            myCashText.text = item.heldCash
            addCashTextView.text = item.cashPurchased
            giftCashTextView.text = item.cashGift
            giftCashExpireInformationTextView.text = item.expireInformation

            // These listeners are assigned again on each bind and replace the previous ones, so
            // they always use the current holder.
            addCashHistoryButton.setOnClickListener { cashHistoryUsedHeldCashClickHolder.onAddClick(it) }
            cashReceipt.setOnClickListener { cashHistoryUsedHeldCashClickHolder.onCashReceiptClick(it) }
            descriptionButtonImageView.setOnClickListener { cashHistoryUsedHeldCashClickHolder.onDescriptionButtonClick() }
        }
    }

    override fun onRecycled() {
        super.onRecycled()

        // Clearing the image drops the drawable while the view waits in the pool; onBindCommon
        // sets it again on the next bind.
        binding.descriptionButtonImageView.setImageResource(0)
    }
}
