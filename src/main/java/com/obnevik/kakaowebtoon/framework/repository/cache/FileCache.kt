package com.obnevik.kakaowebtoon.framework.repository.cache

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * A store of files by key, as the coroutine TemporaryCacheDataSource keeps its serialized lists.
 * Every put may throw IOException, and get answers null for a key it does not hold.
 */
interface FileCache {
    @Throws(IOException::class)
    fun put(key: String, inputStream: InputStream)

    /**
     * move picks between moving the file into the cache and copying it.
     */
    @Throws(IOException::class)
    fun put(key: String, file: File, move: Boolean)

    @Throws(IOException::class)
    fun put(key: String, byteProvider: ByteProvider)

    operator fun get(key: String): FileEntry?

    fun remove(key: String)

    fun clear()
}
