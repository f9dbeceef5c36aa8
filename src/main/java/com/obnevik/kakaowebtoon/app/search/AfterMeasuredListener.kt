/*
 * Waits until the target text view has been laid out with a nonzero width and height, then sets
 * its text to the keyword in double quotes. The keyword is cut short with an end ellipsis when the
 * quoted text would be wider than the view.
 */
package com.obnevik.kakaowebtoon.app.search

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver

import androidx.appcompat.widget.AppCompatTextView

class AfterMeasuredListener(
    private val useSafeRemove: Boolean,
    private val target: View,
    private val emptyKeyword: String
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // With useSafeRemove the listener unregisters on its first callback, even if the view is
        // still unmeasured; otherwise it stays registered until a measured pass arrives.
        if (useSafeRemove) target.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (target.measuredWidth > 0 && target.measuredHeight > 0) {
            if (!useSafeRemove) target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Shows the keyword in quotes, ellipsized when it does not fit the view width
            (target as AppCompatTextView).run {
                // The width of the two quote marks is reserved, so the keyword is ellipsized to
                // the view width minus that width.
                val dotsWidth: Float = this.paint.measureText("\"\"")

                this.text = if (paint.measureText(emptyKeyword) + dotsWidth > this.measuredWidth) {
                    "\"${
                        TextUtils.ellipsize(
                            emptyKeyword,
                            paint,
                            this.measuredWidth - dotsWidth,
                            TextUtils.TruncateAt.END
                        )
                    }\""
                } else {
                    "\"$emptyKeyword\""
                }
            }
        }
    }
}
