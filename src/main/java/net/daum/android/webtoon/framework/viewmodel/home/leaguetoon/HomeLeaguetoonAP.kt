/*
 * Turns a stream of leaguetoon home-screen actions into a stream of results for an MVI view model.
 * actionProcessor shares the incoming actions, splits them by type, sends each type through its
 * own transformer, and merges what they emit. Most transformers build a repository key from the
 * leaguetoon id, call the repository, map its reply to a result and turn any error into a failure
 * result. They then switch delivery to the UI scheduler and put a loading or reset result first.
 * All processors use the one repository held in the repository field.
 */
package net.daum.android.webtoon.framework.viewmodel.home.leaguetoon

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.event.RxBus
import net.daum.android.webtoon.framework.event.RxEvent
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.logger.Logger.Tag
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonRepository
import net.daum.android.webtoon.framework.repository.home.leaguetoon.HomeLeaguetoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * A caller may pass its own repository; when repo is null, the shared instance from
 * HomeLeaguetoonRepository.getInstance() is used.
 */
class HomeLeaguetoonAP(repo : HomeLeaguetoonRepository? = null) : ActionProcessorHolder<HomeLeaguetoonAction, HomeLeaguetoonResult>() {
    /**
     * When true, each transformer logs once when it is composed and once for every action it
     * receives; it is read at those moments, so changing it later affects only later actions.
     */
    var DEBUG = false

    private val repository : HomeLeaguetoonRepository = repo ?: HomeLeaguetoonRepository.getInstance()

