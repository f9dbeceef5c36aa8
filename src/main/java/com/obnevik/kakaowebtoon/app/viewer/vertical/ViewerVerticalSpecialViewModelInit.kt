/*
 * Function object that resolves a HomePreCheckViewModel through Koin when invoked. Each call asks
 * ownerProducer for its ViewModelStore and passes it to resolveViewModel with creation extras, the
 * qualifier, the Koin scope of thisViewModel and the optional parameters producer.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ViewerVerticalSpecialViewModelInit(
    val thisViewModel: Fragment,
    val qualifier: Qualifier?,
    val ownerProducer: () -> ViewModelStoreOwner,
    val extrasProducer: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?
): () -> HomePreCheckViewModel {

    /**
     * resolveViewModel is marked KoinInternalApi, so this opt-in is needed to call it.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomePreCheckViewModel {
        // ownerProducer runs on every invoke, so the store comes from whichever owner it returns
        // at that moment.
        val store = ownerProducer().viewModelStore
        // Extras fall back to thisViewModel.defaultViewModelCreationExtras when extrasProducer is
        // null.
        return resolveViewModel(
            HomePreCheckViewModel::class,
            store,
            extras = extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = thisViewModel.getKoinScope(),
            parameters = parameters
        )
    }

}
