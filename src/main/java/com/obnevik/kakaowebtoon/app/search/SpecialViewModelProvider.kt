/*
 * Resolves a HomePreCheckViewModel through Koin each time it is invoked, using the view model
 * store of the owner returned by ownerProducer. Creation extras come from extrasProducer when one
 * is given and otherwise from the fragment's default extras. The qualifier, the fragment's Koin
 * scope and the parameters producer are passed through as given.
 */
package com.obnevik.kakaowebtoon.app.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SpecialViewModelProvider(
    private val thisViewModel: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<HomePreCheckViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomePreCheckViewModel {
        return resolveViewModel(
            HomePreCheckViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras,
            qualifier,
            thisViewModel.getKoinScope(),
            parameters
        )
    }
}
