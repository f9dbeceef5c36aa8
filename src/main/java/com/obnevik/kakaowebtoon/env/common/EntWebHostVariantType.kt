package com.obnevik.kakaowebtoon.env.common

/**
 * Entertainment web (policy pages) environments, chosen by KWHostInfo.hostType. [value] is the
 * base address without a trailing "/", from the HostVariantType.HOST_PROPERTY setting.
 */
enum class EntWebHostVariantType {
    DEV,
    QA,
    RELEASE;

    val value: String
        get() = HostVariantType.host()
}
