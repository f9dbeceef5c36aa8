/*
 * Logs the device-limit sheet's answer, with the webtoon id and the "device_register_exceed" item,
 * and then runs exactly one of the two callbacks, on the handler's thread when a handler is given.
 */
package com.obnevik.kakaowebtoon.app.util

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.framework.bi.UserEventMeta

/**
 * The device-limit sheet's buttons: the device settings button logs "popup_ok" and runs
 * [actionOk], the cancel button logs "popup_cancel" and runs [actionCancel].
 */
class ChangeDevicePopupReceiver(
    private val page: String,
    private val section: String,
    private val webtoonId: String,
    private val actionOk: () -> Unit,
    private val actionCancel: () -> Unit,
    handler: Handler?,
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Any code other than RESULT_OK counts as cancel, including a code the sheet sends when it
        // is dismissed without a button.
        val isOk = resultCode == Activity.RESULT_OK
        UserEventLog.event(
            section,
            page,
            if (isOk) "popup_ok" else "popup_cancel",
            UserEventMeta(
                contentId = webtoonId,
                pageViewItem = "device_register_exceed",
                frontPage = "popup"
            )
        )
        // The event is logged before either callback runs, so it is sent whatever the callback
        // then does.
        if (isOk) actionOk() else actionCancel()
    }
}
