package com.jalvania.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Callers take the dispatchers through this interface, so a test can pass another provider in
 * place of [KDispatcher].
 */
interface BaseDispatcherProvider {
    val default: CoroutineDispatcher

    val io: CoroutineDispatcher

    val ui: CoroutineDispatcher

    val download: CoroutineDispatcher
}
