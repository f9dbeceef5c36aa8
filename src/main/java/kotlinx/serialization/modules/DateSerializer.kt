/*
 * Encodes a Date as one long of epoch milliseconds and decodes it back, so the value round-trips
 * exactly to the millisecond.
 */
package kotlinx.serialization.modules

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Date

/**
 * Keeps a [Date] of the cached view data as its epoch milliseconds.
 */
object DateSerializer : KSerializer<Date> {
    /**
     * Declared as a primitive LONG, so a format writes a bare number, e.g. 1000 for one second
     * after the epoch.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)

    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
}
