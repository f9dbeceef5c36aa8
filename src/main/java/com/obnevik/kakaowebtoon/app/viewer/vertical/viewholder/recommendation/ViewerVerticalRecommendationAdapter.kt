package com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation

import android.view.ViewGroup

import androidx.recyclerview.widget.ScrollHelperRecyclerView

import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.ViewerVerticalClickHolder
import com.obnevik.kakaowebtoon.app.viewer.vertical.viewholder.recommendation.viewholder.ViewerVerticalRecommendationItemViewHolder
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData

import java.lang.ref.WeakReference

/**
 * #### 뷰어 웹툰 하단 작품 추천 버튼 어댑터
 * */
class ViewerVerticalRecommendationAdapter(
    val recyclerViewRef: WeakReference<ScrollHelperRecyclerView>,
    val list: List<ViewerWebtoonViewData.MostSimilarRecommendation.Content>,
    private val clickHolderRef: WeakReference<ViewerVerticalClickHolder>
) : BaseItemAdapter<ViewerWebtoonViewData.MostSimilarRecommendation.Content>() {

    /**
     * 생성자
     *
     * @property recyclerViewRef 유사작 RecyclerView
     * @property list 유사작 리스트
     * @property clickHolderRef 클릭 시 사용할 {@link ViewerVerticalClickHolder}
     * */
    init {
        // The list is submitted to the base adapter once, at construction, so items exist before
        // the RecyclerView first binds. Later changes to list are never resubmitted from this
        // class.
        submitList((this.list))
    }

    /**
     * ##### 유사작 아이템 ViewHolder
     *
     * @param parent ViewGroup
     * @param viewType Int
     * @return  {@link ViewerVerticalRecommendationItemViewHolder}
     */
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> =
        ViewerVerticalRecommendationItemViewHolder(parent, this.clickHolderRef)

}
