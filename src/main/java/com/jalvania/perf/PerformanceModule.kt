/*
 * Binds PerformanceTraceHelper to FirebasePerformanceTraceHelper for Dagger as a singleton, and
 * separately for Koin as a single instance.
 */
package com.jalvania.perf

import dagger.Binds
import javax.inject.Singleton
import org.koin.dsl.module

@dagger.Module
abstract class PerformanceModule {

    @Binds
    @Singleton
    internal abstract fun bindPerformanceTraceHelper(helper: FirebasePerformanceTraceHelper): PerformanceTraceHelper
}

val performanceModule = module {
    single<PerformanceTraceHelper> { FirebasePerformanceTraceHelper() }
}
