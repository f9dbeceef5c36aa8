/*
 * Turns each load action into viewer results in a fixed order: episode info is fetched first, then
 * episode data, and one stream emits info, data and DataUpdatedByDataLoad. When the data list
 * holds no BestComment item, best comments are fetched separately and the results built by
 * BestCommentEmitter follow. Data-stage failures are caught by the inner onErrorReturn and info
 * failures by the outer one. Both become a DataLoadFailure with the ErrorUtils message, and
 * results are observed on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataLoadFailure
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedByDataLoad
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedEpisodeData
import net.daum.android.webtoon.framework.viewmodel.viewer.webtoon.ViewerCommonResult.DataUpdatedEpisodeInfo

internal class DataLoadTransformer(private val holder: ViewerCommonActionProcessorHolder) :
        ObservableTransformer<ViewerCommonAction.DataLoad, ViewerCommonResult> {

    override fun apply(actions: Observable<ViewerCommonAction.DataLoad>): ObservableSource<ViewerCommonResult> {
        if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadProcessor create")

        return actions
            .flatMap { action ->
                if (holder.DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadProcessor flatMap : $action")

                val repoKey = holder.repository.getRepoKey(action.episodeId)

                // Info comes before data here, the reverse of the run-mode path, and episodeInfo
                // is used as is, without the id check that the run-mode path applies.
                holder.repository.getEpisodeInfo(repoKey, action.episodeId)
                    .flatMapObservable { episodeInfo ->

                        holder.repository.getEpisodeData(repoKey, action.episodeId, action.webtoonId)
                            .toObservable()
                            .flatMap { response ->

                                val observable = Observable.create<ViewerCommonResult> {
                                    it.onNext(DataUpdatedEpisodeInfo(episodeInfo))
                                    it.onNext(DataUpdatedEpisodeData(response))
                                    it.onNext(DataUpdatedByDataLoad)
                                    it.onComplete()
                                }
                                    .subscribeOn(holder.schedulerProvider.computation())
                                    .onErrorReturnItem(DataLoadFailure(""))

                                // A response with any BestComment item skips the extra fetch,
                                // while a response with none takes the concat branch below.
                                val bestComments = response.filterIsInstance(ViewerWebtoonViewData.BestComment::class.java)

                                // 베스트 댓글이 없으면 따로 불러와 이어서 내보낸다
                                if (bestComments.isEmpty()) {
                                    // The follow-up request uses episodeInfo.episodeId rather than
                                    // action.episodeId. If it fails, an empty list is handed to
                                    // BestCommentEmitter instead of an error. Its results always
                                    // come after DataUpdatedByDataLoad.
                                    Observable.concat(
                                        observable,
                                        holder.repository
                                            .getEpisodeDataWithBestComment(repoKey, episodeInfo.episodeId)
                                            .onErrorReturnItem(emptyList())
                                            .flatMapObservable(getEpisodeDataWithBestCommentOnSubscribe())
                                            .subscribeOn(holder.schedulerProvider.computation())
                                    )
                                } else observable
                            }
                            .cast(ViewerCommonResult::class.java)
                            .onErrorReturn { throwable ->
                                val errorMessage = ErrorUtils.getErrorMessage(throwable)

                                // Covers a failing data request and errors raised from the
                                // best-comment stream. Results already emitted stay, and the
                                // action's stream ends after this failure.
                                DataLoadFailure(errorMessage)
                            }
                            .observeOn(holder.schedulerProvider.ui())
                    }
                    .onErrorReturn { throwable -> DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(holder.schedulerProvider.ui())
            }
    }

    /**
     * Each fetched list, or the empty fallback list, gets its own BestCommentEmitter instance,
     * wrapped in Observable.create.
     */
    private fun getEpisodeDataWithBestCommentOnSubscribe() = Function<List<ViewerWebtoonViewData>, Observable<ViewerCommonResult>> { episodeData ->
        Observable.create(BestCommentEmitter(episodeData))
    }
}
