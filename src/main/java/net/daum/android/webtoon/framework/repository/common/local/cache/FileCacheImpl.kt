package net.daum.android.webtoon.framework.repository.common.local.cache

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * A FileCache in one directory. Each key is stored in a file named by the key's SHA-1, so any
 * text can be a key. When a put takes the directory over maxMbSizes megabytes, the least recently
 * written files are removed until it fits again.
 */
class FileCacheImpl(private val cacheDir: File, maxMbSizes: Int) : FileCache {

    private val maxBytes: Long = maxMbSizes * 1024L * 1024L

    init {
        cacheDir.mkdirs()
    }

    override fun put(key: String, provider: ByteProvider) {
        val target = fileOf(key)
        // Written to a temporary file first, so a failed write never leaves a partial entry.
        val temp = File.createTempFile(target.name, ".tmp", cacheDir)
        try {
            FileOutputStream(temp).use { provider.writeTo(it) }
        } catch (e: Throwable) {
            temp.delete()
            throw e
        }
        synchronized(this) {
            target.delete()
            if (!temp.renameTo(target)) {
                temp.delete()
                throw IOException("Could not rename ${temp.name} to ${target.name}")
            }
            trimToSize()
        }
    }

    override fun put(key: String, inputStream: InputStream) {
        put(key, ByteProviderUtils.create(inputStream))
    }

    override fun put(key: String, sourceFile: File, move: Boolean) {
        put(key, ByteProviderUtils.create(sourceFile))
        if (move) {
            sourceFile.delete()
        }
    }

    override fun get(key: String): FileEntry? {
        val file = fileOf(key)
        return if (file.isFile) FileEntry(key, file) else null
    }

    @Synchronized
    override fun remove(key: String) {
        fileOf(key).delete()
    }

    @Synchronized
    override fun clear() {
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    private fun fileOf(key: String): File {
        val digest = MessageDigest.getInstance("SHA-1").digest(key.toByteArray(Charsets.UTF_8))
        return File(cacheDir, digest.joinToString("") { "%02x".format(it) })
    }

    private fun trimToSize() {
        val files = cacheDir.listFiles()?.filter { it.isFile } ?: return
        var total = files.sumOf { it.length() }
        for (file in files.sortedBy { it.lastModified() }) {
            if (total <= maxBytes) break
            total -= file.length()
            file.delete()
        }
    }
}
