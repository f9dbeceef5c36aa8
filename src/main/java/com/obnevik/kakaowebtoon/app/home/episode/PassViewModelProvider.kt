/*
 * Resolves a PassViewModel through Koin on each call. The owner producer supplies the
 * ViewModelStore, creation extras come from the given producer or the fragment's defaults, and the
 * fragment's Koin scope resolves dependencies.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import com.obnevik.kakaowebtoon.framework.pass.PassViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PassViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier?,
    val ownerProducer: () -> ViewModelStoreOwner,
    val extrasProducer: (() -> CreationExtras)?,
    val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The owner is fetched on every call, so the store it returns at that moment decides which
        // instance is returned.
        val owner = ownerProducer()
        val store = owner.viewModelStore

        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras

        val scope = fragment.getKoinScope()
        // The qualifier and parameters producer are passed through unchanged.
        val resolver = resolveViewModel(
            PassViewModel::class,
            store,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
        return resolver
    }

}
