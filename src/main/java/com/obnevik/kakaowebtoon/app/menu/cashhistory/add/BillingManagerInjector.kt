/*
 * Packages a Koin lookup as a zero-argument function that a caller can hold and invoke later to
 * get a BillingManager. The stored qualifier and parameter definition are applied on each call.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.content.ComponentCallbacks
import com.jalvania.billing.BillingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the component's Koin scope on every call
@OptIn(KoinInternalApi::class)
class BillingManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> BillingManager {

    /**
     * A null qualifier or function means the type alone is matched and no parameters are supplied.
     * If nothing matching is defined, Koin's get throws instead of returning null.
     */
    override fun invoke(): BillingManager =
        callbacks.getKoinScope()
            .get(BillingManager::class, qualifier, function)
}
