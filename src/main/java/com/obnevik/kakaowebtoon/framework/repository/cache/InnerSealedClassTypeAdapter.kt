package com.obnevik.kakaowebtoon.framework.repository.cache

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * 실제 클래스의 전체 이름을 "type"에, 직렬화된 값을 "properties"에 넣어
 * {
 *      "type":"com.obnevik.kakaowebtoon.framework.repository.viewdata.ViewDataState.ErrorData",
 *      "properties":{ }
 * }
 * 위와 같은 형태로 json이 만들어지게되고
 * type을 정확하게 알고 있기 때문에 object를 알맞게 만들 수 있게됨
 * */
internal open class InnerSealedClassTypeAdapter<T: Any>: JsonSerializer<T>,
    JsonDeserializer<T> {

    private val keyClassName = "type"
    private val keyClassInstance = "properties"

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T {
        val jsonObject = json.asJsonObject
        val type = jsonObject.get(keyClassName).asString
        // Class.forName must resolve the exact name that serialize wrote, so renaming or moving a
        // subclass breaks reading JSON saved before the change.
        return context.deserialize<Any>(jsonObject.get(keyClassInstance), Class.forName(type)) as T
    }

    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().also {
            // The runtime class name is stored, not the declared type, so deserialize rebuilds the
            // concrete subclass.
            it.addProperty(keyClassName, src.javaClass.name)
            it.add(keyClassInstance, context.serialize(src))
        }
    }
}
