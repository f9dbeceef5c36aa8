/*
 * Adapter for recommend items. onCreateVH ignores viewType and always builds a
 * HomeInfoRecommendItemViewHolder, handing each holder the same HomeInfoClickHolder.
 */
package com.obnevik.kakaowebtoon.app.home.info

import android.view.ViewGroup
import com.obnevik.kakaowebtoon.app.base.BaseItemAdapter
import com.obnevik.kakaowebtoon.app.base.BaseItemViewHolder
import com.obnevik.kakaowebtoon.app.home.HomeInfoClickHolder
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoRecommendViewData

class HomeInfoRecommendAdapter(
    private val homeInfoClickHolder: HomeInfoClickHolder
) : BaseItemAdapter<HomeInfoRecommendViewData>() {
    override fun onCreateVH(parent: ViewGroup, viewType: Int): BaseItemViewHolder<*> {
        return HomeInfoRecommendItemViewHolder(
            parent,
            homeInfoClickHolder
        )
    }
}
