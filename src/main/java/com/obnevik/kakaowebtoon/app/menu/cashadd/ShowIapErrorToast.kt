package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.customview.widget.snackbar.CustomToastView
import com.obnevik.kakaowebtoon.framework.event.KWEvent

/**
 * Cast throws unless event is a KWEvent.IAPError; its message is shown.
 */
private fun CashAddFragment.showIapErrorToast(event: Any?) {
    CustomToastView.showAtMiddle(
        context, (event as KWEvent.IAPError).message
    )
}
