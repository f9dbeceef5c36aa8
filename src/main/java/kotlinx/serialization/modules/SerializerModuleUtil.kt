/*
 * Builds a SerializersModule that registers polymorphic serializers under a given root type. Each
 * listed class gets a serializer looked up from its star-projected type. A sealed class is never
 * registered itself; each of its direct sealed subclasses is registered instead. If the list is
 * empty, or yields no entries, the module is empty.
 */
package kotlinx.serialization.modules

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.reflect.KClass
import kotlin.reflect.full.starProjectedType

object SerializerModuleUtil {
    @Suppress("UNCHECKED_CAST")
    fun getModule(rootClass: KClass<out Any>, kClassList: List<KClass<out Any>>): SerializersModule {
        // An empty list short-circuits to an empty map, so the module below gets no polymorphic
        // block.
        val kSerializerByKClassMap = if (kClassList.isEmpty()) emptyMap() else {
            val partialKSerializerByKClassMap = mutableMapOf<KClass<out Any>, KSerializer<out Any>>()

            for (kClass in kClassList) {
                // Sealed classes are registered through their concrete subclasses
                if (kClass.isSealed) {
                    kClass.sealedSubclasses.forEach {
                        // If a subclass is reached twice, directly and through a sealed parent,
                        // the serializer put last wins, because put replaces the earlier entry.
                        partialKSerializerByKClassMap.put(it, serializer(it.starProjectedType) as KSerializer<out Any>)
                    }
                } else {
                    partialKSerializerByKClassMap.put(kClass, serializer(kClass.starProjectedType) as KSerializer<out Any>)
                }
            }
            partialKSerializerByKClassMap.toMap()
        }

        return SerializersModule {
            if (kSerializerByKClassMap.isNotEmpty()) {
                // This is skipped when the map is empty, for example when every listed class is
                // sealed with no subclasses. The unchecked casts let the concrete classes register
                // under the Any-typed root.
                polymorphic(rootClass as KClass<Any>) {
                    kSerializerByKClassMap.forEach { (kClass, kSerializer) ->
                        subclass(kClass as KClass<Any>, kSerializer as KSerializer<Any>)
                    }
                }
            }
        }
    }}
