package com.obnevik.kakaowebtoon.util

/**
 * Base of a companion object that makes one lazily created instance: `companion object :
 * SingletonHolder<X>({ X() })`, then `X.getInstance()`.
 */
open class SingletonHolder<T>(creator: () -> T) {
    @Volatile
    private var instance: T? = null
    private var creator: (() -> T)? = creator

    @Suppress("UNCHECKED_CAST")
    fun getInstance(): T {
        val current = instance
        if (current != null) return current
        synchronized(this) {
            // creator runs once and is then dropped, so what it captured can be collected.
            instance = instance ?: creator!!.invoke()
            creator = null
            return instance as T
        }
    }
}
