/*
 * Stores a series image's height-to-width ratio in eventAdapter.restoreModuleHeights, keyed by
 * module id, once the view is measured. With useSafeRemove true, the first callback unregisters it
 * even without a size. With it false, it waits for non-zero width and height.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import android.view.ViewTreeObserver
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData

class EventSeriesImageItemLayoutListener(private val useSafeRemove: Boolean, private val view: View, private val eventAdapter: EventAdapter, private val item: EventViewData) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (useSafeRemove) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        // This check also prevents a division by zero when width is 0.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (!useSafeRemove) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

            // The item must still be an EventImageModule and the view a FitWidthImageView. A
            // 720x1440 view stores 2.0.
            val imgView = view as FitWidthImageView
            eventAdapter.restoreModuleHeights[(item as EventViewData.EventImageModule).id] = imgView.measuredHeight.toFloat() / imgView.measuredWidth.toFloat()
        }
    }
}
