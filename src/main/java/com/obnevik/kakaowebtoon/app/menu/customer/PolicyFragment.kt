/*
 * Shows a settings screen of terms and policy entries, each opening its KWUrl document in
 * WebBrowserActivity. All setup runs in onViewCreated, after the base class has built the binding
 * through inflateBinding. The Korea-only group is shown or hidden by region at that moment and is
 * not checked again later. The three override strings are this screen's values for the base
 * fragment, and pageViewEvent adds pageTrackEvent to the base behaviour.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.PolicyFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding

class PolicyFragment : BaseViewFragment<PolicyFragmentBinding>() {

    /**
     * These names share the "setting" section with ServiceInfoFragment but use their own page and
     * action values.
     */
    override val section = "setting"
    override val page = "setting_serviceinfo_policy"
    override val actionName: String = "serviceinfo_policy"

    companion object {
        const val TAG = "PolicyFragment"

        /**
         * Supplies an empty Bundle as arguments; no values are put into it.
         */
        fun newInstance(): PolicyFragment {
            return PolicyFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the binding is null, nothing below runs and no entry gets a click listener.
        binding?.apply {
            // containerLayout is nullable in the binding, so this padding is applied only in
            // layouts that contain that view.
            containerLayout?.setMaxWidthPadding(11.dpToPx)

            backButton.setOnClickListener {
                onBackPressed()
            }

            policyLayout.setMaterialDrawable(12f, ContextCompat.getColor(root.context, R.color.settings_item_background_color))

            // GONE rather than INVISIBLE, so outside Korea the group takes no space in the layout.
            koreaTerms.visibility = if(KWRegion.isKorea()) View.VISIBLE else View.GONE

            termsUse.setOnClickListener {
                // The lambda runs only while the fragment has a context. That context is not used;
                // the hosting activity is passed instead.
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsUse(), null, true)
                }
            }

            termsPersonal.setOnClickListener {
                context?.let {
                    // This link and the customized-ad link pass a string resource as the third
                    // argument, while the other four pass null.
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsPersonal(), resources.getString(R.string.more_serviceinfo_terms_personal), true)
                }
            }

            termsYouth.setOnClickListener {
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsYouth(), null, true)
                }
            }

            termsOperational.setOnClickListener {
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsOperational(), null, true)
                }
            }

            termsPayment.setOnClickListener {
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsPayment(), null, true)
                }
            }

            termsCustomized.setOnClickListener {
                context?.let {
                    WebBrowserActivity.startActivity(activity, KWUrl.getUrlTermsCustomizedAd(), resources.getString(R.string.more_serviceinfo_terms_customized), true)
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
    ): PolicyFragmentBinding {
        return PolicyFragmentBinding.inflate(inflater, container, false)
    }
}
