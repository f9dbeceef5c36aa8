// Stand-in for the AdFit SDK's viewability tracker (com.kakao.adfit.core.viewability
// .ViewabilityTracker): where a click on an ad view started and ended.
package com.kakao.adfit.core.viewability

import android.view.View

class ViewabilityTracker private constructor(
    val start: TouchPoint?,
    val end: TouchPoint?
) {
    companion object {
        @JvmStatic
        fun create(view: View, rootView: View, start: TouchPoint?, end: TouchPoint?): ViewabilityTracker =
            ViewabilityTracker(start, end)
    }
}
