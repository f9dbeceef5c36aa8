/*
 * Wires click-log actions into the result stream by flat-mapping each one through
 * ClickLogSendFlatMap, which reads this transformer's holder for its repository and debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 뷰어 서버 클릭로그 전송 액션과 관련한 처리를 담당한다
 */
internal class ClickLogSendTransformer(val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.ClickLogSend, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.ClickLogSend>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor create")
        // flatMap merges the inner streams, so overlapping sends do not wait on each other.
        return actions.flatMap(ClickLogSendFlatMap(this))
    }
}
