/*
 * Serializable base type for items: subclasses must override equals, since the default throws, and
 * may override the payload hash that getChangePayload compares.
 */
package com.obnevik.kakaowebtoon.framework.repository.coroutine

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
abstract class Item : Model {
    override fun equals(other: Any?): Boolean {
        throw RuntimeException("You must override equals()")
    }

    override fun hashCode(): Int = javaClass.hashCode()

    open fun getPayloadHash(): Int {
        return 0
    }

    open fun getChangePayload(other: Item): Any? {
        // With the default hash of 0 on both sides, this returns null.
        return when {
            getPayloadHash() == other.getPayloadHash() -> null
            else -> other
        }
    }
}
