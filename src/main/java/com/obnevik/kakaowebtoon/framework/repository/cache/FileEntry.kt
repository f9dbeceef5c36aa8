/*
 * Pairs a cache key with its backing file. getInputStream opens a new buffered stream on each
 * call, which the caller must close.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

data class FileEntry(
    val key: String,
    val file: File,
) {
    fun getInputStream(): InputStream = BufferedInputStream(FileInputStream(file))
}
