package com.obnevik.kakaowebtoon.framework.di

import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseImpl
import com.obnevik.kakaowebtoon.framework.billing.InAppPurchaseInterface
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * One InAppPurchaseImpl for the app: the screen in front registers its activity and callback on
 * it, and only that activity's onDestroy ends the store connection.
 */
val inAppPurchaseModule = module {
    single<InAppPurchaseInterface> { InAppPurchaseImpl(androidContext()) }
}
