/*
 * Turns MyInfo actions into results for an MVI pipeline. The actionProcessor shares the incoming
 * action stream, sends DataLoad actions through dataLoadProcessor and merges what comes out. For
 * each DataLoad, a logged-out user gets only NeedLogin. A logged-in user gets DataLoading, then
 * DataLoaded or DataLoadFailure. Repository errors become failure results instead of ending the
 * stream.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.my.info.MyInfoRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MyInfoAP (repo: MyInfoRepository? = null) : ActionProcessorHolder<MyInfoAction, MyInfoResult>() {
    /**
     * Uses the passed-in repository, or MyInfoRepository.getInstance() when none is given.
     */
    private val repository = repo ?: MyInfoRepository.getInstance()

    /**
     * When true, processor creation and every incoming action are logged under the MVI tag.
     */
    var DEBUG = false

    /**
     * Left empty, so calling it has no effect.
     */
    override fun clearCacheData() {
    }

    /**
     * MyInfo 데이터
     */
    private val dataLoadProcessor
            = ObservableTransformer<MyInfoAction.DataLoad, MyInfoResult> { actions ->
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "dataLoadProcessor create")
        }

        return@ObservableTransformer actions.flatMap { action ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")
            }

            // Login is checked again for every action, so each load sees the current login state.
            if (WebtoonUserManager.instance.isLogin) {

                // With forceUpdate set, refreshData() runs before the key is built and the data is
                // read.
                if (action.forceUpdate) {
                    repository.refreshData()
                }

                // A null user id is replaced with an empty string before the key is built.
                val repoKey = repository.getRepoKey(WebtoonUserManager.instance.getUserId() ?: "")
                // startWith puts DataLoading ahead of the repository result. The cast widens
                // DataLoaded to the sealed base type so the failure item fits the same stream.
                // onErrorReturn turns an error into DataLoadFailure, so the outer flatMap keeps
                // taking actions.
                repository.getMyInfoData(repoKey).toObservable()
                    .map { MyInfoResult.DataLoaded(it) }
                    .cast(MyInfoResult::class.java)
                    .onErrorReturn { MyInfoResult.DataLoadFailure(ErrorUtils.getErrorMessage(it)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MyInfoResult.DataLoading)
            } else {
                // Emits NeedLogin alone, with no DataLoading and no repository call.
                Observable.just(MyInfoResult.NeedLogin)
            }
        }
    }

    override val actionProcessor: ObservableTransformer<MyInfoAction, MyInfoResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "MyInfoActionProcessorHolder actionProcessor create")
            }

            // publish lets every ofType branch share one subscription to the actions, so further
            // action types can be added as more merged branches.
            actions.publish { shared ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "MyInfoActionProcessorHolder actionProcessor publish")
                }

                Observable.mergeArray(
                    shared.ofType(MyInfoAction.DataLoad::class.java)
                        .compose(dataLoadProcessor)
                )
            }
        }
}
