package com.jalvania.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The app's dispatchers. ui needs the main looper; immediate runs at once when already on it.
 */
object KDispatcher : BaseDispatcherProvider {
    override val default: CoroutineDispatcher
        get() = Dispatchers.Default

    override val io: CoroutineDispatcher
        get() = Dispatchers.IO

    override val ui: CoroutineDispatcher
        get() = Dispatchers.Main

    /**
     * Downloads share the IO pool with io.
     */
    override val download: CoroutineDispatcher
        get() = Dispatchers.IO

    val immediate: CoroutineDispatcher
        get() = Dispatchers.Main.immediate
}
