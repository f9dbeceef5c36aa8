/*
 * Routes next/previous episode load actions through DataLoadNextEpisodeFlatMap, one inner stream
 * per action, all sharing this transformer's holder for repository, schedulers and result checks.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 뷰어 데이터 로딩 관련 처리를 담당한다.
 */
internal class DataLoadNextEpisodeTransformer(val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.DataLoadNextEpisode, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.DataLoadNextEpisode>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "ViewerManagerActionProcessorHolder dataLoadNextEpisodeProcessor create")
        // The inner streams are merged, so results from overlapping loads may interleave.
        return actions.flatMap(DataLoadNextEpisodeFlatMap(this))
    }
}
