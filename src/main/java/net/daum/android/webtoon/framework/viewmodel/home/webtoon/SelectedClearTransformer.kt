/*
 * Flat-maps each clear-selection action into its own result stream through
 * SelectedClearActionMapper, so overlapping clears may interleave. ap provides the repository,
 * schedulers and debug flag.
 */
package net.daum.android.webtoon.framework.viewmodel.home.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger

class SelectedClearTransformer(val ap: HomeWebtoonAP) : ObservableTransformer<HomeWebtoonAction.AllItemSelectedClear, HomeWebtoonResult> {
    override fun apply(actions: Observable<HomeWebtoonAction.AllItemSelectedClear>): ObservableSource<HomeWebtoonResult> {
        if (ap.DEBUG) Logger.info(Logger.Tag.MVI, "selectedClearProcessor create")
        return actions.flatMap(SelectedClearActionMapper(this))
    }
}
