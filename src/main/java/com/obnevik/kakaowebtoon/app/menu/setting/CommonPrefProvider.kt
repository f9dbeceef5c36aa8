/*
 * Resolves CommonPref from the Koin scope of the given component each time it is invoked, using
 * the stored qualifier and parameters; as a Function0 it serves as a no-argument factory.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import android.content.ComponentCallbacks

import com.obnevik.kakaowebtoon.framework.pref.CommonPref

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class CommonPrefProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val function: ParametersDefinition?
) : Function0<Any> {

    override fun invoke(): Any {
        // The scope is looked up on every call, not at construction.
        val scope = callbacks.getKoinScope()
        return scope.get(CommonPref::class, qualifier, function)
    }
}
