/*
 * Binds a recommendation block in the vertical viewer: a title, an optional info button and a
 * horizontal nested list of the item's contents. The info button shows a description popup, and
 * its clicks, confirmations and impressions are reported to the click holder. The nested list uses
 * an item decoration that adds edge margins only to its first and last cards. All callbacks read
 * the click holder through one weak reference, and the same reference is passed to the nested
 * adapter.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ViewerVerticalRecommendationItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemBindingViewHolder
import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.app.viewer.vertical.ViewerVerticalAdapter
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.ViewerVerticalRecommendationAdapter
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import com.obnevik.kakaowebtoon.util.UiUtils
import java.lang.ref.WeakReference

/**
 * 추천 웹툰 아이템
 *
 */
class ViewerVerticalRecommendationViewHolder(
    parent: ViewGroup,
    clickHolder: ViewerVerticalClickHolder?
) : BaseItemBindingViewHolder<ViewerVerticalRecommendationItemViewHolderBinding, ViewerWebtoonViewData.MostSimilarRecommendation>(
    ViewerVerticalRecommendationItemViewHolderBinding.inflate(
        LayoutInflater.from(
            parent.context
        ),
        parent,
        false
    )
) {
    /**
     * Each use goes through get(), so a callback is skipped once the click holder is no longer
     * reachable.
     */
    internal val clickHolderRef: WeakReference<ViewerVerticalClickHolder> = WeakReference(clickHolder)

    /**
     * One instance per holder, so onBind can remove and re-add this same object.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val viewHolder = parent.findContainingViewHolder(view)

            viewHolder?.let {
                val position = it.absoluteAdapterPosition
                val itemCount = parent.adapter?.itemCount ?: 0
                // The first card gets the left margin, the last gets the right, and all other
                // edges get 2dp. A single card gets both margins.
                val margin = calculateMargin(parent.measuredWidth)

                outRect.left = if (position == 0) margin else 2.dpToPx
                outRect.right = if (position + 1 == itemCount) margin else 2.dpToPx
            }

        }
    }

    /**
     * For example, a 1080px parent with a 720px max_width gives (1080 - 720) / 2 = 180px on each
     * end. A parent of 720px or narrower gives 11dp.
     */
    private fun calculateMargin(parentWidth: Int): Int {
        val maxwidth = binding.root.resources.getDimensionPixelSize(R.dimen.max_width)

        // Center the content within max_width when the parent is wider; otherwise use a fixed edge margin.
        return if (maxwidth < parentWidth) (parentWidth - maxwidth) / 2 else 11.dpToPx
    }

    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.MostSimilarRecommendation,
        position: Int
    ) {
        // The nested adapter needs recyclerViewRef from ViewerVerticalAdapter, so with any other
        // adapter nothing in the view is bound.
        val viewerAdapter = adapter as? ViewerVerticalAdapter ?: return

        binding.run {
            recommendationTitleTextView.text = item.title

            if (item.description.isNullOrEmpty()) {
                recommendationDescriptionImageView.visibility = View.GONE
                // Clearing the listener stops a recycled view from keeping the previous item's
                // popup action.
                recommendationDescriptionImageView.setOnClickListener(null)
            } else {
                recommendationDescriptionImageView.visibility = View.VISIBLE

                recommendationDescriptionImageView.setOnClickListener {
                    // Repeated taps are filtered, so one tap reports one click and opens one
                    // popup.
                    if (!UiUtils.checkDoubleClick()) {
                        clickHolderRef.get()?.recommendInfoPopupClick(item.isAiResult)

                        PopupHelper.showViewerRecommendInfoDialog(
                            root.findFragment(),
                            item.description,
                            useCloseButton = false,
                            clickReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
                                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        clickHolderRef.get()?.recommendInfoPopupConfirm()
                                    }
                                }
                            },
                            onDialogShown = {
                                clickHolderRef.get()?.recommendInfoPopupImpression()
                            }
                        )
                    }
                }
            }

            viewerVerticalRecommendationRecyclerView.run {
                // A new adapter is built on every bind, and null contents show as an empty row.
                this.adapter = ViewerVerticalRecommendationAdapter(
                    viewerAdapter.recyclerViewRef,
                    item.contents ?: emptyList(),
                    clickHolderRef
                )
                layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
                // Removing first keeps repeated binds from stacking the decoration and doubling
                // its offsets.
                removeItemDecoration(itemDecoration)
                addItemDecoration(itemDecoration)
            }
        }
    }


}
