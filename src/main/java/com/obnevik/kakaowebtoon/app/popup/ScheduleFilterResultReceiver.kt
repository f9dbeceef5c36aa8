/*
 * Turns the result code and bundle sent by ScheduleFilterBottomSheetDialogFragment into one of two
 * callbacks: onCanceled for RESULT_CANCELED and the three-value onReceiveResult for RESULT_OK.
 */
package com.obnevik.kakaowebtoon.app.popup

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * Receives the result from a [ScheduleFilterBottomSheetDialogFragment].
 *
 * @see ResultReceiver
 */
abstract class ScheduleFilterResultReceiver(handler: Handler): ResultReceiver(handler) {

    /** Called when the dialog has been cancelled by the user. */
    abstract fun onCanceled(isClickedCancelButton: Boolean)

    /** Called when the dialog has been accepted by the user. */
    abstract fun onReceiveResult(sorting: String, genre: String, isScheduleGridBigMode: Boolean)

    /**
     * A null bundle or missing flag becomes false. RESULT_OK calls back only when a sorting string
     * is present, defaulting genre to "" and grid mode to false. Other codes are ignored.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            Activity.RESULT_CANCELED -> {
                onCanceled(resultData?.getBoolean(ScheduleFilterBottomSheetDialogFragment.ARG_CLICKED_CANCEL_BUTTON, false) ?: false)
            }
            Activity.RESULT_OK -> {
                resultData?.let {
                    it.getString(ScheduleFilterBottomSheetDialogFragment.ARG_SELECTED_SORTING_OPTION)?.let { selectedId ->
                        onReceiveResult(
                            sorting = selectedId,
                            genre = it.getString(ScheduleFilterBottomSheetDialogFragment.ARG_SELECTED_SORTING_GENRE, ""),
                            isScheduleGridBigMode = it.getBoolean(ScheduleFilterBottomSheetDialogFragment.ARG_SELECTED_GRID_BIG_MODE, false),
                        )
                    }
                }
            }
        }
    }
}
