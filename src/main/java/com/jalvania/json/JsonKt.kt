/*
 * Converts between typed models and JsonObject with kotlinx.serialization. Each call builds a
 * fresh Json that by default ignores unknown keys, and each call resolves the serializer from the
 * reified type.
 */
@file:JvmName("JsonKt")

package com.jalvania.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/**
 * A caller-supplied builderAction replaces the default lambda entirely, so ignoreUnknownKeys is
 * false unless that action sets it again.
 */
fun jsonParser(
    builderAction: JsonBuilder.() -> Unit = { this.ignoreUnknownKeys = true },
): Json = Json { builderAction.invoke(this) }

inline fun <reified T> decodeFromJsonObject(data: JsonObject): T =
    jsonParser().let { json: Json ->
        json.decodeFromJsonElement(json.serializersModule.serializer<T>(), data)
    }

/**
 * jsonObject throws if the model encodes to a primitive or array instead of an object.
 */
inline fun <reified T> encodeToJsonObject(model: T): JsonObject =
    jsonParser().let { json: Json ->
        json.encodeToJsonElement(json.serializersModule.serializer<T>(), model).jsonObject
    }
