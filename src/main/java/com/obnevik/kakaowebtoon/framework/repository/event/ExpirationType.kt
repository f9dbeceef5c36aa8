/*
 * Expiration modes for an event item: by duration, by date, or none.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

public enum class ExpirationType {
    DURATION,

    DATE,

    NONE
}
