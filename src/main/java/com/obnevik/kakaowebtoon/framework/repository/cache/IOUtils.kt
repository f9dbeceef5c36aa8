/*
 * Shared stream helpers for the cache layer: JSON parser setup, copying between streams, files,
 * strings and JSON trees, and UTF-8 reading. The copy overloads differ in which ends they close,
 * so callers must not reuse a stream after passing it in.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import com.google.gson.JsonObject
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonWriter
import com.obnevik.kakaowebtoon.log.Logger
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import kotlin.text.Charsets
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.encodeToStream
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject as KotlinJsonObject

object IOUtils {
    /**
     * The default action only turns on ignoreUnknownKeys. A caller-supplied action replaces it
     * completely, so that option stays off unless the caller also sets it.
     */
    fun jsonParser(builderAction: JsonBuilder.() -> Unit = {
        ignoreUnknownKeys = true
    }): Json = Json {
        builderAction(this)
    }

    /**
     * A null argument does nothing. IOExceptions are logged and swallowed; any other exception
     * propagates.
     */
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            Logger.info(Logger.Tag.MVI, "close error = $e")
        }
    }

    fun copy(jsonObject: JsonObject, os: OutputStream) {
        // The writer uses the platform default charset, and closing it also closes os.
        OutputStreamWriter(os).use {
            val jsonWriter = JsonWriter(it)
            jsonWriter.isLenient = true
            Streams.write(jsonObject, jsonWriter)
        }
    }

    @Suppress("unused")
    fun copy(source: File, out: OutputStream) {
        FileInputStream(source).buffered().use { input ->
            out.use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Creates or truncates target and closes it, but leaves inputStream open.
     */
    @Suppress("unused")
    fun copy(inputStream: InputStream, target: File) {
        FileOutputStream(target).buffered().use { output ->
            inputStream.copyTo(output)
        }
    }

    /**
     * Closes both streams, even when copyTo throws.
     */
    fun copy(inputStream: InputStream, out: OutputStream) {
        inputStream.use { input ->
            out.use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Encodes as UTF-8, and closing the writer also closes os.
     */
    fun copy(text: String, os: OutputStream) {
        text.reader().buffered().use { input ->
            OutputStreamWriter(os, Charsets.UTF_8).buffered().use { output ->
                input.copyTo(output)
            }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    fun copy(jsonObject: KotlinJsonObject, os: OutputStream) {
        os.use {
            jsonParser {
                isLenient = true
            }.encodeToStream(
                jsonObject,
                it,
            )
        }
    }

    /**
     * Uses the default parser, so keys with no matching property in T are ignored instead of
     * failing.
     */
    inline fun <reified T> decodeFromJsonObject(data: KotlinJsonObject): T {
        return jsonParser().decodeFromJsonElement(data)
    }

    @Suppress("unused")
    inline fun <reified T> encodeToJsonObject(value: T): KotlinJsonObject {
        return jsonParser().encodeToJsonElement(
            value,
        ).jsonObject
    }

    /**
     * Reads the whole stream into memory as UTF-8, then closes it.
     */
    fun read(inputStream: InputStream): String {
        return inputStream.reader(Charsets.UTF_8).use { br -> br.readText() }
    }
}
