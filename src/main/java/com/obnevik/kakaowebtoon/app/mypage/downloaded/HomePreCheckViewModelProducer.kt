/*
 * Builds a HomePreCheckViewModel through Koin each time it is invoked, so it can serve as a lazy
 * view-model producer. Each call asks for the store owner, chooses creation extras and looks up
 * the fragment's Koin scope before resolving.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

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
class HomePreCheckViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: ()-> ViewModelStoreOwner,
    private val extrasProducer: (()-> CreationExtras)?,
    private val parameters: (()-> ParametersHolder)?
) : () -> HomePreCheckViewModel {

    override fun invoke(): HomePreCheckViewModel {
        val owner = ownerProducer()
        // When no extras producer was given, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(HomePreCheckViewModel::class, owner.viewModelStore, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters)
    }
}
