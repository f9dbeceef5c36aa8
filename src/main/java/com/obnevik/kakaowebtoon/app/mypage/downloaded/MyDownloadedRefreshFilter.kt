/*
 * Passes on only MyDownloadedRefresh events from an upstream flow to the wrapped collector,
 * dropping nulls and all other values.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MyDownloadedRefreshFilter<T>(val collector: FlowCollector<T?>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value is KWEvent.MyDownloadedRefresh) {
            collector.emit(value)
        }
    }
}
