/*
 * Binds the cash pass banner row, whose text and sub-link depend on whether auto pay is in use.
 * Each bind sets the rounded outline, starts the animated banner image and picks the main text by
 * autoPayInUse, filling in the benefit ratio. When auto pay is in use, the sub text becomes an
 * underlined link that forwards taps to the DetailTextClickHolder. When the holder is recycled,
 * the image view is handed to ImageManager.clear.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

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
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.used.CashHistoryUsedBannerViewData

class CashHistoryUsedBannerItemViewHolder(
    parent: ViewGroup,
    private val detailTextClickHolder: DetailTextClickHolder
) : BaseItemBindingViewHolder<CashHistoryBannerItemViewHolderBinding, CashHistoryUsedBannerViewData>(
    CashHistoryBannerItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

) {

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: CashHistoryUsedBannerViewData,
        position: Int
    ) {
        // The outline radius is applied on every bind rather than once, so the rounding does not
        // depend on earlier state of the recycled view.
        binding.root.setOutlineRadius(12f)
        binding.bannerImageView.apply {
            ImageManager.loadAnimateResIntoImageView(R.drawable.awebp_cash_pass_vip, this)
        }
        binding.bannerMainTextView.apply {
            text = if (item.autoPayInUse) {
                // The ratio is turned into a string before formatting, so a ratio of 10 fills the
                // placeholder as "10". Both branches use the same ratio with different templates.
                resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_history_pass_benefit, item.autoPayBenefitRatio.toString())
            } else {
                resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_pass_banner_title, item.autoPayBenefitRatio.toString())
            }

        }
        binding.bannerSubTextView.apply {
            // The click listener and underline are set only when auto pay is in use. The other
            // branch sets the text and clears both.
            if (item.autoPayInUse.not()) {
               text = resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_pass_banner_content)
                // Only the underline bit is cleared, keeping the other paint flags. Without this,
                // a recycled row that was bound earlier with auto pay on would keep its underline.
                paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                setOnClickListener(null)
                isClickable = false
            } else {
                text = resources.getString(com.obnevik.kakaowebtoon.env.R.string.cash_history_pass_detail_button)
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG

                // Android's setOnClickListener also marks the view clickable again, undoing the
                // isClickable = false set by an earlier bind of this recycled view.
                setOnClickListener {
                    detailTextClickHolder.onClick()
                }
            }

        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // The base cleanup runs first, then the banner image view is passed to ImageManager.clear.
        ImageManager.clear(binding.bannerImageView)
    }


}
