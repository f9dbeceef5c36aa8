package com.obnevik.kakaowebtoon.app.ext

/**
 * Listener notified when more items should be loaded
 */
abstract class NewMoreLoadingListener {
    /**
     * Epoch millis of the last onMoreLoad call. 0 lets the first trigger fire.
     */
    var lastMoreLoadTime: Long = 0
    abstract fun onMoreLoad()

    /** Starts over after the list is reloaded: the next trigger fires at once. */
    fun reset() {
        lastMoreLoadTime = 0
    }
}
