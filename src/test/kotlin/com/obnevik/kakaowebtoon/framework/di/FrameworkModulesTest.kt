package com.obnevik.kakaowebtoon.framework.di

import androidx.lifecycle.SavedStateHandle
import com.jalvania.kakaowebtoon.localdb.dbModule
import com.jalvania.perf.performanceModule
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.framework.billing.iapModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's Koin graph (the module list the app starts Koin with) is complete: every definition,
 * from the network client through repositories and use cases to each screen's view model, can be
 * built from what the graph declares.
 */
@RunWith(RobolectricTestRunner::class)
class FrameworkModulesTest {

    @After
    fun tearDown() {
        stopKoin()
        KWHostInfo.apiServer = null
        KWHostInfo.authServer = null
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        // The app sets these from the config server's answer before any API is resolved.
        KWHostInfo.apiServer = KWHostInfo.getConfigServer()
        KWHostInfo.authServer = KWHostInfo.getConfigServer()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                networkModule, apiModule, viewModelModule, repositoryModule, useCaseModule, prefModule,
                inAppPurchaseModule, performanceModule, dbModule, iapModule, advertisementModule,
            )
        }.koin
        val failures = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().mapNotNull { def ->
            runCatching { koin.get<Any>(def.primaryType, def.qualifier) { parametersOf(SavedStateHandle()) } }
                .exceptionOrNull()?.let { e -> "${def.primaryType.simpleName}: ${generateSequence(e) { it.cause }.last()}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
