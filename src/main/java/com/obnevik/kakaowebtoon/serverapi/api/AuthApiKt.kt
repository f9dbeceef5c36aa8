/*
 * Holds the shared path prefix that every AuthApi endpoint starts with.
 */
@file:JvmName("AuthApiKt")

package com.obnevik.kakaowebtoon.serverapi.api

internal const val AUTH_PATH = "auth"
