/*
 * Turns each run-mode load action into a short stream of viewer results. The episode data is
 * fetched first and the episode info second, and the info result is emitted ahead of the data
 * results. Both inner create blocks run on the computation scheduler and replace their own errors
 * with an empty-message DataLoadFailure. Failures of either repository call fall through to the
 * outer onErrorReturn instead. Every result is delivered on the UI scheduler, and because actions
 * pass through flatMap, loads for several actions may overlap and interleave.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataLoadFailure
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedByDataLoad
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedEpisodeData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedEpisodeInfo

/** [ViewerCommonAction.DataLoadRunMode] 액션 처리.
 */
internal class DataLoadRunModeTransformer(private val holder: ViewerCommonActionProcessorHolder) :
        ObservableTransformer<ViewerCommonAction.DataLoadRunMode, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.DataLoadRunMode>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadRunModeProcessor create")

        return actions
            .flatMap { action ->
                if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadRunModeProcessor flatMap : $action")

                // One key is derived per action and shared by the data request and the info
                // request, so both requests use the same key.
                val repoKey = holder.repository.getRepoKey(action.episodeId)

                // The info request is built only after this data response arrives. If the data
                // Single fails, no info is requested and the failure goes straight to
                // onErrorReturn below.
                holder.repository.getRunModeEpisodeData(repoKey, action.episodeId, action.webtoonId)
                    .toObservable()
                    .flatMap { response ->
                        val observable = holder.repository.getRunModeEpisodeInfo(repoKey, action.episodeId)
                            .flatMapObservable { episodeInfo ->

                                Observable.create<ViewerCommonResult> { emitter ->
                                    if (episodeInfo.episodeId <= 0L) {
                                        // This error never leaves the inner stream, because
                                        // onErrorReturnItem turns it into DataLoadFailure("").
                                        // That is why concat can go on to the data results.
                                        emitter.onError(WebtoonException("run mode info is null"))
                                    } else {
                                        emitter.onNext(DataUpdatedEpisodeInfo(episodeInfo))
                                    }
                                    // After onError the emitter is already terminated, so this
                                    // call takes effect only in the success branch.
                                    emitter.onComplete()
                                }
                                    .subscribeOn(holder.schedulerProvider.computation())
                                    .onErrorReturnItem(DataLoadFailure(""))
                            }

                        val dataObservable = Observable.create<ViewerCommonResult> {
                            it.onNext(DataUpdatedEpisodeData(response))
                            // Sent after the episode data, so for each action it always follows
                            // DataUpdatedEpisodeData.
                            it.onNext(DataUpdatedByDataLoad)
                            it.onComplete()
                        }
                            .subscribeOn(holder.schedulerProvider.computation())
                            .onErrorReturnItem(DataLoadFailure(""))

                        // concat keeps the info result ahead of the data results. When info is
                        // missing, dataObservable still emits the data and DataUpdatedByDataLoad
                        // afterwards.
                        Observable.concat(observable, dataObservable)
                    }
                    .cast(ViewerCommonResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        // Reached when either repository Single fails. For example, if the info
                        // request fails after the data arrived, concat stops at its first source,
                        // so no data result is emitted and only this failure is.
                        DataLoadFailure(errorMessage)
                    }
                    .observeOn(holder.schedulerProvider.ui())
            }
    }
}
