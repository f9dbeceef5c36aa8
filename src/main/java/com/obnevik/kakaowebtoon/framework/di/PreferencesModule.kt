/*
 * Registers CommonPref and ViewerPref as Koin singletons, each constructed from the container's
 * Context, so every consumer shares one instance of each.
 */
package com.obnevik.kakaowebtoon.framework.di

import android.content.Context
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref
import org.koin.dsl.module

val prefModule = module {
    single<CommonPref> { provideCommonPref(get()) }
    single<ViewerPref> { provideViewerPref(get()) }
}

private fun provideCommonPref(context: Context): CommonPref {
    return CommonPref(context)
}

private fun provideViewerPref(context: Context): ViewerPref {
    return ViewerPref(context)
}
