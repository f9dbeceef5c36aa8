/*
 * Int constants for the popup kinds InitManager queues. IntDef restricts annotated Int values to
 * these five, and NONE means no popup remains.
 */
package net.daum.android.webtoon

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@IntDef(PopupType.NONE,
        PopupType.ERROR,
        PopupType.UPDATE,
        PopupType.AGREEMENT,
        PopupType.NOTICE)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class PopupType {
    companion object {
        const val NONE = 0
        const val ERROR = 1
        const val UPDATE = 2
        const val AGREEMENT = 3
        const val NOTICE = 4
    }
}
