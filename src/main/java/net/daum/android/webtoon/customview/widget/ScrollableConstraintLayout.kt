/*
 * Lays out children as a ConstraintLayout and forwards each parallax scroll event to those direct
 * children that also listen for it, so nested views move together.
 */
package net.daum.android.webtoon.customview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ParallaxScrollListener

class ScrollableConstraintLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ParallaxScrollListener {

    override fun onParallaxScrollBy(dy: Int, distance: Float) {
        val len = childCount
        for (i in 0 until len) {
            val child = getChildAt(i)
            // Only direct children are visited; deeper listeners are reached only if a child
            // forwards the event in turn.
            if (child is ParallaxScrollListener) {
                child.onParallaxScrollBy(dy, distance)
            }
        }
    }

}
