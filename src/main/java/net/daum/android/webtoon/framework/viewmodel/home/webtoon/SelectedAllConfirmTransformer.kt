/*
 * Sends each select-all confirm action through SelectedAllConfirmActionMapper via flatMap. Every
 * confirm gets its own result stream, and results from overlapping confirms may interleave. The
 * mapper shares ap for its repository, schedulers and logging.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class SelectedAllConfirmTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.AllItemSelectedConfirm, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.AllItemSelectedConfirm>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedAllConfirmProcessor create")
        return actions.flatMap(SelectedAllConfirmActionMapper(this))
    }
}
