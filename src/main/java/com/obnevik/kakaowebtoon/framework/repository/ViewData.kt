package com.obnevik.kakaowebtoon.framework.repository

/**
 * Base data class of View
 */
abstract class ViewData : Model {

    abstract override val dataSourceKey: String

    /**
     * Determine if a view should be updated with Payload
     */
    open fun getPayloadHash() = 0

    /**
     * Get Payload to be changed
     */
    open fun getChangePayload(other: ViewData): Any? {
        // Matching hashes give null; otherwise other itself is the payload. If neither side
        // overrides the default hash of 0, this always returns null.
        if (getPayloadHash() == other.getPayloadHash()) return null
        return other
    }

}
