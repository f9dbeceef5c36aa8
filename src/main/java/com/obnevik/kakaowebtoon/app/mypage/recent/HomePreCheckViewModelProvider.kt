/*
 * Acts as the lazy factory lambda for HomePreCheckViewModel. Each call asks Koin for the view
 * model, looking in the ViewModelStore of the owner that ownerProducer returns at that moment and
 * using the fragment's Koin scope.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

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

@OptIn(KoinInternalApi::class)
class HomePreCheckViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
): () -> ViewModel {
    /**
     * Extras from extrasProducer are used when it is given. When it is null, the fragment's
     * default creation extras are used instead. The parameters lambda is passed on uncalled.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        HomePreCheckViewModel::class,
        ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )
}
