/*
 * Base for serializable list items: subclasses must override equals, or it throws, and all
 * instances of one subclass share a hash code.
 */
package com.jalvania.model

import kotlinx.serialization.Serializable

@Serializable
public abstract class Item : Model {

    override fun equals(other: Any?): Boolean {
        throw RuntimeException("You must override equals()")
    }

    override fun hashCode(): Int = javaClass.hashCode()

    public open val payloadHash: Int
        get() = 0

    /**
     * With the default payloadHash of 0 this always returns null, so a subclass must override
     * payloadHash to report changes.
     */
    public open fun getChangePayload(other: Item): Any? {
        return if (payloadHash == other.payloadHash) null else other
    }
}
