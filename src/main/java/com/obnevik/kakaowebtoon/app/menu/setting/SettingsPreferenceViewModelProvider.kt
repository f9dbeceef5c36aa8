/*
 * Resolves SettingsPreferenceViewModel from the Koin scope of the given component on every invoke,
 * passing the stored qualifier and parameter definition; being a Function0, it acts as a
 * no-argument factory.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.ComponentCallbacks

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting.SettingsPreferenceViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class SettingsPreferenceViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Function0<Any> {

    override fun invoke(): Any {
        val scope = callbacks.getKoinScope()
        // The return type is Any, so callers must cast the result to SettingsPreferenceViewModel.
        return scope.get(SettingsPreferenceViewModel::class, qualifier, function)
    }
}
