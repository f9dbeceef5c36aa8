/*
 * Checks that a Json built around SerializerModuleUtil.getModule encodes a mixed list of Model
 * values with a type field, decodes it back to equal values, and refuses a class it was not given.
 * Card is a sealed class whose two subclasses are never passed in themselves, so how they fare
 * shows what getModule does with a sealed entry.
 */
package kotlinx.serialization.modules

import com.jalvania.model.Item
import com.jalvania.model.Meta
import com.jalvania.model.Model
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SerializerModuleUtilTest {

    @Serializable
    sealed class Card : Item() {
        @Serializable
        data class Title(val id: Int, val name: String) : Card() {
            override val dataSourceKey: String get() = "title:$id"
        }

        @Serializable
        data class Body(val id: Int) : Card() {
            override val dataSourceKey: String get() = "body:$id"
        }
    }

    @Serializable
    data class Page(val page: Int) : Meta

    @Serializable
    data class Unlisted(val x: Int) : Meta

    /** The Json the cache data sources build: the module under Model, typed by serializerClassName. */
    private fun cacheJson(classes: List<kotlin.reflect.KClass<*>>) = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule { include(SerializerModuleUtil.getModule(Model::class, classes)) }
        // The discriminator key renamed here is the field the first assertion reads back from the
        // encoded array.
        classDiscriminator = "serializerClassName"
    }

    @Test
    fun sealedClassesRegisterTheirSubclassesAndModelsRoundTripWithTheirType() {
        val json = cacheJson(listOf(Card::class, Page::class))
        val serializer = ListSerializer(PolymorphicSerializer(Model::class))
        val models: List<Model> = listOf(Card.Title(1, "a"), Card.Body(2), Page(3))

        val encoded = json.encodeToJsonElement(serializer, models)

        // Index 1 is Card.Body(2), reached only through Card, so its serial name in the type field
        // shows the subclass was registered.
        assertEquals(
            Card.Body.serializer().descriptor.serialName,
            encoded.jsonArray[1].jsonObject["serializerClassName"]!!.jsonPrimitive.content
        )
        assertEquals(models, json.decodeFromJsonElement(serializer, encoded))
        // Unlisted is serializable and a Meta but absent from the class list, so nothing is
        // registered for it under Model and encoding throws.
        assertThrows(SerializationException::class.java) {
            json.encodeToJsonElement(serializer, listOf(Unlisted(1)))
        }
    }
}
