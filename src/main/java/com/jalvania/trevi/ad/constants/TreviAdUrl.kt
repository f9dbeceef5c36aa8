package com.jalvania.trevi.ad.constants

/**
 * Names the server an API interface talks to; ApiModule builds the interface against that host.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TreviAdUrl(val type: TreviAdUrlType)
