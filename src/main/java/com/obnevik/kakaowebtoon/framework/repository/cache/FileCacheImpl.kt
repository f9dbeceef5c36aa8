package com.obnevik.kakaowebtoon.framework.repository.cache

import com.obnevik.kakaowebtoon.util.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * One file per key under [cacheDir], at most [capacityMb] megabytes in all. Each write goes to a
 * temporary file that then replaces the entry, so a failed write leaves the old entry as it was.
 * After a write the least recently used files (by last-modified time, which get renews) are
 * deleted until the total fits.
 */
open class FileCacheImpl(
    private val cacheDir: File,
    capacityMb: Int
) : FileCache {

    private val capacityBytes: Long = capacityMb * 1024L * 1024L

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, inputStream: InputStream) {
        write(key) { temp -> IOUtils.copy(inputStream, temp) }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, file: File, move: Boolean) {
        write(key) { temp ->
            // A move that cannot rename (another file system) copies and deletes instead.
            if (!move || !file.renameTo(temp)) {
                IOUtils.copy(file, FileOutputStream(temp))
                if (move) file.delete()
            }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun put(key: String, byteProvider: ByteProvider) {
        write(key) { temp -> FileOutputStream(temp).buffered().use { byteProvider.writeTo(it) } }
    }

    @Synchronized
    override fun get(key: String): FileEntry? {
        val file = fileOf(key)
        if (!file.isFile) return null
        // A read counts as a use when the cache is trimmed.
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
        val temp = File(cacheDir, nameOf(key) + TEMP_SUFFIX)
        try {
            writeTo(temp)
            val target = fileOf(key)
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) throw IOException("FileCache: cannot store $key")
            target.setLastModified(System.currentTimeMillis())
        } finally {
            temp.delete()
        }
        trim()
    }

    private fun trim() {
        val files = cacheDir.listFiles()?.filter { it.isFile } ?: return
        var total = files.sumOf { it.length() }
        for (file in files.sortedBy { it.lastModified() }) {
            if (total <= capacityBytes) break
            val length = file.length()
            if (file.delete()) total -= length
        }
    }

    private fun fileOf(key: String) = File(cacheDir, nameOf(key))

    /**
     * Keys hold characters a file name cannot (':' and '/'), so a file is named by the MD5 of its
     * key in hex.
     */
    private fun nameOf(key: String): String =
        MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    private companion object {
        const val TEMP_SUFFIX = ".tmp"
    }
}
