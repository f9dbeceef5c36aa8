/*
 * Binds a recommendation section made of a rounded translucent panel, a caption and a horizontal
 * list of cards fed into a HomeInfoRecommendAdapter. Each onBind creates a new adapter and layout
 * manager for the inner RecyclerView, reattaches the single itemDecoration and then submits
 * item.contentList, so the inner list shows the section bound most recently. Gaps between cards
 * come from itemDecoration, which asks getDecorationPosition where each card sits and sets that
 * card's edge offsets.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.HomeInfoRecommendRecyclerviewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendRecyclerViewData

class HomeInfoRecommendRecyclerViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoRecommendRecyclerviewHolderBinding, HomeInfoRecommendRecyclerViewData>(
    HomeInfoRecommendRecyclerviewHolderBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
    )
) {

    /**
     * Replaced on every bind, so only the adapter created in the latest onBind receives a content
     * list.
     */
    private var homeInfoRecommendAdapter: HomeInfoRecommendAdapter? = null

    private var itemDecoration: RecyclerView.ItemDecoration =
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // A view with no containing holder gets no offsets and keeps the rect it was
                // given.
                val holder = parent.findContainingViewHolder(view) ?: return
                val adapterPosition = holder.bindingAdapterPosition
                val itemCount = parent.adapter?.itemCount
                // If three cards are classed first, middle and last, the horizontal gaps come out
                // 18, 4, 4 and 18 dp from the left edge to the right edge. Each card adds space
                // only on its right side, apart from the first card's left margin.
                when (getDecorationPosition(adapterPosition, itemCount)) {
                    DecorationPosition.FIRST_POSITION -> {
                        outRect.left = 18.dpToPx
                        outRect.right = 4.dpToPx
                    }
                    DecorationPosition.MIDDLE_POSITION -> {
                        outRect.right = 4.dpToPx
                    }
                    DecorationPosition.LAST_POSITION -> {
                        outRect.right = 18.dpToPx
                    }
                }
            }
        }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: HomeInfoRecommendRecyclerViewData,
        position: Int
    ) {
        with(binding.recommendLayout) {
            setMaterialDrawable(
                12f, ContextCompat.getColor(binding.root.context, R.color.white_alpha_10)
            )
        }

        with(binding.recommendText) {
            // Only in the Korea region does the caption combine the fixed text, the title form and
            // the author through setEllipsizeText. Elsewhere only fixedText is shown, and the
            // other two fields are ignored.
            if (KWRegion.isKorea()) {
                val fixedText = item.fixedText
                val titleReplaceForm = item.titleReplaceForm
                val authorText = item.authorText
                setEllipsizeText(fixedText, titleReplaceForm, authorText)
            } else {
                text = item.fixedText
            }
        }

        with(binding.recommendRecyclerView) {
            homeInfoRecommendAdapter = HomeInfoRecommendAdapter(homeInfoClickHolder)
            this.adapter = homeInfoRecommendAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Removing before adding stops the same decoration from being stacked when this holder
            // is rebound; RecyclerView sums the offsets of every decoration it holds, so a stacked
            // copy would double each gap.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
        }

        homeInfoRecommendAdapter?.submitList(item.contentList)
    }
}
