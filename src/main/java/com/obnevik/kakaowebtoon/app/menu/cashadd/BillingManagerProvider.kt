/*
 * Supplies a BillingManager on demand: each call looks it up in the Koin scope tied to the given
 * ComponentCallbacks, using the stored qualifier and parameters.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import android.content.ComponentCallbacks

import com.jalvania.billing.BillingManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class BillingManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> BillingManager {
    /**
     * The lookup runs again on every call, and nothing is cached here.
     */
    override fun invoke(): BillingManager = callbacks.getKoinScope().get(qualifier, parameters)
}
