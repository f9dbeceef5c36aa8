/*
 * Retries a failed notice load from the error popup's refresh action, calling the presenter again
 * with the callback's article id.
 */
package net.daum.android.webtoon.ui.setting.notice.view.presenter

import net.daum.android.webtoon.framework.event.RxEvent

class NoticeViewErrorRefreshListener(
    private val callback: NoticeViewDataCallback
) :
    RxEvent.ErrorPopupEvent.OnRefreshListener {
    override fun runListener() {
        callback.presenter.loadNoticeViewData(
            callback.articleId
        )
    }
}
