/*
 * Binds the header row of the gidamoo list. It fills the header title with a formatted description
 * that includes the bound item's period.
 */
package com.obnevik.kakaowebtoon.app.main.gidamoo

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.MainGidamooHeaderItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWString
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.repository.main.gidamoo.MainGidamooViewData

class MainGidamooHeaderItemViewHolder(parent: ViewGroup) : BaseItemBindingViewHolder<MainGidamooHeaderItemViewHolderBinding, MainGidamooViewData>(
    MainGidamooHeaderItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
)  {
    override fun onBind(adapter: BaseItemAdapter<*>, item: MainGidamooViewData, position: Int, isAttachedTop: Boolean) {

        // An unchecked cast, so binding any item other than GidamooHeaderData throws
        // ClassCastException.
        val viewData = item as MainGidamooViewData.GidamooHeaderData

        // The period is spread in as the single format argument of the description string, which
        // is resolved through KoinHelper's context.
        binding.headerTitle.text = KWString.getAppliedSpannableString(
            KoinHelper.resContext,
            R.string.recomm_tab_gidamu_description,
            *arrayOf(viewData.period)
        )
    }
}
