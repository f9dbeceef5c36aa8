/*
 * Feeds comment-show actions through CommentShowFlatMap, which reads this transformer's holder for
 * the repository, scheduler provider and debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

/**
 * 뷰어 댓글 보기 액션과 관련한 처리를 담당한다.
 */
internal class CommentShowTransformer(val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.CommentShow, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.CommentShow>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor create")
        // With flatMap, a newer action does not cancel an earlier lookup, so results from both can
        // arrive.
        return actions.flatMap(CommentShowFlatMap(this))
    }
}
