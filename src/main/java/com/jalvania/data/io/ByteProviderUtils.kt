/*
 * Wraps a string, JSON object, input stream or file as a ByteProvider whose writeTo hands off to
 * the matching IOUtils.copy overload.
 */
package com.jalvania.data.io

import kotlinx.serialization.json.JsonObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Every provider made here closes the output stream it is given when writing ends, so the caller
 * cannot write more to it afterwards.
 */
object ByteProviderUtils {

    fun create(raw: String): ByteProvider = object : ByteProvider {
        @Throws(IOException::class)
        override fun writeTo(os: OutputStream) {
            IOUtils.copy(raw, os)
        }
    }

    fun create(jsonObject: JsonObject): ByteProvider = object : ByteProvider {
        @Throws(IOException::class)
        override fun writeTo(os: OutputStream) {
            IOUtils.copy(jsonObject, os)
        }
    }

    /**
     * The wrapped stream is read and closed on the first writeTo, so a second call finds it
     * already spent.
     */
    fun create(inputStream: InputStream): ByteProvider = object : ByteProvider {
        @Throws(IOException::class)
        override fun writeTo(os: OutputStream) {
            IOUtils.copy(inputStream, os)
        }
    }

    fun create(file: File): ByteProvider = object : ByteProvider {
        @Throws(IOException::class)
        override fun writeTo(os: OutputStream) {
            IOUtils.copy(file, os)
        }
    }
}
