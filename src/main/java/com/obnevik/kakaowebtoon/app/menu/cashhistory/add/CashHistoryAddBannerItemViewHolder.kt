/*
 * Binds the promotional banner row of the added-cash history: a rounded container, an animated
 * image and two text lines whose wording and behaviour depend on whether auto-pay is in use. The
 * main text puts the benefit ratio into one of two strings. The sub text is either an underlined
 * link that calls the DetailTextClickHolder, or plain copy. Because holders are reused, each
 * branch sets the text, the underline flag and the click state itself, so nothing carries over
 * from an earlier bind. onRecycled releases the image.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalvania.kakaowebtoon.R
import com.jalvania.kakaowebtoon.databinding.CashHistoryBannerItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.menu.cashhistory.DetailTextClickHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.image.ImageManager
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddBannerViewData

class CashHistoryAddBannerItemViewHolder(
    parent: ViewGroup,
    private val detailTextClickHolder: DetailTextClickHolder
) : BaseItemBindingViewHolder<CashHistoryBannerItemViewHolderBinding, CashHistoryAddBannerViewData>(
    CashHistoryBannerItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryAddBannerViewData,
        position: Int
    ) {
        binding.root.setOutlineRadius(12f)
        ImageManager.loadAnimateResIntoImageView(R.drawable.awebp_cash_pass_vip, binding.bannerImageView)
        // Both strings take the same argument, the benefit ratio converted to text with toString.
        // Only the string resource changes with autoPayInUse.
        binding.bannerMainTextView.text = if (item.autoPayInUse) {
            binding.bannerMainTextView.resources.getString(
                com.obnevik.kakaowebtoon.env.R.string.cash_history_pass_benefit,
                item.autoPayBenefitRatio.toString()
            )
        } else {
            binding.bannerMainTextView.resources.getString(
                com.obnevik.kakaowebtoon.env.R.string.cash_pass_banner_title,
                item.autoPayBenefitRatio.toString()
            )
        }

        // Only the in-use state underlines the sub text and makes it open the detail; the other
        // state clears both.
        if (item.autoPayInUse) {
            binding.bannerSubTextView.text = binding.bannerSubTextView.resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_history_pass_detail_button)
            binding.bannerSubTextView.paintFlags = binding.bannerSubTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.bannerSubTextView.setOnClickListener {
                detailTextClickHolder.onClick()
            }
        } else {
            binding.bannerSubTextView.text = binding.bannerSubTextView.resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_pass_banner_content)
            // ANDing with the inverted flag removes just the underline bit and keeps every other
            // paint flag the view already had.
            binding.bannerSubTextView.paintFlags = binding.bannerSubTextView.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            binding.bannerSubTextView.setOnClickListener(null)
            // View.setOnClickListener marks a view clickable even when the listener is null, so
            // clickability must be turned off afterwards, in this order.
            binding.bannerSubTextView.isClickable = false
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Hands the banner image view to ImageManager.clear when the holder is recycled, so the
        // animated image from this bind does not stay on a view that will be reused.
        ImageManager.clear(binding.bannerImageView)
    }
}
