/*
 * Resolves a HomePreCheckViewModel through Koin when invoked, using the view-model store of
 * whatever owner the producer returns. Creation extras come from the optional producer or the
 * fragment's defaults, the Koin scope comes from the fragment, and the qualifier and parameters
 * are passed through unchanged.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class GidamooNewsFragmentSpecialViewModelDefault2(
    private val thisViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<ViewModel>(0), Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The owner producer is called on each invoke, so the store is that of the owner at call
        // time, not at construction.
        val viewModelStore = ownerProducer().viewModelStore
        // Falls back to the fragment's default extras when none are produced
        val extras = extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras
        // The scope is taken from the fragment itself, even when the store owner is a different
        // object.
        val koinScope = thisViewModel.getKoinScope()
        return resolveViewModel(
            HomePreCheckViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
