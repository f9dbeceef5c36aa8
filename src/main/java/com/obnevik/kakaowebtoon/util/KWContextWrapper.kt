/*
 * Builds a ContextWrapper whose resources use a forced locale, a font scale of 1.0 and an explicit
 * day or night mode. wrap copies the base context's configuration, edits the copy, and wraps a
 * context created from it, so the base configuration object stays unchanged.
 */
package com.obnevik.kakaowebtoon.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class KWContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(baseContext: Context, newLocale: Locale, lastNightMode: Boolean): KWContextWrapper {
            val config = Configuration(baseContext.resources.configuration)
            updateConfiguration(config, newLocale, lastNightMode)
            return KWContextWrapper(baseContext.createConfigurationContext(config))
        }

        @SuppressWarnings("deprecation")
        fun updateConfiguration(configuration: Configuration, newLocale: Locale, lastNightMode: Boolean) {
            configuration.fontScale = 1.0f
            // The type and night values sit in separate bit ranges, so their sum equals a bitwise
            // or; any other uiMode bits are replaced.
            configuration.uiMode = if(lastNightMode) Configuration.UI_MODE_TYPE_NORMAL + Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_TYPE_NORMAL + Configuration.UI_MODE_NIGHT_NO
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val list = LocaleList(newLocale)
                // This also changes the process-wide default locale list, not only this
                // configuration.
                LocaleList.setDefault(list)
                configuration.setLocales(list)
            } else {
                Locale.setDefault(newLocale)
                configuration.setLocale(newLocale)
            }
        }
    }
}
