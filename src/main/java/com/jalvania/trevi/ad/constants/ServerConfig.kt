package com.jalvania.trevi.ad.constants

/**
 * The ad server environment the app talks to. [env] is sent with reports. The hosts are a setting,
 * not part of the app: the system property `trevi.ad.host.<ENV>.<URL TYPE>` (for example
 * `trevi.ad.host.QA.CASH_FRIENDS_APPLY_SERVER`) gives a base URL; with none set there is no ad
 * server and ads are not loaded.
 */
enum class ServerConfig(val env: String) {
    PRODUCTION("production"),
    STAGE("stage"),
    QA("qa"),
    DEBUG("debug");

    /**
     * The base URL set for a kind of request, or null.
     */
    fun hostOf(type: TreviAdUrlType): String? =
        System.getProperty("trevi.ad.host.$name.${type.name}")?.takeIf { it.isNotBlank() }
}
