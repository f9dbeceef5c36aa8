/*
 * Two event kinds, a plain EVENT and a UNIVERSAL_EVENT.
 */
package com.obnevik.kakaowebtoon.framework.constants

enum class EventType {
    EVENT,
    UNIVERSAL_EVENT,
}
