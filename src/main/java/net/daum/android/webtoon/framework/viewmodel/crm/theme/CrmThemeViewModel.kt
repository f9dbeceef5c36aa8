/*
 * Turns CRM theme intents into actions and folds each result into the previous view state. The
 * CrmThemeAP holder goes to the WebtoonViewModel base class. This class supplies three hooks:
 * intent-to-action mapping, the state reducer and the idle state the reduction starts from.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.crm.theme.CrmThemeViewState.UiNotification.*

class CrmThemeViewModel(actionProcessorHolder: CrmThemeAP)
    : WebtoonViewModel<CrmThemeIntent, CrmThemeAction, CrmThemeResult, CrmThemeViewState>(actionProcessorHolder) {

    // Passes themeId, withPreData and forceUpdate through unchanged; the when is an expression, so
    // any new intent subtype needs a branch here.
    override fun actionFromIntent(intent: CrmThemeIntent): CrmThemeAction {
        return when (intent) {
            is CrmThemeIntent.DataLoad -> CrmThemeAction.DataLoad(intent.themeId, intent.withPreData, intent.forceUpdate)
        }
    }

    override fun viewStateChange(): BiFunction<CrmThemeViewState, CrmThemeResult, CrmThemeViewState> {
        // Each result sets only the fields it names, and copy keeps the rest, so a DataLoadFailure
        // leaves earlier data in place, and later results keep any earlier errorInfo.
        return BiFunction { previousState, result ->
            when (result) {
                is CrmThemeResult.DataChanged -> {
                    previousState.copy(
                            uiNotification = UI_CRM_THEME_DATA_CHANGED,
                            data = result.datas
                    )
                }
                is CrmThemeResult.DataChangedWithPreData -> {
                    previousState.copy(
                            uiNotification = UI_CRM_THEME_DATA_CHANGED_WITH_PRE_DATA,
                            data = result.datas
                    )
                }
                is CrmThemeResult.DataLoadFailure -> {
                    // The error code is fixed at 0; only the message comes from the result.
                    previousState.copy(
                            uiNotification = UI_CRM_THEME_DATA_LOAD_FAILURE,
                            errorInfo = ErrorInfo(0, result.errorMessage)
                    )
                }
                // Matched by equality rather than type, since DataLoading and NeedLogin are single
                // objects.
                CrmThemeResult.DataLoading -> {
                    previousState.copy(uiNotification = UI_CRM_THEME_DATA_LOADING)
                }

                CrmThemeResult.NeedLogin -> {
                    previousState.copy(uiNotification = UI_CRM_THEME_NEED_LOGIN)
                }


            }
        }
    }

    // The reduction starts from UI_INIT with null data and errorInfo.
    override fun getViewStateIdle(): CrmThemeViewState {
        return CrmThemeViewState.idle()
    }
}
