package com.obnevik.kakaowebtoon.app.menu

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Lazy getViewModel() for a [Fragment].
 *
 * Resolves a [HomePreCheckViewModel] through Koin.
 * [Qualifier] can be specified for disambiguation between similar definitions
 * The [Scope] of this [Fragment] is used to access any "fragment" scoped definition
 *
 * @param qualifier - Koin Qualifier
 * @param ownerProducer - provide [ViewModelStoreOwner]
 * @param extrasProducer - override default [CreationExtras]
 * @param parameters - a bundle of parameters to inject into the ViewModel constructor
 *
 */
@OptIn(KoinInternalApi::class)
class MenuFragmentSpecialViewModelDefault2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * The store comes from ownerProducer, so the ViewModel lives as long as that owner, which need
     * not be this fragment.
     */
    override fun invoke(): ViewModel {
        // Extras fall back to the fragment's defaults when extrasProducer is null or returns null.
        // The result is typed only as ViewModel, so callers cast it to HomePreCheckViewModel.
        return resolveViewModel(
            HomePreCheckViewModel::class,
            ownerProducer().viewModelStore,
            qualifier = qualifier,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
