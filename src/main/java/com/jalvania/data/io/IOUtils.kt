/*
 * Copies data between strings, JSON objects, files and streams, and reads a stream into text, with
 * text encoded and decoded as UTF-8. Every copy closes its output, including a stream the caller
 * passed in. The stream-to-file copy leaves its input open, while the others close whatever input
 * they read.
 */
package com.jalvania.data.io

import com.jalvania.json.jsonParser
import com.jalvania.logging.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.StringReader

object IOUtils {
    @Throws(IOException::class)
    fun read(inputStream: InputStream): String {
        val bufferedReader = InputStreamReader(inputStream, Charsets.UTF_8)
        // Reads to the end of the stream with no size limit, and closing the reader also closes
        // the stream.
        return bufferedReader.use { it.readText() }
    }

    @Throws(IOException::class)
    fun copy(inputStream: InputStream, out: OutputStream) {
        inputStream.use { input ->
            out.use { output ->
                input.copyTo(output)
            }
        }
    }

    @Throws(IOException::class)
    fun copy(source: File, out: OutputStream) {
        BufferedInputStream(FileInputStream(source), DEFAULT_BUFFER_SIZE).use { input ->
            out.use { output ->
                input.copyTo(output)
            }
        }
    }

    @Throws(IOException::class)
    fun copy(inputStream: InputStream, target: File) {
        // Creates or truncates the target file. The caller keeps ownership of inputStream, which
        // stays open afterwards.
        BufferedOutputStream(FileOutputStream(target), DEFAULT_BUFFER_SIZE).use { output ->
            inputStream.copyTo(output)
        }
    }

    @Throws(IOException::class)
    fun copy(text: String, os: OutputStream) {
        // The writer encodes the characters as UTF-8, and closing it flushes the buffer and closes
        // os.
        BufferedReader(StringReader(text), DEFAULT_BUFFER_SIZE).use { input ->
            BufferedWriter(OutputStreamWriter(os, Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use { out ->
                input.copyTo(out)
            }
        }
    }

    @Throws(IOException::class)
    fun copy(jsonObject: JsonObject, os: OutputStream) {
        os.use {
            // encodeToStream writes the object as JSON into os, and os.use then closes it.
            jsonParser { isLenient = true }.encodeToStream(jsonObject, it)
        }
    }



    /**
     * Accepts null and logs an IOException instead of throwing it, while other exceptions still
     * propagate.
     */
    fun close(stream: Closeable?) {
        if (stream != null) {
            try {
                stream.close()
            } catch (e: IOException) {
                Logger.e(e, "close error = $e", tag = "IOUtils")
            }
        }
    }
}
