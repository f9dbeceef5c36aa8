/*
 * Converts a list of objects to and from a JSON array in which each element records its runtime
 * class name under "type" and its own serialized form under "properties". Serializing stores the
 * concrete class, so deserializing can load that class by name, check that it is a subtype of the
 * list's declared element type, and then let the Gson context build it. Register it for a List
 * type so that typeOfT carries the element type argument.
 */
package net.daum.android.webtoon.framework.repository

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class SealedClassTypeAdapter<T: Any>: JsonSerializer<List<T>>, JsonDeserializer<List<T>> {

    /**
     * Both methods use these two keys, so changing either one stops arrays written under the old
     * name from being read.
     */
    private val keyClassName: String = "type"
    private val keyClassInstance: String = "properties"

    override fun serialize(src: List<T>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()

        src.forEach {
            val jsonObject = JsonObject()
            // This is the binary name (a nested class appears as Outer$Inner), which is the form
            // that Class.forName in deserialize expects.
            val type = it.javaClass.name
            jsonObject.addProperty(keyClassName, type)
            // Gson serializes from the runtime class here, so fields declared only on the subclass
            // are written too.
            val element = context.serialize(it)
            jsonObject.add(keyClassInstance, element)
            jsonArray.add(jsonObject)
        }

        return jsonArray
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<T> {
        val arrayList = ArrayList<T>()
        val elementClass = elementClassOf(typeOfT)
        // Input that is not a JSON array fails here with a ClassCastException, not a
        // JsonParseException.
        val jsonArray = json as JsonArray
        jsonArray.forEach {
            val jsonObject: JsonObject = it.asJsonObject
            val className: JsonElement = jsonObject.get(keyClassName)
            val type = className.asString
            // Passing false loads the class without running its static initializer before the
            // subtype check; an unknown name throws ClassNotFoundException.
            val clazz = Class.forName(type, false, javaClass.classLoader)
            // This rejects any named class that is not the declared element type or one of its
            // subtypes.
            if (!elementClass.isAssignableFrom(clazz)) {
                throw JsonParseException("Unexpected type: $type")
            }
            arrayList.add(context.deserialize(jsonObject.get(keyClassInstance), clazz))
        }
        return arrayList
    }

    private fun elementClassOf(typeOfT: Type): Class<*> {
        // For List<Foo> the first type argument is Foo; for a nested generic such as List<Map<K,
        // V>> the raw type is Map. A non-parameterized type falls back to Any, which lets every
        // class pass the check.
        val args = (typeOfT as? ParameterizedType)?.actualTypeArguments
        return if (args != null && args.isNotEmpty()) TypeToken.get(args[0]).rawType else Any::class.java
    }

}
