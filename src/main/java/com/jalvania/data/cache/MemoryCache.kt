/*
 * Keeps one mutable map of Model values per string key, each held by a SoftCacheEntry so the
 * garbage collector can reclaim a whole map. Every entry registers with the shared queue. put, get
 * and clear(key) first drain that queue to drop entries whose maps were collected. get never
 * returns null: it stores and returns a fresh map instead. Each public method is synchronized, so
 * cacheMap and queue change only under the singleton's lock.
 */
package com.jalvania.data.cache

import com.jalvania.model.Model
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference

object MemoryCache {

    private interface CacheEntry<K, V> {
        fun getKey(): K?
        fun getValue(): V?

        /**
         * 엔트리가 여전히 참조 가능한지 알아보기 위해 `GC-collected`되었는지 확인하십시오.
         * @return 엔트리의 값이 참조 가능한 경우 true입니다.
         */
        fun isValid(): Boolean

        /**
         * SoftReference 저장소를 해제 가능하는 상태로 표시하고 전체 엔트리를 만료 가능한 상태로 표시합니다.
         */
        fun invalidate()
    }

    /**
     * 값이 `GC-collected`되면 만료되는 소프트 참조 엔트리입니다.
     */
    private class SoftCacheEntry<K, V>(private var key: K?, value: V, rq: ReferenceQueue<V>) : SoftReference<V>(value, rq), CacheEntry<K, V> {

        override fun getKey(): K? {
            return key
        }

        override fun getValue(): V? {
            return get()
        }

        override fun isValid(): Boolean {
            val keep = (get() != null)
            if (!keep) {
                invalidate()
            }
            return keep
        }

        override fun invalidate() {
            clear()
            // With a null key, emptyQueue skips this entry when it is polled later, so it cannot
            // evict a newer entry stored under the same key.
            key = null
        }
    }

    private val cacheMap = HashMap<String, CacheEntry<String, MutableMap<String, Model>>>()
    private val queue = ReferenceQueue<MutableMap<String, Model>>()

    /**
     * 참조된 항목을 가져와 캐시에서 해당 엔트리(이제 무효가 된)를 삭제합니다.
     */
    private fun emptyQueue() {
        while (true) {
            // The polled reference is the SoftCacheEntry itself, because each entry is the
            // reference that was registered with queue.
            val entry = (queue.poll() as? CacheEntry<*, *>) ?: break
            val key = entry.getKey()
            if (key is String) {
                val removedEntry = cacheMap.remove(key)
                if (removedEntry != null && entry !== removedEntry) {
                    /*
                      The entry has been replaced by another one that may still be alive.
                      Reinsert it in the cache.
                    */
                    cacheMap.put(key, removedEntry)
                }
            }
        }
    }

    private fun newEntry(key: String, value: MutableMap<String, Model>, referenceQueue: ReferenceQueue<MutableMap<String, Model>>): CacheEntry<String, MutableMap<String, Model>> {
        return SoftCacheEntry(key, value, referenceQueue)
    }

    @Synchronized
    fun put(key: String, value: MutableMap<String, Model>) {
        emptyQueue()
        val entry = newEntry(key, value, queue)
        val oldEntry = cacheMap.put(key, entry)
        oldEntry?.invalidate()
    }

    @Synchronized
    operator fun get(key: String): MutableMap<String, Model> {
        var result: MutableMap<String, Model>? = null
        emptyQueue()
        val entry = cacheMap[key]
        if (entry != null) {
            // A map can be collected between isValid and getValue. That null also falls through to
            // the fresh map below.
            result = if (!entry.isValid()) {
                cacheMap.remove(key)
                null
            } else {
                entry.getValue()
            }
            if (result != null) {
                return result
            }
        }
        result = LinkedHashMap()
        // This is a nested call under the same lock, which is reentrant, so put drains the queue
        // again before storing.
        put(key, result)
        return result
    }

    @Synchronized
    fun clear(key: String) {
        emptyQueue()
        val entry = cacheMap[key]
        if (entry != null) {
            if (!entry.isValid()) {
                cacheMap.remove(key)
            } else {
                // A live map is emptied in place rather than dropped, so callers already holding
                // it see it empty. A missing key does nothing.
                entry.getValue()?.clear()
            }
        }
    }

    @Synchronized
    fun clear() {
        // invalidate all entry
        for (entry in cacheMap.values) {
            entry.invalidate()
        }
        // Drops pending references, whose keys were nulled above, before cacheMap is emptied.
        while (queue.poll() != null) {
        }
        cacheMap.clear()
    }
}
