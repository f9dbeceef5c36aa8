package com.obnevik.kakaowebtoon.env.common

/**
 * Marks a Retrofit Api interface with the server it talks to. ApiModule reads it at run time from
 * the interface (clazz.annotations) and takes the base URL for [type] from KWHostInfo.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class KWHost(val type: KWHostType)
