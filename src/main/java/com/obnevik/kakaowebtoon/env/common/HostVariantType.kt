package com.obnevik.kakaowebtoon.env.common

/**
 * Server environments. [value] is the config server's base address, the one the CONFIG_SERVER
 * Apis are built on (KWHostInfo.getConfigServer()). Every variant reads it from the
 * [HOST_PROPERTY] system property, so a run points the app at a server of its own choosing; with
 * the property unset it is [DEFAULT_HOST] on this machine. The ordinal is what CommonPref stores,
 * so the order of the entries must not change.
 */
enum class HostVariantType {
    RELEASE,
    CBT,
    QA,
    SANDBOX;

    /**
     * Ends with "/", as Retrofit needs of a base URL.
     */
    val value: String
        get() = "${host()}/"

    companion object {
        /**
         * The setting that names the server all hosts point at, e.g. -Dkakaowebtoon.host=http://localhost:8080
         */
        const val HOST_PROPERTY = "kakaowebtoon.host"
        const val DEFAULT_HOST = "http://localhost:8080"

        /**
         * The server's address without a trailing "/"; a blank setting counts as unset.
         */
        fun host(): String =
            (System.getProperty(HOST_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_HOST).trim().trimEnd('/')
    }
}
