/*
 * Sealed set of MviIntent values; data classes carry inputs such as list positions, a webtoon id
 * or item counts, while objects carry none.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class MyCabinetIntent : MviIntent {

    /**
     * Every field has a default, so DataLoad() alone has both flags false and all three counts
     * zero.
     */
    data class DataLoad(val forceUpdate:Boolean = false, val isMoreLoad:Boolean = false, val totalItemCount:Int = 0, val visibleItemCount:Int = 0, val firstVisibleItem:Int = 0) : MyCabinetIntent()
    data class DataLoadForSide(val forceUpdate: Boolean = false) : MyCabinetIntent()

    object DataSort : MyCabinetIntent()
    object DataDelete : MyCabinetIntent()

    data class EditModeItemCheck(val position: Int) : MyCabinetIntent()
    data class PushOnOff(val position: Int) : MyCabinetIntent()
    data class UseTicket(val webtoonId: Long) : MyCabinetIntent()

    object ModeChange : MyCabinetIntent()
}
