/*
 * Acts as the lazy factory for PassViewModel. Each call asks Koin for it in the ViewModelStore of
 * the owner that ownerProducer returns, within the fragment's Koin scope.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class PassViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
): () -> ViewModel {
    /**
     * The owner is reached only when this is invoked, not at construction. Without extrasProducer,
     * the fragment's default creation extras apply.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        PassViewModel::class,
        ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters
    )
}
