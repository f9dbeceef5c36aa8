/*
 * Callback that receives a scroll delta and a distance for parallax effects.
 */
package androidx.recyclerview.widget

/**
 * 视察滚动的监听器
 */
interface ParallaxScrollListener {
    fun onParallaxScrollBy(dy: Int, distance: Float)
}
