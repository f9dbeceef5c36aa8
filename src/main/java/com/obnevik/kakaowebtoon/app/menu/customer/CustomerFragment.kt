/*
 * Builds the customer-center menu and wires its entries in onViewCreated. Each entry first logs a
 * UserEventLog event with this fragment's section and page plus its own label, and then acts.
 * Service info pushes ServiceInfoFragment into the activity's containerLayout through the parent
 * fragment manager. FAQ, rights report and the Korean inquiry open WebBrowserActivity with a KWUrl
 * address, while inquiry outside Korea hands off to CustomerHelpUtils.sendHelpEmail. The
 * rights-report entry and its image are made visible only when KWRegion.isKorea() is true.
 */
package com.obnevik.kakaowebtoon.app.menu.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.jalvania.extensions.dpToPx
import com.jalvania.kakaowebtoon.databinding.CustomerFragmentBinding
import com.obnevik.kakaowebtoon.app.base.BaseViewFragment
import com.obnevik.kakaowebtoon.app.util.CustomerHelpUtils
import com.obnevik.kakaowebtoon.app.util.FragmentUtils
import com.obnevik.kakaowebtoon.app.web.WebBrowserActivity
import com.obnevik.kakaowebtoon.customview.setMaterialDrawable
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.common.KWUrl
import com.obnevik.kakaowebtoon.framework.bi.UserEventLog
import com.obnevik.kakaowebtoon.util.setMaxWidthPadding

class CustomerFragment : BaseViewFragment<CustomerFragmentBinding>() {

    companion object {
        const val TAG = "CustomerFragment"

        fun newInstance(): CustomerFragment {
            val args = Bundle()
            val fragment = CustomerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val section: String = "sidemenu"
    override val page: String = "sidemenu_customer_center"
    override val actionName: String = "customer_center"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CustomerFragmentBinding = CustomerFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.containerLayout?.apply {
            // The padding value goes through dpToPx, so 11 is in dp and is converted to pixels for
            // the current screen density.
            setMaxWidthPadding(11.dpToPx)
        }

        // Visibility is only ever set to true here. Outside Korea both views keep whatever
        // visibility the layout gives them.
        if (KWRegion.isKorea()) {
            binding?.rightsReport?.isVisible = true
            binding?.rightsReportImageView?.isVisible = true
        }

        binding?.apply {
            backButton.setOnClickListener { onBackPressed() }

            customerLayout.setMaterialDrawable(
                12f,
                ContextCompat.getColor(
                    root.context,
                    R.color.settings_item_background_color
                )
            )
            serviceInfo.setOnClickListener {
                UserEventLog.event(
                    section,
                    page,
                    "service_info"
                )
                // The transaction runs on parentFragmentManager, the manager that holds this
                // fragment. It targets the same containerLayout id that CustomerActivity fills, so
                // ServiceInfoFragment goes into that container. commit is asynchronous, and the
                // change applies on a later frame.
                val ft = parentFragmentManager.beginTransaction()
                FragmentUtils.pushFromLeftFragment(
                    ft,
                    com.jalvania.kakaowebtoon.R.id.containerLayout,
                    ServiceInfoFragment.newInstance(),
                    "ServiceInfoFragment",
                    false,
                    true
                )
                ft.commit()
            }
            faq.setOnClickListener {
                UserEventLog.event(
                    section,
                    page,
                    "faq"
                )
                // context is null once the fragment is detached, and then nothing opens. The
                // lambda's parameter is unused, and activity is passed instead.
                context?.let {
                    WebBrowserActivity.startActivity(
                        activity,
                        KWUrl.urlFaq(10),
                        null,
                        true
                    )
                }
            }
            rightsReport.setOnClickListener {
                UserEventLog.event(
                    section,
                    page,
                    "customer_rights_report"
                )
                context?.let {
                    WebBrowserActivity.startActivity(
                        activity,
                        KWUrl.getUrlRightsReport(),
                        null,
                        true
                    )
                }
            }

            // The event label is sent exactly as written, because it is the key recorded for this
            // entry.
            customerInquiry.setOnClickListener {
                UserEventLog.event(
                    section,
                    page,
                    "sevice_inquiry"
                )
                // The region is checked again at tap time, and it picks between the web inquiry
                // page and the help email.
                if (KWRegion.isKorea()) {
                    context?.let {
                        WebBrowserActivity.startActivity(
                            activity,
                            KWUrl.getUrlInquiry(),
                            null,
                            true
                        )
                    }
                } else {
                    // context may be null here, and it is passed on without a guard, unlike the
                    // web branches.
                    CustomerHelpUtils.sendHelpEmail(context)
                }
            }
        }
    }

    /**
     * After the base page-view handling, it also sends a page-track event.
     */
    override fun pageViewEvent() {
        super.pageViewEvent()
        pageTrackEvent()
    }
}
