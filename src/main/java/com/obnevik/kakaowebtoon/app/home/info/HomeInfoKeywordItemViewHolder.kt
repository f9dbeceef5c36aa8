/*
 * Binds the keyword card: a rounded translucent background holding a list of keyword texts, where
 * tapping one passes its text to HomeInfoClickHolder.onKeywordClick.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.kakaowebtoon.databinding.HomeInfoKeywordItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.layout.RoundRectTextListView
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoKeywordViewData

class HomeInfoKeywordItemViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoKeywordItemViewHolderBinding, HomeInfoKeywordViewData>(
    HomeInfoKeywordItemViewHolderBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) {

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoKeywordViewData, position: Int) {

        binding.apply {
            root.setMaterialDrawable(
                12f,
                ContextCompat.getColor(root.context, R.color.white_alpha_10)
            )

            keywordsLayout.apply {
                // A fresh mutable copy is passed, so changes the view makes to its list do not
                // reach the item's list.
                setTextList(item.keywordTextList.toMutableList(), true)
                // The listener is replaced on every bind, so a recycled holder reports keywords of
                // the item bound now; tagPosition is ignored.
                setOnItemClickListener(object : RoundRectTextListView.OnItemClickListener {
                    override fun onItemClick(tagPosition: Int, keyword: String) {
                        homeInfoClickHolder.onKeywordClick(keyword)
                    }
                })
            }
        }
    }
}
