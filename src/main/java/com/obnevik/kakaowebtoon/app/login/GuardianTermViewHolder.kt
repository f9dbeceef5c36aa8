/*
 * Binds a guardian term row whose checkbox shows the term's selection and whose text is the title
 * followed by a show button, split into two clickable spans. The title span reports onClick with
 * the term, and the show span reports onLink with the term's detail path and title. Payload binds
 * refresh only the checkbox and the row click.
 */
package com.obnevik.kakaowebtoon.app.login

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalvania.kakaowebtoon.databinding.GuardianTermViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.login.GuardianTermViewData

class GuardianTermViewHolder (
    parent: ViewGroup,
    val clickHolder: GuardianTermClickHolder,
) : BaseItemBindingViewHolder<GuardianTermViewholderBinding, GuardianTermViewData.Term>(
        binding = GuardianTermViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: GuardianTermViewData.Term, position: Int) {
        super.onBind(adapter, item, position)
        onBindCommon(item)

        binding.guardianTermTextView.apply {
            // Needed so the ClickableSpans below receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            val showStr = context.getString(R.string.authentication_korea_show_button)
            // A null title gives an empty string, which is shown without spans. Example: title "A"
            // and show text "B" give "A  B ", length 5.
            val allStr = item.title?.let { "$it  $showStr " } ?: ""
            if (allStr.isEmpty()) {
                text = allStr
                return@apply
            }

            // The link span covers the show-button text, the click span covers the title
            val spanStr = SpannableString(allStr)
            // In the example, startIndex = 5 - 1 - 1 = 3, the first character of the show text.
            val startIndex = allStr.length - showStr.length - 1
            val endIndex = allStr.length
            spanStr.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickHolder.onLink(item.detailPath, item.title)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.grey11)
                        ds.isUnderlineText = true
                    }
                },
                startIndex,
                endIndex - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The title span ends at startIndex - 2, before the two separating spaces, which is
            // [0,1) in the example, so the two spans never overlap.
            spanStr.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickHolder.onClick(item)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.title_text_color)
                        ds.isUnderlineText = false
                    }
                },
                0,
                startIndex - 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            text = spanStr
        }
    }

    /**
     * Payload updates only refresh the checkbox and the row click; the text and spans stay as the
     * last full bind set them.
     */
    override fun onBind(item: GuardianTermViewData.Term, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    private fun onBindCommon(term: GuardianTermViewData.Term) {
        binding.guardianTermCheckBox.isSelected = term.isSelected
        binding.root.setOnClickListener {
            clickHolder.onClick(term)
        }
    }
}
