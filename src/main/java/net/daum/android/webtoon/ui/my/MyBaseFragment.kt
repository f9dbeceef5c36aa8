/*
 * Declares what subclasses must offer: an Int stream of data changes, a has-data check, edit-mode
 * toggling and state, and an optional sort hook.
 */
package net.daum.android.webtoon.ui.my

import io.reactivex.Observable

import net.daum.android.webtoon.ui.AbstractBaseFragment

abstract class MyBaseFragment : AbstractBaseFragment() {

    abstract val dataChangeObservable: Observable<Int>

    abstract fun hasData(): Boolean

    abstract fun changeEditMode(): Boolean

    abstract val isEditMode: Boolean

    open fun sortTypeChange() {
    }
}
