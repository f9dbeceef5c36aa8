/*
 * Tests a cache that holds a key's models in memory and also writes them as one JSON file through
 * a FileCacheImpl. It reads that file back whenever memory has nothing. Files carry a save
 * timestamp: the cache duration decides whether an old file is still read, and a cache built with
 * another version code reads nothing. The last test uses the file cache alone, which drops the
 * least recently used files once they exceed its size.
 */
package com.jalvania.data.cache

import com.jalvania.coroutines.BaseDispatcherProvider
import com.jalvania.data.io.ByteProviderUtils
import com.jalvania.model.Item
import com.jalvania.model.Meta
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemporaryCacheDataSourceTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Serializable
    sealed class Card : Item() {
        @Serializable
        data class Title(val id: Int, val name: String) : Card() {
            override val dataSourceKey: String get() = "title:$id"
        }

        @Serializable
        data class Body(val id: Int) : Card() {
            override val dataSourceKey: String get() = "body:$id"
        }
    }

    @Serializable
    data class Page(val page: Int) : Meta

    /** Runs every step on the calling thread, so the file write has finished when a call returns. */
    private object SameThread : BaseDispatcherProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override val ui: CoroutineDispatcher = Dispatchers.Unconfined
        override val download: CoroutineDispatcher = Dispatchers.Unconfined
    }

    private class CardCache(fileCache: FileCache, versionCode: Int) :
        TemporaryCacheDataSource(fileCache, versionCode, SameThread) {
        /**
         * Card is a sealed serializable class, so its subclasses are written with a type
         * discriminator, and the round trip below relies on that to restore each model as its own
         * class.
         */
        override val serializerClass: List<KClass<*>> = listOf(Card::class, Page::class)
    }

    private val models = listOf(Card.Title(1, "a"), Card.Body(2), Page(3))

    @Test
    fun theFileIsTheFallbackOfTheMemoryCacheAndKeepsEachModelsType() = runBlocking {
        val fileCache = FileCacheImpl(folder.newFolder(), 10)
        val cache = CardCache(fileCache, 5)

        // Sets compare without order. Because of SameThread, the file is already written when the
        // call returns.
        assertEquals(models.toSet(), cache.replaceAndGetData("k", models).toSet())
        assertNotNull(fileCache["k"])

        cache.memoryCacheClear()
        // With memory emptied, the models come only from the file.
        assertEquals(models.toSet(), cache.getData("k").toSet())
        // Only the Page is a Meta, so it alone is listed.
        assertEquals(listOf(Page(3)), cache.getAllMetas())
    }

    @Test
    fun expiredFilesReadOnlyOnceWithAOneShotAndOlderVersionsNever() = runBlocking {
        val fileCache = FileCacheImpl(folder.newFolder(), 10)
        CardCache(fileCache, 5).replaceAndGetData("k", models)
        // The file is rewritten as if saved two hours ago.
        val saved = Json.parseToJsonElement(fileCache["k"]!!.inputStream.bufferedReader().use { it.readText() }).jsonObject
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        val twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000L
        // Adding the pair to the parsed map replaces the saved timestamp and keeps every other
        // key.
        fileCache.put("k", ByteProviderUtils.create(JsonObject(saved + ("timestamp" to JsonPrimitive(twoHoursAgo)))))

        val cache = CardCache(fileCache, 5)
        cache.memoryCacheClear()
        // Under the default duration, a file two hours old is not read.
        assertTrue(cache.getData("k").isEmpty())

        cache.changeCacheDuration(CacheDuration.PERMANENT_ONESHOT)
        assertEquals(models.toSet(), cache.getData("k").toSet())

        cache.memoryCacheClear()
        // The one-shot duration served the old file once, and the next read from file finds
        // nothing.
        assertTrue(cache.getData("k").isEmpty())

        val newerApp = CardCache(fileCache, 6)
        newerApp.changeCacheDuration(CacheDuration.PERMANENT)
        newerApp.memoryCacheClear()
        // Even a permanent duration reads nothing saved under version code 5.
        assertTrue(newerApp.getData("k").isEmpty())
    }

    @Test
    fun fileCacheDropsTheLeastRecentlyUsedFilesPastItsSize() {
        val fileCache = FileCacheImpl(folder.newFolder(), 1)
        val block = "x".repeat(400 * 1024)
        fileCache.put("a", ByteProviderUtils.create(block))
        // The sleeps keep the write and read times apart, so the order of last use is unambiguous.
        Thread.sleep(20)
        fileCache.put("b", ByteProviderUtils.create(block))
        Thread.sleep(20)
        assertNotNull(fileCache["a"])
        Thread.sleep(20)

        fileCache.put("c", ByteProviderUtils.create(block))

        // Putting c pushes the total past the size. b, used least recently, is dropped, while a
        // survives because it was read after b was written.
        assertNotNull(fileCache["a"])
        assertNull(fileCache["b"])
        assertNotNull(fileCache["c"])
    }
}
