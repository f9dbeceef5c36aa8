/*
 * Holds what the my page renders: the current PageState plus a notification telling the view which
 * UI change to apply. The idle state starts on the CABINET tab with UI_INIT.
 */
package net.daum.android.webtoon.framework.viewmodel.my

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.viewmodel.my.MyViewModel.PageState
import net.daum.android.webtoon.framework.viewmodel.my.MyViewModel.TabState

data class MyViewState(val pageState: PageState, val uiNotification: UiNotification) : MviViewState {
    companion object {
        fun idle(): MyViewState {
            return MyViewState(PageState(TabState.CABINET), UiNotification.UI_INIT)
        }
    }

    enum class UiNotification {
        UI_INIT, MODE_NORMAL, MODE_EDIT, MODE_HIDE, UI_SORT_TYPE_CHANGED

    }
}
