/*
 * Turns a MainRedDotUpdate event into a LoadRedDotData intent on the view model.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentIntent

/**
 * 处理 MainRedDotUpdate 事件
 */
internal fun MainContentFragment.handleRedDotUpdate(event: Any) {
    // Throws ClassCastException for any other event type.
    val redDotUpdate = event as KWEvent.MainRedDotUpdate
    vm.sendIntent(MainContentIntent.LoadRedDotData)
}
