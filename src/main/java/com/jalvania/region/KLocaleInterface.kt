/*
 * Contract for reading the device and service locale details, and for switching either the service
 * locale or the process-wide default locale.
 */
package com.jalvania.region

import java.util.Locale
import java.util.TimeZone

interface KLocaleInterface {
    val currency: String
    val defaultLocale: Locale
    val timeZone: TimeZone
    val locale: Locale
    val language: String
    val defaultLanguage: String

    fun updateServiceLocale(serviceLocale: KLocale.ServiceLocale)

    fun updateDefaultLocale(locale: Locale)
}
