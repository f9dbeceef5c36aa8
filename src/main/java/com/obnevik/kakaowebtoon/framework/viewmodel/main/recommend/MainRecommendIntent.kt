/*
 * Defines the requests the recommend screen can send to its view model, and
 * MainRecommendViewModel.processUseCase turns each subclass into one use-case call.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend

import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * The class is sealed, so the when expression in processUseCase must cover every subclass; a new
 * subclass without a branch there does not compile.
 */
sealed class MainRecommendIntent : ViewIntent {
    //プレロードデータ初期化
    data object LoadPreData : MainRecommendIntent()
    //データ初期化
    data class LoadData(val forceLoad: Boolean=true,val useMemCache: Boolean=false) : MainRecommendIntent()
    //データ再読み込み
    data object ReloadData : MainRecommendIntent()
    //ショー切り替え
    data class TickerDataLoad(val isNew: Boolean=false) : MainRecommendIntent()
    //ホームに移動
    data class GoHome(val position: Int,
                      val clickData: MainRecommendViewData.RecommendData,
                     ) : MainRecommendIntent()
}
