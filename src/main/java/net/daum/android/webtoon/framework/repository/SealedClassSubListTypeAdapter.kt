/*
 * Converts a List<T> to and from a JSON array in which each element becomes an object tagged with
 * its runtime class name under "type". Ordinary elements keep their Gson form under "properties"
 * and are rebuilt through Class.forName. Elements flagged by isContainSubClass are instead written
 * field by field through reflection, with list fields tagged the same way. On reading, those
 * fields are copied into an instance from newInstanceContainedSubClass. serialize and deserialize
 * share the two key names, so their formats must change together.
 */
package net.daum.android.webtoon.framework.repository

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

abstract class SealedClassSubListTypeAdapter<T> : JsonSerializer<List<T>>, JsonDeserializer<List<T>>{
    private val keyClassName = "type"
    private val keyClassInstance = "properties"

    /**
     * Gson serialize 처리 커스터마이징.
     * Json Serialize 할 때 각 항목을 자신의 클래스명과 함께 Json 객체로 풀어 두고
     * deserialize 시 자신의 클래스명으로 역으로 파싱해 내는 방식으로 처리.
     *
     * 단, sealed class 의 하위 class 가 다시 하위로 서브 클래스를 가질수 있는 형태에 대한 처리는 아직 고려하지 않았음.
     * a extends b, c extends a -> 이런 형태 처리
     */
    override fun serialize(src: List<T>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val arr = JsonArray()
        src.forEach { e ->
            var jsonObj = JsonObject()
            // e!! throws on a null element; the stored name is the runtime class, which
            // deserialize later passes to Class.forName.
            jsonObj.addProperty(keyClassName, e!!::class.java.name)

            // Flagged elements get no "properties" key; instead each declared field, read by
            // reflection, becomes its own key beside "type".
            if (isContainSubClass(e)) {
                //2 depth 까지만 지원...
                e.javaClass.declaredFields.forEach { field ->
                    field.isAccessible = true //Bypass 'private'-ness
                    try {
                        // Null fields are left out, so on reading they keep whatever value
                        // newInstanceContainedSubClass gave them; list fields get per-item type
                        // tags.
                        when (val fieldValue: Any? = field.get(e)) {
                            null -> Unit
                            is List<*> -> {
                                jsonObj.add(
                                    field.name, serializeSubList(
                                        src = fieldValue,
                                        context = context
                                    )
                                )
                            }
                            else -> jsonObj.add(field.name, context.serialize(fieldValue))
                        }
                    } catch (iae: IllegalAccessException) {
                        println(iae)
                    }
                }

            } else {
                // Gson serializes e by its runtime class, and the result is nested under
                // "properties".
                val jsonElemClass = context.serialize(e)
                jsonObj.add(keyClassInstance, jsonElemClass)
            }
            arr.add(jsonObj)
        }
        return arr
    }

    /**
     * Tags each non-null item with its class name and drops null items, so [A, null, B] comes back
     * as two items.
     */
    private fun serializeSubList(src: List<*>, context: JsonSerializationContext): JsonElement {
        val arr = JsonArray()
        src.forEach { e ->
            e?.let{
                val jsonObj = JsonObject()
                jsonObj.addProperty(keyClassName, e!!::class.java.name)
                val jsonElemClass = context.serialize(e)
                jsonObj.add(keyClassInstance, jsonElemClass)
                arr.add(jsonObj)
            }
        }
        return arr
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<T> {
        val result: MutableList<T> = mutableListOf()
        // Only this token's raw type, List, is used, to tell list fields apart in the loop below.
        val type = object: TypeToken<List<*>>() {}

        (json as JsonArray).forEach {
            val jsonObj = it.asJsonObject
            val className: String = jsonObj.get(keyClassName).asString

            if (isContainSubClass(className)) {
                // The instance comes from the subclass hook, not from className, which only
                // chooses this branch; every field present in the JSON is then set on it.
                val item = newInstanceContainedSubClass()
                val clazz = item!!::class.java

                clazz.declaredFields.forEach { field ->
                    field.isAccessible = true //Bypass 'private'-ness
                    if (jsonObj.has(field.name)) {
                        val value = jsonObj.get(field.name)

                        // A field declared as List<X> is parameterized with raw type List and goes
                        // through deserializeList; other fields, including raw List, go to Gson
                        // with the field's generic type.
                        val paramType = field.genericType as? ParameterizedType
                        val rawType = paramType?.rawType
                        if (rawType == type.rawType) {
                            field.set(item, deserializeList(value, context))
                        } else {
                            field.set(item, context.deserialize(value, field.genericType))
                        }
                    }
                }
                result.add(item)
            } else {
                // Class.forName throws ClassNotFoundException for an unknown name, which fails the
                // whole list.
                val jsonElem = context.deserialize<T>(
                    jsonObj.get(keyClassInstance),
                    Class.forName(className)
                )
                result.add(jsonElem)
            }
        }
        return result
    }

    /**
     * Reads what serializeSubList wrote; each element must be an object with "type" and
     * "properties" keys.
     */
    private fun deserializeList(json: JsonElement?, context: JsonDeserializationContext): List<Any> {
        val result: MutableList<Any> = mutableListOf()
        (json as JsonArray).forEach {
            var jsonObj = it.asJsonObject
            val className: String = jsonObj.get(keyClassName).asString
            val jsonElem = context.deserialize<Any>(
                jsonObj.get(keyClassInstance),
                Class.forName(className)
            )
            result.add(jsonElem)
        }
        return result
    }


    /**
     * Both overloads must agree for the same class, one seeing the instance on write and the other
     * only its name on read, or the list will not round-trip.
     */
    abstract fun isContainSubClass(baseClass: T): Boolean
    abstract fun isContainSubClass(className: String): Boolean
    abstract fun newInstanceContainedSubClass(): T
}
