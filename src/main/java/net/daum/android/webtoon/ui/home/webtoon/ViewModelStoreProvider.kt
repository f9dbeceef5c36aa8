/*
 * Calls the owner producer on every invoke and returns its ViewModelStore. A produced object that
 * is not a ViewModelStoreOwner makes the cast throw ClassCastException.
 */
package net.daum.android.webtoon.ui.home.webtoon

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider(private val ownerProducer: Function0<Any>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
