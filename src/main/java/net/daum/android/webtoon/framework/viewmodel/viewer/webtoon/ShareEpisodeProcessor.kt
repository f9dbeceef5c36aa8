/*
 * Turns episode-share actions into results by flat-mapping each one through
 * ShareEpisodeFlatMapper, which reaches the repository and schedulers through this processor's
 * holder.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 에피소드 공유 프로세서
 */
internal class ShareEpisodeProcessor
<Upstream, Downstream>(val holder: ViewerManagerActionProcessorHolder) :
        ObservableTransformer<ViewerManagerAction.ShareEpisode, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.ShareEpisode>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "shareEpisodeProcessor create")
        // A single mapper handles every action, and concurrent requests are not cancelled.
        return actions.flatMap(ShareEpisodeFlatMapper(this))
    }
}
