/*
 * Wraps a flow so that collectors receive only its MyDownloadedRefresh events, by filtering each
 * value through MyDownloadedRefreshFilter.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MyDownloadedRefreshFlow<T>(val flow: Flow<T?>) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        flow.collect(MyDownloadedRefreshFilter(collector))
    }
}
