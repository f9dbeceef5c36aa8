/*
 * Resolves objects from the global Koin container by Java class, either at once or lazily on first
 * access.
 */
package com.obnevik.kakaowebtoon.framework.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.java.KoinJavaComponent

object KoinHelper {

    fun <T : Any> getObj(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T = KoinJavaComponent.getKoin().get(clazz.kotlin, qualifier, parameters)

    /**
     * The lookup runs once, under a lock, on the first read of the returned Lazy; later reads
     * reuse that instance.
     */
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinJavaComponent.getKoin().get(clazz.kotlin, qualifier, parameters)
    }

    val gson: Gson
        get() = getObj(Gson::class.java)
}
