/*
 * Forwards two state flows into the current collector, one after the other.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<MainContentViewState>.emitPopupData(
  appUpdatePopupData: Flow<MainContentViewState>,
  popupReq: Flow<MainContentViewState>
) {
  // emitAll collects appUpdatePopupData to completion before popupReq starts, so its states always
  // come first, and popupReq is never collected if it doesn't complete.
  emitAll(appUpdatePopupData)
  emitAll(popupReq)
}
