/*
 * Test helpers that start the app's Koin graph with extra modules appended after the app's own,
 * and that build fake Retrofit interfaces from a lambda. startAppGraph sets the API and auth hosts
 * before Koin starts, and stopAppGraph clears them after Koin stops. A test that starts the graph
 * therefore has to stop it before another test can start it again.
 */
package com.obnevik.kakaowebtoon.framework

import com.jalvania.kakaowebtoon.localdb.dbModule
import com.jalvania.perf.performanceModule
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.billing.iapModule
import com.obnevik.kakaowebtoon.framework.di.advertisementModule
import com.obnevik.kakaowebtoon.framework.di.apiModule
import com.obnevik.kakaowebtoon.framework.di.inAppPurchaseModule
import com.obnevik.kakaowebtoon.framework.di.networkModule
import com.obnevik.kakaowebtoon.framework.di.prefModule
import com.obnevik.kakaowebtoon.framework.di.repositoryModule
import com.obnevik.kakaowebtoon.framework.di.useCaseModule
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import java.lang.reflect.Proxy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** A Retrofit interface whose calls answer from [answer] (method name, arguments without the continuation). */
inline fun <reified T : Any> fakeApi(crossinline answer: (String, List<Any?>) -> Any?): T {
    // toString, hashCode and equals are answered by the proxy itself. Every other call goes to
    // answer, and a null answer throws UnsupportedOperationException, so a call the test did not
    // expect fails with the method's name.
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> T::class.java.simpleName
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> answer(method.name, args.orEmpty().dropLast(1)) ?: throw UnsupportedOperationException(method.name)
        }
    } as T
}

/**
 * A successful Retrofit response whose body is an ApiResult carrying data, ready to be returned
 * from a fakeApi answer.
 */
fun ok(data: Any?): Response<ApiResult<Any?>> = Response.success(ApiResult(data = data))

/** The app's Koin graph (as the app starts it), with the given modules' bindings in place of its own. */
fun startAppGraph(vararg fakes: Module) {
    val app = RuntimeEnvironment.getApplication()
    // Both hosts point at the config server and are set before Koin starts.
    KWHostInfo.apiServer = KWHostInfo.getConfigServer()
    KWHostInfo.authServer = KWHostInfo.getConfigServer()
    startKoin {
        androidContext(app)
        modules(
            listOf(
                networkModule, apiModule, repositoryModule, useCaseModule, prefModule,
                inAppPurchaseModule, performanceModule, dbModule, iapModule, advertisementModule,
            ) + fakes
        )
    }
    KoinHelper.updateKoinContext(app)
}

fun stopAppGraph() {
    // Koin is stopped first, and the hosts are cleared afterwards, the reverse of startAppGraph.
    stopKoin()
    KWHostInfo.apiServer = null
    KWHostInfo.authServer = null
}
