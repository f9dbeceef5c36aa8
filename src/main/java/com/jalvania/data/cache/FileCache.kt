/*
 * Key-addressed file store whose three put variants take a ByteProvider, a File with a move flag,
 * or an InputStream, and may throw IOException. get returns a FileEntry or null.
 */
package com.jalvania.data.cache

import com.jalvania.data.io.ByteProvider
import com.jalvania.data.io.FileEntry
import java.io.File
import java.io.IOException
import java.io.InputStream

interface FileCache {
    @Throws(IOException::class)
    fun put(key: String, provider: ByteProvider?)
    @Throws(IOException::class)
    fun put(key: String, sourceFile: File, move: Boolean)
    @Throws(IOException::class)
    fun put(key: String, inputStream: InputStream?)
    operator fun get(key: String): FileEntry?
    fun remove(key: String)
    fun clear()
}
