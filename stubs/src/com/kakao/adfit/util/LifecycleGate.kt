// Stand-in for the AdFit SDK's visibility gate (com.kakao.adfit.util.LifecycleGate): keeps the
// state of a shown ad (ready, visible, in the foreground, since when, how much) and calls
// [onChanged] when its foreground state changes.
package com.kakao.adfit.util

class LifecycleGate(private val onChanged: () -> Unit) {
    private var foreground = false
    private var ready = false
    private var visible = false
    private var timeMillis = 0L
    private var ratio = 0f

    fun isForeground(): Boolean = foreground && ready && visible

    fun setForeground(foreground: Boolean) = update { this.foreground = foreground }

    fun isReady(): Boolean = ready

    fun setReady(ready: Boolean) = update { this.ready = ready }

    fun setVisible(visible: Boolean) = update { this.visible = visible }

    fun setTimeMillis(timeMillis: Long) {
        this.timeMillis = timeMillis
    }

    fun setRatio(ratio: Float) {
        this.ratio = ratio
    }

    private inline fun update(change: () -> Unit) {
        val before = isForeground()
        change()
        if (before != isForeground()) onChanged()
    }
}
