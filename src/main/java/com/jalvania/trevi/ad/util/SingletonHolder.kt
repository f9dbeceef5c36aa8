/*
 * Lazily builds and caches a single T on the first getInstance call, using double-checked locking.
 */
package com.jalvania.trevi.ad.util

open class SingletonHolder<T>(creator: () -> T) {
    @Volatile
    private var instance: T? = null
    private var creator: (() -> T)? = creator

    @Suppress("UNCHECKED_CAST")
    fun getInstance(): T {
        val current = instance
        if (current != null) return current
        synchronized(this) {
            instance = instance ?: creator!!.invoke()
            // Releases the creator and anything it captures, since it is never needed again.
            creator = null
            return instance as T
        }
    }
}
