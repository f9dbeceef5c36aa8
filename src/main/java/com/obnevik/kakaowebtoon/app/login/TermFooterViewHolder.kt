/*
 * Binds the terms list footer. Its privacy text is built by KWString.getAppliedSpannableString
 * from a string resource, an empty format-argument array and a colour. The callback receives a
 * tag, and only "link_privacy" is forwarded as onClickPrivacy.
 */
package com.obnevik.kakaowebtoon.app.login

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalvania.kakaowebtoon.databinding.AgreeTermFooterViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData

class TermFooterViewHolder (
    parent: ViewGroup,
    val clickHolder: TermClickHolder
) : BaseItemBindingViewHolder<AgreeTermFooterViewholderBinding, TermViewData.TermFooter>(
    binding = AgreeTermFooterViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TermViewData.TermFooter, position: Int) {
        super.onBind(adapter, item, position)
        binding.footerPrivacyTextView.apply {
            text = KWString.getAppliedSpannableString(
                context,
                R.string.login_global_signup_privacy_detail,
                *arrayOf(),
                ContextCompat.getColor(itemView.context, R.color.grey08),
            ) {
                // Any other tag passed to the callback does nothing.
                if (it == "link_privacy") {
                    clickHolder.onClickPrivacy()
                }
            }
            // LinkMovementMethod lets taps on the clickable spans in this text fire.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
