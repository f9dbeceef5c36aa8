/*
 * Shows the permission-notice step of MainAgreementDialogFragment. On confirm it records the
 * permission agreement in preferences and asks the parent to move on to the next agreement.
 */
package net.daum.android.webtoon.ui.main.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import net.daum.android.webtoon.R
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper

class MainPermissionAgreementFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_permission_agreement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.id_btn_confirm).setOnClickListener {
            // The flag is stored before advancing. The fragment must be a child of
            // MainAgreementDialogFragment, because the cast below throws ClassCastException for
            // any other parent and NullPointerException when there is no parent.
            PreferHelper.setAgreePermission(true)
            (parentFragment as MainAgreementDialogFragment).nextAgreement()
        }
    }

    companion object {
        const val TAG: String = "MainPermissionAgreementFragment"
        fun newInstance(): MainPermissionAgreementFragment {
            return MainPermissionAgreementFragment()
        }
    }
}
