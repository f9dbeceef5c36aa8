/*
 * Keeps the current service region as a short code and forwards locale, language, time zone and
 * currency queries to a KLocale delegate. initRegion and changeRegion store the code and then pick
 * a service locale for the delegate, while changeLanguage swaps only the locale. Until a region is
 * set, region is empty, so isKorea, isFrance and the other region checks are false. KWNumber reads
 * these checks and getLocale, so its formatting follows the last update made here.
 */
package com.obnevik.kakaowebtoon.env.common

import android.content.Context
import com.jalvania.logging.Logger
import com.jalvania.region.KLocale
import com.jalvania.region.KLocaleInterface
import com.obnevik.kakaowebtoon.env.R
import java.util.Locale
import java.util.TimeZone

object KWRegion {
    private val delegate: KLocaleInterface
    var region: String = ""
        private set

    init {
        delegate = KLocale()
    }

    fun getDefaultLocale(): Locale {
        return delegate.defaultLocale
    }

    fun getDefaultLanguage(): String {
        return delegate.defaultLanguage
    }

    fun getTimeZone(): TimeZone {
        return delegate.timeZone
    }

    fun getCurrency(): String {
        return delegate.currency
    }

    fun getLocale(): Locale {
        return delegate.locale
    }

    fun getMainLanguage(): String {
        return delegate.language
    }

    /** The property form most callers use. */
    val mainLanguage: String @JvmName("mainLanguageProperty") get() = getMainLanguage()

    fun updateDefaultLocale(locale: Locale) {
        delegate.updateDefaultLocale(locale)
    }

    fun getServiceLanguage(region: String) : String {
        return getServiceLocale(region).lan
    }

    /**
     * Only the first language in the list is tried. If it matches a service locale's language,
     * that locale wins even when it belongs to another region, while region still keeps the given
     * code. A null or empty list falls back to the region's own locale.
     */
    fun initRegion(region: String, languageList: List<String>?) {
        this.region = region

        changeLocale(region, languageList?.firstOrNull())
    }

    /**
     * The request is logged before the check, so an empty code is logged and then ignored, leaving
     * both region and locale unchanged.
     */
    fun changeRegion(region: String) {
        Logger.i("changeRegion ${this.region} to $region")
        if(region.isEmpty()) {
            return
        }

        this.region = region

        changeLocale(region)
    }

    /**
     * Unlike initRegion, an unmatched language is not ignored: it throws, and region stays as it
     * was.
     */
    fun changeLanguage(language: String) {
        val serviceLocale = KLocale.ServiceLocale.values().find { it.lan == language }
            ?: throw IllegalAccessException("Not support Language : $language")

        delegate.updateServiceLocale(serviceLocale)
    }

    private fun changeLocale(region: String, newLanguage: String? = null) {
        val serviceLocale = getServiceLocale(region, newLanguage)

        delegate.updateServiceLocale(serviceLocale)
    }

    /**
     * Unknown region codes, the empty one included, map to Kor.
     */
    private fun getServiceLocale(region: String, newLanguage: String? = null): KLocale.ServiceLocale {
        // A supported language passed in takes precedence over the region default.
        KLocale.ServiceLocale.values().find { newLanguage != null && it.lan == newLanguage }?.let { return it }
        return when (region) {
            "kor" -> KLocale.ServiceLocale.Kor
            "idn" -> KLocale.ServiceLocale.Idn
            "tha" -> KLocale.ServiceLocale.Tha
            "twn" -> KLocale.ServiceLocale.Twn
            "fra" -> KLocale.ServiceLocale.Fra
            else -> KLocale.ServiceLocale.Kor
        }
    }

    fun isKorea() = region == "kor"
    fun isTaiwan() = region == "twn"
    fun isThailand() = region == "tha"
    fun isFrance() = region == "fra"
    fun isIndonesia() = region == "idn"
    fun isKorBuild() = true

    fun isDefaultAdultConfirm() = isIndonesia()

    fun isSameLanguage(lan: String?) : Boolean {
        return delegate.language == lan
    }

    /**
     * Takes the first service locale whose currency equals the given code; a null or unmatched
     * currency gives the Kor locale.
     */
    fun getLocaleFromCurrency(currency: String?) : Locale {
        return KLocale.ServiceLocale.values().find { it.currency == currency }?.locale
            ?: KLocale.ServiceLocale.Kor.locale
    }

    /**
     * Unknown codes fall back to the Korean site code.
     */
    fun getSiteCode(region: String = this.region): String {
        return when (region) {
            "kor" -> "KW_KR"
            "tha" -> "KW_TH"
            "twn" -> "KW_TW"
            "idn" -> "KW_ID"
            "fra" -> "KW_FR"
            else -> "KW_KR"
        }
    }

    /**
     * Returns a string resource id; null and unknown codes give the Korea label.
     */
    fun getRegionString(region: String? = this.region): Int {
        return when (region) {
            "kor" -> R.string.region_country_select_korea
            "tha" -> R.string.region_country_select_thailand
            "twn" -> R.string.region_country_select_taiwan
            "idn" -> R.string.region_country_select_indonesia
            "fra" -> R.string.region_country_select_france
            else -> R.string.region_country_select_korea
        }
    }

    /**
     * Sets only the code; unlike changeRegion, the delegate's locale is not updated.
     */
    fun setKorRegion() {
        region = "kor"
    }

    /**
     * Sets the code to twn, so isTaiwan holds, again without touching the locale.
     */
    fun setGlobalRegion() {
        region = "twn"
    }

    /**
     * A null context gives the literal "no lang"; any code not matched here, null included, gets
     * the English label.
     */
    fun languageCodeToString(context: Context?, lan: String?) : String {
        return if(context == null) {
            "no lang"
        } else if(lan == KLocale.ServiceLocale.Kor.lan) {
            context.getString(R.string.common_language_korean)
        } else if(lan == KLocale.ServiceLocale.Tha.lan) {
            context.getString(R.string.common_language_thai)
        } else if(lan == KLocale.ServiceLocale.Twn.lan) {
            context.getString(R.string.common_language_zh_hant)
        } else if(lan == KLocale.ServiceLocale.Idn.lan) {
            context.getString(R.string.common_language_indonesia)
        } else {
            context.getString(R.string.common_language_english)
        }
    }

    enum class RegionCode {
        kor,
        idn,
        tha,
        twn,
        fra
    }
}
