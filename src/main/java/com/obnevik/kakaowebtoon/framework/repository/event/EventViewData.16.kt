/*
 * Defines the serializable event view data types and the serializer for the EventMission subtype,
 * which converts between a structured encoder/decoder stream and an EventMission instance.
 * Deserialization reads 37 indexed elements, either in fixed order when the decoder allows
 * sequential decoding, or by asking for element indexes until the input ends. Each element it sees
 * is recorded as a bit in one of two masks. The masks and the decoded values are then passed
 * together to an EventMission constructor. Serialization opens a structure, leaves the element
 * writing to EventMission's write$Self$framework_korRelease function, and closes the structure
 * again.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {

    enum class RewardType {
        LUCKY_DRAW, TICKET, CASH, PRESENT, NO_REWARD, RAFFLE;
    }

    /**
     * EventMission is both an EventViewData and a CommonContentWideViewHolderData. Its element 30
     * is a nullable list of CommonContentWideViewHolderData, so one mission can carry other items
     * that have that interface type.
     */
    @Serializable
    class EventMission : EventViewData, CommonContentWideViewHolderData {

        companion object {
            /**
             * This holds the serializers by element index, which is why deserialize reads it with
             * the same index as the element. Only slots 0, 1, 4, 22, 30 and 35 are read here,
             * while the string and primitive elements use built-in decoders. The array is typed
             * KSerializer<Any?>, so every use must be cast to the element's type.
             */
            private val `$childSerializers`: Array<KSerializer<Any?>>
        }

        /**
         * With level HIDDEN, Kotlin source cannot refer to this object by name. It is reached
         * through the serialization machinery as EventMission's GeneratedSerializer.
         */
        @Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
        @OptIn(InternalSerializationApi::class)
        object `$serializer` : GeneratedSerializer<EventViewData.EventMission> {
            /**
             * This lists the 37 elements by index. Every element read passes it, and
             * beginStructure and endStructure must receive the same descriptor so the decoder's
             * view of the structure stays paired.
             */
            override val descriptor: SerialDescriptor

            /**
             * The suppression covers the casts of the $childSerializers entries to the concrete
             * element types. Those casts are unchecked because the array is typed Any?.
             */
            @Suppress("UNCHECKED_CAST")
            override fun deserialize(decoder: Decoder): EventViewData.EventMission {
                // All element reads below go through this composite decoder. It stays open until
                // endStructure is called just before the instance is built.
                val input = decoder.beginStructure(descriptor)
                val stubSerializers = EventViewData.EventMission.`$childSerializers`
                // This holds the last value returned by decodeElementIndex, and it is the value
                // reported in UnknownFieldException.
                var index = 0
                // seen-element masks: bitMask0 covers elements 0..31, bitMask1 covers elements 32..36
                var bitMask0 = 0
                // 37 elements do not fit in one 32-bit Int, so elements 32 to 36 use the low five
                // bits of this second mask.
                var bitMask1 = 0
                // Each localN holds element N. Primitives start at 0 or false, so an absent Long
                // or Boolean looks the same as a decoded zero or false. Only the masks tell the
                // two cases apart.
                var local0: EventViewHolderType? = null
                var local1: EventViewHolderType? = null
                var local2: Long = 0
                var local3: Long = 0
                var local4: EventViewHolderType? = null
                var local5: String? = null
                var local6: String? = null
                var local7: Long = 0
                var local8: String? = null
                var local9: String? = null
                var local10: String? = null
                var local11: String? = null
                var local12: String? = null
                var local13: String? = null
                var local14 = 0
                var local15 = false
                var local16: String? = null
                var local17: String? = null
                var local18: String? = null
                var local19 = false
                var local20 = false
                var local21 = false
                var local22: EventViewData.RewardType? = null
                var local23: Long = 0
                var local24: String? = null
                var local25: String? = null
                var local26: String? = null
                var local27: String? = null
                var local28: String? = null
                var local29 = 0
                var local30: List<CommonContentWideViewHolderData>? = null
                var local31: String? = null
                var local32: String? = null
                var local33: String? = null
                var local34: String? = null
                var local35: List<EventViewData.EventReward>? = null
                var local36 = false
                // This keeps the index loop running until the decoder returns -1 to signal the end
                // of the structure.
                var flag1 = true
                // When this returns true, the format guarantees that every element is present and
                // in declaration order. The code can then read indexes 0 to 36 directly without
                // asking which element comes next.
                if (input.decodeSequentially()) {
                    // Elements 0, 1 and 4 are non-null EventViewHolderType values read through
                    // child serializers. On this path each local is read only once, so
                    // previousValue is still null here.
                    local0 = input.decodeSerializableElement(descriptor = descriptor, index = 0, deserializer = stubSerializers[0] as DeserializationStrategy<EventViewHolderType>, previousValue = local0)
                    local1 = input.decodeSerializableElement(descriptor = descriptor, index = 1, deserializer = stubSerializers[1] as DeserializationStrategy<EventViewHolderType>, previousValue = local1)
                    local2 = input.decodeLongElement(descriptor = descriptor, index = 2)
                    local3 = input.decodeLongElement(descriptor = descriptor, index = 3)
                    local4 = input.decodeSerializableElement(descriptor = descriptor, index = 4, deserializer = stubSerializers[4] as DeserializationStrategy<EventViewHolderType>, previousValue = local4)
                    // String elements use nullable decoding, so a null in the input sets the local
                    // to null instead of failing the read.
                    local5 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = String.serializer(), previousValue = local5)
                    local6 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = String.serializer(), previousValue = local6)
                    local7 = input.decodeLongElement(descriptor = descriptor, index = 7)
                    local8 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 8, deserializer = String.serializer(), previousValue = local8)
                    local9 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 9, deserializer = String.serializer(), previousValue = local9)
                    local10 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 10, deserializer = String.serializer(), previousValue = local10)
                    local11 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 11, deserializer = String.serializer(), previousValue = local11)
                    local12 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 12, deserializer = String.serializer(), previousValue = local12)
                    local13 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 13, deserializer = String.serializer(), previousValue = local13)
                    local14 = input.decodeIntElement(descriptor = descriptor, index = 14)
                    local15 = input.decodeBooleanElement(descriptor = descriptor, index = 15)
                    local16 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 16, deserializer = String.serializer(), previousValue = local16)
                    local17 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 17, deserializer = String.serializer(), previousValue = local17)
                    local18 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 18, deserializer = String.serializer(), previousValue = local18)
                    local19 = input.decodeBooleanElement(descriptor = descriptor, index = 19)
                    local20 = input.decodeBooleanElement(descriptor = descriptor, index = 20)
                    local21 = input.decodeBooleanElement(descriptor = descriptor, index = 21)
                    // Element 22 is a nullable RewardType read through the serializer in slot 22.
                    local22 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 22, deserializer = stubSerializers[22] as DeserializationStrategy<EventViewData.RewardType?>, previousValue = local22)
                    local23 = input.decodeLongElement(descriptor = descriptor, index = 23)
                    local24 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 24, deserializer = String.serializer(), previousValue = local24)
                    local25 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 25, deserializer = String.serializer(), previousValue = local25)
                    local26 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 26, deserializer = String.serializer(), previousValue = local26)
                    local27 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 27, deserializer = String.serializer(), previousValue = local27)
                    local28 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 28, deserializer = String.serializer(), previousValue = local28)
                    local29 = input.decodeIntElement(descriptor = descriptor, index = 29)
                    // Element 30 is a nullable list read through slot 30. Its element type is an
                    // interface, so the serializer in that slot decides how each item is decoded.
                    local30 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 30, deserializer = stubSerializers[30] as DeserializationStrategy<List<CommonContentWideViewHolderData>?>, previousValue = local30)
                    local31 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 31, deserializer = String.serializer(), previousValue = local31)
                    local32 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 32, deserializer = String.serializer(), previousValue = local32)
                    local33 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 33, deserializer = String.serializer(), previousValue = local33)
                    local34 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 34, deserializer = String.serializer(), previousValue = local34)
                    // Element 35 is a nullable list of EventReward read through slot 35.
                    local35 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 35, deserializer = stubSerializers[35] as DeserializationStrategy<List<EventViewData.EventReward>?>, previousValue = local35)
                    local36 = input.decodeBooleanElement(descriptor = descriptor, index = 36)
                    // -1 has all 32 bits set, which marks elements 0 to 31 as read.
                    bitMask0 = -1 // 0xffffffff
                    // 31 is binary 11111, which marks the five elements 32 to 36 as read.
                    bitMask1 = 31 // 0x1f
                } else {
                    while (flag1) {
                        // Each call returns the index of the next element present in the input, in
                        // input order, which need not match declaration order. Elements missing
                        // from the input are never returned, so their mask bits stay clear.
                        index = input.decodeElementIndex(descriptor = descriptor)
                        // -1 ends the loop. Any value outside -1 to 36 falls to the else branch
                        // and throws UnknownFieldException with that value.
                        when (index) {
                            -1 -> flag1 = false
                            0 -> {
                                // If the same index arrives twice, the later read overwrites the
                                // local. previousValue hands the earlier value to the deserializer
                                // on that second read.
                                local0 = input.decodeSerializableElement(descriptor = descriptor, index = 0, deserializer = stubSerializers[0] as DeserializationStrategy<EventViewHolderType>, previousValue = local0)
                                // Element N below 32 sets bit N of bitMask0, which is 1 shl N. For
                                // element 0 that is 1.
                                bitMask0 = bitMask0 or 1
                            }
                            1 -> {
                                local1 = input.decodeSerializableElement(descriptor = descriptor, index = 1, deserializer = stubSerializers[1] as DeserializationStrategy<EventViewHolderType>, previousValue = local1)
                                bitMask0 = bitMask0 or 2
                            }
                            2 -> {
                                local2 = input.decodeLongElement(descriptor = descriptor, index = 2)
                                bitMask0 = bitMask0 or 4
                            }
                            3 -> {
                                local3 = input.decodeLongElement(descriptor = descriptor, index = 3)
                                bitMask0 = bitMask0 or 8
                            }
                            4 -> {
                                local4 = input.decodeSerializableElement(descriptor = descriptor, index = 4, deserializer = stubSerializers[4] as DeserializationStrategy<EventViewHolderType>, previousValue = local4)
                                bitMask0 = bitMask0 or 16
                            }
                            5 -> {
                                local5 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = String.serializer(), previousValue = local5)
                                bitMask0 = bitMask0 or 32
                            }
                            6 -> {
                                local6 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = String.serializer(), previousValue = local6)
                                bitMask0 = bitMask0 or 64
                            }
                            7 -> {
                                local7 = input.decodeLongElement(descriptor = descriptor, index = 7)
                                bitMask0 = bitMask0 or 128
                            }
                            8 -> {
                                local8 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 8, deserializer = String.serializer(), previousValue = local8)
                                bitMask0 = bitMask0 or 256
                            }
                            9 -> {
                                local9 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 9, deserializer = String.serializer(), previousValue = local9)
                                bitMask0 = bitMask0 or 512
                            }
                            10 -> {
                                local10 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 10, deserializer = String.serializer(), previousValue = local10)
                                bitMask0 = bitMask0 or 1024
                            }
                            11 -> {
                                local11 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 11, deserializer = String.serializer(), previousValue = local11)
                                bitMask0 = bitMask0 or 2048
                            }
                            12 -> {
                                local12 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 12, deserializer = String.serializer(), previousValue = local12)
                                bitMask0 = bitMask0 or 4096
                            }
                            13 -> {
                                local13 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 13, deserializer = String.serializer(), previousValue = local13)
                                bitMask0 = bitMask0 or 8192
                            }
                            14 -> {
                                local14 = input.decodeIntElement(descriptor = descriptor, index = 14)
                                bitMask0 = bitMask0 or 16384
                            }
                            15 -> {
                                local15 = input.decodeBooleanElement(descriptor = descriptor, index = 15)
                                bitMask0 = bitMask0 or 32768
                            }
                            16 -> {
                                local16 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 16, deserializer = String.serializer(), previousValue = local16)
                                bitMask0 = bitMask0 or 65536
                            }
                            17 -> {
                                local17 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 17, deserializer = String.serializer(), previousValue = local17)
                                bitMask0 = bitMask0 or 131072
                            }
                            18 -> {
                                local18 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 18, deserializer = String.serializer(), previousValue = local18)
                                bitMask0 = bitMask0 or 262144
                            }
                            19 -> {
                                local19 = input.decodeBooleanElement(descriptor = descriptor, index = 19)
                                bitMask0 = bitMask0 or 524288
                            }
                            20 -> {
                                // Worked example: element 20 sets 1 shl 20 = 1048576 in bitMask0.
                                local20 = input.decodeBooleanElement(descriptor = descriptor, index = 20)
                                bitMask0 = bitMask0 or 1048576
                            }
                            21 -> {
                                local21 = input.decodeBooleanElement(descriptor = descriptor, index = 21)
                                bitMask0 = bitMask0 or 2097152
                            }
                            22 -> {
                                local22 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 22, deserializer = stubSerializers[22] as DeserializationStrategy<EventViewData.RewardType?>, previousValue = local22)
                                bitMask0 = bitMask0 or 4194304
                            }
                            23 -> {
                                local23 = input.decodeLongElement(descriptor = descriptor, index = 23)
                                bitMask0 = bitMask0 or 8388608
                            }
                            24 -> {
                                local24 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 24, deserializer =
                                    String.serializer(), previousValue = local24)
                                bitMask0 = bitMask0 or 16777216
                            }
                            25 -> {
                                local25 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 25, deserializer =
                                    String.serializer(), previousValue = local25)
                                bitMask0 = bitMask0 or 33554432
                            }
                            26 -> {
                                local26 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 26, deserializer =
                                    String.serializer(), previousValue = local26)
                                bitMask0 = bitMask0 or 67108864
                            }
                            27 -> {
                                local27 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 27, deserializer =
                                    String.serializer(), previousValue = local27)
                                bitMask0 = bitMask0 or 134217728
                            }
                            28 -> {
                                local28 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 28, deserializer =
                                    String.serializer(), previousValue = local28)
                                bitMask0 = bitMask0 or 268435456
                            }
                            29 -> {
                                local29 = input.decodeIntElement(descriptor = descriptor, index = 29)
                                bitMask0 = bitMask0 or 536870912
                            }
                            30 -> {
                                local30 =
                                    input.decodeNullableSerializableElement(descriptor = descriptor, index = 30, deserializer =
                                    stubSerializers[30] as DeserializationStrategy<List<CommonContentWideViewHolderData>?>, previousValue = local30)
                                bitMask0 = bitMask0 or 1073741824
                            }
                            31 -> {
                                local31 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 31, deserializer =
                                    String.serializer(), previousValue = local31)
                                // Element 31's bit is the sign bit, since 1 shl 31 equals
                                // Int.MIN_VALUE. bitMask0 goes negative once element 31 is seen,
                                // and that is still a valid mask.
                                bitMask0 = bitMask0 or Int.MIN_VALUE
                            }
                            32 -> {
                                local32 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 32, deserializer =
                                    String.serializer(), previousValue = local32)
                                // From index 32 on, the bit moves to bitMask1 at position N minus
                                // 32. Element 32 sets 1 shl 0 = 1.
                                bitMask1 = bitMask1 or 1
                            }
                            33 -> {
                                local33 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 33, deserializer =
                                    String.serializer(), previousValue = local33)
                                bitMask1 = bitMask1 or 2
                            }
                            34 -> {
                                local34 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 34, deserializer =
                                    String.serializer(), previousValue = local34)
                                bitMask1 = bitMask1 or 4
                            }
                            35 -> {
                                local35 = input.decodeNullableSerializableElement(descriptor = descriptor, index = 35, deserializer =
                                    stubSerializers[35] as DeserializationStrategy<List<EventViewData.EventReward>?>, previousValue = local35)
                                // Worked example: element 35 sets 1 shl (35 - 32) = 8 in bitMask1.
                                bitMask1 = bitMask1 or 8
                            }
                            36 -> {
                                local36 = input.decodeBooleanElement(descriptor = descriptor, index = 36)
                                bitMask1 = bitMask1 or 16
                            }
                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
                // Both paths reach this point, and the structure is closed before any instance
                // exists. A failed element read throws before this line, so no partly decoded
                // EventMission is built.
                input.endStructure(descriptor = descriptor)
                // The arguments are both masks, then the 37 values in element order, then a
                // trailing null. The order must match the descriptor indexes. Adding an element
                // means extending the locals, both decode branches, the mask bits, the sequential
                // mask constants and this call together.
                return EventMission(bitMask0, bitMask1, local0, local1, local2, local3, local4, local5, local6, local7, local8, local9, local10, local11, local12, local13, local14, local15, local16, local17, local18, local19, local20, local21, local22, local23, local24, local25, local26, local27, local28, local29, local30, local31, local32, local33, local34, local35, local36, null)
            }

            /**
             * This mirrors deserialize's structure handling, opening and closing with the same
             * descriptor, but it does not write the elements itself.
             */
            override fun serialize(encoder: Encoder, value: EventViewData.EventMission) {
                val output = encoder.beginStructure(descriptor)
                // The static write$Self$framework_korRelease on EventMission writes the value's
                // elements into the open output. It receives this same descriptor, so its element
                // indexes line up with the ones deserialize reads.
                EventViewData.EventMission.`write$Self$framework_korRelease`(value, output, descriptor)
                // This closes the structure opened at the start of serialize, pairing it with the
                // beginStructure call as the format requires.
                output.endStructure(descriptor)
            }
        }
    }
}
