/*
 * Looks up objects in the global Koin container by Java class, either at once or lazily on first
 * use, and registers an Android Context under a fixed name. updateKoinContext must run before
 * getResContext or resContext, since both resolve that named Context.
 */
package com.obnevik.kakaowebtoon.env.util

import android.content.Context
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

object KoinHelper {

    private const val NAMED_RES_CONTEXT = "NAMED_RES_CONTEXT"

    fun <T : Any> getObj(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): T = KoinJavaComponent.getKoin().get(clazz.kotlin, qualifier, parameters)


    /**
     * The lookup runs on first access to the returned Lazy, under a lock, and its result is reused
     * afterwards.
     */
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getObj(clazz, qualifier, parameters)
    }

    fun updateKoinContext(context: Context){
        loadKoinModules(module {
            single<Context>(named(NAMED_RES_CONTEXT)){
                context
            }
        })
    }
    /**
     * Uses the same qualifier that updateKoinContext registered.
     */
    fun getResContext() : Context = getObj(Context::class.java,named(NAMED_RES_CONTEXT))

    /** The property form most callers use. */
    val resContext: Context @JvmName("resContextProperty") get() = getResContext()
}
