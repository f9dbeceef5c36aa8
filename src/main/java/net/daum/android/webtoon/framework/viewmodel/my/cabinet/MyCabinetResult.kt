/*
 * Defines the closed set of MviResult outcomes for the cabinet screen, many of them carrying the
 * current list of cabinet items.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData

/**
 * Because the class is sealed, a `when` over these results can be exhaustive, so any new subtype
 * must be handled there.
 */
sealed class MyCabinetResult : MviResult {
    /**
     * The list may be null here and in three other results, while DataDeleted and the mode results
     * require a list.
     */
    data class DataChanged(val data: List<MyCabinetViewData>?) : MyCabinetResult()
    data class DataDeleted(val data: List<MyCabinetViewData>) : MyCabinetResult()
    data class DataMoreLoad(val data: List<MyCabinetViewData>?) : MyCabinetResult()
    data class DataSortChanged(val data: List<MyCabinetViewData>?) : MyCabinetResult()
    data class DataLoadFailure(val errorMessage: String) : MyCabinetResult()
    data class DataMoreLoadFailure(val errorMessage: String) : MyCabinetResult()
    /**
     * Only this failure carries a numeric code besides the message.
     */
    data class DataDeleteFailure(val errorCode: Int, val errorMessage: String) : MyCabinetResult()
    object DataLoading : MyCabinetResult()
    object DataMoreLoading : MyCabinetResult()

    data class ModeNormal(val data: List<MyCabinetViewData>) : MyCabinetResult()
    data class ModeEdit(val data: List<MyCabinetViewData>) : MyCabinetResult()

    data class PushOnOffChanged(
            val pushOnOff: Boolean,
            val position: Int,
            val data: List<MyCabinetViewData>
    ) : MyCabinetResult()

    data class PushOnOffFailure(val errorMessage: String) : MyCabinetResult()

    /**
     * Pairs the new check state of the item at position with the whole list.
     */
    data class EditModeItemChecked(
            val isChecked: Boolean,
            val position: Int,
            val data: List<MyCabinetViewData>
    ) : MyCabinetResult()

    data class RefreshTicketInfo(val data: List<MyCabinetViewData>?) : MyCabinetResult()
}
