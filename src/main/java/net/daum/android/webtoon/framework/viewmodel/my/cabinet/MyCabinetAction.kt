/*
 * Defines the closed set of actions a my-cabinet screen can emit under the MviAction contract;
 * because the class is sealed, a when over MyCabinetAction can cover every case without an else
 * branch.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class MyCabinetAction: MviAction{
    data class DataLoad(val sortType: String, val forceUpdate: Boolean) : MyCabinetAction()
    data class DataLoadForSide(val sortType: String, val forceUpdate: Boolean) : MyCabinetAction()
    /**
     * Carries the list's scroll counts along with the sort type and refresh flag.
     */
    data class DataMoreLoad(val sortType: String, val forceUpdate: Boolean, val totalItemCount: Int, val visibleItemCount: Int, val firstVisibleItem: Int) : MyCabinetAction()
    data class DataSortLoad(val sortType: String, val forceUpdate: Boolean) : MyCabinetAction()

    object DataDelete : MyCabinetAction()

    data class EditModeItemCheck(val position: Int) : MyCabinetAction()
    data class ModeChange(val editMode: Boolean) : MyCabinetAction()

    data class PushOnOff(val position: Int) : MyCabinetAction()
    data class UseTicket(val webtoonId: Long) : MyCabinetAction()
}
