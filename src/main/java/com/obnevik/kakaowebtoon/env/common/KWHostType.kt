/*
 * Names three server roles: the config, API and auth servers.
 */
package com.obnevik.kakaowebtoon.env.common

enum class KWHostType {
    CONFIG_SERVER,
    API_SERVER,
    AUTH_SERVER,
}
