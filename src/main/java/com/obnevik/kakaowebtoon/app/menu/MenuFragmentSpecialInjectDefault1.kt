/*
 * Resolves an InAppPurchaseInterface from the component's Koin scope on each call, using the
 * optional qualifier and parameters.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.content.ComponentCallbacks

import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class MenuFragmentSpecialInjectDefault1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> InAppPurchaseInterface {
    override fun invoke(): InAppPurchaseInterface {
        // No result is cached here, so each call queries the scope again; a null qualifier selects
        // the unqualified definition.
        return callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
    }
}
