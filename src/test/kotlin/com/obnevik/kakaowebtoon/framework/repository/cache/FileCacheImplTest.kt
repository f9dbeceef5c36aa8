/*
 * Exercises FileCacheImpl in a temporary directory. Entries are stored from a byte provider, from
 * a stream and by moving a file, then read back through the `text` helper. The tests also cover
 * replacing, removing and clearing entries. Eviction is checked by setting file modification times
 * and adding one more block than the cache keeps.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FileCacheImplTest {

    private val dir: File = Files.createTempDirectory("filecache").toFile()

    @After
    fun removeDir() {
        dir.deleteRecursively()
    }

    /**
     * Returns null for a missing key. Otherwise it reads the entry's stream fully and closes it.
     */
    private fun FileCache.text(key: String) = get(key)?.getInputStream()?.use { String(it.readBytes()) }

    @Test
    fun storesReplacesAndRemovesByKey() {
        val cache = FileCacheImpl(dir, 1)
        cache.put("viewer:info:1", ByteProviderUtils.create("{\"a\":1}"))
        cache.put("viewer:info:2", "two".byteInputStream())
        // The source file sits beside the cache directory, not inside it, and is named with
        // nanoTime so it is unique. Passing true moves it into the cache.
        val source = File(dir.parentFile, "source-${System.nanoTime()}").apply { writeText("three") }
        cache.put("viewer:info:3", source, true)

        assertEquals("{\"a\":1}", cache.text("viewer:info:1"))
        assertEquals("two", cache.text("viewer:info:2"))
        assertEquals("three", cache.text("viewer:info:3"))
        assertFalse("a moved file leaves its place", source.exists())
        assertNull(cache["viewer:info:4"])

        cache.put("viewer:info:1", "new".byteInputStream())
        assertEquals("new", cache.text("viewer:info:1"))

        cache.remove("viewer:info:2")
        assertNull(cache["viewer:info:2"])
        cache.clear()
        assertNull(cache["viewer:info:1"])
    }

    @Test
    fun dropsTheLeastRecentlyUsedEntriesPastItsCapacity() {
        val cache = FileCacheImpl(dir, 1)
        // Two 400 KiB blocks stay in a cache built with 1, and a third forces an eviction.
        val block = ByteArray(400 * 1024)
        cache.put("a", block.inputStream())
        cache.put("b", block.inputStream())
        // "b" is the older one now; "a" was used last.
        cache["b"]!!.file.setLastModified(1_000L)
        cache["a"]!!.file.setLastModified(2_000L)

        cache.put("c", block.inputStream())

        assertNull(cache["b"])
        assertTrue(cache["a"] != null && cache["c"] != null)
    }
}
