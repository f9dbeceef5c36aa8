package com.obnevik.kakaowebtoon.app.home.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeInfoSynopsisItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoSynopsisViewData

/**
 * Synopsis card of the info tab, folded to a few lines until it is tapped; the tap goes to the
 * host, which reloads the list with the flag turned.
 */
class HomeInfoSynopsisItemViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoSynopsisItemViewHolderBinding, HomeInfoSynopsisViewData>(
    HomeInfoSynopsisItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {
    companion object {
        private const val SYNOPSIS_FOLDED_MAX_LINES = 3
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoSynopsisViewData, position: Int) {
        binding.root.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.white_alpha_10)
        )
        binding.root.setOnClickListener { homeInfoClickHolder.onSynopsisClick() }
        binding.moreBtn.setOnClickListener { homeInfoClickHolder.onSynopsisClick() }
        bindSynopsis(item)
    }

    /**
     * The payload covers only the text and the shown flag.
     */
    override fun onBind(item: HomeInfoSynopsisViewData, position: Int, payloads: MutableList<Any>) {
        bindSynopsis(item)
    }

    private fun bindSynopsis(item: HomeInfoSynopsisViewData) {
        binding.synopsisText.apply {
            text = item.synopsis
            maxLines = if (item.showFlag) Int.MAX_VALUE else SYNOPSIS_FOLDED_MAX_LINES
        }
        binding.moreBtn.isSelected = item.showFlag
    }
}
