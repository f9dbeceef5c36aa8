/*
 * Shows the recommended-author section: a framed header text above a horizontal list of author
 * content cards. onBind styles the frame and picks the header text by region. It then installs a
 * fresh HomeInfoRecAuthorAdapter with a horizontal LinearLayoutManager and submits the item's
 * contentList to it. A single ItemDecoration instance sets the spacing between cards, based on
 * where each card sits in the list.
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
import com.jalvania.kakaowebtoon.databinding.HomeInfoRecAuthorRecyclerviewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecAuthorRecyclerViewData

class HomeInfoRecAuthorRecyclerViewHolder(
    parent: ViewGroup,
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemBindingViewHolder<HomeInfoRecAuthorRecyclerviewHolderBinding, HomeInfoRecAuthorRecyclerViewData>(
    HomeInfoRecAuthorRecyclerviewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ), parent, false
    )
) {
    private var homeInfoRecAuthorAdapter: HomeInfoRecAuthorAdapter? = null

    private var itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // A view with no containing holder gets no offsets. Otherwise its
            // bindingAdapterPosition and the adapter's item count, which may be null, decide the
            // spacing.
            parent.findContainingViewHolder(view)?.let { holder ->
                val position = holder.bindingAdapterPosition
                // First card: 18dp left and 4dp right. Middle cards: 4dp right. Last card: 18dp
                // right. Cards are therefore 4dp apart, and the row is inset 18dp at both ends.
                when (getDecorationPosition(position, parent.adapter?.itemCount)) {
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
    }

    override fun onBind(adapter: BaseItemAdapter<*>, item: HomeInfoRecAuthorRecyclerViewData, position: Int) {
        binding.recAuthorLayout.setMaterialDrawable(
            12f,
            ContextCompat.getColor(binding.root.context, R.color.white_alpha_10)
        )

        // In Korea the header combines fixedText, titleReplaceForm and authorText through
        // setEllipsizeText. In other regions only fixedText is shown.
        if (KWRegion.isKorea()) {
            binding.recAuthorText.setEllipsizeText(
                item.fixedText,
                item.titleReplaceForm,
                item.authorText
            )
        } else {
            binding.recAuthorText.text = item.fixedText
        }

        binding.recAuthorRecyclerView.apply {
            homeInfoRecAuthorAdapter = HomeInfoRecAuthorAdapter(
                homeInfoClickHolder
            )
            this.adapter = homeInfoRecAuthorAdapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // Removing before adding keeps one copy of the decoration when a holder is bound
            // again. Without it, each rebind would stack the offsets once more.
            removeItemDecoration(itemDecoration)
            addItemDecoration(itemDecoration)
        }
        // The list is submitted after the adapter is attached, so the cards appear in the new
        // adapter's row.
        homeInfoRecAuthorAdapter?.submitList(item.contentList)
    }

}
