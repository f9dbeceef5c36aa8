/*
 * Pairs a cache key with its file; each read of inputStream opens a new buffered stream that the
 * caller must close.
 */
package com.jalvania.data.io

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

data class FileEntry(val key: String, val file: File) {

    @get:Throws(IOException::class)
    val inputStream: InputStream get() = BufferedInputStream(FileInputStream(file))
}
