/*
 * Holds one immutable snapshot of the CRM theme screen: a notification naming the event that
 * produced it, the loaded theme list and any error.
 */
package net.daum.android.webtoon.framework.viewmodel.crm.theme

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.crm.theme.CrmThemeViewData

data class CrmThemeViewState(val uiNotification: UiNotification?,
                             val data: List<CrmThemeViewData>? = null,
                             val errorInfo: ErrorInfo? = null) : MviViewState {
    /**
     * Each value marks the result that last changed the state, so the view can tell, for example,
     * a fresh load from one with earlier data.
     */
    enum class UiNotification {
        UI_INIT,
        UI_CRM_THEME_DATA_LOADING,
        UI_CRM_THEME_DATA_CHANGED,
        UI_CRM_THEME_DATA_CHANGED_WITH_PRE_DATA,
        UI_CRM_THEME_DATA_LOAD_FAILURE,
        UI_CRM_THEME_NEED_LOGIN
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    companion object {
        fun idle(): CrmThemeViewState {
            return CrmThemeViewState(
                    uiNotification = UiNotification.UI_INIT
            )
        }
    }
}
