/*
 * Resolves a BillingManager from the component's Koin scope each time it is invoked, using the
 * optional qualifier and parameter producer.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.content.ComponentCallbacks

import com.jalvania.billing.BillingManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class MenuFragmentSpecialInjectDefault2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> BillingManager {
    override fun invoke(): BillingManager {
        // The parameter producer, if any, is handed to Koin for building the instance rather than
        // called here.
        return callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
    }
}
