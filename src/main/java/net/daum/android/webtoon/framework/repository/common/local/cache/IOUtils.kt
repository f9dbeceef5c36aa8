/*
 * Stream helpers for the cache: reading a stream into a string, copying bytes between streams,
 * files and strings, and closing quietly. The file-based copy overloads open their own stream and
 * close it in a finally block through close. The stream-to-stream copy leaves both streams open
 * for the caller.
 */
package net.daum.android.webtoon.framework.repository.common.local.cache

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream

internal object IOUtils {

    /**
     * input stream to string
     */
    fun read(inputStream: InputStream): String {
        var reader: InputStreamReader? = null
        try {
            // Decodes with the platform default charset. Closing the reader at the end also closes
            // the passed-in stream.
            reader = InputStreamReader(inputStream)
            val buf = StringBuilder()
            val cbuf = CharArray(1024)
            var count = reader.read(cbuf)
            while (count != -1) {
                buf.append(cbuf, 0, count)
                count = reader.read(cbuf)
            }
            return buf.toString()
        } finally {
            close(reader)
        }
    }

    /**
     * copy stream
     */
    fun copy(inputStream: InputStream, out: OutputStream) {
        // Reads up to 4096 bytes per call until read returns -1. For example, a 10,000-byte source
        // usually gives writes of 4096, 4096 and 1808 bytes.
        val buf = ByteArray(4096)
        var count = inputStream.read(buf)
        while (count != -1) {
            out.write(buf, 0, count)
            count = inputStream.read(buf)
        }
    }

    /**
     * copy
     */
    fun copy(source: File, os: OutputStream) {
        var inputStream: BufferedInputStream? = null
        try {
            inputStream = BufferedInputStream(FileInputStream(source))
            copy(inputStream, os)
        } finally {
            close(inputStream)
        }
    }

    /**
     * copy to file
     */
    fun copy(inputStream: InputStream, target: File) {
        var out: BufferedOutputStream? = null
        try {
            // Overwrites the target file. Closing the buffered stream in finally flushes the last
            // buffered bytes to disk.
            out = BufferedOutputStream(FileOutputStream(target))
            copy(inputStream, out)
        } finally {
            close(out)
        }
    }

    /**
     * copy
     */
    fun copy(text: String, os: OutputStream) {
        // Kotlin's toByteArray encodes as UTF-8 by default.
        os.write(text.toByteArray())
    }

    /**
     * close quietly
     */
    fun close(stream: Closeable?) {
        // Null is ignored, and an IOException from close is logged rather than rethrown, so it
        // cannot hide an exception from the caller's try block.
        if (stream != null) {
            try {
                stream.close()
            } catch (e: IOException) {
                Log.e("IOUtils", "close error!!", e)
            }
        }
    }
}
