/*
 * Converts a list of subclass instances to and from a JSON array in which each element stores its
 * runtime class name under "type", so reading can load that class with Class.forName. Ordinary
 * items put their Gson form under "properties". Items that the hook isContainSubClass accepts are
 * written field by field instead, with any List field turned into a nested array of
 * type/properties pairs. On reading, such items are rebuilt from an instance made by
 * newInstanceContainedSubClass, whose fields are set by reflection from the JSON.
 */
package com.obnevik.kakaowebtoon.framework.repository.cache

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class SealedClassSubListTypeAdapter<T : Any> : JsonSerializer<Any>, JsonDeserializer<List<T>> {
    /**
     * Chooses the field-by-field form when writing; the String overload makes the same choice from
     * the stored class name when reading.
     */
    abstract fun isContainSubClass(baseClass: T): Boolean
    abstract fun isContainSubClass(className: String): Boolean
    abstract fun newInstanceContainedSubClass(): T

    private val keyClassName = "type"
    private val keyClassInstance = "properties"

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<T> {
        val deserializedList = mutableListOf<T>()
        for (item in json as JsonArray) {
            val jsonObject = item.asJsonObject
            // Every element must carry "type": when it is absent the lookup yields null and
            // asString throws.
            val className = jsonObject[keyClassName].asString
            if (isContainSubClass(className)) {
                // Subclasses holding lists are stored field by field instead of under "properties"
                val baseInstance : T = newInstanceContainedSubClass()
                // Only fields declared on the instance's own class are visited, not inherited
                // ones; fields absent from the JSON keep the value the new instance was given.
                for (field in baseInstance::class.java.declaredFields) {
                    field.isAccessible = true
                    if (!jsonObject.has(field.name)) {
                        continue
                    }
                    val fieldJsonElement = jsonObject[field.name]
                    val fieldType: ParameterizedType? = field.genericType as? ParameterizedType
                    val fieldClass = fieldType?.rawType
                    val fieldClassType = object : TypeToken<List<*>>() {}
                    val fieldInstance = when (fieldClass) {
                        // A field whose raw type is java.util.List, such as List<Foo>, is read as
                        // a nested type/properties array. Any other field, including a non-generic
                        // one where fieldClass is null, goes through Gson with its declared
                        // generic type.
                        fieldClassType.rawType -> deserializeList(fieldJsonElement, context)
                        else -> context.deserialize(fieldJsonElement, field.genericType)
                    }

                    field.set(baseInstance, fieldInstance)
                }
                deserializedList.add(baseInstance)
            } else {
                // Class.forName throws ClassNotFoundException if the stored name is not on the
                // classpath.
                deserializedList.add(context.deserialize(jsonObject[keyClassInstance], Class.forName(className)))
            }
        }

        return deserializedList
    }

    private fun deserializeList(json: JsonElement, context: JsonDeserializationContext): List<T> {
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
        // The cast above smart-casts src to List<T>, so this call resolves to the List overload
        // below instead of calling itself.
        return serialize(src, type, context)
    }

    fun serialize(src: List<T>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()
        for (item in src) {
            val jsonObject = JsonObject()
            jsonObject.addProperty(keyClassName, item::class.java.name)
            if (isContainSubClass(item)) {
                for (field in item::class.java.declaredFields) {
                    field.isAccessible = true
                    try {
                        val fieldInstance = field.get(item)
                        // Null fields are left out, so on reading they keep the default from
                        // newInstanceContainedSubClass.
                        if (fieldInstance != null) {
                            val fieldType = fieldInstance
                            val fieldElement = when (fieldType) {
                                is List<*> -> serializeSubList(fieldType, context)
                                else -> context.serialize(fieldInstance)
                            }
                            jsonObject.add(field.name, fieldElement)
                        }
                    } catch (e: IllegalAccessException) {
                        // An inaccessible field is printed and skipped, and the rest of the item
                        // is still written.
                        System.out.println(e)
                    }
                }
            } else {
                jsonObject.add(keyClassInstance, context.serialize(item))
            }
            jsonArray.add(jsonObject)
        }

        return jsonArray
    }

    private fun serializeSubList(src: List<*>, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()
        for (item in src) {
            // Null elements are dropped, so a list [a, null, b] comes back with two items.
            if (item == null) continue
            val jsonObject = JsonObject()
            jsonObject.addProperty(keyClassName, item::class.java.name)
            jsonObject.add(keyClassInstance, context.serialize(item))
            jsonArray.add(jsonObject)
        }
        return jsonArray
    }
}
