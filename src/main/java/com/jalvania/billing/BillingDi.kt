/*
 * Builds the billing manager on the application context, so no Activity is retained; withConsume
 * selects CONSUME mode, otherwise BASE, with BillingDbManager as storage.
 */
package com.jalvania.billing

import android.content.Context
import com.jalvania.billing.db.BillingDbManager

fun getBillingManager(
    context: Context,
    platformService: PlatformService,
    withConsume: Boolean
): BillingManager {
    return BillingManagerImpl(
        billingMode = if (withConsume) BillingMode.CONSUME else BillingMode.BASE,
        context.applicationContext,
        platformService = platformService,
        localDbService = BillingDbManager(context.applicationContext)
    )
}
