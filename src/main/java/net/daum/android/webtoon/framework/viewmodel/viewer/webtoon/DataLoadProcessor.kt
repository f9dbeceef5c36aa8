/*
 * Turns each data-load action into a stream of viewer results. Mobile-network checks run first,
 * then an episode-id check, then a repository fetch of episode info that is validated and then
 * saved or cleared from the cache. In run-mode restore, that result is replaced by the saved
 * run-mode data. A fetch emits DataLoading, then DataLoadingEnd, then the result or a failure,
 * observed on the UI scheduler. Warnings and the invalid-id failure return a single result
 * straight away, without the loading markers.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.network.exception.NotAllowMobileNetworkException
import net.daum.android.webtoon.framework.network.exception.WarningUseMobileNetwork
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.util.ErrorUtils

class DataLoadProcessor(private val holder: ViewerManagerActionProcessorHolder) : ObservableTransformer<ViewerManagerAction.DataLoad, ViewerManagerResult> {
    override fun apply(actions: Observable<ViewerManagerAction.DataLoad>): ObservableSource<ViewerManagerResult> {
        if (holder.DEBUG) {
            Logger.info(Logger.Tag.MVI, "ViewerManagerActionProcessorHolder dataLoadProcessor create")
        }
        return actions.flatMap { action ->
            if (holder.DEBUG) {
                Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")
            }

            // 모바일 네트워크 사용 안내 팝업을 아직 보지 않은 유저에게 경고를 보낸다
            if (PreferHelper.getUsingMobileNetwork() && !PreferHelper.isShownMobileUsePopup() && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext())) {
                return@flatMap Observable.just(ViewerManagerResult.DataLoadWarning(WarningUseMobileNetwork()) as ViewerManagerResult)
                    .observeOn(holder.schedulerProvider.ui())
            }
            // 모바일 네트워크 이용을 허용하지 않는 유저가 모바일 네트워크에 연결된 경우 경고
            if (!PreferHelper.getUsingMobileNetwork() && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext())) {
                return@flatMap Observable.just(ViewerManagerResult.DataLoadWarning(NotAllowMobileNetworkException()) as ViewerManagerResult)
                    .observeOn(holder.schedulerProvider.ui())
            }
            // refreshData runs before the id check, so a forced update with episode id 0 still
            // refreshes and then fails.
            if (action.forceUpdate) {
                holder.repository.refreshData()
            }
            val episodeId = action.episodeId
            // An id of 0L is treated as no episode: nothing is fetched, and no DataLoading marker
            // is emitted.
            if (episodeId == 0L) {
                return@flatMap Observable.just(ViewerManagerResult.DataLoadFailure("Invalid Episode Id") as ViewerManagerResult)
                    .observeOn(holder.schedulerProvider.ui())
            }

            val key = holder.repository.getRepoKey(episodeId)
            holder.repository.loadViewDataGetEpisodeInfo(key, episodeId)
                .toObservable()
                .flatMap { episodeInfo ->
                    val result = holder.checkEpisodeInfo(episodeInfo)
                    // Any result from checkEpisodeInfo other than DataLoaded clears the cache
                    // under this key, so the rejected data is not kept there.
                    if (result !is ViewerManagerResult.DataLoaded) {
                        // 에러처리 : 캐시 비움
                        holder.repository.clearCacheData(key)
                    } else {
                        holder.repository.saveEpisodeInfoIfRunMode(episodeInfo)
                    }
                    // 런모드 복원 시에는 런모드에 저장된 데이터를 가져오도록 함
                    if (action.isRestoreRunMode) {
                        holder.repository.getRunModeEpisodeInfo(key, action.episodeId)
                            .toObservable()
                            .map { ViewerManagerResult.DataChanged(it) as ViewerManagerResult }
                    } else {
                        Observable.just(result)
                    }
                }
                .onErrorReturn {
                    ViewerManagerResult.DataLoadFailure(ErrorUtils.getErrorMessage(it)) as ViewerManagerResult
                }
                .flatMap { result -> Observable.create<ViewerManagerResult> { emitter -> emitter.onNext(ViewerManagerResult.DataLoadingEnd); emitter.onNext(result); emitter.onComplete() } }
                .observeOn(holder.schedulerProvider.ui())
                .startWith(ViewerManagerResult.DataLoading)
        }
    }

}
