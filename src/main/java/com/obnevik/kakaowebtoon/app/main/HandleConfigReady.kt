/*
 * Turns a ConfigReady event into three view-model intents that load the main structure, the popup
 * data and the notification data.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.env.common.KWAppVersion
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentIntent

/**
 * 处理 ConfigReady 事件
 */
internal fun MainContentFragment.handleConfigReady(event: Any) {
    // Throws ClassCastException for any other event type; the cast value is not read further.
    val configReady = event as KWEvent.ConfigReady

    // 依赖配置结果：加载首页结构、弹窗与通知相关数据
    vm.sendIntent(MainContentIntent.LoadMainStructure(false, "net.daum.android.webtoon"))
    vm.sendIntent(MainContentIntent.LoadPopupData("net.daum.android.webtoon"))
    vm.sendIntent(MainContentIntent.LoadNotificationData(KWAppVersion.appId))
}
