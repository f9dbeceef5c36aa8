/*
 * A source-only annotation whose companion holds the integer scale modes that properties marked
 * with it accept.
 */
package com.obnevik.kakaowebtoon.customview.widget.gl

@Retention(AnnotationRetention.SOURCE)
annotation class ScaleType {
    companion object {
        const val FIT_HEIGHT = 1
        const val FIT_WIDTH = 0
        const val FIT_WIDTH_CENTER = 2
        const val FIT_WIDTH_TOP = 3
    }
}
