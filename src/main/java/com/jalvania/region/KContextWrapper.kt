/*
 * Builds a context whose resources use a chosen locale, a font scale of 1.0 and, when asked, a
 * forced day or night mode. wrap copies the base configuration, edits the copy and creates a
 * configuration context from it, which leaves the base context's resources unchanged. It also sets
 * the process-wide default LocaleList as a side effect.
 */
package com.jalvania.region

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

class KContextWrapper private constructor(base: Context?) : ContextWrapper(base) {

    companion object {
        fun wrap(baseContext: Context, newLocale: Locale, isDarkMode: Boolean? = null): KContextWrapper {
            // The copy keeps the apply block below from mutating the base context's own
            // Configuration object.
            val oldConfiguration = Configuration(baseContext.resources.configuration)
            val configuration = updateConfiguration(oldConfiguration, newLocale, isDarkMode)
            return KContextWrapper(baseContext.createConfigurationContext(configuration))
        }

        private fun updateConfiguration(configuration: Configuration, newLocale: Locale, isDarkMode: Boolean? = null): Configuration = configuration.apply {
            // Pinning the scale means the system font size setting does not resize text in the
            // wrapped context.
            fontScale = 1.0F

            // A null value leaves uiMode as it was copied from the base context.
            if (isDarkMode != null) {
                uiMode = if (isDarkMode) Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES
                else Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_NO
            }

            LocaleList(newLocale).also {
                LocaleList.setDefault(it)
                setLocales(it)
            }
        }
    }

}
