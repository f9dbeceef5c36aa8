/*
 * Binds one agreement term row: a full bind sets the title text, the link button and the age
 * notice, and a payload bind refreshes only the shared parts through onBindCommon. onBindCommon
 * draws the row background and padding, the checkbox state and the birth date line. The holder
 * keeps the selection from the previous bind in isPrevSelected, so a payload bind can tell when an
 * age-checked term has just become selected and call clickHolder for a birth date.
 */
package com.obnevik.kakaowebtoon.app.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.AgreeTermViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData
import java.text.SimpleDateFormat
import java.util.Date

class TermViewHolder(parent: ViewGroup, val clickHolder: TermClickHolder) :
    BaseItemBindingViewHolder<AgreeTermViewholderBinding, TermViewData.Term>(
        AgreeTermViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Selection seen at the last bind; the payload bind compares it against the new value to
     * detect a change from false to true.
     */
    private var isPrevSelected = false

    override fun onBind(adapter: BaseItemAdapter<*>, item: TermViewData.Term, position: Int) {
        onBindCommon(item)
        // Set during the full bind so that a later payload bind compares against this row's state,
        // not a value left over from an item this holder showed before.
        isPrevSelected = item.isSelected
        binding.termsAgreeTextView.apply {
            item.title?.let { title ->
                text = HtmlCompat.fromHtml(title.replace("<grey>","<font color=\"#777777\">").replace("</grey>","</font>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        binding.linkButton.apply {
            // With no detail path the button is INVISIBLE rather than GONE, so it still keeps its
            // space in the layout.
            if (item.detailPath.isNullOrEmpty()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                setOnClickListener {
                    clickHolder.onLink(item.detailPath, item.detailTitle)
                }
            }
        }
        binding.ageTextView.apply {
            visibility = if (item.ageCheck) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                text = context.getString(R.string.login_global_signup_privacy_dob, item.minAge)
            }
        }
    }

    override fun onBind(data: TermViewData.Term, position: Int, payloads: MutableList<Any>) {
        onBindCommon(data)
        // Only a change from unselected to selected on an age-checked term calls onClickBirthDate;
        // binding an already selected term again does not.
        if (!isPrevSelected && data.isSelected && data.ageCheck) {
            clickHolder.onClickBirthDate(data)
        }
        isPrevSelected = data.isSelected
    }

    override fun onRecycled() {
    }

    private fun onBindCommon(item: TermViewData.Term) {
        binding.root.apply {
            // The last row gets an 8f bottom corner radius and 18dp bottom padding, and every
            // other row gets 0f and 9dp.
            setMaterialDrawable(bottomRadius = if (item.isLast) 8f else 0f, backgroundColor = ContextCompat.getColor(context, R.color.agree_term_section_bg_color))
            setOnClickListener {
                clickHolder.onClick(item)
            }
            setPadding(0, 0, 0, (if(item.isLast) 18 else 9).dpToPx)
        }
        binding.termsAgreeButton.apply {
            isChecked = item.isSelected
        }
        binding.ageSelectTextView.apply {
            visibility = if (item.ageCheck) View.VISIBLE else View.GONE
            if (visibility == View.VISIBLE) {
                if(item.birthDate != null) {
                    setTextColor(ContextCompat.getColor(context, R.color.common_title_text_color))
                    // Date takes milliseconds since the epoch, and the result is shown in
                    // day/month/year order, such as 05/03/2001.
                    text = SimpleDateFormat("dd/MM/yyyy").format(Date(item.birthDate!!))
                } else {
                    // With no date chosen, the guide text turns red once isCanceledBirthDate is
                    // set and otherwise uses the normal title colour.
                    setTextColor(ContextCompat.getColor(context, if(item.isCanceledBirthDate) R.color.red else R.color.common_title_text_color))
                    setText(R.string.login_global_signup_privacy_dob_guide)
                }
            }
        }
    }
}
