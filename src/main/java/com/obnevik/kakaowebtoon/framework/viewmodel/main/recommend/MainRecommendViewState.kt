/*
 * Holds the recommend screen's state: a UiState tag for what just happened, plus optional list,
 * preload, ticker, click and experiment data. Every field except uiState has a default, so the
 * use-case can emit a state that carries only the fields that changed and leaves the rest null or
 * zero.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.recommend

import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainRecommendViewData
import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainTickerViewData
import com.obnevik.kakaowebtoon.framework.repository.splash.SplashViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * In MainRecommendViewModel.scanData a null field keeps the earlier value, except errorInfo and
 * clickData, which always overwrite it; clickPosition also always overwrites.
 */
data class MainRecommendViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo ?= null,
    val data: List<MainRecommendViewData> ?= null,
    val preLoadData: List<SplashViewData> ?= null,
    val ticker: MainTickerViewData ?= null,
    val clickPosition : Int=0,
    val clickData: MainRecommendViewData.RecommendData ?=null,
    val experimentKey : String ? = null,
    val variationKey : String ? = null,
    val idType: String ? = null
): ViewState {
    /**
     * errorCode defaults to 0, but errorMessage has no default and must be given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,        //データロード中
        UI_DATA_CHANGED,        //データロード成功
        UI_DATA_LOAD_FAILURE,   //データロード失敗
        UI_DATA_LOADING_PRE_LOAD,           //プレロードデータロード中
        UI_DATA_CHANGED_PRE_LOAD,           //プレロードデータロード成功
        UI_DATA_LOAD_FAILURE_PRE_LOAD,      //プレロードデータロード失敗

        UI_DATA_LOADING_RE_LOAD,        //リロードデータロード中
        UI_DATA_CHANGED_RE_LOAD,        //リロードデータロード成功

        //ticker関連
        UI_TICKER_DATA_LOADED,          //tickerデータロード成功
        UI_TICKER_DATA_FAILURE,         //tickerデータロード失敗
        //ホームに移動
        UI_DATA_HOME_START,
        //ログインが必要
        UI_DATA_HOME_START_NEED_LOGIN,
        UI_DATA_HOME_START_NEED_LOGIN_ADULT,
        //成人前表示
        UI_DATA_HOME_START_NO_ADULT,
        //本人認証が必要
        UI_DATA_HOME_START_NEED_VERIFY_ADULT,

        UI_CLEAR_PREV_STATE,
    }
}
