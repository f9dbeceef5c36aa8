/*
 * Handles a ShowPopup event: if the guard passes, it shows popup 0 when the popup data is loaded
 * and marks the splash as finished.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.app.util.PopupHelper
import com.obnevik.kakaowebtoon.framework.event.KWEvent

/**
 * 处理 ShowPopup 事件
 */
internal fun MainContentFragment.handleShowPopup(event: Any) {
    val showPopup = event as KWEvent.ShowPopup
    // 弹窗、状态保存与离线模式检查
    if (!isPopupShown
        && isStateSaved().not()
        && (PopupHelper.showOfflineModePopupIfNeed(activity) == false)
    ) {
        if (isPopupDataLoaded) {
            // 开始显示 Pop Up
            showPopUp(0, curPopUpData)
        }
        // Set whenever the guard passes, even when no popup was shown.
        isSplashFinish = true
    }
}
