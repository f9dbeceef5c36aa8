/*
 * Turns a stream of main-top actions into a stream of results. The incoming actions are shared
 * once and split by type. Data-load actions may first refresh and clear the repository, then fetch
 * the item list and map it to a result. Init actions each produce one fixed result. Both branches
 * are merged into a single output.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.top.MainTopRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MainTopActionProcessorHolder(repo: MainTopRepository? = null) : ActionProcessorHolder<MainTopAction, MainTopResult>() {

    internal var DEBUG = false

    /**
     * When no repo is passed in, the instance returned by MainTopRepository.getInstance() is used.
     */
    internal val repository : MainTopRepository = repo ?: MainTopRepository.getInstance()

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    internal val uiInitProcessor = ObservableTransformer<MainTopAction, MainTopResult> { actions ->
        actions.flatMap {
            // Every incoming action, whatever its content, yields exactly one UiInit; the cast
            // widens the type so it can be merged with the data-load results.
            Single.just(MainTopResult.UiInit).toObservable().cast(MainTopResult::class.java)
        }
    }

    internal val mainTopDataLoadProcessor =
            ObservableTransformer<MainTopAction.DataLoad, MainTopResult> { actions ->
                if(DEBUG) Logger.info(Logger.Tag.MVI, "mainTopDataLoadProcessor create")
                actions.flatMap { action ->
                    if(DEBUG) Logger.info(Logger.Tag.MVI, "mainTopDataLoadProcessor flatMap : $action")
                    // The refresh and the cache clear run synchronously inside flatMap, before the
                    // list request is built, so the fetch below comes after them.
                    if (action.forceUpdate) {
                        repository.refreshData()
                        repository.clearCacheData()
                    }
                    repository.getMainTopDataList()
                            .toObservable()
                            .map {
                                // The flag chooses between a full replacement and a partial
                                // update, so DataLoad(isAllChange = false) yields
                                // DataChangedSomeItem.
                                if (action.isAllChange) {
                                    MainTopResult.DataChanged(it)
                                } else {
                                    MainTopResult.DataChangedSomeItem(it)
                                }
                            }.cast(MainTopResult::class.java)
                            .onErrorReturn {
                                // A failed fetch becomes a DataLoadFailure item instead of an
                                // error, so the merged stream stays alive for later actions.
                                val errorMessage = ErrorUtils.getErrorMessage(it)
                                MainTopResult.DataLoadFailure(
                                        errorMessage
                                )
                            }
                            .observeOn(schedulerProvider.ui())
                            .startWith(ObservableSource<MainTopResult> {
                                // DataLoading is prepended only for full changes, so partial
                                // updates show no loading state before their data.
                                if (action.isAllChange) {
                                    it.onNext(MainTopResult.DataLoading)
                                }
                                it.onComplete()
                            })
                }
            }

    override val actionProcessor: ObservableTransformer<MainTopAction, MainTopResult> =
            ObservableTransformer { actions ->
                if(DEBUG) Logger.info(Logger.Tag.MVI, "MainTopActionProcessorHolder actionProcessor create")
                // publish subscribes to the actions once and shares them, so each ofType branch
                // sees every action without resubscribing upstream.
                actions.publish { shared ->
                    if(DEBUG) Logger.info(Logger.Tag.MVI, "MainTopActionProcessorHolder actionProcessor publish")
                    Observable.merge(
                            shared.ofType(MainTopAction.DataLoad::class.java).compose(
                                    mainTopDataLoadProcessor),
                            shared.ofType(MainTopAction.UiInit::class.java).compose(
                                    uiInitProcessor))
                }
            }
}
