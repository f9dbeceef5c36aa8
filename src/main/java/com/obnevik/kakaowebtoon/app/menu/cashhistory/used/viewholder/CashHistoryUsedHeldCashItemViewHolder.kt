/*
 * Binds the held-cash header row of the used-cash history. The full bind hands both data and the
 * shared click holder to the layout, underlines the cash receipt text and shows it and a second
 * description only in the Korea region. It then sets the up or down arrow and builds a linked
 * description whose anchor taps go back to the click holder, and finally opens or closes the
 * expandable section. The payload bind redoes only the arrow, region visibility and expansion,
 * keeping the spannable text from the last full bind. Recycling clears the arrow image.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used.viewholder

import android.graphics.Paint
import android.graphics.PorterDuff
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashHistoryUsedHeldCashItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseAdapter
import com.obnevik.kakaowebtoon.app.base.BaseDataBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.CashHistoryHeldCashClickHolder
import com.obnevik.kakaowebtoon.env.R as EnvR
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.ViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedHeldCashViewData
import com.obnevik.kakaowebtoon.util.AppContextHolder
import com.jalvania.extensions.colorStateListFromId

class CashHistoryUsedHeldCashItemViewHolder(parent: ViewGroup, private val cashHistoryUsedHeldCashClickHolder: CashHistoryHeldCashClickHolder) : BaseDataBindingViewHolder<CashHistoryUsedHeldCashItemViewHolderBinding>(parent, R.layout.cash_history_used_held_cash_item_view_holder) {

    override fun onBind(adapter: BaseAdapter, data: ViewData, position: Int) {
        onBind(adapter, data as CashHistoryUsedHeldCashViewData, position)
    }

    fun onBind(adapter: BaseAdapter, data: CashHistoryUsedHeldCashViewData, position: Int) {

        binding.data = data

        // The layout's click bindings and the description link callback below both use this same
        // holder.
        binding.clickHolder = cashHistoryUsedHeldCashClickHolder

        binding.cashReceipt.let {
            // OR adds the underline flag while keeping any paint flags already set.
            it.paintFlags = (it.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            it.visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE

        }

        binding.descriptionButtonImageView.let {

            // SRC_IN keeps the arrow's shape and fills it from the tint list. If getDrawable
            // returns null, the let passes null and the image is cleared.
            ContextCompat.getDrawable(it.context, if (data.isDescriptionExpanded) R.drawable.ic_top_arrow else R.drawable.ic_bottom_arrow)?.apply {
                setTintMode(PorterDuff.Mode.SRC_IN)
                setTintList(it.resources.colorStateListFromId(R.color.btn_tint_colors_for_white))
            }.let { drawable-> it.setImageDrawable(drawable) }
        }

        binding.description2TextView.let{
            it.visibility = if(KWRegion.isKorea()) View.VISIBLE else View.GONE
            // The string resource is formatted with no arguments and grey06 for its link colour.
            // The lambda gets each tapped anchor name, and only "link_daum_cash" triggers an
            // action, so other anchors do nothing.
            val str = KWString.getAppliedSpannableString(
                AppContextHolder.context,
                EnvR.string.cash_history_used_detail_league,
                emptyArray<Any>(),
                ContextCompat.getColor(it.context, EnvR.color.grey06),
            ) { a_href ->

                when (a_href) {
                    "link_daum_cash" -> {
                        cashHistoryUsedHeldCashClickHolder.onDaumWebtoonCashClick()
                    }
                }
            }
            it.text = str
            // Without LinkMovementMethod the clickable spans in the text would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.descriptionExpandableLayout.let {
            // Expansion is set from data on every bind, so a reused holder does not carry over
            // another row's open or closed state.
            if (data.isDescriptionExpanded) {
                it.expand()
            } else {
                it.collapse()
            }
        }

    }

    override fun onBind(data: ViewData, position: Int, payloads: MutableList<Any>) {
        onBind(data as CashHistoryUsedHeldCashViewData, position, payloads)
    }

    /**
     * Unlike the full bind, this leaves binding.data, the click holder and the description text
     * untouched and only syncs state tied to expansion and region.
     */
    fun onBind(data: CashHistoryUsedHeldCashViewData, position: Int, payloads: MutableList<Any>) {

        binding.descriptionButtonImageView.let {
            ContextCompat.getDrawable(it.context, if (data.isDescriptionExpanded) R.drawable.ic_top_arrow else R.drawable.ic_bottom_arrow)?.apply {
                setTintMode(PorterDuff.Mode.SRC_IN)
                setTintList(it.resources.colorStateListFromId(R.color.btn_tint_colors_for_white))
            }.let { drawable-> it.setImageDrawable(drawable) }
        }

        binding.description2TextView.let {
            it.visibility = if(KWRegion.isKorea()) View.VISIBLE else View.GONE
        }


        binding.descriptionExpandableLayout.let {
            if (data.isDescriptionExpanded) {
                it.expand()
            } else {
                it.collapse()
            }
        }

    }

    override fun onRecycled() {
        super.onRecycled()
        // Resource 0 clears the arrow drawable, and the next bind always sets a fresh tinted one.
        binding.descriptionButtonImageView.setImageResource(0)
    }
}
