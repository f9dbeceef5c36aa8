/*
 * Names the view holder kinds for the recommend screen, of which RecommendData is the only one.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.recommend

enum class MainRecommendViewHolderType {
    RecommendData
}
