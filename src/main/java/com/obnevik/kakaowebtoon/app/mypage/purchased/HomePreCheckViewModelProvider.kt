/*
 * Produces the HomePreCheckViewModel through Koin. Each call takes the owner's ViewModelStore, the
 * given or default creation extras and the fragment's Koin scope, and then resolves the model with
 * the qualifier and parameters.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class HomePreCheckViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : (() -> HomePreCheckViewModel) {

    override fun invoke(): HomePreCheckViewModel {
        // The owner is produced on each invoke rather than at construction, so it can be an owner
        // other than the fragment.
        val owner = ownerProducer.invoke()
        val store = owner.viewModelStore
        val defaultExtras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // The model is resolved into the given store, so its lifetime follows that store's owner.
        return resolveViewModel(
            HomePreCheckViewModel::class,
            viewModelStore = store,
            extras = defaultExtras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
