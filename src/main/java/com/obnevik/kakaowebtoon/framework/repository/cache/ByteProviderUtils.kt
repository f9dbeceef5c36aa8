/*
 * Wraps different data sources (Gson or kotlinx JSON objects, files, streams, strings) as
 * ByteProvider instances so callers can write any of them to an output stream the same way.
 * Nothing is copied when create is called; the matching IOUtils.copy overload runs only when
 * writeTo is invoked. Every variant closes the stream passed to writeTo.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import com.google.gson.JsonObject
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.JsonObject as KotlinJsonObject

object ByteProviderUtils {
    fun create(jsonObject: JsonObject): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(
                    jsonObject,
                    os,
                )
            }
        }
    }

    fun create(file: File): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(
                    file,
                    os,
                )
            }
        }
    }

    /**
     * The wrapped stream is closed by the first writeTo call, so this provider yields its data
     * only once. The File variant reopens the file on each call instead.
     */
    fun create(inputStream: InputStream): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(
                    inputStream,
                    os,
                )
            }
        }
    }

    fun create(raw: String): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(
                    raw,
                    os,
                )
            }
        }
    }

    /**
     * Serializes with a lenient parser each time writeTo runs, so the output reflects the object's
     * contents at write time.
     */
    fun create(jsonObject: KotlinJsonObject): ByteProvider {
        return object : ByteProvider {
            override fun writeTo(os: OutputStream) {
                IOUtils.copy(
                    jsonObject,
                    os,
                )
            }
        }
    }
}
