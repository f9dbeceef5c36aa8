/*
 * Renders a purchase policy block: the title goes into one text view, and the HTML description is
 * parsed and split on newline characters. Each non-empty line is inflated as its own policy item
 * view inside the container.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.parseAsHtml
import com.jalvania.kakaowebtoon.databinding.CashPurchasePurchaseItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchasePurchaseViewData
import com.obnevik.kakaowebtoon.util.TextViewUtils

class CashPurchasePurchaseItemViewHolder(parent: ViewGroup)
    : BaseItemBindingViewHolder<CashPurchasePurchaseItemViewHolderBinding, CashPurchasePurchaseViewData>(
        CashPurchasePurchaseItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
    override fun onBind(adapter: BaseItemAdapter<*>, item: CashPurchasePurchaseViewData, position: Int) {
        binding.noticeTitleTextView.text = item.policyTitle
        binding.containerLayout.apply {
            // Clearing first keeps a rebound or recycled row from stacking old lines; a null
            // policyDesc leaves the container empty.
            removeAllViews()
            item.policyDesc?.apply {
                var textContent = this.parseAsHtml()
                /**
                 * 把内容剥离并且显示
                 */
                val textString = textContent.toString()
                var lastIndex = 0
                while(true) {
                    // The last line runs to the end of the text
                    val nextLineIndex = textString.indexOf('\n', lastIndex).let { if(it == -1) textString.length else it }
                    // Offsets found in the plain string are used on the spanned text, whose
                    // characters match, so each slice keeps its styling. For "a\n\nb" the slices
                    // are "a", "" and "b", and the empty middle one adds no view.
                    val subText = textContent.subSequence(lastIndex, nextLineIndex)
                    val stripedSpan = TextViewUtils.stripToBoldSpansWithColor(subText, ContextCompat.getColor(context, R.color.grey11)).trimPolicyLine()
                    if(stripedSpan.isNotEmpty()) {
                        val textView = LayoutInflater.from(context).inflate(com.jalvania.kakaowebtoon.R.layout.cash_add_policy_item, null)
                        val tv = textView.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.textView)
                        tv.text = stripedSpan
                        addView(textView)
                    }
                    // A trailing newline yields one final slice from length to length, which is
                    // empty and skipped before the loop ends here.
                    if(nextLineIndex == textString.length) {
                        break
                    }
                    lastIndex = nextLineIndex + 1
                }
            }
        }
    }
}
