/*
 * Renders one similar-title recommendation card at the bottom of the vertical webtoon viewer and
 * reports clicks and impressions for it. onBind stores the bound item, passes the adapter's
 * RecyclerView, the position and the item to the shared content container, rounds the card
 * corners, and sets a click that forwards the item. onViewAttachedToWindow reuses the stored item
 * for the impression event. The RecyclerView and click holder are both held through weak
 * references, so a cleared reference silently drops the click or impression.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jalvania.kakaowebtoon.databinding.CommonContentHorizontalItemViewHolderBinding
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalClickHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.ViewerVerticalRecommendationAdapter
import com.obnevik.kakaowebtoon.app.viewholder.CommonContentHorizontalItemViewHolder
import com.obnevik.kakaowebtoon.customview.setOutlineRadius
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

import java.lang.ref.WeakReference

/**
 * ##### 뷰어 웹툰 하단 작품 추천 아이템 ViewHolder
 * {@link CommonContentHorizontalItemViewHolder}
 * */
class ViewerVerticalRecommendationItemViewHolder(
    val parent: ViewGroup,
    private val clickHolderRef: WeakReference<ViewerVerticalClickHolder>
) : CommonContentHorizontalItemViewHolder<CommonContentHorizontalItemViewHolderBinding, ViewerWebtoonViewData.MostSimilarRecommendation.Content>(
    CommonContentHorizontalItemViewHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) {

    /**
     * Stays null until the first successful onBind, and attach-time impressions are skipped while
     * it is null.
     */
    private var viewItem: ViewerWebtoonViewData.MostSimilarRecommendation.Content? = null

    /**
     * ##### 바인딩
     *
     * @param adapter Adapter
     * @param item 유사작 {@link ViewerWebtoonViewData.MostSimilarRecommendation.Content}
     * @param position 유사작 리스트 위치
     */
    override fun onBind(
        adapter: BaseItemAdapter<*>,
        item: ViewerWebtoonViewData.MostSimilarRecommendation.Content,
        position: Int
    ) {
        // 1. 어댑터 및 변수정의
        val adapter = adapter as? ViewerVerticalRecommendationAdapter ?: return
        // This is assigned only after the adapter cast succeeds, so a holder bound from another
        // adapter type keeps its previous item and reports impressions for that item.
        this.viewItem = item

        binding.run {
            // 2. 이미지 및 상호작용 바인딩
            contentContainerLayout.bindData(
                adapter.recyclerViewRef.get(),
                position,
                item as CommonContentViewHolderData,
                false
            )

            // 3. 라운딩 처리
            root.setOutlineRadius(8f)

            // 4. 작품클릭 이벤트
            root.setOnClickListener { clickHolderRef.get()?.recommendClick(item) }
        }
    }

    /**
     * ##### 유사작 임프레션 이벤트 전송
     */
    override fun onViewAttachedToWindow() {
        // This uses the item stored by the latest onBind rather than a fresh lookup, so the
        // impression matches what the card currently shows.
        viewItem?.run {
            // The impression is reported on every call, so a card that scrolls out and back in
            // reports again. If the click holder has been collected, nothing is sent.
            clickHolderRef.get()?.onRecommendViewImp(this)
        }

    }

}
