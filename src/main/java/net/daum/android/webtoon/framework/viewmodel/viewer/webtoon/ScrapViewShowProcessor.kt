/*
 * Turns scrap-view actions into ViewerManagerResult items by flat-mapping each one through
 * ScrapViewShowFlatMapper, which reads the holder exposed here.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 컷공유 view 오픈 프로세서
 */
internal class ScrapViewShowProcessor
<Upstream, Downstream>(val holder: ViewerManagerActionProcessorHolder) :
        ObservableTransformer<ViewerManagerAction.ScrapViewShow, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.ScrapViewShow>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "scrapViewShowProcessor create")
        // One flat mapper instance serves every action, and overlapping requests run concurrently
        // with their results interleaved.
        return actions.flatMap(ScrapViewShowFlatMapper(this))
    }
}
