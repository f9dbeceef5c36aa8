/*
 * Immutable state for the cabinet screen: a notification naming what just changed, plus optional
 * error info, single-item change info and the item list. idle() gives the starting state, with
 * only UI_INIT set.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData

data class MyCabinetViewState(val uiNotification: UiNotification?,
                              val errorInfo: ErrorInfo? = null,
                              val itemChangedInfo: ItemChangedInfo? = null,
                              val data: List<MyCabinetViewData?>? = null) : MviViewState {

  /**
   * errorCode falls back to 0 when a failure supplies only a message.
   */
  data class ErrorInfo(val errorCode: Int = 0,
                       val errorMessage: String)


  /**
   * A position of -1 means no item; the flag unrelated to a given change stays false.
   */
  data class ItemChangedInfo(val pushOnOff: Boolean = false,
                             val isChecked: Boolean = false,
                             val itemChangedPosition: Int = -1)

  enum class UiNotification {
    UI_INIT,
    UI_MODE_NORMAL,
    UI_MODE_EDIT,
    UI_CABINET_DATA_CHANGED,
    UI_CABINET_DATA_ADDED,
    UI_CABINET_DATA_DELETED,
    UI_CABINET_DATA_LOAD_FAILURE,
    UI_CABINET_DATA_MORE_LOAD_FAILURE,
    UI_CABINET_DATA_DELETED_FAILURE,
    UI_CABINET_DATA_LOADING,
    UI_CABINET_DATA_MORE_LOADING,
    UI_CABINET_DATA_SORT_CHANGED,
    UI_PUSH_ON_OFF_CHANGED,
    UI_PUSH_ON_OFF_FAILURE,
    UI_EDIT_MODE_ITEM_CHECKED,
    UI_TICKET_INFO_CHANGED,
  }

  companion object {
    fun idle(): MyCabinetViewState {
      return MyCabinetViewState(uiNotification = MyCabinetViewState.UiNotification.UI_INIT)
    }
  }
}
