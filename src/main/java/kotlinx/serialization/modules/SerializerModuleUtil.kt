package kotlinx.serialization.modules

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

object SerializerModuleUtil {
    fun getModule(rootClass: KClass<out Any>, kClassList: List<KClass<out Any>>): SerializersModule {
        // An empty list yields an empty polymorphic map, so no subclass is registered under
        // rootClass.
        val kSerializerByKClassMap = if (kClassList.isEmpty()) emptyMap() else {
            val partialKSerializerByKClassMap = mutableMapOf<KClass<out Any>, KSerializer<out Any>>()

            for (kClass in kClassList) {
                // Sealed classes are registered through their concrete subclasses
                if (kClass.isSealed) {
                    kClass.sealedSubclasses.forEach {
                        partialKSerializerByKClassMap.put(it, it.serializer())
                    }
                } else {
                    partialKSerializerByKClassMap.put(kClass, kClass.serializer())
                }
            }
            // Every collected serializer is registered as a subclass of rootClass; a class listed
            // twice keeps its last serializer.
            hashMapOf<KClass<out Any>, Map<KClass<out Any>, KSerializer<out Any>>>(rootClass to partialKSerializerByKClassMap.toMap())
        }

        return SerialModuleImpl(
            emptyMap(),
            kSerializerByKClassMap,
            emptyMap(),
            emptyMap(),
            emptyMap()
        )
    }}
