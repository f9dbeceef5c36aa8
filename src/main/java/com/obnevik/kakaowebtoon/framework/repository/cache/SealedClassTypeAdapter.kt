/*
 * Writes a list as a JSON array of objects that pair each item's runtime class name under "type"
 * with its Gson form under "properties". It reads such an array back by loading each named class
 * with Class.forName and deserializing the properties into it. Because each element stores its own
 * concrete class, a list that mixes subclasses of T keeps every element's type.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

open class SealedClassTypeAdapter<T : Any> : JsonSerializer<Any>, JsonDeserializer<List<T>> {
    private val keyClassName = "type"
    private val keyClassInstance = "properties"

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<T> {
        val deserializedList = mutableListOf<T>()
        for (item in json as JsonArray) {
            val jsonObject = item.asJsonObject
            val className = jsonObject[keyClassName].asString
            deserializedList.add(context.deserialize(jsonObject[keyClassInstance], Class.forName(className)))
        }

        return deserializedList
    }

    override fun serialize(src: Any?, type: Type, context: JsonSerializationContext): JsonElement {
        @Suppress("UNCHECKED_CAST")
        src as List<T>
        // After the cast, src is a List<T>, so this call resolves to the typed overload below.
        return serialize(src, type, context)
    }

    fun serialize(src: List<T>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()
        for (item in src) {
            val jsonObject = JsonObject()
            jsonObject.addProperty(keyClassName, item::class.java.name)
            jsonObject.add(keyClassInstance, context.serialize(item))
            jsonArray.add(jsonObject)
        }

        return jsonArray
    }
}
