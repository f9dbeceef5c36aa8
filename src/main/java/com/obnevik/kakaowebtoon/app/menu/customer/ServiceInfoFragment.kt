/*
 * Top service-info menu. The terms, open-source license and app version entries each push another
 * fragment, while the business entry opens a KWUrl page in WebBrowserActivity. Sub-screens are
 * added through parentFragmentManager, so they go into ServiceInfoActivity's R.id.containerLayout
 * rather than a child container of this fragment. Setup follows the same order as PolicyFragment:
 * padding, back button, rounded background, then click listeners, all skipped when the binding is
 * null.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.ServiceInfoFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding

class ServiceInfoFragment : BaseViewFragment<ServiceInfoFragmentBinding>() {

    override val section = "setting"
    override val page = "setting_serviceinfo"
    override val actionName: String = "serviceinfo"

    companion object {
        const val TAG = "ServiceInfoFragment"

        fun newInstance(): ServiceInfoFragment {
            return ServiceInfoFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // Nullable in the binding, so this padding is applied only where the layout has this
            // view.
            containerLayout?.setMaxWidthPadding(11.dpToPx)

            backButton.setOnClickListener {
                onBackPressed()
            }

            serviceInfoLayout.setMaterialDrawable(12f, ContextCompat.getColor(root.context, R.color.settings_item_background_color))

            terms.setOnClickListener {
                // This fragment was added by the activity's supportFragmentManager, so
                // parentFragmentManager targets the same container that ServiceInfoActivity
                // filled.
                parentFragmentManager.run {
                    val ft = beginTransaction()
                    // The container id is fully qualified because the imported R is the env
                    // module's. PolicyFragment is tagged with its TAG constant, while the license
                    // and version screens use literal tag strings.
                    FragmentUtils.pushFromLeftFragment(ft, com.jalvania.kakaowebtoon.R.id.containerLayout, PolicyFragment.newInstance(), PolicyFragment.TAG, false, true)
                    // commit() is asynchronous, so the new fragment is attached on a later
                    // main-thread pass, not before this listener returns.
                    ft.commit()
                }
            }

            openlicense.setOnClickListener {
                parentFragmentManager.run {
                    val ft = beginTransaction()
                    FragmentUtils.pushFromLeftFragment(ft, com.jalvania.kakaowebtoon.R.id.containerLayout, LicenseFragment.newInstance(), "LicenseFragment", false, true)
                    ft.commit()
                }
            }

            business.setOnClickListener {
                // Runs only while the fragment is attached to a context; the hosting activity is
                // what gets passed on.
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlBusinessInfo(), null, true)
                }
            }

            version.setOnClickListener {
                parentFragmentManager.run {
                    val ft = beginTransaction()
                    FragmentUtils.pushFromLeftFragment(ft, com.jalvania.kakaowebtoon.R.id.containerLayout, AppVersionFragment.newInstance(), "AppVersionFragment", false, true)
                    ft.commit()
                }
            }
        }
    }

    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ServiceInfoFragmentBinding {
        return ServiceInfoFragmentBinding.inflate(inflater, container, false)
    }
}
