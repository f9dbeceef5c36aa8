/*
 * Resolves a HomePreCheckViewModel through Koin each time it is invoked, acting as a no-argument
 * view-model factory. The store comes from the owner producer's owner. Creation extras come from
 * the optional producer or the fragment's defaults. The scope is the fragment's Koin scope, and
 * the result is cast unchecked to T.
 */
package com.obnevik.kakaowebtoon.app.home.info

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomePreCheckViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class HomeInfoPreCheckViewModelProvider<T : ViewModel>(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<T> {

    @Suppress("UNCHECKED_CAST")
    @OptIn(KoinInternalApi::class)
    override fun invoke(): T {
        val owner = ownerProducer.invoke()
        val viewModelStore = owner.viewModelStore
        // A null extras producer, or one returning null, falls back to the fragment's default
        // creation extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val koinScope = fragment.getKoinScope()

        // The resolved class is fixed to HomePreCheckViewModel regardless of T.
        return resolveViewModel<HomePreCheckViewModel>(
            vmClass = HomePreCheckViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        ) as T
    }
}
