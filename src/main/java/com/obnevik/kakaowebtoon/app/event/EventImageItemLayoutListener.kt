/*
 * Records an event image's height-to-width ratio in eventAdapter.restoreModuleHeights, keyed by
 * the image module id, once the view has a real size. With useSafeRemove true, the listener
 * unregisters on its first callback whatever the size. With it false, it stays registered until a
 * callback sees non-zero width and height.
 */
package com.obnevik.kakaowebtoon.app.event

import android.view.View
import android.view.ViewTreeObserver
import com.obnevik.kakaowebtoon.customview.widget.FitWidthImageView
import com.obnevik.kakaowebtoon.framework.repository.event.EventViewData

class EventImageItemLayoutListener(private val useSafeRemove: Boolean, private val view: View, private val eventAdapter: EventAdapter, private val item: EventViewData) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (useSafeRemove) {
            // In this mode a first callback with zero width or height removes the listener without
            // storing a ratio.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        // The zero check also keeps the division below from dividing by zero.
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            if (!useSafeRemove) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

            // The view must be a FitWidthImageView and the item an EventImageModule, or the casts
            // throw.
            val imgView = view as FitWidthImageView
            // A 1080x540 image stores 0.5, overwriting any earlier ratio for the same id.
            eventAdapter.restoreModuleHeights[(item as EventViewData.EventImageModule).id] = imgView.measuredHeight.toFloat() / imgView.measuredWidth.toFloat()
        }
    }
}
