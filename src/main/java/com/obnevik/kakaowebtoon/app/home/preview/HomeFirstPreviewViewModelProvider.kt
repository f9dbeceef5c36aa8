/*
 * Produces the PassViewModel through Koin from the view-model store of whichever owner
 * ownerProducer returns. Each call gathers that store, the creation extras and the fragment's Koin
 * scope. It then hands them to resolveViewModel, which returns the instance already held in that
 * store for the class and qualifier, or else creates one.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.obnevik.kakaowebtoon.framework.pass.PassViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class HomeFirstPreviewViewModelProvider(
    private val owner: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> PassViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): PassViewModel {
        // The store comes from ownerProducer rather than from owner. An owner such as the activity
        // therefore lets fragments share one PassViewModel.
        val store = ownerProducer().viewModelStore
        // Extras from extrasProducer take priority. Otherwise the fragment's default creation
        // extras are used.
        val defaultArgs = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
        // The Koin scope always comes from owner, whichever store is used.
        val scope = owner.getKoinScope()
        val clazz = PassViewModel::class
        return resolveViewModel(
            clazz,
            store,
            extras = defaultArgs,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
