// Stand-in for the AdFit SDK's disposable handle (com.kakao.adfit.util.AdDisposable): something
// observed or bound that can be released once.
package com.kakao.adfit.util

fun interface AdDisposable {
    fun dispose()

    companion object {
        private val EMPTY = AdDisposable { }

        /** A handle with nothing to release. */
        fun empty(): AdDisposable = EMPTY
    }
}
