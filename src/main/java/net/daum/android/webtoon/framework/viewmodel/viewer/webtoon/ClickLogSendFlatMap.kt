/*
 * Handles each click-log send action: the repository call runs eagerly inside apply, as soon as
 * the action arrives, and the returned observable only completes, so no result ever reaches the
 * view state.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import net.daum.android.webtoon.framework.logger.Logger

internal class ClickLogSendFlatMap(val owner: ClickLogSendTransformer) : Function<ViewerManagerAction.ClickLogSend, ObservableSource<out ViewerManagerResult>> {
    override fun apply(action: ViewerManagerAction.ClickLogSend): ObservableSource<out ViewerManagerResult> {
        if (owner.holder.DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor flatMap : $action")

        // 클릭로그 전송 후 별도 결과 없이 완료한다.
        owner.holder.repository.clickLogSend(action.episodeId)
        return Observable.create(ClickLogSendEmptySubscriber)
    }
}
