/*
 * Holds the device locale captured at construction and a switchable service locale that supplies
 * the current locale, language and currency. The service locale starts as Kor. updateServiceLocale
 * replaces it and also sets the process-wide default LocaleList. ServiceLocale pairs each
 * supported locale with a currency code.
 */
package com.jalvania.region

import android.os.LocaleList
import java.util.Locale
import java.util.TimeZone

class KLocale : KLocaleInterface {
    override val defaultLocale: Locale
    override val defaultLanguage: String
    override val timeZone: TimeZone
    private var serviceLocale: ServiceLocale

    init {
        // Locale.TRADITIONAL_CHINESE has the language zh, so any Chinese device locale, simplified
        // Chinese included, is replaced by the Twn locale with its zht language.
        defaultLocale = (Locale.getDefault().takeUnless { locale ->
            locale.language == Locale.TRADITIONAL_CHINESE.language
        } ?: ServiceLocale.Twn.locale)
        defaultLanguage = getCorrectLanguage(defaultLocale)
        timeZone = TimeZone.getDefault()
        serviceLocale = ServiceLocale.Kor
    }

    override val currency: String
        get() = serviceLocale.currency

    override val locale: Locale
        get() = serviceLocale.locale

    override val language: String
        get() = serviceLocale.lan

    override fun updateServiceLocale(serviceLocale: ServiceLocale) {
        this.serviceLocale = serviceLocale
        updateDefaultLocale(this.serviceLocale.locale)
    }

    override fun updateDefaultLocale(locale: Locale): Unit = LocaleList.setDefault(LocaleList(locale))

    companion object {
        fun getCorrectLanguage(locale: Locale): String {
            // This matches on country rather than language. For example, any locale with the
            // country ID yields id, even where Java reports the Indonesian language as in.
            return if (locale.country == ServiceLocale.Idn.locale.country) {
                LanguageCode.id.name
            } else {
                locale.language
            }
        }
    }

    enum class LanguageCode {
        ko, id, th, zht, en
    }

    enum class ServiceLocale(val locale: Locale, val currency: String) {
        Kor(Locale.KOREA, "KRW"),
        Tha(Locale("th", "TH"), "THB"),
        Twn(Locale("zht", "TW"), "TWD"),
        Fra(Locale.FRANCE, "EUR"),
        Idn(Locale("id", "ID"), "IDR"),
        En(Locale.ENGLISH, "USD")
        ;

        val lan: String
            get() = getCorrectLanguage(locale)
    }
}