    /**
     * Clears the cached data for the action's key right away inside flatMap, then returns an
     * Observable that completes without items, so a DataClear action adds nothing to the merged
     * result stream.
     */
    private val dataClearProcessor = ObservableTransformer<HomeLeaguetoonAction.DataClear, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "dataClearProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "dataClearProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)
            repository.clearCacheData(repoKey)
            Observable.create<HomeLeaguetoonResult> { oe -> oe.onComplete() }
        }
    }

    internal val dataLoadProcessor = ObservableTransformer<HomeLeaguetoonAction.DataLoad, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "dataLoadProcessor create")
        // flatMap subscribes to each action's load without waiting for earlier ones, so two
        // DataLoad actions in quick succession can deliver their results interleaved.
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "dataLoadProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)
            // With forceUpdate, refreshData and clearCacheData both run before loadViewDataList is
            // called, so the load below cannot be served from the entry that was just cleared.
            if (action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData(repoKey)
            }
            // Emits DataLoading first, then either DataUpdatedHomeInfo with the first HomeInfo in
            // the list or DataLoadFailure. If the list holds no HomeInfo, first() throws
            // NoSuchElementException, and onErrorReturn turns that into DataLoadFailure. startWith
            // sits after observeOn, so DataLoading is emitted on the subscribing thread and only
            // the later results go through the UI scheduler.
            repository.loadViewDataList(repoKey, 1, 1000, leaguetoonId)
                    .toObservable()
                    .map { viewDataList -> viewDataList.filterIsInstance<HomeLeaguetoonViewData.HomeInfo>().first() }
                    .map<HomeLeaguetoonResult> { viewData -> HomeLeaguetoonResult.DataUpdatedHomeInfo(viewData) }
                    .cast(HomeLeaguetoonResult::class.java)
                    .onErrorReturn { throwable -> HomeLeaguetoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(HomeLeaguetoonResult.DataLoading)
        }
    }

    private val dataSyncEpisodeListProcessor = ObservableTransformer<HomeLeaguetoonAction.DataSyncEpisodeList, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "dataSyncEpisodeListProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "dataSyncEpisodeListProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)

            // For each list the repository returns, the view gets ClearPrevDataEpisodeList, then
            // DataUpdatedEpisodeList, then DataUpdatedShowBottomButton, in that order. The inner
            // Observable is subscribed on the computation scheduler. Any error becomes
            // DataLoadFailure, which ends this action's stream.
            repository.getHomeEpisodeListWithHistory(repoKey, leaguetoonId)
                    .toObservable()
                    .flatMap { viewDatas ->
                        Observable.create<HomeLeaguetoonResult> { oe ->
                            oe.onNext(HomeLeaguetoonResult.DataUpdatedEpisodeList(viewDatas))
                            // Emitted after the episode-list result on the same emitter, so the
                            // view handles the list update before this result.
                            oe.onNext(HomeLeaguetoonResult.DataUpdatedShowBottomButton)
                            oe.onComplete()
                        }.subscribeOn(schedulerProvider.computation())
                    }
                    .cast(HomeLeaguetoonResult::class.java)
                    .onErrorReturn { throwable -> HomeLeaguetoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(HomeLeaguetoonResult.ClearPrevDataEpisodeList)
        }
    }

    private val dataLoadRecentlyViewedEpisodeProcessor = ObservableTransformer<HomeLeaguetoonAction.DataLoadRecentlyViewedEpisode, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "dataLoadRecentlyViewedEpisodeProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "dataLoadRecentlyViewedEpisodeProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)
            // Maps the newest-episode reply to a result by its runtime type. A HomeEpisodeInfo
            // becomes DataUpdatedRecentlyViewedEpisode. Any other view data becomes
            // DataUpdatedNoViewedEpisode. ClearPrevResult is emitted first to reset the view.
            repository.getHomeNewestEpisode(repoKey, leaguetoonId)
                    .toObservable()
                    .map { viewData ->
                        if (viewData is HomeLeaguetoonViewData.HomeEpisodeInfo)
                            HomeLeaguetoonResult.DataUpdatedRecentlyViewedEpisode(viewData)
                        else
                            HomeLeaguetoonResult.DataUpdatedNoViewedEpisode
                    }
                    .cast(HomeLeaguetoonResult::class.java)
                    .onErrorReturn { throwable -> HomeLeaguetoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(HomeLeaguetoonResult.ClearPrevResult)
        }
    }

    internal val dataSortProcessor = ObservableTransformer<HomeLeaguetoonAction.DataSort, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "dataSortProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "dataSortProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)

            // Gets the episode list from getSortToggleEpisodeList and sends it on as
            // DataUpdatedEpisodeListNoAnimation, not as DataUpdatedEpisodeList. Home info for the
            // same key is read inside the inner Observable on the computation scheduler, so the
            // header is taken only after the list reply arrives.
            repository.getSortToggleEpisodeList(repoKey, leaguetoonId)
                    .toObservable()
                    .flatMap { viewDatas ->
                        Observable.create<HomeLeaguetoonResult> { oe ->
                            val homeInfo = repository.getHomeInfo(repoKey, leaguetoonId)
                            // A safe cast: if getHomeInfo returns anything other than HomeInfo,
                            // info is null, and that null is passed to DataUpdatedHomeInfoBySort.
                            val info : HomeLeaguetoonViewData.HomeInfo? = (homeInfo as? HomeLeaguetoonViewData.HomeInfo)
                            // The home info result goes out before the list, so the view sees the
                            // header state for the new order before it redraws the rows.
                            oe.onNext(HomeLeaguetoonResult.DataUpdatedHomeInfoBySort(info))
                            oe.onNext(HomeLeaguetoonResult.DataUpdatedEpisodeListNoAnimation(viewDatas))
                            oe.onComplete()
                        }.subscribeOn(schedulerProvider.computation())
                    }
                    .cast(HomeLeaguetoonResult::class.java)
                    .onErrorReturn { throwable -> HomeLeaguetoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(HomeLeaguetoonResult.ClearPrevDataEpisodeList)
        }
    }

    internal val likeClickProcessor = ObservableTransformer<HomeLeaguetoonAction.LikeClick, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "likeClickProcessor create")
        actions.flatMap { action ->
           if(DEBUG) Logger.info(Tag.MVI, "likeClickProcessor flatMap : $action")
           // Login is checked for each action when it arrives. A logged-out user gets
           // ClearPrevResult and then LikeEventNeedLogin, and likeEvent is never called.
           if(!WebtoonUserManager.instance.isLogin) {
               Observable.just(HomeLeaguetoonResult.LikeEventNeedLogin)
                       .cast(HomeLeaguetoonResult::class.java)
                       .observeOn(schedulerProvider.ui())
                       .startWith(HomeLeaguetoonResult.ClearPrevResult)
           } else {
               val leaguetoonId = action.leaguetoonId
               val repoKey = repository.getRepoKey(leaguetoonId)

               repository.likeEvent(repoKey, leaguetoonId)
                       .toObservable()
                       .map {
                           // The Boolean from likeEvent picks the result: true posts an
                           // addFromHome WebtoonLikeEvent and gives LikeEventAdded, false posts
                           // removeFromHome and gives LikeEventRemoved. The post happens inside
                           // map, before observeOn, so it is sent before the result reaches the UI
                           // scheduler. If likeEvent fails, nothing is posted and LikeEventFailure
                           // is emitted.
                           if (it) {
                               RxBus.getInstance().post(RxEvent.WebtoonLikeEvent(RxEvent.WebtoonLikeEvent.ActionType.addFromHome, RxEvent.WebtoonLikeEvent.WebtoonType.leaguetoon, leaguetoonId))
                               HomeLeaguetoonResult.LikeEventAdded
                           }
                           else {
                               RxBus.getInstance().post(RxEvent.WebtoonLikeEvent(RxEvent.WebtoonLikeEvent.ActionType.removeFromHome, RxEvent.WebtoonLikeEvent.WebtoonType.leaguetoon, leaguetoonId))
                               HomeLeaguetoonResult.LikeEventRemoved
                           }
                       }
                       .cast(HomeLeaguetoonResult::class.java)
                       .onErrorReturn{ throwable -> HomeLeaguetoonResult.LikeEventFailure(ErrorUtils.getErrorMessage(throwable)) }
                       .observeOn(schedulerProvider.ui())
                       .startWith(HomeLeaguetoonResult.ClearPrevResult)
           }
        }
    }

    internal val clickLogSendProcessor = ObservableTransformer<HomeLeaguetoonAction.ClickLogSend, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "clickLogSendProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "clickLogSendProcessor flatMap : $action")
            // clickLogSend runs synchronously inside flatMap and its return value is not used. The
            // completing Observable below means a ClickLogSend action adds no result to the
            // stream.
            repository.clickLogSend(action.leaguetoonId)
            Observable.create<HomeLeaguetoonResult> { emitter -> emitter.onComplete() }
        }
    }

    internal val clickAgencyProcessor = ObservableTransformer<HomeLeaguetoonAction.AgencyClick, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "clickAgencyProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Tag.MVI, "clickAgencyProcessor flatMap : $action")
            val leaguetoonId = action.leaguetoonId
            val repoKey = repository.getRepoKey(leaguetoonId)

            // The agency reply becomes AgencyClickClicked. ClearPrevDataEpisodeList is emitted
            // first, as in the sync and sort paths. Errors are reported as DataLoadFailure, not as
            // a separate agency failure.
            repository.getAgency(repoKey, leaguetoonId)
                    .toObservable()
                    .map { viewData : HomeLeaguetoonViewData.HomeAgency ->
                        HomeLeaguetoonResult.AgencyClickClicked(viewData)
                    }
                    .cast(HomeLeaguetoonResult::class.java)
                    .onErrorReturn { throwable -> HomeLeaguetoonResult.DataLoadFailure(ErrorUtils.getErrorMessage(throwable)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(HomeLeaguetoonResult.ClearPrevDataEpisodeList)
        }
    }

    override val actionProcessor = ObservableTransformer<HomeLeaguetoonAction, HomeLeaguetoonResult> { actions ->
        if (DEBUG) Logger.info(Tag.MVI, "HomeLeaguetoonActionProcessorHolder actionProcessor create")
        // publish subscribes to the upstream actions once and shares that subscription among the
        // eight ofType branches, so each action reaches only the processor for its class. An
        // action of any type not listed here matches no branch and produces no result. mergeArray
        // passes on results from all branches in the order they arrive.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Tag.MVI, "HomeLeaguetoonActionProcessorHolder actionProcessor publish")
            Observable.mergeArray(
                    shared.ofType(HomeLeaguetoonAction.DataLoad::class.java).compose(dataLoadProcessor),
                    shared.ofType(HomeLeaguetoonAction.DataClear::class.java).compose(dataClearProcessor),
                    shared.ofType(HomeLeaguetoonAction.DataSyncEpisodeList::class.java).compose(dataSyncEpisodeListProcessor),
                    shared.ofType(HomeLeaguetoonAction.DataLoadRecentlyViewedEpisode::class.java).compose(dataLoadRecentlyViewedEpisodeProcessor),
                    shared.ofType(HomeLeaguetoonAction.DataSort::class.java).compose(dataSortProcessor),
                    shared.ofType(HomeLeaguetoonAction.LikeClick::class.java).compose(likeClickProcessor),
                    shared.ofType(HomeLeaguetoonAction.ClickLogSend::class.java).compose(clickLogSendProcessor),
                    shared.ofType(HomeLeaguetoonAction.AgencyClick::class.java).compose(clickAgencyProcessor)
            )
        }
    }

    override fun clearCacheData() {
    }
}
