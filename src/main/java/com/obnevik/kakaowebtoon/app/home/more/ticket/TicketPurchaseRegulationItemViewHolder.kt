/*
 * Fills the ticket purchase regulation block of the list. onBind loads twelve regulation strings
 * into the notice views, sets the title's top gap from the item, and shows the company info footer
 * by region. Each string comes from KWString.getAppliedSpannableString, is cast to Spannable, and
 * is passed with one colour to TextViewUtils.addColorToBoldSpans before it is set on its view. The
 * bound item supplies only noPossession; every other value comes from resources or the region.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.TicketPurchaseRegulationItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.home.more.ticket.purchase.TicketPurchaseRegulationViewData
import com.obnevik.kakaowebtoon.util.TextViewUtils
import com.obnevik.kakaowebtoon.util.margin
import androidx.core.content.ContextCompat
import androidx.core.view.marginStart
import androidx.core.view.marginEnd

/**
 * Inflates its binding into the parent without attaching it, since the adapter attaches holder
 * views itself.
 */
class TicketPurchaseRegulationItemViewHolder(parent: ViewGroup) :
    BaseItemBindingViewHolder<TicketPurchaseRegulationItemViewHolderBinding, TicketPurchaseRegulationViewData>(
        TicketPurchaseRegulationItemViewHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TicketPurchaseRegulationViewData, position: Int) {
        // Resolved once per bind and passed to all twelve notice calls, so they all use the same
        // grey11 colour.
        val highlightBoldColor = ContextCompat.getColor(binding.root.context, R.color.grey11)
        binding.apply {
            // The cast requires each applied string to be a Spannable. Any other result throws
            // ClassCastException here and stops the bind before the later notices, the margin and
            // the footer are set. The eleven calls below follow the same pattern with their
            // matching resource.
            notice1.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_1) as Spannable, highlightBoldColor)
            notice2.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_2) as Spannable, highlightBoldColor)
            notice3.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_3) as Spannable, highlightBoldColor)
            notice4.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_4) as Spannable, highlightBoldColor)
            notice5.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_5) as Spannable, highlightBoldColor)
            notice6.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_6) as Spannable, highlightBoldColor)
            notice7.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_7) as Spannable, highlightBoldColor)
            notice8.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_8) as Spannable, highlightBoldColor)
            notice9.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_9) as Spannable, highlightBoldColor)
            notice10.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_10) as Spannable, highlightBoldColor)
            notice11.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_11) as Spannable, highlightBoldColor)
            notice12.text = TextViewUtils.addColorToBoldSpans(KWString.getAppliedSpannableString(root.context,R.string.ticket_purchase_regulation_12) as Spannable, highlightBoldColor)

            // Only the top margin changes, because start, end and bottom are read back from the
            // view. With noPossession true the top is 40dp, and with false it is 27dp. The bottom
            // falls back to 0 when the params are not MarginLayoutParams.
            titleText.margin(
                titleText.marginStart,
                if(item.noPossession) 40.dpToPx else 27.dpToPx,
                titleText.marginEnd,
                (titleText.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )

            companyInfo.companyInfoBody.apply{
                // The footer is GONE outside Korea, so it takes no space there.
                visibility = if (KWRegion.isKorea()) View.VISIBLE else View.GONE
                findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.bottomTextView).text = resources.getString(R.string.footer_copyright_korea)
            }
        }

    }
}
