/*
 * Starts the Koin container with the application context and the app's dependency modules, and
 * returns the KoinHelper object. It declares no dependencies, so androidx.startup can run it
 * first. The AppsFlyer, Region and KakaoWebtoon initializers all list it, which makes the
 * container available before their create calls.
 */
package com.obnevik.kakaowebtoon.app.init

import android.content.Context
import androidx.startup.Initializer
import com.jalvania.perf.performanceModule
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.billing.iapModule
import com.obnevik.kakaowebtoon.framework.di.advertisementModule
import com.obnevik.kakaowebtoon.framework.di.apiModule
import com.obnevik.kakaowebtoon.framework.di.inAppPurchaseModule
import com.jalvania.kakaowebtoon.localdb.dbModule
import com.obnevik.kakaowebtoon.framework.di.networkModule
import com.obnevik.kakaowebtoon.framework.di.prefModule
import com.obnevik.kakaowebtoon.framework.di.repositoryModule
import com.obnevik.kakaowebtoon.framework.di.useCaseModule
import com.obnevik.kakaowebtoon.framework.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

internal class KoinInitializer : Initializer<KoinHelper> {
    override fun create(context: Context): KoinHelper {
        // Koin refuses a second start in the same process, so this must run only once;
        // androidx.startup creates each initializer only once.
        startKoin {
            // The application context is bound so the container is tied to the process lifetime
            // rather than to whatever context was passed in.
            androidContext(context.applicationContext)
            modules(
                listOf(
                    networkModule,
                    apiModule,
                    viewModelModule,
                    repositoryModule,
                    useCaseModule,
                    prefModule,
                    inAppPurchaseModule,
                    performanceModule,
                    dbModule,
                    iapModule,
                    advertisementModule,
                )
            )
        }

        return KoinHelper
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No prerequisites, so this can be the first initializer to run.
        return emptyList()
    }
}
