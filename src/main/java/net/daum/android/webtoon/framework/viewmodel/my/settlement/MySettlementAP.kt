/*
 * Turns settlement actions into a stream of settlement results for an MVI view model. Incoming
 * actions are shared once, narrowed to DataLoad, and handed to a loader that fetches from the
 * repository and reports loading, then success or failure. The repository can be injected through
 * the constructor; otherwise the shared instance is used, and clearCacheData forwards to it.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.my.settlement.MySettlementRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MySettlementAP(repo: MySettlementRepository? = null) : ActionProcessorHolder<MySettlementAction, MySettlementResult>() {

    /**
     * When true, the processors log their creation and each handled action under the MVI tag.
     */
    internal var DEBUG = false

    internal val repository = repo ?: MySettlementRepository.getInstance()
    internal val webtoonUserManager = WebtoonUserManager.instance

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    override val actionProcessor: ObservableTransformer<MySettlementAction, MySettlementResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "actionProcessor create")
            }
            // publish shares one subscription to the action stream among per-type branches; only
            // DataLoad is routed, so any other action type would yield no result.
            actions.publish { shared ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "actionProcessor publish")
                }
                shared.ofType(MySettlementAction.DataLoad::class.java).compose(settlementDataLoadProcessor)
            }
        }

    internal val settlementDataLoadProcessor: ObservableTransformer<MySettlementAction.DataLoad, MySettlementResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "settlementDataLoadProcessor create")
            }
            // Settlement data is only loaded for a logged-in user
            actions.filter {
                webtoonUserManager.isLogin
            }.flatMap { action  ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "settlementDataLoadProcessor flatMap : $action")
                }

                // A forced load refreshes the repository and clears its cache before the read
                // below.
                if (action.forceUpdate) {
                    repository.refreshData()
                    repository.clearCacheData()
                }

                // Everything is requested as a single page: page 1 with up to 1000 entries.
                val page = 1
                val size = 1000

                repository.getData(repository.getRepoKey(), page, size, Unit).toObservable()
                    .map {
                        MySettlementResult.DataChanged(it)
                    }
                    .cast(MySettlementResult::class.java)
                    .onErrorReturn {
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        MySettlementResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MySettlementResult.DataLoading)
            }
        }
}
