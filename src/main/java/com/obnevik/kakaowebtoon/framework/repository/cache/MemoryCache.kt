/*
 * Keeps per-key maps of Model objects in memory behind soft references, so the collector can
 * reclaim a map under memory pressure. Each synchronized method first drains the reference queue
 * to drop keys whose map was collected, and get then returns the live map or stores a fresh empty
 * one.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import com.obnevik.kakaowebtoon.framework.repository.coroutine.Model
import java.lang.ref.ReferenceQueue
import java.lang.ref.SoftReference

/**
 * 팩터리 사용을 통해 최대한 SoftReference 형태로 Memory상에 Cache를 사용하도록 한다.
 * Soft 레퍼런스를 사용하는데 이 경우에는 Out Of Memory에러 발생전 해당 Cache가 GC되게 되는데 키값으로 Map을 관리함으로써
 * 어떤 Map이 (Queue에 의해) GC 되었는지 키값으로 알게되어 Reference를 관리하면서도 Out Of Memory를 방지하도록 한다.
 *
 * 하지만 Soft Reference를 하기 위해서는 Map에 의한 강 레퍼런스가 없어야 한다.
 */
object MemoryCache {

    /**
     * Only the entries are held strongly here; each map is reachable from the cache solely through
     * its soft reference.
     */
    private val cacheMap = HashMap<String, CacheEntry>()
    private val queue = ReferenceQueue<Any>()

    private fun emptyQueue() {
        do {
            val entry = queue.poll() as? CacheEntry ?: break
            (entry.key as? String)?.let {
                val savedValue = cacheMap.remove(it)
                // If put has already replaced this key with a newer entry, the removed value is
                // that newer entry, so it is put back and only the stale mapping goes.
                if (savedValue != null && entry != savedValue) {
                    cacheMap[it] = savedValue
                }
            }
            continue
        } while (true)
    }

    private fun newEntry(key: String, value: Map<String, Model>, queue: ReferenceQueue<Any>): CacheEntry {
        return SoftCacheEntry(key, value, queue)
    }

    @Synchronized fun clear() {
        cacheMap.values.forEach { it.invalidate() }
        // Drains pending references so that a later emptyQueue does not act on entries from before
        // the clear.
        while (queue.poll() != null) {}
        cacheMap.clear()
    }

    @Synchronized fun clear(key: String) {
        emptyQueue()
        cacheMap[key]?.let {
            // A live map is emptied in place, so callers still holding it see the change; a
            // collected one only loses its key.
            if (it.isValid()) {
                (it.value as MutableMap<String, Model>?)?.clear()
            } else {
                cacheMap.remove(key)
            }
        }
    }

    @Synchronized fun get(key: String): MutableMap<String, Model> {
        emptyQueue()
        var map = cacheMap[key]?.let {
            if (it.isValid()) {
                it.value as MutableMap<String, Model>?
            } else {
                cacheMap.remove(key)
                null
            }
        }
        if (map != null) {
            return map
        }

        // On a miss or a collected map, a new empty map is cached and returned; callers must keep
        // their own reference, since the cache holds it only softly.
        map = mutableMapOf()
        put(key, map)
        return map
    }

    @Synchronized fun put(key: String, value: Map<String, Model>) {
        emptyQueue()
        val entry = newEntry(key, value, queue)
        // Invalidating the replaced entry nulls its key, so emptyQueue skips it if it later comes
        // off the queue.
        cacheMap.put(key, entry)?.invalidate()
    }

    private interface CacheEntry {
        val key: Any?
        val value: Any?
        fun invalidate()
        fun isValid(): Boolean
    }

    private class SoftCacheEntry(override var key: Any?, value: Any?, referenceQueue: ReferenceQueue<Any>): SoftReference<Any>(value, referenceQueue), CacheEntry {

        override val value: Any?
            get() = get()

        override fun invalidate() {
            clear()
            key = null
        }

        override fun isValid(): Boolean {
            return (get() != null).apply {
                if (!this) {
                    invalidate()
                }
            }
        }
    }
}
