package com.obnevik.kakaowebtoon.framework.di

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdfitManager
import com.obnevik.kakaowebtoon.framework.advertisement.trevi.TreviManager
import org.koin.dsl.module

/**
 * The ad managers: one of each for the app, since they keep the loaded ads by key for the views
 * that show them again.
 */
val advertisementModule = module {
    single { AdfitManager(get()) }
    single { TreviManager() }
}
