/*
 * Shows a full-page dialog whose title lists the current region settings, host type and device
 * locale. When the view is created, it reads these values from KWRegion, KWHostInfo and
 * Locale.getDefault() and writes them into the title. Callers open it through the companion's show
 * method, which always creates a new instance.
 */
package com.obnevik.kakaowebtoon.app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.jalvania.kakaowebtoon.databinding.FontTestDialogFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewDialogFragment
import com.obnevik.kakaowebtoon.env.common.KWHostInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion
import java.util.Locale

class FontTestDialogFragment : BaseViewDialogFragment<FontTestDialogFragmentBinding>() {
    override fun isPage(): Boolean = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FontTestDialogFragmentBinding = FontTestDialogFragmentBinding.inflate(inflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, the title is left unset and nothing is shown.
        binding?.titleTextView?.let { titleTextView ->
            val region = KWRegion.region
            val mainLanguage = KWRegion.mainLanguage
            val regionLocale = KWRegion.getLocale()
            val hostType = KWHostInfo.hostType
            val defaultLocale = Locale.getDefault()

            // trimMargin removes each line's indentation up to the '|' marker, so the title
            // becomes three lines: the main language, then region and region locale, then host
            // type and default locale.
            titleTextView.text = """FontTest[$mainLanguage]
                |${region}/${regionLocale}
                |${hostType}/${defaultLocale}
            """.trimMargin()
        }

    }

    companion object {
        const val TAG = "FontTestDialogFragment"
        const val KEY_SESSION_DATA = "KEY_SESSION_DATA"

        private fun newInstance(): FontTestDialogFragment {
            return FontTestDialogFragment()
        }

        /**
         * Each call creates a new dialog and shows it under TAG, so calling it twice stacks two
         * dialogs.
         */
        fun show(fr: FragmentManager) {
            with(newInstance()) {
                show(fr, TAG)
            }
        }
    }
}
