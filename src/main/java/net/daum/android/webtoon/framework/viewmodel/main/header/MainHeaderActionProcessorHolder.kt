/*
 * Turns header actions into a stream of results by querying the header repository. Each DataLoad
 * action emits DataLoading first, then either DataChanged with the fetched list or DataLoadFailure
 * with an error message, delivered on the UI scheduler. A forced load refreshes and clears the
 * repository cache before fetching.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MainHeaderActionProcessorHolder(repo: MainHeaderRepository? = null)
    : ActionProcessorHolder<MainHeaderAction, MainHeaderResult>() {
    private val repository = repo ?: MainHeaderRepository.getInstance()

    private var DEBUG = false

    private val headerDataLoadProcessor: ObservableTransformer<MainHeaderAction.DataLoad, MainHeaderResult> =
            ObservableTransformer {
                if (DEBUG) Logger.info(Logger.Tag.MVI, "headerDataLoadProcessor create")
                it.flatMap { action ->
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "headerDataLoadProcessor flatMap : $action")
                    // A forced load calls refreshData and then clearCacheData, and both finish
                    // before getData below builds its request.
                    if (action.forceUpdate) {
                        repository.refreshData()
                        repository.clearCacheData()
                    }

                    // Only the first page, holding up to 100 items, is requested.
                    val page = 1
                    val size = 100
                    repository.getData(repository.getRepoKey(), page, size, Unit)
                            .toObservable()
                            .map { list ->
                                MainHeaderResult.DataChanged(list) as MainHeaderResult
                            }
                            .cast(MainHeaderResult::class.java)
                            .onErrorReturn {
                                // A failing fetch becomes a failure result instead of ending the
                                // stream, so later actions can still load.
                                MainHeaderResult.DataLoadFailure(ErrorUtils.getErrorMessage(it))
                            }
                            .observeOn(schedulerProvider.ui())
                            .startWith(MainHeaderResult.DataLoading)
                }
            }

    override val actionProcessor: ObservableTransformer<MainHeaderAction, MainHeaderResult> =
            ObservableTransformer { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "MainHeaderActionProcessorHolder actionProcessor create")
                // publish shares one subscription to the upstream actions, so the ofType filter
                // does not subscribe to the upstream a second time.
                action.publish {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "MainHeaderActionProcessorHolder actionProcessor publish")
                    it.ofType(MainHeaderAction.DataLoad::class.java).compose(
                            headerDataLoadProcessor)
                }
            }

    override fun clearCacheData() {
        repository.clearCacheData()
    }
}
