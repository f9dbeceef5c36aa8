/*
 * Verifies that MemoryCache gives a live mutable map per key, creating and storing an empty one on
 * a miss. Clearing one key empties that same map in place, and clearing everything leaves each key
 * empty.
 */
package com.jalvania.data.cache

import com.jalvania.model.Meta
import com.jalvania.model.Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MemoryCacheTest {

    private data class Page(val page: Int) : Meta

    @Test
    fun aMissStoresTheEmptyMapItReturnsAndClearEmptiesItInPlace() {
        // MemoryCache is a shared object, so it is cleared first.
        MemoryCache.clear()
        val map: MutableMap<String, Model> = MemoryCache["repo"]
        assertTrue(map.isEmpty())

        // Callers fill the returned map; the next get sees the same instance.
        map["model:meta"] = Page(1)
        assertSame(map, MemoryCache["repo"])
        assertEquals(Page(1), MemoryCache["repo"]["model:meta"])

        MemoryCache.clear("repo")
        assertSame(map, MemoryCache["repo"])
        assertTrue(map.isEmpty())

        MemoryCache["repo"]["model:meta"] = Page(2)
        MemoryCache.clear()
        assertTrue(MemoryCache["repo"].isEmpty())
    }
}
