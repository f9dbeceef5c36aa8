/*
 * Turns an Android component into a deferred source of InAppPurchaseInterface: calling the object
 * asks that component's Koin scope, using the stored qualifier and parameter definition.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.add

import android.content.ComponentCallbacks
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the instance from the component's Koin scope on every call
@OptIn(KoinInternalApi::class)
class InAppPurchaseInterfaceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : () -> InAppPurchaseInterface {

    /**
     * Whether repeated calls return the same object depends on how the Koin definition is
     * registered. A missing definition makes get throw, so invoke never yields null.
     */
    override fun invoke(): InAppPurchaseInterface =
        callbacks.getKoinScope()
            .get(InAppPurchaseInterface::class, qualifier, function)
}
