/*
 * Binds the header row of the terms list: a rounded section background, a title chosen by
 * isReAcceptance, and an agree-all button whose checked state follows the item. Tapping the button
 * sends the click holder the opposite of the current all-selected state; this holder does not
 * change that state itself. Full binds set everything, while payload binds refresh only the
 * agree-all button.
 */
package com.obnevik.kakaowebtoon.app.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.jalvania.kakaowebtoon.databinding.AgreeTermTitleViewholderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.login.TermViewData

class TermTitleViewHolder(
    parent: ViewGroup,
    private val isReAcceptance: Boolean = false,
    val clickHolder: TermClickHolder
) : BaseItemBindingViewHolder<AgreeTermTitleViewholderBinding, TermViewData.TermTitle>(
    binding = AgreeTermTitleViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: TermViewData.TermTitle, position: Int) {
        onBindCommon(item)
        binding.apply {
            contentTitleBackgroundView.setMaterialDrawable(
                radius = 8f,
                backgroundColor = ContextCompat.getColor(binding.root.context, R.color.agree_term_section_bg_color)
            )

            // Re-acceptance uses the reconsent title and hides the description text; otherwise the
            // sign-up title is used and the description is shown.
            contentTitleTextView.text = contentTitleTextView.context.getString(if(isReAcceptance) R.string.login_global_reconsent_title else R.string.login_signup_description_title)
            contentTextView.visibility = if(isReAcceptance) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onBind(item: TermViewData.TermTitle, position: Int, payloads: MutableList<Any>) {
        onBindCommon(item)
    }

    private fun onBindCommon(term: TermViewData.TermTitle) {
        binding.apply {
            allAgreeButton.let { button ->
                button.isChecked = term.isSelectedAll
                button.isSelected = term.isSelectedAll
            }

            allAgreeButtonView.apply {
                setMaterialDrawable(
                    radius = 8f,
                    strokeColor = ContextCompat.getColor(binding.root.context, R.color.agree_term_section_bg_color)
                )
                // The listener captures this bind's term, so the row must be bound again, fully or
                // by payload, after the state changes, or a tap would send a stale value.
                setOnClickListener {
                    clickHolder.onClickAllSelected(!term.isSelectedAll)
                }
            }
        }
    }
}
