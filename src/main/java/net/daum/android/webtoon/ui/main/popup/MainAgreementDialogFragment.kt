package net.daum.android.webtoon.ui.main.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import net.daum.android.webtoon.R

/**
 * The agreement popup shown below Android 6.0 in place of the marketing popup: first the
 * permission notice ([MainPermissionAgreementFragment]), whose confirm calls [nextAgreement], then
 * the marketing consent ([MainMarketingAgreementFragment]), whose answer calls [closeAgreement].
 * Both steps are children of this dialog.
 */
class MainAgreementDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context).apply { id = R.id.id_container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored dialog keeps the step its child fragment manager restored.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.id_container, MainPermissionAgreementFragment.newInstance(), MainPermissionAgreementFragment.TAG)
                .commit()
        }
    }

    /**
     * Moves from the permission notice to the marketing consent.
     */
    fun nextAgreement() {
        childFragmentManager.beginTransaction()
            .replace(R.id.id_container, MainMarketingAgreementFragment.newInstance(), MainMarketingAgreementFragment.TAG)
            .commitAllowingStateLoss()
    }

    /**
     * Closes the popup after the marketing answer was stored.
     */
    fun closeAgreement() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG: String = "MainAgreementDialogFragment"

        fun newInstance(): MainAgreementDialogFragment? {
            return MainAgreementDialogFragment()
        }
    }
}
