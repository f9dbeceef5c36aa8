/*
 * Describes what the lottery screen draws at one moment: a UI phase, an optional error, the
 * content list, info and result data, plus the adult flag, content id and background color passed
 * along when going home. LotteryViewModel merges a stream of these and keeps the prior content
 * list when a new one is null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryContentViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryInfoViewData
import com.obnevik.kakaowebtoon.framework.repository.event.LotteryResultViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * backgroundColor is Color.BLACK unless set.
 */
data class LotteryViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val contentDataList:List<LotteryContentViewData>? = null,
    val infoData:LotteryInfoViewData? = null,
    val resultData: LotteryResultViewData? = null,
    val isAdult: Boolean = false,
    val contentId: Long = 0,
    val backgroundColor:Int = Color.BLACK
) : ViewState {

    /**
     * Data-change phases name the view to show (end, reward, received, slot machine, gift box),
     * and the home-start phases split by the adult check outcome.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED_END,
        UI_DATA_CHANGED_REWARD,
        UI_DATA_CHANGED_RECEIVED,
        UI_DATA_CHANGED_SLOT_MACHINE,
        UI_DATA_CHANGED_GIFT_BOX,
        UI_RECEIVED_REWARD,
        UI_DATA_LOAD_FAILURE,
        UI_REWARD_LOAD_FAILURE,
        UI_NEED_LOGIN,
        UI_DATA_HOME_START,
        UI_DATA_HOME_START_NO_ADULT,
        UI_DATA_HOME_START_NEED_VERIFY_ADULT,
        UI_VERIFICATION_LOADING
    }

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String
    )
}
