/*
 * Turns a stream of CrmThemeAction values into CrmThemeResult values for an MVI flow. Incoming
 * actions are shared, and each DataLoad goes through dataLoadProcessor. That processor checks
 * login, can reset the repository first, then fetches theme data and maps it to a result. Results
 * are delivered on the UI scheduler, and clearCacheData forwards to the same repository.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.crm.theme.CrmThemeRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class CrmThemeAP(repo: CrmThemeRepository? = null) : ActionProcessorHolder<CrmThemeAction, CrmThemeResult>() {
    internal var DEBUG: Boolean = false
    /**
     * A repository passed to the constructor replaces the shared instance.
     */
    private val repository: CrmThemeRepository = repo ?: CrmThemeRepository.getInstance()

    override val actionProcessor = ObservableTransformer<CrmThemeAction, CrmThemeResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "CrmThemeAP actionProcessor create")
        // publish shares one subscription to the actions among the branches. mergeArray has only
        // the DataLoad branch, so ofType drops every other action type.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CrmThemeAP actionProcessor publish")
            Observable.mergeArray(
                shared.ofType<CrmThemeAction.DataLoad>(CrmThemeAction.DataLoad::class.java).compose(dataLoadProcessor)
            )
        }
    }

    internal val dataLoadProcessor = ObservableTransformer<CrmThemeAction.DataLoad, CrmThemeResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "CrmThemeAP dataLoadProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "CrmThemeAP dataLoadProcessor flatMap : $action")

            // 로그인 안되어 있다면 테마 리스트 호출 하지 않음
            if (!WebtoonUserManager.instance.isLogin) {
                // Logged-out users get NeedLogin alone, with no DataLoading before it.
                return@flatMap Observable.just<CrmThemeResult>(CrmThemeResult.NeedLogin)
                    .observeOn(schedulerProvider.ui())
            }

            // Both reset calls run before getData builds its source, so the fetch follows them.
            if (action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }

            // DataLoading is emitted first via startWith, then either DataChanged or
            // DataChangedWithPreData, chosen by withPreData, or a failure.
            repository.getData(repository.getRepoKey(), 1, 1000, action.themeId)
                .toObservable()
                .map { response ->
                    if (action.withPreData) CrmThemeResult.DataChangedWithPreData(response) else CrmThemeResult.DataChanged(
                        response
                    )
                }
                .cast(CrmThemeResult::class.java)
                .onErrorReturn { t ->
                    val errorMessage = ErrorUtils.getErrorMessage(t)
                    // The error becomes a value, so this inner stream completes normally and the
                    // outer flatMap keeps taking later loads.
                    CrmThemeResult.DataLoadFailure(errorMessage)
                }
                .observeOn(schedulerProvider.ui())
                .startWith(CrmThemeResult.DataLoading)
        }
    }

    override fun clearCacheData() {
        repository.clearCacheData()
    }

}
