package com.obnevik.kakaowebtoon.env.common

/**
 * Billing web environments, chosen by KWHostInfo.hostType. [value] is the billing web base address
 * (no trailing "/", callers append paths that start with "/"); like [HostVariantType] it comes from
 * the HostVariantType.HOST_PROPERTY setting.
 */
enum class BillingWebHostVariantType {
    SANDBOX,
    CBT,
    QA,
    RELEASE;

    val value: String
        get() = HostVariantType.host()
}
