/*
 * Builds a HomePreCheckViewModel on demand through Koin, in the view model store of the owner from
 * ownerProducer, with the fragment's Koin scope and the given qualifier and parameters.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [HomePreCheckViewModel] through Koin, falling back to the fragment's
 * default creation extras when no extras producer gives any.
 */
@OptIn(KoinInternalApi::class)
internal class MyFavoriteFragmentViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The owner producer is called again on every invoke rather than once at construction.
        val owner = ownerProducer()
        // The fragment's default creation extras are used only when no extras producer is given.
        return resolveViewModel(
            HomePreCheckViewModel::class, owner.viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier, scope = fragment.getKoinScope(), parameters = parameters
        )
    }
}
