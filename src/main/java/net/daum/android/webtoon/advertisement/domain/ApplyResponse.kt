package net.daum.android.webtoon.advertisement.domain

/**
 * The answer to a trevi apply or install notice. resultCode -700 and -901 mean the install could
 * not be confirmed yet.
 */
data class ApplyResponse(
    val finalUrl: String? = null,
    val resultCode: Int? = 0,
    val message: String? = null,
    val responseTime: String? = null,
    val appPackage: String? = null,
    val endDate: String? = null,
    val expDate: String? = null,
)
