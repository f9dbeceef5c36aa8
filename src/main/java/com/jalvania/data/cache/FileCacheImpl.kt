package com.jalvania.data.cache

import com.jalvania.data.io.ByteProvider
import com.jalvania.data.io.FileEntry
import com.jalvania.data.io.FileUtils
import com.jalvania.data.io.IOUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * File store under [cacheDir], one file per key, holding at most [maxMbSizes] megabytes. After each
 * put the least recently used files (by last-modified time, which get refreshes) are deleted until
 * the total fits again. A write goes to a temporary file first, so a failed write leaves the old
 * entry in place.
 */
class FileCacheImpl(
    private val cacheDir: File,
    maxMbSizes: Int,
) : FileCache {

    private val maxBytes: Long = maxMbSizes * 1024L * 1024L

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, provider: ByteProvider?) {
        // Nothing to write: the entry is left as it is.
        provider ?: return
        write(key) { temp -> provider.writeTo(FileOutputStream(temp)) }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, sourceFile: File, move: Boolean) {
        write(key) { temp ->
            // Moving falls back to copy-then-delete when a rename across directories fails.
            if (!move || !sourceFile.renameTo(temp)) {
                IOUtils.copy(sourceFile, FileOutputStream(temp))
                if (move) sourceFile.delete()
            }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, inputStream: InputStream?) {
        inputStream ?: return
        write(key) { temp -> IOUtils.copy(inputStream, FileOutputStream(temp)) }
    }

    @Synchronized
    override fun get(key: String): FileEntry? {
        val file = fileOf(key)
        if (!file.isFile) return null
        // A read counts as a use for the size trimming.
        file.setLastModified(System.currentTimeMillis())
        return FileEntry(key, file)
    }

    @Synchronized
    override fun remove(key: String) {
        fileOf(key).delete()
    }

    @Synchronized
    override fun clear() {
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    private fun write(key: String, writeTo: (File) -> Unit) {
        FileUtils.mkdirs(cacheDir)
        val temp = File(cacheDir, fileNameOf(key) + TEMP_SUFFIX)
        try {
            writeTo(temp)
            val target = fileOf(key)
            if (!FileUtils.fileMoveTo(temp, target)) {
                throw IOException("FileCache: cannot store $key")
            }
            target.setLastModified(System.currentTimeMillis())
        } finally {
            temp.delete()
        }
        trimToSize()
    }

    private fun trimToSize() {
        val files = cacheDir.listFiles()?.filter { it.isFile } ?: return
        var total = files.sumOf { it.length() }
        if (total <= maxBytes) return
        for (file in files.sortedBy { it.lastModified() }) {
            if (total <= maxBytes) break
            val length = file.length()
            if (file.delete()) total -= length
        }
    }

    private fun fileOf(key: String) = File(cacheDir, fileNameOf(key))

    /**
     * Keys may hold characters a file name cannot, so the file is named by the key's MD5 in hex.
     */
    private fun fileNameOf(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    private companion object {
        const val TEMP_SUFFIX = ".tmp"
    }
}
