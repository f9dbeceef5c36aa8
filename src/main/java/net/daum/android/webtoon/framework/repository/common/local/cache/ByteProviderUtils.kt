/*
 * Adapts an input stream, a file or a string into a ByteProvider, each delegating writeTo to the
 * matching IOUtils.copy overload.
 */
package net.daum.android.webtoon.framework.repository.common.local.cache

import java.io.File
import java.io.InputStream
import java.io.OutputStream

internal object ByteProviderUtils {
    /**
     * The stream is read from its current position and left open, so a second writeTo finds it
     * already consumed.
     */
    fun create(inputStream: InputStream): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(inputStream, os)
            }
        }
    }

    /**
     * The file is reopened on every writeTo call, so this provider can be written out repeatedly.
     */
    fun create(file: File): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(file, os)
            }
        }
    }

    fun create(text: String): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(text, os)
            }
        }
    }
}
