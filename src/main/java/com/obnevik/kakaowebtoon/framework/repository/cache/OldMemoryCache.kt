/*
 * Keeps values behind soft references in a LinkedHashMap, so the garbage collector may reclaim
 * them under memory pressure. Every public method is synchronized on the instance. get and put
 * first drain the reference queue, so map entries whose values were collected are dropped before
 * the lookup or insert. Replacing a key invalidates the old entry, which clears its reference and
 * nulls its key so that emptyQueue ignores it if it ever comes out of the queue.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference

class OldMemoryCache {

    private val cacheMap = LinkedHashMap<Any, CacheEntry>()
    /**
     * Receives SoftCacheEntry objects after the GC clears their values; every entry made in put
     * registers with this one queue.
     */
    private val queue = ReferenceQueue<Any>()

    private interface CacheEntry {
        val key: Any?

        fun getValue(): Any?

        fun invalidate()

        fun isValid(): Boolean
    }

    // Drops map entries whose soft references were cleared by the GC,
    // unless the key has since been mapped to a newer entry.
    private fun emptyQueue() {
        while (true) {
            val entry = queue.poll() as? CacheEntry
            if (entry == null) {
                return
            }
            val key = entry!!.key
            if (key != null) {
                val actualEntry = cacheMap.remove(key)
                if (actualEntry != null && entry != actualEntry) {
                    cacheMap.put(key, actualEntry)
                }
            }
        }
    }
    private fun newEntry(key: Any, value: Any?, queue: ReferenceQueue<Any>): CacheEntry {
        return SoftCacheEntry(key, value, queue)
    }

    @Synchronized
    fun clear() {
        for (it in cacheMap.values) {
            it.invalidate()
        }
        while (queue.poll() != null);
        cacheMap.clear()
    }

    @Synchronized
    fun get(key: Any): Any? {
        emptyQueue()
        val entry = cacheMap.get(key)
        return when {
            entry == null -> null
            // A false isValid means the value was collected, and isValid has already invalidated
            // the entry, so only the map slot is left to remove.
            !entry.isValid() -> {
                cacheMap.remove(key)
                null
            }
            else -> entry!!.getValue()
        }

    }

    @Synchronized
    fun put(key:Any, value: Any?)
    {
        emptyQueue()
        val entry = newEntry(key, value, queue)
        val oldEntry = cacheMap.put(key, entry)
        oldEntry?.invalidate()
    }

    /**
     * The entry is itself the SoftReference, so the queue hands back the entry and emptyQueue can
     * read its key directly.
     */
    private class SoftCacheEntry(override var key: Any?, value: Any?, queue: ReferenceQueue<Any>) : SoftReference<Any>(value, queue), CacheEntry {

        override fun getValue(): Any? {
            return get()
        }


        override fun invalidate() {
            clear()
            key = null
        }

        override fun isValid(): Boolean {
            val v = get()
            if (v == null) {
                invalidate()
            }
            return v != null
        }
    }
}
