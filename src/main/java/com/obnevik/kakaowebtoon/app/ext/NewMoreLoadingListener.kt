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
}
