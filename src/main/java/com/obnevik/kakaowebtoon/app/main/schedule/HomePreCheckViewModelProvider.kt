/*
 * Supplies a HomePreCheckViewModel through Koin whenever invoke is called. Each call reads the
 * owner and the extras from their producers at that moment, not when the provider is built, and
 * resolves the model in the fragment's Koin scope.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class HomePreCheckViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
):Function0<HomePreCheckViewModel>{
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomePreCheckViewModel {
        return resolveViewModel(
            vmClass = HomePreCheckViewModel::class,
            viewModelStore = ownerProducer().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }

}
