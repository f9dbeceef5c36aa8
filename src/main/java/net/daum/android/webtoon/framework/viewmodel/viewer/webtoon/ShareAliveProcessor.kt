/*
 * Turns alive-share actions into results by routing each one through ShareAliveFlatMapper, which
 * uses this processor's holder for its repository, scheduler provider and debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 얼라이브 공유 프로세서
 */
internal class ShareAliveProcessor
<Upstream, Downstream>(val holder: ViewerManagerActionProcessorHolder) :
        ObservableTransformer<ViewerManagerAction.ShareAlive, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.ShareAlive>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "shareAliveProcessor create")
        // With flatMap, earlier requests keep running when a new one arrives.
        return actions.flatMap(ShareAliveFlatMapper(this))
    }
}
