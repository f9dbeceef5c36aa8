/*
 * Renders the purchase-policy notice: a title, plus an HTML description split at newlines into one
 * inflated policy-item view per non-empty line. The container is rebuilt on every bind, and no
 * views are added when policyDesc is null.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.jalvania.kakaowebtoon.databinding.CashPurchasePurchaseItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddPurchaseViewData
import com.obnevik.kakaowebtoon.util.TextViewUtils

internal class CashAddPurchaseItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<CashPurchasePurchaseItemViewHolderBinding, CashAddPurchaseViewData>(
    CashPurchasePurchaseItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: CashAddPurchaseViewData, position: Int) {

        binding.noticeTitleTextView.text = item.policyTitle

        val containerLayout = binding.containerLayout
        // The container is emptied first so that lines from an item bound earlier to this recycled
        // holder do not pile up.
        containerLayout.removeAllViews()

        item.policyDesc?.let { it ->

            val spanned = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The plain string is used only to find newline positions. Its indices are also used
            // to slice the spanned text.
            val fullText = spanned.toString()
            var startIndex = 0

            // 줄 단위로 잘라 각 줄을 별도의 정책 항목 뷰로 추가
            while (startIndex <= fullText.length) {
                // A missing newline (-1) means the last line runs to the end. For "a\nb", the
                // first pass takes 0..1 ("a") and moves to index 2, and the second pass finds no
                // newline, takes 2..3 ("b") and stops.
                val endIndex = fullText.indexOf('\n', startIndex).let { index -> if (index == -1) fullText.length else index }
                val lineSpan = spanned.subSequence(startIndex, endIndex)
                // Each line is passed to TextViewUtils.stripToBoldSpansWithColor together with the
                // grey11 color.
                val lineSpanYellowAndSized =  TextViewUtils.stripToBoldSpansWithColor(lineSpan, ContextCompat.getColor(containerLayout.context, R.color.grey11))
                val trimmedText = lineSpanYellowAndSized.trimPolicyLine()
                // Lines that are empty after trimming, such as one between two consecutive
                // newlines, get no view.
                if (trimmedText.isNotEmpty()) {
                    val lineView = LayoutInflater.from(containerLayout.context).inflate(com.jalvania.kakaowebtoon.R.layout.cash_add_policy_item, null)
                    lineView.findViewById<TextView>(com.jalvania.kakaowebtoon.R.id.textView).text = trimmedText
                    containerLayout.addView(lineView)
                }

                // Once the slice has reached the end of the text, the loop stops. Without this
                // break, a text ending in a newline would be sliced once more past its end.
                if (endIndex == fullText.length) break
                startIndex = endIndex + 1
            }

        }
    }
}
