/*
 * Callbacks from a recommend item holder: one for a tap with its data, and one for an impression,
 * where the data may be null.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData

interface RecommendClickHolder {

    fun onClick(holder: RecommendItemViewHolder, data: MainRecommendViewData.RecommendData)

    fun onViewImp(holder: RecommendItemViewHolder, data: MainRecommendViewData.RecommendData?)
}
