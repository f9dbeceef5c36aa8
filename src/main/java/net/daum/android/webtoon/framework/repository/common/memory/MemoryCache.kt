/*
 * Keeps a key-to-value map in memory whose values are held only through soft references, so the
 * garbage collector may reclaim them. Every reference is registered with one shared queue. put and
 * get drain that queue first, so map slots whose values were reclaimed are removed before the map
 * is read or written. put, get and clear are synchronized on the cache, which guards both the map
 * and the queue.
 */
package net.daum.android.webtoon.framework.repository.common.memory

import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference

class MemoryCache<KEY, DATA> {
    private val cacheMap = LinkedHashMap<KEY, CacheEntry<KEY, DATA>>()
    private val queue = ReferenceQueue<DATA>()

    // Drops map entries whose values have been reclaimed by the garbage collector
    private fun emptyQueue() {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val entry = queue.poll() as? CacheEntry<KEY, DATA> ?: break
            val key = entry.key
            if (key != null) {
                cacheMap.remove(key)?.let {
                    // A newer entry may already hold this key, so it is put back and only the
                    // reclaimed entry is dropped.
                    if (entry !== it) {
                        cacheMap[key] = it
                    }
                }
            }
        }
    }

    @Synchronized
    fun put(key: KEY, value: DATA) {
        emptyQueue()
        val entry = newEntry(key, value, queue)
        // The replaced entry is invalidated, which nulls its key, so emptyQueue skips it instead
        // of removing the new entry.
        cacheMap.put(key, entry)?.invalidate()
    }

    @Synchronized
    fun get(key: KEY): DATA? {
        emptyQueue()
        return cacheMap[key]?.let {
            if (!it.isValid) {
                cacheMap.remove(key)
                return null
            }
            return it.value
        }
    }

    @Synchronized
    fun clear() {
        for (entry in cacheMap.values) {
            entry.invalidate()
        }
        while (queue.poll() != null) {
        }
        cacheMap.clear()
    }

    private fun newEntry(key: KEY, value: DATA, referenceQueue: ReferenceQueue<DATA>): CacheEntry<KEY, DATA> {
        return SoftCacheEntry(key, value, referenceQueue)
    }

    private interface CacheEntry<K, out V> {
        val key: K?
        val value: V?
        val isValid: Boolean
        fun invalidate()
    }

    private class SoftCacheEntry<K, out V>(key: K?, value: V, referenceQueue: ReferenceQueue<@UnsafeVariance V>) : SoftReference<@UnsafeVariance V>(value, referenceQueue), CacheEntry<K, V> {

        override var key: K? = key
            private set

        override val isValid: Boolean
            get() = get()?.run { true } ?: run { invalidate(); false }

        override val value: V?
            get() = get()

        override fun invalidate() {
            clear()
            key = null
        }
    }
}
